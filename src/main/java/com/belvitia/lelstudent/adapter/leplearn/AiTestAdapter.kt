/*
 * Binds each AI test outcome to a card whose icon, text color, background and tip image depend on
 * the skill flag. It then labels the card with a localized skill name and a challenge number. That
 * number comes from layoutPosition, so it follows the card's place in the list rather than any
 * field of the item.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.AiTestOuts
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class AiTestAdapter : BaseQuickAdapter<AiTestOuts, BaseViewHolder>(R.layout.item_aitest) {

    override fun convert(helper: BaseViewHolder, item: AiTestOuts?) {
        // The position is zero-based and is read at bind time.
        val pos = helper.layoutPosition

        // Each branch sets all four views together. A flag outside these four sets none of them,
        // so a recycled card keeps its earlier look.
        when (item?.skillFlag) {
            "Speaking" -> helper.setImageResource(R.id.ivAiTestItemIcon, R.mipmap.at_kouyu)
                    .setTextColor(R.id.tvAiTestItemWord,Color.parseColor("#B80080"))
                    .setBackgroundRes(R.id.rlAiTestItemBg,R.mipmap.at_kouyu_bg)
                    .setImageResource(R.id.ivAiTestItemTip, R.mipmap.at_kouyu_tip)
            "Reading" ->helper.setImageResource(R.id.ivAiTestItemIcon, R.mipmap.at_yuedu)
                    .setTextColor(R.id.tvAiTestItemWord,Color.parseColor("#1C75BC"))
                    .setBackgroundRes(R.id.rlAiTestItemBg,R.mipmap.at_yuedu_bg)
                    .setImageResource(R.id.ivAiTestItemTip, R.mipmap.at_yuedu_tip)
            "Vocab" -> helper.setImageResource(R.id.ivAiTestItemIcon, R.mipmap.at_cihun)
                    .setTextColor(R.id.tvAiTestItemWord,Color.parseColor("#662D91"))
                    .setBackgroundRes(R.id.rlAiTestItemBg,R.mipmap.at_cihun_bg)
                    .setImageResource(R.id.ivAiTestItemTip, R.mipmap.at_cihun_tip)
            "Listening" -> helper.setImageResource(R.id.ivAiTestItemIcon, R.mipmap.at_tingli)
                    .setTextColor(R.id.tvAiTestItemWord,Color.parseColor("#15A256"))
                    .setBackgroundRes(R.id.rlAiTestItemBg,R.mipmap.at_tingli_bg)
                    .setImageResource(R.id.ivAiTestItemTip, R.mipmap.at_tingli_tip)
        }

        // The language order matches the other adapters: Chinese first, then Ft, then English for
        // any other language.
        val skillName= if (languageZh(mContext)) {
            item?.skillCnName
        } else if (languageFt(mContext)) {
            item?.skillCtName
        } else {
            item?.skillEnName
        }
        helper.setText(R.id.tvAiTestItemWord,skillName)

        // Positions 0 to 3 append 1 to 4 in English, or the matching Chinese numeral otherwise.
        // Position 4 and later append nothing and leave the bare tiaozhanjineng string. Example:
        // position 2 in English gives that string followed by "3".
        helper.setText(R.id.tvAiTestItemTip,mContext.getString(R.string.tiaozhanjineng)+ when (pos) {
            0 -> if (languageEn(mContext)) "1" else "一"
            1 -> if (languageEn(mContext)) "2" else "二"
            2 -> if (languageEn(mContext)) "3" else "三"
            3 -> if (languageEn(mContext)) "4" else "四"
            else -> ""
        })
    }



}
