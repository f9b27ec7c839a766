/*
 * Renders each QuestionBankDetailOutList as a round text label showing its serial number and
 * option value, coloured by whether the entry is selected.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList
import net.csdn.roundview.RoundTextView

class GraPraBottomAdapter : BaseQuickAdapter<QuestionBankDetailOutList, BaseViewHolder>(R.layout.gra_pra_bottom_item) {

    override fun convert(helper: BaseViewHolder, item: QuestionBankDetailOutList?) {
        if (null == item) return
        val viewText: RoundTextView = helper.getView(R.id.tvGraPraBottomText)
        viewText.text = "${item.serial_number}. ${item.optionValueType}"
        // Both fill and stroke follow selected, so after toggling it the row must be bound again
        // for the highlight to change.
        viewText.setBackgroundColor(Color.parseColor(if (item.selected) "#FFCC3E" else "#FFFFFF"))
        viewText.setStrokeColor(Color.parseColor(if (item.selected) "#DEA813" else "#999999"))
    }
}
