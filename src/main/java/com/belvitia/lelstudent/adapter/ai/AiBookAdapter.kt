/*
 * Binds each AiBookList to a tile and treats an empty bookId as a placeholder, which hides the
 * name and order views and shows a default image. Real books show the name picked by languageFt,
 * then languageEn, else the Cn field. They also show their tag and a background image that differs
 * for the first position.
 */
package com.belvitia.lelstudent.adapter.ai

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiBookList
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt

class AiBookAdapter : BaseQuickAdapter<AiBookList, BaseViewHolder>(R.layout.ai_book_item) {
    override fun convert(helper: BaseViewHolder, item: AiBookList?) {
        if (item == null) return
        // The placeholder's name text is still set, but the view is hidden, so it has no visible
        // effect.
        if (item.bookId.isEmpty()) {
            helper.setText(
                R.id.tvAiBookItemName,
                if (mContext.languageFt()) item.bookNameFt else if (mContext.languageEn()) item.bookNameEn else item.bookNameCn
            )
                .setGone(R.id.tvAiBookItemName, false)
                .setGone(R.id.tvAiBookItemOrder, false)
                .setImageResource(R.id.ivImageBg, R.drawable.ai_item_default)
        } else {
            // The localized name and the order tag are set for real books; both views are shown.
            helper.setGone(R.id.tvAiBookItemName, true)
                .setGone(R.id.tvAiBookItemOrder, true)
            helper.setText(
                R.id.tvAiBookItemName,
                if (mContext.languageFt()) item.bookNameFt else if (mContext.languageEn()) item.bookNameEn else item.bookNameCn
            )
            helper.setText(R.id.tvAiBookItemOrder, item.tag)
            // Only layoutPosition 0 gets bg1; every later real book gets bg2.
            if (helper.layoutPosition == 0) helper.setImageResource(R.id.ivImageBg, R.drawable.ai_book_bg1)
            else helper.setImageResource(R.id.ivImageBg, R.drawable.ai_book_bg2)

        }
    }
}
