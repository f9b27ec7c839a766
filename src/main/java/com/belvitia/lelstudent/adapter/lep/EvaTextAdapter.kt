/*
 * Lists fill-in-the-blank candidate words; the underline shows only for example items, since this
 * library's setGone shows the view for true and removes it for false.
 */
package com.belvitia.lelstudent.adapter.lep

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.FillBlankQChild

class EvaTextAdapter(layoutId: Int) :
        BaseQuickAdapter<FillBlankQChild, BaseViewHolder>(layoutId) {
    override fun convert(helper: BaseViewHolder, item: FillBlankQChild) {

        helper.setText(R.id.tvQtEvaTextItemContent, item.alternamteWord)
        helper.setGone(R.id.tvQtEvaTextItemLine, item.example)
    }
}
