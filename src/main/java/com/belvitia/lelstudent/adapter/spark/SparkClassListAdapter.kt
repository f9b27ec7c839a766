/*
 * Binds single-select class rows on top of SelectAdapter, showing a check icon and a highlighted
 * name colour on the selected row.
 */
package com.belvitia.lelstudent.adapter.spark

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkClassPojo

class SparkClassListAdapter(val listener: View.OnClickListener, layoutResId: Int) : SelectAdapter<SparkClassPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: SparkClassPojo, isSelect: Boolean) {
        val position=helper.layoutPosition
        // setGone shows iv_select when isSelect is true and hides it with GONE otherwise.
        helper.setGone(R.id.iv_select,isSelect)
        helper.getView<ViewGroup>(R.id.v_parent)
                .apply {
                    // The whole v_parent row is tagged with its position and item for the shared
                    // listener that receives its taps.
                    setTag(R.id.position,position)
                    setTag(R.id.pojo,item)
                    setOnClickListener(listener)
                }
        helper.getView<TextView>(R.id.tv_className).apply {
            text=item.className
            setTextColor(Color.parseColor(if(isSelect) "#b037e3" else "#313131"))
        }
    }
}
