/*
 * Shows each AiLevelInfo as its enName, with isSelect driving the text's selected state and the
 * check image.
 */
package com.belvitia.lelstudent.adapter.ai

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiLevelInfo

class AiLevelAdapter : BaseQuickAdapter<AiLevelInfo, BaseViewHolder>(R.layout.ai_level_item) {

    override fun convert(helper: BaseViewHolder, item: AiLevelInfo?) {

        if (item == null)
            return

        val tv  = helper.getView<TextView>(R.id.tvAiLevelItemName)
        tv.text = item.enName
        tv.isSelected = item.isSelect

        // setGone shows a view when its flag is true: the image for a selected level, and the
        // tvAiLevelItemRec tag when recommend is set.
        helper.setGone(R.id.ivAiLevelItemImg,item.isSelect).setGone(R.id.tvAiLevelItemRec,item.recommend)

    }

}
