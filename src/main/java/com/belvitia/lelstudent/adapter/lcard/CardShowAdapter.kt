/*
 * Binds each word-card detail row: the translation, example translation and part of speech in the
 * language picked by languageZh/languageFt, a British-English block or an American-English marker,
 * and the example sentence. When a CardAdapterInfo has been passed in through setDataWord, convert
 * searches the lowercased example for that word or one of its stored forms and colours the first
 * match red. Without it, convert never sets the example text.
 */
package com.belvitia.lelstudent.adapter.lcard

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.CardAdapterInfo
import com.belvitia.lelstudent.entity.main.CardDetailChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class CardShowAdapter : BaseQuickAdapter<CardDetailChild, BaseViewHolder>(R.layout.card_detail_item) {

    /**
     * Word to highlight in each example. It stays null until setDataWord runs, and while it is
     * null the whole highlighting block is skipped.
     */
    private var wordInfo: CardAdapterInfo? = null

    override fun convert(helper: BaseViewHolder, item: CardDetailChild) {
        // Only the Chinese-language setting uses tran and exampletran; every other language falls
        // back to the Ft variants.
        helper.setText(R.id.tvCardDItemExamCn, if (languageZh(mContext)) item.tran else item.tranFt)
        helper.setText(R.id.tvCardDItemExamEnCn, if (languageZh(mContext)) item.exampletran else item.exampleFt)
        // Ft is checked before Zh, so if both were true the Ft text would win; pos is used for any
        // other language.
        helper.setText(R.id.tvCardDItemExamType, if (languageFt(mContext)) item.posFt else if (languageZh(mContext)) item.posZh else item.pos) //词性
        // The British block shows only when brOrAm is exactly "Br Eng", and its text is set only
        // in that case; any other value, including empty, hides it.
        helper.setVisible(R.id.llCardDItemExamYy, if (item.brOrAm.isNotEmpty() && item.brOrAm == "Br Eng") true else false)
        if (item.brOrAm.isNotEmpty() && item.brOrAm == "Br Eng") helper.setText(R.id.tvCardDItemExamYy, item.brEng)
        // The American marker mirrors this for "Am Eng"; a value that is neither hides both.
        helper.setVisible(R.id.tvCardDItemExamAY, if (item.brOrAm.isNotEmpty() && item.brOrAm == "Am Eng") true else false)
        val tvCardDItemExamEn = helper.getView<TextView>(R.id.tvCardDItemExamEn)
        // This lowercased copy is used only for searching; the indices found in it are applied to
        // the original item.example when the span is built.
        val convertStr = item.example.lowercase()
        wordInfo?.let {
            var current: Int
            var start: Int
            // checkWord is the part before the first "/" or, if there is none, before the first
            // "...". For example, "take/took" gives "take" and "look...up" gives "look".
            val checkWord = if (it.words.contains("/")) {
                it.words.split("/")[0].lowercase()
            } else {
                if (it.words.contains("...")) {
                    it.words.split("...")[0].lowercase()
                } else {
                    it.words.lowercase()
                }
            }
            when {
                // Branches are tried in order, so a stored form on wordInfo beats the base word.
                // Each form must be non-empty, because an empty string is contained in every
                // sentence. indexOf finds only the first occurrence.
                it.pluralform.isNotEmpty() && convertStr.contains(it.pluralform) -> {
                    current = it.pluralform.length
                    start = convertStr.indexOf(it.pluralform)
                }
                it.pastpart.isNotEmpty() && convertStr.contains(it.pastpart) -> {
                    current = it.pastpart.length
                    start = convertStr.indexOf(it.pastpart)
                }
                it.pasttense.isNotEmpty() && convertStr.contains(it.pasttense) -> {
                    current = it.pasttense.length
                    start = convertStr.indexOf(it.pasttense)
                }
                it.prespart.isNotEmpty() && convertStr.contains(it.prespart) -> {
                    current = it.prespart.length
                    start = convertStr.indexOf(it.prespart)
                }
                it.t3perssing.isNotEmpty() && convertStr.contains(it.t3perssing) -> {
                    current = it.t3perssing.length
                    start = convertStr.indexOf(it.t3perssing)
                }
                // This catches a plain trailing s before the bare word, so the s is coloured too:
                // with "she takes a bus" and checkWord "take", start is 4 and current is 5, which
                // colours "takes".
                convertStr.contains("${checkWord}s") -> {
                    current = checkWord.length + 1
                    start = convertStr.indexOf("${checkWord}s")
                }
                convertStr.contains(checkWord) -> {
                    current = checkWord.length
                    start = convertStr.indexOf(checkWord)
                }
                else -> {
                    // With no match, start of -1 makes the example render as plain text.
                    start = -1
                    current = 0
                }
            }
            tvCardDItemExamEn.text = if (start < 0) {
                item.example
            } else {
                // The span runs from start up to start + current, with the end excluded.
                SpannableString(item.example).apply {
                    setSpan(ForegroundColorSpan(Color.parseColor("#FF0000")), start,
                            start + current, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                }
            }
        }
    }

    /**
     * Stores the word used for highlighting. It does not notify the adapter, so rows already bound
     * keep their old rendering until they are rebound.
     */
    fun setDataWord(strInfo: CardAdapterInfo) {
        wordInfo = strInfo
    }
}
