/*
 * Draws a weekly bar chart. Every column gets an equal share of a content width, and its bar is
 * scaled against max. The width and the bar space both come from the window width minus dp_24, at
 * ratios of 283:351 and 134:351, so they keep the same proportions on any screen.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.entity.lep.LepStudyInfoWeekPojo
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.lxj.xpopupext.R

/**
 * 学情-首页-周
 */
class LepStudyInfoWeekAdapter(
    layoutResId: Int
) : BaseQuickAdapter<LepStudyInfoWeekPojo, BaseViewHolder>(layoutResId) {
    /**
     * The value that maps to a full-height bar. It is 20 until the caller changes it; set it to 0
     * and every bar has height 0.
     */
    var max = 20

    override fun convert(helper: BaseViewHolder, item: LepStudyInfoWeekPojo) {
        helper.setText(R.id.tv_text, item.name)
        val view = helper.getView<View>(com.belvitia.lelstudent.R.id.v_parent)
        val line = helper.getView<View>(com.belvitia.lelstudent.R.id.v_line)
        val contentW = 283f * (WindowUtil.getWindowWidth(mContext) - mContext.px(com.belvitia.lelstudent.R.dimen.dp_24)) / 351
        val lineH = 134f * (WindowUtil.getWindowWidth(mContext) - mContext.px(com.belvitia.lelstudent.R.dimen.dp_24)) / 351
        view.layoutParams.width =
            (contentW / data.size).toInt()
        view.layoutParams.height =
            (lineH + mContext.px(com.belvitia.lelstudent.R.dimen.dp_25)).toInt()
        // Example: a value of 10 with a max of 20 gives half of (lineH - dp_7). A null value
        // counts as 0.
        line.layoutParams.height = if (max == 0) 0 else
            ((lineH - mContext.px(com.belvitia.lelstudent.R.dimen.dp_7)) * (item.value ?: 0) / max).toInt()
    }
}
