/*
 * Shows one analysis card per AiAnalyseChild, with optional advantage and suggestion sections
 * prefixed by the youdian and jianyi strings. A title badge takes its drawable, stroke color, text
 * color and label from titleType. The isHk flag decides whether localized variants are used; when
 * it is false, the base fields are shown in every language.
 */
package com.belvitia.lelstudent.adapter.ai

import android.graphics.Color
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.ai.AiAnalyseChild
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.view.textview.StrokeTextView

class AiAnalysePjAdapter(val isHk: Boolean = false) :
    BaseQuickAdapter<AiAnalyseChild, BaseViewHolder>(R.layout.ai_ana_item) {
    override fun convert(helper: BaseViewHolder, item: AiAnalyseChild?) {
        if (item == null) return
        helper.setGone(
            R.id.llAiAnalyseYd, if (item.advantage.isNullOrEmpty()) false else {
                // With isHk set, languageFt picks the Ft text, languageEn the En text, and
                // anything else the base field. Visibility is still decided by the base advantage
                // alone.
                helper.setText(
                    R.id.tvAiAnalyseYd,
                    "${mContext.getString(R.string.youdian)}${if (isHk) if (mContext.languageFt()) item.advantageFt else if (mContext.languageEn()) item.advantageEn else item.advantage else item.advantage}"
                )
                true
            }
        ).setGone(
            R.id.llAiAnalyseJy, if (item.suggestion.isNullOrEmpty()) false
            else {
                // This uses the same selection as the advantage text, and an empty base suggestion
                // hides the whole section.
                helper.setText(
                    R.id.tvAiAnalyseJy,
                    "${mContext.getString(R.string.jianyi)}${if (isHk) if (mContext.languageFt()) item.suggestionFt else if (mContext.languageEn()) item.suggestionEn else item.suggestion else item.suggestion}"
                )
                true
            }
        )
            .setBackgroundRes(
                R.id.ivAiAnalyseTitle,
                when (item.titleType) {
                    // Types 1, 2 and 3 each pick their own drawable; any other value falls back to
                    // the last one.
                    1 -> R.drawable.ai_analyse_bd_icon//表达
                    2 -> R.drawable.ai_analyse_dc_icon//词汇
                    3 -> R.drawable.ai_analyse_lld_icon//流利度
                    else -> R.drawable.ai_analyse_yf_icon//语法
                }
            )
        val tv = helper.getView<StrokeTextView>(R.id.ivAiAnalyseTitle)
        val lp = tv.layoutParams as LinearLayout.LayoutParams
        // Stroke colors are passed as hex without '#', while text colors go through
        // Color.parseColor. Type 3 and the fallback share both colors and differ only in drawable
        // and label.
        when (item.titleType) {
            1 -> {
                tv.setStrokeColor("FF7070")
                tv.setTextColor(Color.parseColor("#FFF0F0"))
                tv.text = mContext.getString(R.string.biaoda)
            }//表达
            2 -> {
                tv.setStrokeColor("8D55FF")
                tv.setTextColor(Color.parseColor("#EFE7FF"))
                tv.text = mContext.getString(R.string.dancis)
            }//词汇
            3 -> {
                tv.setStrokeColor("00C5FC")
                tv.setTextColor(Color.parseColor("#EBFBFF"))
                tv.text = mContext.getString(R.string.fluent)
            }//流利度
            else -> {
                tv.setStrokeColor("00C5FC")
                tv.setTextColor(Color.parseColor("#EBFBFF"))
                tv.text = mContext.getString(R.string.yufas)
            }//语法
        }
        // The width is reset to WRAP_CONTENT on every bind so a recycled badge resizes to its new
        // label.
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
        tv.layoutParams = lp
    }
}
