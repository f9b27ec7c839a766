/*
 * Binds the question cells of one category. Each cell is numbered by its position, colored by
 * whether it was answered, and shows stars, a tip text and a lock by type and isFree.
 */
package com.belvitia.lelstudent.adapter.exam

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.exam.ExamCertLeftChild
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

class ExamCerRightAdapter : BaseQuickAdapter<ExamCertLeftChild, BaseViewHolder> {
    constructor(resId: Int) : super(resId)

    override fun convert(helper: BaseViewHolder, item: ExamCertLeftChild?) {
        if (item == null) {
            return
        }
        val wentiStr = mContext.getString(R.string.wenti)
        // Numbering follows the layout position, so the first cell shows the wenti string followed
        // by 1.
        helper.setText(R.id.tvECRItemTitle, "$wentiStr ${helper.layoutPosition + 1}")

        // A cell counts as done when star is set and accuracy is non-empty. Its background then
        // depends on type: 0 and 3 share a color, 1 and 2 have their own, and any other type uses
        // #105286.
        if (item.star != null && item.accuracy.isNotNullOrEmpty()) {
            //做过题背景更改
            helper.setTextColor(R.id.tvECRItemTitle, Color.parseColor("#FFFFFF"))
                .setTextColor(R.id.tvTitleTip2, Color.parseColor("#FFFFFF"))
                .setBackgroundColor(
                    R.id.rlExamCertRItemBg, when (item.type) {
                        0, 3 -> Color.parseColor("#1F6A34")
                        1 -> Color.parseColor("#690049")
                        2 -> Color.parseColor("#ED7D31")
                        else -> Color.parseColor("#105286")
                    }
                )
        } else {
            helper.setTextColor(R.id.tvECRItemTitle, Color.parseColor("#000000"))
                .setBackgroundColor(R.id.rlExamCertRItemBg, Color.parseColor("#FFFFFF"))
                .setTextColor(R.id.tvTitleTip2, Color.parseColor("#C5C5C5"))
        }
        // Type 2 hides the star row and removes tvTitleTip2; every other type shows both.
        val isOnly = item.type == 2
        helper.setVisible(R.id.llStarBg, !isOnly)
        helper.setGone(R.id.tvTitleTip2, isOnly)

        val iv1 = helper.getView<ImageView>(R.id.ivECRItemXingOne)
        val iv2 = helper.getView<ImageView>(R.id.ivECRItemXingTwo)
        val iv3 = helper.getView<ImageView>(R.id.ivECRItemXingThree)
        val iv4 = helper.getView<ImageView>(R.id.ivECRItemXingFour)
        val iv5 = helper.getView<ImageView>(R.id.ivECRItemXingFive)
        // Star n is selected when star is at least n; for example, star 3 selects the first three
        // stars, and a null star selects none.
        iv1.isSelected = (item.star ?: 0) > 0
        iv2.isSelected = (item.star ?: 0) > 1
        iv3.isSelected = (item.star ?: 0) > 2
        iv4.isSelected = (item.star ?: 0) > 3
        iv5.isSelected = (item.star ?: 0) > 4

        // The lock is removed only when isFree is 2; any other value shows it.
        helper.setGone(R.id.ivSVipLock, item.isFree == 2)
    }
}
