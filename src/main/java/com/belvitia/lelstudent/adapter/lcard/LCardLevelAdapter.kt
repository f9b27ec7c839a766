/*
 * Binds one level card per LevelCard, styled by its row's place in a repeating cycle of four.
 * Position mod 4 picks a banner name, the width of the top background in dp, and a selector
 * drawable for the tip icon. The description line is built from string resources and the word
 * count, plus either the banner name (English) or the item's remark, followed by the banner name
 * in brackets. lastSelected decides whether that line shows, the tip icon's selected state and the
 * card's stroke colour.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.graphics.Color
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.LevelCard
import com.belvitia.lelstudent.utils.languageEn
import net.csdn.roundview.RoundRelativeLayout

class LCardLevelAdapter : BaseQuickAdapter<LevelCard, BaseViewHolder>(R.layout.item_learn_card) {

    override fun convert(helper: BaseViewHolder, item: LevelCard?) {
        if (null == item) return
        val bannerName: String
        // The cycle repeats every four rows: position 5 gives 1 and is labelled Flyers, like
        // position 1.
        when (helper.layoutPosition % 4) {
            0 -> {
                bannerName = "KET"
            }
            1 -> {
                bannerName = "Flyers"
            }
            2 -> {
                bannerName = "Movers"
            }
            else -> {
                bannerName = "Starters"
            }
        }
        helper.setText(R.id.tvLCardItemLevel, item.lepLevelName)
            .setText(R.id.tvLCardItemGse, "GES:${item.minGse} - ${item.maxGse}")
            .setText(
                R.id.tvLCardItemJs,
                StringBuilder().append(
                    if (mContext.languageEn()) {
                        // In English the banner name appears twice, inside the sentence and again
                        // in brackets; otherwise remark fills the sentence.
                        mContext.getString(R.string.gong) + item.wordNum + mContext.getString(R.string.danicxiang) +
                                "$bannerName" + mContext.getString(R.string.shuiping)
                    } else {
                        mContext.getString(R.string.gong) + item.wordNum + mContext.getString(R.string.danicxiang) +
                                item.remark + mContext.getString(R.string.shuiping)
                    }
                )
                    .append("(").append(bannerName).append(")").toString()
            )
            .setGone(R.id.tvLCardItemRec, item.recommended == 1)
        val rlLCardItemBg = helper.getView<RoundRelativeLayout>(R.id.rlLCardItemBg)
        val ivLCardItemTip = helper.getView<ImageView>(R.id.ivLCardItemTip)
        val rlLCardItemTopBg =
            helper.getView<RoundRelativeLayout>(R.id.rlLCardItemTopBg)
        // The cast requires the top background's parent to be a RelativeLayout; widths shrink from
        // 453dp to 295dp as position mod 4 goes from 0 to 3.
        val layoutParams = rlLCardItemTopBg!!.layoutParams as RelativeLayout.LayoutParams
        when (helper.layoutPosition % 4) {
            0 -> {
                layoutParams.width = ConvertUtils.dp2px(453F)
                ivLCardItemTip!!.setImageResource(R.drawable.selector_l_card_ys4)
            }
            1 -> {
                layoutParams.width = ConvertUtils.dp2px(399F)
                ivLCardItemTip!!.setImageResource(R.drawable.selector_l_card_ys3)
            }
            2 -> {
                layoutParams.width = ConvertUtils.dp2px(341F)
                ivLCardItemTip!!.setImageResource(R.drawable.selector_l_card_ys2)
            }
            3 -> {
                layoutParams.width = ConvertUtils.dp2px(295F)
                ivLCardItemTip!!.setImageResource(R.drawable.selector_l_card_ys1)
            }
            else -> {
                layoutParams.width = ConvertUtils.dp2px(295F)
                ivLCardItemTip!!.setImageResource(R.drawable.selector_l_card_ys1)
            }
        }
        // Assigning the params back is what requests a new layout, so the width change takes
        // effect.
        rlLCardItemTopBg.layoutParams = layoutParams
        // A card with lastSelected 1 shows the description, a selected tip icon and a #D8E02F
        // stroke; any other value hides the line, deselects the icon and sets a fully transparent
        // stroke.
        if (item.lastSelected == 1) {
            helper.setGone(R.id.tvLCardItemJs, true)
            // Selection is set after the selector drawable is assigned, so the drawable shows the
            // state that matches this card.
            ivLCardItemTip.isSelected = true
            rlLCardItemBg!!.setStrokeColor(Color.parseColor("#D8E02F"))
        } else {
            helper.setGone(R.id.tvLCardItemJs, false)
            ivLCardItemTip.isSelected = false
            rlLCardItemBg!!.setStrokeColor(Color.parseColor("#00000000"))
        }
    }
}
