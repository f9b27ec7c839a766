/*
 * Shows sub-questions whose options sit in a horizontal nested list driven by ChooseThreeAdapter.
 * The checkType set through setTypeData is passed to each child adapter and decides which answer
 * convert marks. Example questions and mode 2 mark the correct answer, modes 1 and 3 mark the
 * user's answer, and mode 0 marks none. setTypeData only stores the value and does not redraw, so
 * it must be called before rows bind.
 */
package com.belvitia.lelstudent.adapter.online

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.setHorizontalManager

class MultChoose3Adapter(val context: Context, val listener: View.OnClickListener, resId: Int) : BaseQuickAdapter<apiQuestion, BaseViewHolder>(resId) {

    private var adapterList = arrayListOf<ChooseThreeAdapter>()
    /**
     * Holds the mode set by setTypeData; it stays 0 until then.
     */
    private var checkType = 0

    override fun convert(helper: BaseViewHolder, item: apiQuestion?) {
        if (item != null){
            val position = helper.layoutPosition
            val view = helper.getView<RecyclerView>(R.id.rvMulChoItemList)
            helper.apply {
                setText(R.id.tvMulChoItemTitle,item.subQuestionText)
            }
            if (item.questionBankDetailOutList.isNullOrEmpty()){
                return
            }
            // Options are labelled by index in place, so their serial_number can be compared
            // against the answer strings below.
            item.questionBankDetailOutList.forEachIndexed { index, apiQuestionBase ->
                apiQuestionBase.serial_number = covertLetter(index)
            }
            view?.apply {
                setHorizontalManager(this,mContext)
            }

            // Passes the row position, correctAnswer, checkType and isExample to the child
            // adapter.
            val adapter = ChooseThreeAdapter(listener, R.layout.item_choose_2211,false,1, position,item.correctAnswer,checkType, item.isExample)
            view?.adapter = adapter
            adapter.setNewData(item.questionBankDetailOutList)
            adapterList.add(adapter)

            if (item.isExample){
                //回显 填写答案
                item.questionBankDetailOutList.let { setSelectByType(adapter,item.correctAnswer, it) }
            }else{
                // Mode 0, or any unlisted value, marks nothing, so the options start unselected.
                when (checkType) {
                    1, 3 -> {
                        //题目回显 批改答案
                        item.questionBankDetailOutList.let { setSelectByType(adapter,item.myAnswer, it) }
                    }
                    2 -> {
                        //显示正确答案
                        item.questionBankDetailOutList.let { setSelectByType(adapter,item.correctAnswer, it) }
                    }
                }
            }
        }
    }

    /**
     * 0 开始 1批改答案 2显示正确答案 3只显示用户答案（不分对错）
     */
    fun setTypeData(type :Int=0){
        this.checkType = type
    }

    fun setSelectByType(adapterChild:ChooseThreeAdapter,answer:String?=null, detailList: List<QuestionBankDetailOutList>){
        //防止空指针崩溃
        if(answer==null){
            return
        }
        // Only the first option whose label equals the answer is selected; if none matches,
        // nothing is selected.
        for ((index, data) in detailList.withIndex()) {
            if (answer==data.serial_number){
                adapterChild.clickTag(index)
                break
            }
        }
    }

    /**
     * Returns the child adapter at that place in creation order, or null when fewer exist.
     */
    fun getChildAdapter(index:Int):ChooseThreeAdapter?{
        return if (index<adapterList.size) adapterList[index] else null
    }
}
