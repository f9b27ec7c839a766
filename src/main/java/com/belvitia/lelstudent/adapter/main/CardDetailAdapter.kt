/*
 * Binds each card-detail row by showing the translation and the example's translation in the
 * variant chosen by languageFt, then colouring the stored word red inside the example sentence.
 * The word comes from setDataWord, so it must be set before rows are bound. Only the part before a
 * "/" or "..." is searched for. The code looks for the word in a lowercased copy of the example,
 * trying space-padded matches first, and extends the end by one character when a trailing "s"
 * follows.
 */
package com.belvitia.lelstudent.adapter.main

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.main.CardDetailChild
import com.belvitia.lelstudent.utils.languageFt

class CardDetailAdapter : BaseQuickAdapter<CardDetailChild, BaseViewHolder>(R.layout.card_detail_item) {
    /**
     * Shared by every row; stays empty until setDataWord is called.
     */
    private var words = ""
    override fun convert(helper: BaseViewHolder, item: CardDetailChild) {
        helper.setText(R.id.tvCardDItemExamCn, if (languageFt(mContext)) item.tranFt else item.tran)
        helper.setText(R.id.tvCardDItemExamEnCn, if (languageFt(mContext)) item.exampleFt else item.exampletran)
        val view = helper.getView<TextView>(R.id.tvCardDItemExamEn)
        val example = item.example.lowercase()
        // For example, "take off/put on" is searched as "take off", and "not only...but" is
        // searched as "not only".
        var word = if (words.contains("/")) {
            words.split("/")[0].lowercase()
        } else if (words.contains("...")) {
            words.split("...")[0].lowercase()
        } else {
            words.lowercase()
        }
        // The start may point at a leading space. With example "i like apples" and word "apple",
        // neither " apple " nor "apple " is found, but " apple" is, so the start is 6.
        val startTime = if (example.contains(" $word ")) {
            example.indexOf(" $word ")
        } else if (example.contains("$word ")) {
            example.indexOf("$word ")
        } else if (example.contains(" $word")) {
            example.indexOf(" $word")
        } else {
            example.indexOf(word)
        }
        // Continuing that example: " apples " does not match at 6, but " apples" does, so end = 1
        // + 5 + 6 + 1 = 13 and the span covers " apples".
        val endTime = if (example.startsWith(" $word"+"s ", startTime)) {
            2 + word.length + startTime + 1
        } else {
            if (example.startsWith("$word"+"s ", startTime) || example.startsWith(" $word"+"s", startTime)) {
                1 + word.length + startTime + 1
            } else if (example.startsWith("$word"+"s", startTime)) {
                1 + word.length + startTime
            } else {
                if (example.startsWith(" $word ", startTime)) {
                    2 + word.length + startTime
                } else if (example.startsWith("$word ", startTime) || example.startsWith(" $word", startTime)) {
                    1 + word.length + startTime
                } else {
                    word.length + startTime
                }
            }
        }

        // If the word is not found, the start is -1 and the example is shown plainly.
        if (startTime < 0) {
            view.text = item.example
        } else {
            // Indices found in the lowercased copy are applied to the original-case text.
            val builder = SpannableString(item.example)
            val span = ForegroundColorSpan(Color.parseColor("#FF0000"))
            builder.setSpan(span, startTime, endTime, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            view.text = builder
        }
    }

    fun setDataWord(str: String) {
        words = str
    }
}
