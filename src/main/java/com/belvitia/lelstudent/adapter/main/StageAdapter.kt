/*
 * Lists StageTest grades using a row layout chosen by the caller, which must contain tvStageItem.
 */
package com.belvitia.lelstudent.adapter.main

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.StageTest

class StageAdapter(data: MutableList<StageTest>, layoutResId: Int) :
    BaseQuickAdapter<StageTest, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: StageTest) {
        helper.setText(R.id.tvStageItem, item.grade)
        // The selected state follows isChoiced, so the layout's selector styling marks the chosen
        // grade.
        helper.getView<TextView>(R.id.tvStageItem).isSelected = item.isChoiced
    }
}
