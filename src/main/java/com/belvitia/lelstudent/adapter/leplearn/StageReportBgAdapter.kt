/*
 * Binds one cell of a report background row: a dashed connector line and, for types 1 and 2, a
 * right or left round end image. Both images turn grey when the cell's status is 1 and dark
 * otherwise, and the line is removed for AI test cells.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.BgOut

class StageReportBgAdapter(list: ArrayList<BgOut>) :
    BaseMultiItemQuickAdapter<BgOut, BaseViewHolder>(list) {
    init {
        addItemType(0, R.layout.item_stage_reportbg)
        addItemType(1, R.layout.item_stage_reportbg1)
        addItemType(2, R.layout.item_stage_reportbg2)
        addItemType(3, R.layout.item_stage_reportbg3)
    }

    override fun convert(helper: BaseViewHolder, item: BgOut) {
        val iv = helper.getView<ImageView>(R.id.ivLine)
        // Status 1 picks the grey dashed line; every other status, including 0, picks the dark
        // one.
        iv.setImageResource(if (item.status != 1) R.drawable.line_stdash_000000 else R.drawable.line_stdash_d9d9d9)
        when (helper.itemViewType) {
            1 -> helper.setImageResource(
                R.id.ivRound,
                if (item.status != 1) R.drawable.yuan_right else R.drawable.yuan_right_gray
            )
            2 -> helper.setImageResource(
                R.id.ivRound,
                if (item.status != 1) R.drawable.yuan_left else R.drawable.yuan_left_gray
            )
        }

        // Visibility is set in both branches because holders are reused, so a line hidden for an
        // AI cell has to be shown again for the next cell.
        if (item.isAIText) {
            iv.visibility = View.GONE
        } else {
            iv.visibility = View.VISIBLE
        }
    }
}
