/*
 * Binds vocabulary level chips. The v_level container gets a selected or unselected background and
 * carries position and item tags for the shared listener, the level name is shown, and the
 * recommended icon appears only when recommended equals 1.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.melvivik.lelstudent.R

/**
 * 词汇-级别
 */
class LepVocabLevelAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : SelectAdapter<LepMainLearnTag, BaseViewHolder>(layoutResId) {
    override fun convert(
        helper: BaseViewHolder,
        item: LepMainLearnTag,
        isSelect: Boolean
    ) {
        val position = helper.layoutPosition
        helper.setGone(R.id.iv_recommended, item.recommended == 1)
        // The background is set on every bind, so a recycled chip never keeps the look of the
        // previous row's selection.
        helper.setBackgroundRes(
            com.belvitia.lelstudent.R.id.v_level,
            if (isSelect) com.belvitia.lelstudent.R.drawable.bg_item_lep_vocab_level_select else com.belvitia.lelstudent.R.drawable.bg_item_lep_vocab_level_unselect
        )
        helper.getView<ViewGroup>(com.belvitia.lelstudent.R.id.v_level).apply {
            setTag(com.belvitia.lelstudent.R.id.position, position)
            setTag(com.belvitia.lelstudent.R.id.pojo, item)
            setOnClickListener(listener)
        }
        helper.getView<TextView>(R.id.tv_level).apply {
            text = item.name
        }
    }
}
