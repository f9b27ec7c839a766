/*
 * Renders each Pronunciation as a numbered word row whose background alternates by position.
 */
package com.belvitia.lelstudent.adapter.ai

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.Pronunciation

class AiAnalyseFyDlAdapter : BaseQuickAdapter<Pronunciation, BaseViewHolder>(R.layout.ai_ana_fy_dl_item) {
    override fun convert(helper: BaseViewHolder, item: Pronunciation?) {
        if (item == null) return
        // Numbering is 1-based. Even positions (0, 2, …) get the white background and odd
        // positions the other color, which produces stripes.
        helper.setText(R.id.tvAiAnaDlItemWord, item.word)
            .setText(R.id.tvAiAnaDlItemOrder, "${helper.layoutPosition + 1}")
            .setBackgroundColor(
                R.id.llAiAnaDlItemBg,
                Color.parseColor(if (helper.layoutPosition % 2 == 0) "#FFFFFF" else "#FFF6EC")
            )
    }
}
