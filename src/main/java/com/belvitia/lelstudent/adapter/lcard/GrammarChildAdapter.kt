/*
 * Binds one grammar tile per GrammarItemSec: a name in the current language, an English subtitle
 * shown only in English, a practiced/total count, a lock icon and a status tip. Only the
 * background and, for items with free == 0, the lock are registered as click targets for
 * GrammarAdapter's listener.
 */
package com.belvitia.lelstudent.adapter.lcard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.GrammarItemSec
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt

class GrammarChildAdapter : BaseQuickAdapter<GrammarItemSec, BaseViewHolder>(R.layout.grammar_child_item) {
    override fun convert(helper: BaseViewHolder, item: GrammarItemSec) {
        helper.setText(
            R.id.tvGraChildItemCn,
            if (mContext.languageFt()) {
                item.ftName
            } else {
                if (mContext.languageEn()) item.enName else item.cnName
            }
        )
            .setGone(R.id.tvGraChildItemEn, !mContext.languageEn())
            .setText(R.id.tvGraChildItemEn, item.enName)
            .setGone(R.id.ivGraChildItemSuo, item.free == 0)
            .setText(R.id.tvGraChildItemPro, " ${item.practicedNum} / ${item.totalKngNum} ")
            .addOnClickListener(R.id.flBg)
            .apply {
                if (item.free == 0) {
                    addOnClickListener(R.id.ivGraChildItemSuo)
                }
                // At most one tip view shows, and only when practiceStatus is 1: the language
                // decides which one, and the other is always hidden.
                if (mContext.languageEn()) {
                    setGone(R.id.tvGraChildItemTip, item.practiceStatus == 1)
                    setGone(R.id.tvGraChildItemTipCn, false)
                } else {
                    setGone(R.id.tvGraChildItemTip, false)
                    setGone(R.id.tvGraChildItemTipCn, item.practiceStatus == 1)
                }
            }
    }
}
