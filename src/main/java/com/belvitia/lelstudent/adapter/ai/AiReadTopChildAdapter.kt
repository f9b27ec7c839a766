/*
 * Renders each AiReadBookTheme as its chapterName, styled by isSelect.
 */
package com.belvitia.lelstudent.adapter.ai

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiReadBookTheme

class AiReadTopChildAdapter : BaseQuickAdapter<AiReadBookTheme, BaseViewHolder>(R.layout.ai_read_top_child_item) {

    override fun convert(helper: BaseViewHolder, item: AiReadBookTheme?) {
        if (item == null)
            return

        // Selected gives #7D71FF text on rectangle_so_4838f9_10 with the check image shown;
        // unselected gives white text on rectangle_sost_tran_fff_10 with the check image gone.
        helper.setText(R.id.tvAiReadTChildItemName, item.chapterName)
            .setTextColor(R.id.tvAiReadTChildItemName, Color.parseColor(if (item.isSelect) "#7D71FF" else "#FFFFFF"))
            .setBackgroundRes(R.id.tvAiReadTChildItemName, if (item.isSelect) R.drawable.rectangle_so_4838f9_10 else R.drawable.rectangle_sost_tran_fff_10)
            .setGone(R.id.ivAiReadTChildItemGou, item.isSelect)
    }

}
