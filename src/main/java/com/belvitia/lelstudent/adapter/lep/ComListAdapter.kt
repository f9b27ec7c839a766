/*
 * Shows LepPteLevel entries as one text view per row whose color marks selection. The multSelect
 * flag goes to SelectAdapter, and taps on the name reach the shared listener with the row position
 * and item attached as tags.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepPteLevel

class ComListAdapter(val listener: View.OnClickListener,val layoutId: Int,multSelect: Boolean = false) : SelectAdapter<LepPteLevel, BaseViewHolder>(layoutId,multSelect) {
    override fun convert(helper: BaseViewHolder, item: LepPteLevel, isSelect: Boolean) {
        val tvName = helper.getView<TextView>(R.id.tvLepChoiceItemName)
        // These tags are rewritten on every bind, so the listener can read which row and item were
        // tapped even when views are reused.
        tvName.setTag(R.id.position, helper.layoutPosition)
        tvName.setTag(R.id.pojo, item)
        tvName.setOnClickListener(listener)

        tvName.text = item.examinationLevel
        // Selected rows are teal and the others dark blue.
        tvName.setTextColor(if (isSelect) Color.parseColor("#12b2a6") else Color.parseColor("#003057") )

    }
}
