/*
 * Describes one selectable option laid over an image in a drag-to-fill question: its size,
 * position, text, option and answer pids, clicked state and a four-value location array. A data
 * class compares arrays by reference, so equals, hashCode and toString are written by hand to
 * treat imgLocation by content.
 */
package com.belvitia.lelstudent.entity.lesson

import java.io.Serializable

/**
 * 辅助判断《图上拖拽填空》bean/数组
 */
data class HostPost(
    var high: Int = 0,
    var pId : String = "", //选项的pid
    var answerPid : String = "", //答案pid
    var text : String = "", //文本内容
    var width : Int = 0, //宽
    var x : Int = 0, //x点位
    var y : Int = 0, //y点位
    var isClicked : Boolean = false, //是否点击
    var imgLocation : Array<Float> = arrayOf(0F,0F,0F,0F) //大图诗词选择定位
):Serializable {
    /**
     * Equal only when all nine properties match; imgLocation is compared element by element, so
     * separately created arrays with the same values count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HostPost) return false

        if (high != other.high) return false
        if (pId != other.pId) return false
        if (answerPid != other.answerPid) return false
        if (text != other.text) return false
        if (width != other.width) return false
        if (x != other.x) return false
        if (y != other.y) return false
        if (isClicked != other.isClicked) return false
        if (!imgLocation.contentEquals(other.imgLocation)) return false

        return true
    }

    /**
     * Every property is mutable, so changing any of them, including an element of imgLocation,
     * changes the hash of an instance already used as a hash key.
     */
    override fun hashCode(): Int {
        var result = high
        result = 31 * result + pId.hashCode()
        result = 31 * result + answerPid.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + width
        result = 31 * result + x
        result = 31 * result + y
        result = 31 * result + (if (isClicked) 1 else 0)
        // With all defaults every earlier step yields 0, and contentHashCode of four 0F values is
        // 31^4 = 923521, which becomes the final hash.
        result = 31 * result + imgLocation.contentHashCode()
        return result
    }

    /**
     * contentToString prints the four location values rather than the array's identity.
     */
    override fun toString(): String {
        return "HostPost(high=$high, pId=$pId, answerPid=$answerPid, text=$text, width=$width, x=$x, y=$y," +
                " isClicked=$isClicked, imgLocation=${imgLocation.contentToString()})"
    }
}
