/*
 * Shows each practice result as a numbered cell whose background marks the answer right or wrong.
 */
package com.belvitia.lelstudent.adapter.lcard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.CardPraResultChild

class GraPraResultAdapter(layoutResId: Int) :
    BaseQuickAdapter<CardPraResultChild, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: CardPraResultChild?) {
        if (null == item) return
        // The label is the 1-based position, not an item field, so the third cell reads 3;
        // answerStatus 1 gives green, any other value red.
        helper.setText(R.id.tvGPRItemText, "${helper.layoutPosition + 1}")
            .setBackgroundRes(
                R.id.tvGPRItemText,
                if (item.answerStatus == 1) R.drawable.gpr_item_green else R.drawable.gpr_item_red
            )
    }
}
