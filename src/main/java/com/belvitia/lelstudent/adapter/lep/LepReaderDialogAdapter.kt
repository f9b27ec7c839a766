/*
 * Binds each learning tag as a selectable row in a dialog: the row's v_parent view stores its
 * position and tag object as view tags and sends clicks to the one listener passed in, while the
 * name text takes its selected state from isSelect.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag

/**
 * 阅读
 */
class LepReaderDialogAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : SelectAdapter<LepMainLearnTag, BaseViewHolder>(layoutResId) {
    override fun convert(
        helper: BaseViewHolder,
        item: LepMainLearnTag,
        isSelect: Boolean
    ) {
        val position = helper.layoutPosition
        // One shared listener serves every row, so it has to read these tags back to tell which
        // row and item were tapped.
        helper.getView<View>(R.id.v_parent).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
        }
        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_name).apply {
            text = item.name
            isSelected = isSelect
        }
    }
}
