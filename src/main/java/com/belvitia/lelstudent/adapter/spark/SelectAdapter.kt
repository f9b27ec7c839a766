/*
 * Base adapter that tracks row selection, either single-select through selectIndex or multi-select
 * through each item's selected flag. clickTag updates that state and refreshes the changed rows,
 * and convert hands subclasses the resulting isSelect value.
 */
package com.belvitia.lelstudent.adapter.spark

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.spark.SelectInterface

abstract class SelectAdapter<U : SelectInterface, V : BaseViewHolder>(layoutResId: Int, val multSelect: Boolean = false) : BaseQuickAdapter<U, V>(layoutResId) {
    var selectIndex: Int = -1

    /**
     * In single mode a row counts as selected only when its position equals selectIndex; in multi
     * mode the item's own flag decides.
     */
    override fun convert(helper: V, item: U) =
            convert(helper, item, if (!multSelect) helper.layoutPosition == selectIndex else item.selected)
    abstract fun convert(helper: V, item: U,isSelect:Boolean)

    fun clickTag(position: Int) {
        val size = data.size
        if (position < 0 || size <= position) return
        if (!multSelect) {
            // Single-mode example: with selectIndex 2, clicking 5 flips item 2's flag and redraws
            // it, sets selectIndex to 5, then flips item 5. Clicking 5 again sets selectIndex to
            // -1 and flips item 5 back.
            if (position == selectIndex) {
                selectIndex = -1
            } else {
                val size1 = data.size
                if (selectIndex >= 0 && size1 > selectIndex) {
                    data[selectIndex].selected = !data[selectIndex].selected
                    notifyItemChanged(selectIndex)
                }
                selectIndex = position
            }
        }

        data[position].selected = !data[position].selected
        notifyItemChanged(position)
    }

    fun getSelectSingle(): U? {
        return if (!multSelect && selectIndex != -1) data[selectIndex] else null
    }

    // Kotlin callers also read the selection as properties, adapter.selectSingle and selectList.
    val selectSingle: U?
        @JvmName("selectSingleValue") get() = getSelectSingle()

    val selectList: ArrayList<U>
        /**
         * JvmName renames the getter, which would otherwise have the same JVM signature as
         * getSelectList().
         */
        @JvmName("selectListValue") get() = getSelectList()

    fun getSelectList(): ArrayList<U> {
        val selectArray = ArrayList<U>()
        data.filterTo(selectArray) {
            it.selected
        }
        return selectArray
    }

    fun getSelectIndexList(): ArrayList<Int> {
        val selectArray = ArrayList<Int>()
        data.forEachIndexed { index, u ->
            if (u.selected) selectArray.add(index)
        }
        return selectArray
    }

    override fun setNewData(data: List<U>?) {
        // selectIndex is reset before the new list is loaded, so it cannot point into the new
        // list.
        selectIndex = -1
        super.setNewData(data)
    }
}
