/*
 * Shows each ZmData's text in a row and marks its TextView as selected when that entry is chosen.
 */
package com.belvitia.lelstudent.adapter.main

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.card.CardFragment.ZmData

class CardFragAdapter : BaseQuickAdapter<ZmData, BaseViewHolder>(R.layout.card_frag_item) {
    override fun convert(helper: BaseViewHolder, item: ZmData) {
        helper.setText(R.id.tvCardFragItem, item.str)
        val view = helper.getView<TextView>(R.id.tvCardFragItem)
        // Only a true isChoice selects the row; false or null leaves it unselected.
        view.isSelected = item.isChoice == true
    }

}
