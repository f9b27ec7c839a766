/*
 * Draws one coloured bar per template in a horizontal chart. Labels show the template name and its
 * count, and each bar's height is scaled so that an entry equal to max fills the full dp_80
 * height.
 */
package com.belvitia.lelstudent.adapter.lep

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepStudyInfoBookPojo
import com.belvitia.lelstudent.utils.px

/**
 * 学情-图书使用统计-图表
 */
class LepStudyInfoBookUsageStatisticsAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int,
    data: ArrayList<LepStudyInfoBookPojo>?,
    var max: Int = 0
) : BaseQuickAdapter<LepStudyInfoBookPojo, BaseViewHolder>(layoutResId, data) {
    /**
     * Colours cycle through the five entries by layout position, so the sixth bar reuses the first
     * colour.
     */
    val colorArray = arrayOf("#fb6e52", "#48cfae", "#ff6ebe", "#ffc73d", "#97cb32")
    override fun convert(helper: BaseViewHolder, item: LepStudyInfoBookPojo) {
        val position = helper.layoutPosition
        helper.setText(R.id.tv_templateName, item.templateName)
            .setText(R.id.tv_studyCount, item.studyCount.toString())
        helper.getView<View>(R.id.bg_column).apply {
            // Integer math, multiplying before dividing: with dp_80 at 240 px, a count of 3 and a
            // max of 7, the height is 720 / 7 = 102 px. A max of 0 short-circuits to 0 so there is
            // no division.
            layoutParams.height = if (max == 0) 0 else {
                mContext.px(R.dimen.dp_80) * (item.studyCount ?: 0) / max
            }
            setBackgroundColor(Color.parseColor(colorArray[position % 5]))
        }
    }
}
