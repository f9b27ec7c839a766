/*
 * Holds one drag-to-match pairing on an image question: the left and right values, whether each
 * side is one-shot or movable, the judged result and the drop coordinates. It can be serialized,
 * or passed between Android components as a Parcelable. writeToParcel and the nested Creator must
 * handle the ten properties in the same order. equals, hashCode and toString each cover all ten.
 */
package com.belvitia.lelstudent.entity.lesson

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/**
 * 辅助判断《图上拖拽匹配》Bean
 */
data class DragDraw(
        var leftValue : String? = "", //左侧value值
        var leftValueId : String? = "", //左侧value值 或 id
        var leftType : String? = "", //左侧 类型介绍，是否二次操作，"one"一次，"move"二次
        var rightValue : String? = "", //右侧value值或id
        var rightType : String? = "", //右侧类型 "one"一次，"move"二次
        var questionPid : String? = "", //题目pid
        var result : Int = 0, //对错状态(上传json结果) 0:未做，1对，2错误
        var optionPid : String? = "", //选项pid，孩子赋值后左右匹配ID
        var x : Int = -1, //摆放至目标位置，横向坐标X
        var y : Int = -1  //摆放至目标位置，y纵向坐标 ，-1未摆放指定位置
):Serializable, Parcelable {
    /**
     * Returns 0 because no property holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Two instances are equal only when all ten properties match, including result and the x and y
     * drop position, so the same pairing dropped at a different spot compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DragDraw) return false

        if (leftValue != other.leftValue) return false
        if (leftValueId != other.leftValueId) return false
        if (leftType != other.leftType) return false
        if (rightValue != other.rightValue) return false
        if (rightType != other.rightType) return false
        if (questionPid != other.questionPid) return false
        if (result != other.result) return false
        if (optionPid != other.optionPid) return false
        if (x != other.x) return false
        if (y != other.y) return false

        return true
    }

    /**
     * Folds every property into the hash with the usual multiply-by-31 step, which keeps it
     * consistent with equals; a null string adds 0 through Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result1 = leftValue.hashCode()
        result1 = 31 * result1 + leftValueId.hashCode()
        result1 = 31 * result1 + leftType.hashCode()
        result1 = 31 * result1 + rightValue.hashCode()
        result1 = 31 * result1 + rightType.hashCode()
        result1 = 31 * result1 + questionPid.hashCode()
        // The running local is named result1 so that the property result can be read here. With
        // all defaults, the empty strings and result give 0, x then makes it -1, and y makes it -1
        // * 31 - 1 = -32.
        result1 = result1 * 31 + result
        result1 = result1 * 31 + optionPid.hashCode()
        result1 = result1 * 31 + x
        result1 = result1 * 31 + y
        return result1
    }

    override fun toString(): String {
        return "DragDraw(leftValue=$leftValue, leftValueId=$leftValueId, leftType=$leftType," +
                " rightValue=$rightValue, rightType=$rightType, questionPid=$questionPid," +
                " result=$result, optionPid=$optionPid, x=$x, y=$y)"
    }

    /**
     * Writes fields in constructor order, and the Creator reads them back by position. Adding,
     * removing or reordering a property means changing both sides, or values shift into the wrong
     * fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(leftValue)
        parcel.writeString(leftValueId)
        parcel.writeString(leftType)
        parcel.writeString(rightValue)
        parcel.writeString(rightType)
        parcel.writeString(questionPid)
        parcel.writeInt(result)
        parcel.writeString(optionPid)
        parcel.writeInt(x)
        parcel.writeInt(y)
    }

    class Creator : Parcelable.Creator<DragDraw> {
        /**
         * Rebuilds through the primary constructor; strings written as null come back as null,
         * which the nullable String? properties accept.
         */
        override fun createFromParcel(parcel: Parcel): DragDraw {
            return DragDraw(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt() )
        }

        /**
         * Returns an all-null array for the framework to fill.
         */
        override fun newArray(size: Int): Array<DragDraw?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DragDraw> = Creator()
    }
}
