/*
 * Fills each thesaurus_item row from a CardDetail: the word text, a summary line built from its
 * exampleOuts, and three child views whose clicks go to the adapter's child-click listener.
 */
package com.belvitia.lelstudent.adapter.lcard

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.entity.main.CardDetailChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class ThesaurusAdapter : BaseQuickAdapter<CardDetail, BaseViewHolder>(R.layout.thesaurus_item) {
    override fun convert(helper: BaseViewHolder, item: CardDetail) {
        helper.setText(R.id.tvThesaurusItemWord, item.word)
            .addOnClickListener(R.id.tvThesaurusItemWord)
            .addOnClickListener(R.id.tvThesaurusItemIcon)
            .addOnClickListener(R.id.tvThesaurusItemZs)
        var zs = ""
        // Each child adds two spaces and then "part-of-speech translation". The
        // traditional-Chinese locale uses posFt with tranFt, simplified Chinese uses posZh with
        // tran, and any other locale uses pos with tranFt. For example, two children give "  a b
        // c d". A null or empty exampleOuts leaves the summary empty.
        item.exampleOuts?.forEach { child: CardDetailChild ->
            val text: String = if (languageFt(mContext)) {
                child.posFt + " " + child.tranFt
            } else {
                if (languageZh(mContext)) {
                    child.posZh + " " + child.tran
                } else {
                    child.pos + " " + child.tranFt
                }
            }
            zs += "  $text"
        }
        helper.setText(R.id.tvThesaurusItemZs, zs)
    }


}
