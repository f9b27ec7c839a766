/*
 * Holds a practice answer (dragged items, filled blanks, chosen options, evaluation text and
 * score, per-blank results, final result and score) and flattens it into an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel share one fixed field order: three optional lists,
 * six plain fields, then an optional Int list and an optional score. Each optional value is
 * preceded by a 1 or 0 presence flag, so a null list and an empty list come back differently.
 */
package com.belvitia.lelstudent.entity.lep

import android.os.Parcel
import android.os.Parcelable
import com.belvitia.lelstudent.entity.lesson.DragDraw
import com.belvitia.lelstudent.entity.lesson.TextChoice
import com.belvitia.lelstudent.entity.lesson.TextFillBlank

/**
 *   description: 练习课答案类
 */
data class PraTRAnswer(
    var answerList: ArrayList<DragDraw>? = null, //拖拽的答案
    var fillinTopicAnswer: ArrayList<TextFillBlank>? = null, //填空题的答案
    var choiceList: ArrayList<TextChoice>? = null, //选择题中被选的答案的字母选项
    var choiceTopicAnswer: String = "",  //选择题答案
    var evaluationTopicAnswer: String = "",  //测评题中的答案
    var evaluationTopicScore: Int = 0,  //测评题中的答案对应的分数
    var sentenceDraggedAnswer:String="", //连词成句拖动上划线的文字
    var questionNum:String="",       //小题序号
    var result:Int=0,                //判定答案最终的结果
    var resultList:ArrayList<Int>?=null, //选词填空每个空的判定结果
    var score: Int?=null             //做题后的分数

):Parcelable {
    /**
     * No special objects such as file descriptors are reported, so 0 is returned.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here is mirrored in the same order by createFromParcel, so adding or moving a
     * field means changing both sides.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list is written as a single 0. A list is written as 1, its size, then each
        // element. Two drag items give 1, 2 followed by both items' own data, and an empty list
        // gives 1, 0 and reads back as an empty list, not null.
        if(answerList!=null){
            parcel.writeInt(1)
            parcel.writeInt(answerList!!.size)
            for(t in answerList!!){
                // Elements are written with flags 0 whatever flags this call received, and are
                // read back through DragDraw.CREATOR.
                t.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }

        if(fillinTopicAnswer!=null){
            parcel.writeInt(1)
            parcel.writeInt(fillinTopicAnswer!!.size)
            for(t in fillinTopicAnswer!!){
                t.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }

        if(choiceList!=null){
            parcel.writeInt(1)
            parcel.writeInt(choiceList!!.size)
            for(t in choiceList!!){
                t.writeToParcel(parcel,0)
            }
        }else{
            parcel.writeInt(0)
        }

        // These string fields are declared non-null, which is why the reader can assert non-null
        // on each readString.
        parcel.writeString(choiceTopicAnswer)
        parcel.writeString(evaluationTopicAnswer)
        parcel.writeInt(evaluationTopicScore)
        parcel.writeString(sentenceDraggedAnswer)
        parcel.writeString(questionNum)
        parcel.writeInt(result)

        // Uses the same flag, size and elements layout with raw ints, so [1, 0, 1] is written as
        // 1, 3, 1, 0, 1.
        if(resultList!=null){
            parcel.writeInt(1)
            parcel.writeInt(resultList!!.size)
            for(t in resultList!!){
                parcel.writeInt(t)
            }
        }else{
            parcel.writeInt(0)
        }

        // A null score writes 0 alone, and a score of 5 writes 1 then 5.
        if(score!=null){
            parcel.writeInt(1)
            parcel.writeInt(score!!)
        }else{
            parcel.writeInt(0)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PraTRAnswer> = object : Parcelable.Creator<PraTRAnswer> {
            // Reads in exactly the order writeToParcel wrote, so one extra or missing read shifts
            // every later field.
            override fun createFromParcel(source: Parcel): PraTRAnswer {
                //拖动原件列表
                var list1:ArrayList<DragDraw>?=null
                if (source.readInt()!=0){
                    var count = source.readInt()
                    // The size is read before the elements so the list can be allocated at that
                    // capacity, and the loop then reads exactly count elements.
                    list1 = ArrayList(count)
                    while (count!=0){
                        list1.add(DragDraw.CREATOR.createFromParcel(source))
                        count-=1
                    }
                }

                //填空题答案列表
                var list2:ArrayList<TextFillBlank>?=null
                if (source.readInt()!=0){
                    var count = source.readInt()
                    list2 = ArrayList(count)
                    while (count!=0){
                        list2.add(TextFillBlank.CREATOR.createFromParcel(source))
                        count-=1
                    }
                }

                //选择题答案列表
                var list3:ArrayList<TextChoice>?=null
                if (source.readInt()!=0){
                    var count = source.readInt()
                    list3 = ArrayList(count)
                    while (count!=0){
                        list3.add(TextChoice.CREATOR.createFromParcel(source))
                        count-=1
                    }
                }

                // These plain fields sit between the third list and resultList, matching the write
                // order.
                val choiceTopicAnswer = source.readString()!!
                val evaluationTopicAnswer = source.readString()!!
                val evaluationTopicScore = source.readInt()
                val sentenceDraggedAnswer = source.readString()!!
                val questionNum = source.readString()!!
                val result = source.readInt()

                var list4:ArrayList<Int>?=null
                if (source.readInt()!=0){
                    var count = source.readInt()
                    list4 = ArrayList(count)
                    while (count!=0){
                        list4.add(source.readInt())
                        count-=1
                    }
                }

                var score:Int?=null
                if(source.readInt()!=0){
                    score = source.readInt()
                }

                // The arguments are positional, so their order must match the primary
                // constructor's parameter order.
                return PraTRAnswer(list1,list2,list3,choiceTopicAnswer,evaluationTopicAnswer,evaluationTopicScore,
                    sentenceDraggedAnswer,questionNum,result,list4,score)
            }

            // Parcelable.Creator needs this to build typed arrays, and every slot starts as null.
            override fun newArray(size: Int): Array<PraTRAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }
}
