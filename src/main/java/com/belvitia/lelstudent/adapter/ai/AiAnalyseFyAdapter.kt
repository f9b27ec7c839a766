/*
 * Renders each Pronunciation as a numbered row with its word, an optional score and four tappable
 * children, whose clicks reach the adapter's item-child click listener.
 */
package com.belvitia.lelstudent.adapter.ai

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.Pronunciation

class AiAnalyseFyAdapter : BaseQuickAdapter<Pronunciation, BaseViewHolder>(R.layout.ai_ana_fy_item) {
    override fun convert(helper: BaseViewHolder, item: Pronunciation?) {
        if (item == null) return
        // The order label is the 1-based layout position, so the first row shows 1.
        helper.setText(R.id.tvAiAnaFyItemContent, item.word)
            .setText(R.id.tvAiAnaFyItemOrder, "${helper.layoutPosition + 1}")
            .setGone(
                R.id.tvAiAnaFyItemScore,
                if (item.score.isNullOrEmpty()) false else {
                    // A null or empty score hides the score view; otherwise its text is set and
                    // the view is shown.
                    helper.setText(R.id.tvAiAnaFyItemScore, item.score)
                    true
                }
            )
            .addOnClickListener(R.id.ivAiAnaFyItemPlay)
            .addOnClickListener(R.id.ivAiAnaFyItemRecord)
            .addOnClickListener(R.id.ivAiAnaFyItemPlayRecord)
            .addOnClickListener(R.id.flAiAnaFyItemRecordImg)
    }
}
