/*
 * Binds one named option, showing the check view and white text when it is selected and dark text
 * otherwise. The parent view carries position and item tags that the shared click listener reads.
 */
package com.belvitia.lelstudent.adapter.online

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.EarTrain3SelectPojo

/**
 * 可选项列表的适配器
 **/
class EarTrain3SelectAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : SelectAdapter<EarTrain3SelectPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: EarTrain3SelectPojo, isSelect: Boolean) {
        val position = helper.layoutPosition

        // setGone takes visibility here, so iv_select is shown only for the selected item.
        helper.setGone(R.id.iv_select, isSelect)

        val vParent = helper.getView<ViewGroup>(R.id.v_parent)
        // Only the flat index is stored, under R.id.position, and there is no positions pair here.
        vParent.setTag(R.id.position, position)
        vParent.setTag(R.id.pojo, item)
        vParent.setOnClickListener(listener)

        helper
            .getView<TextView>(com.melvivik.lelstudent.R.id.tv_name)
            .apply {
            text = item.name
                setTextColor(Color.parseColor(if (isSelect) "#ffffff" else "#333333"))
        }
    }
}
