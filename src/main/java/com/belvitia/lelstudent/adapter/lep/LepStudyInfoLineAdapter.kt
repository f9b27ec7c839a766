/*
 * Lays out the axis labels beside the study chart, giving every label row an equal share of the
 * chart's height.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.lxj.xpopupext.R

/**
 * 学情-左侧线
 */
class LepStudyInfoLineAdapter(layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {
        override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tv_text, item)
        helper.getView<View>(com.belvitia.lelstudent.R.id.v_parent).apply {
            // The chart height is 134/351 of the window width minus dp_24. After dp_7 is taken
            // off, the rest is split evenly over data.size rows, so with 5 labels each row gets
            // one fifth.
            val lineH =
                134f * (WindowUtil.getWindowWidth(mContext) - mContext.px(com.belvitia.lelstudent.R.dimen.dp_24)) / 351
            val height =
                ((lineH - mContext.px(com.belvitia.lelstudent.R.dimen.dp_7)) / data.size).toInt()
            layoutParams.height = height
        }
    }
}
