/*
 * Lists numbered units. Each row's label is its position plus one, the background marks the
 * selected unit and a VIP icon shows when free is 0.
 */
package com.belvitia.lelstudent.adapter.ai

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiThemeList

class AiUnitAdapter : BaseQuickAdapter<AiThemeList, BaseViewHolder>(R.layout.ai_unit_item) {

    override fun convert(helper: BaseViewHolder, item: AiThemeList?) {
        item ?: return
        // The label comes from the position rather than the item, so position 0 reads 1.
        helper.setText(R.id.tvAiUnitItemName, (helper.layoutPosition + 1).toString())
            .setBackgroundColor(
                R.id.tvAiUnitItemName,
                Color.parseColor(if (item.isSelect) "#5EFFF4" else "#F5F5F5")
            )
            .setGone(R.id.ivAiUnitItemVip, item.free == 0)
    }
}
