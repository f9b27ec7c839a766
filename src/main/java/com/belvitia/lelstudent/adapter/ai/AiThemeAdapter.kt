/*
 * Binds AiThemeList entries to the ai_theme_item layout. When isHk is set, the shown name is the
 * English or second-language variant chosen by languageEn/languageFt on the adapter context, and
 * it falls back to theme when that variant is empty. Entries with an empty themeId show a default
 * image with no name, while the rest get one of twelve images picked by list position.
 */
package com.belvitia.lelstudent.adapter.ai

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiThemeList
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt

class AiThemeAdapter(val isHk: Boolean = false) :
    BaseQuickAdapter<AiThemeList, BaseViewHolder>(R.layout.ai_theme_item) {

    override fun convert(helper: BaseViewHolder, item: AiThemeList?) {
        item ?: return
        
        // Without isHk the plain theme text is always used, whatever the device language is.
        val themeName = if (isHk) {
            when {
                languageEn(mContext) -> if (item.themeEn.isNotNullOrEmpty()) item.themeEn else item.theme
                languageFt(mContext) -> if (item.themeFt.isNotNullOrEmpty()) item.themeFt else item.theme
                else -> item.theme
            }
        } else {
            item.theme
        }

        helper.setText(R.id.tvAiThemeItemName, themeName)
            .setGone(R.id.ivAiThemeItemNew, item.isNew == 1)

        // An empty themeId marks a placeholder entry, so only the default image is shown and the
        // name view is hidden.
        if (item.themeId.isEmpty()) {
            helper.setGone(R.id.tvAiThemeItemName, false)
                .setImageResource(R.id.ivThemeItemImg, R.drawable.ai_item_default)
        } else {
            helper.setGone(R.id.tvAiThemeItemName, true)
            // Images repeat every twelve rows, so position 13 gives 13 % 12 = 1 and ai_theme_2. A
            // negative position, such as -1, falls through to else.
            val resId = when (helper.layoutPosition % 12) {
                0 -> R.drawable.ai_theme_1
                1 -> R.drawable.ai_theme_2
                2 -> R.drawable.ai_theme_3
                3 -> R.drawable.ai_theme_4
                4 -> R.drawable.ai_theme_5
                5 -> R.drawable.ai_theme_6
                6 -> R.drawable.ai_theme_7
                7 -> R.drawable.ai_theme_8
                8 -> R.drawable.ai_theme_9
                9 -> R.drawable.ai_theme_10
                10 -> R.drawable.ai_theme_11
                11 -> R.drawable.ai_theme_12
                else -> R.drawable.ai_theme_1
            }
            helper.setImageResource(R.id.ivThemeItemImg, resId)
                .setGone(R.id.ivAiThemeItemSVip, item.free == 0)
        }
    }
}
