/*
 * Binds vocabulary topic tiles. The tile background reflects selection, the tile sends clicks to
 * the shared listener with position and item tags, the icon is loaded through Glide with the cache
 * extension, and the topic name is shown.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.utils.cache

/**
 * 词汇-领域
 */
class LepVocabTopicAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : SelectAdapter<LepMainLearnTag, BaseViewHolder>(layoutResId) {
    /**
     * Sets the selection background, the click tags, the icon and the name, each from the current
     * item, on every bind.
     */
    override fun convert(
        helper: BaseViewHolder,
        item: LepMainLearnTag,
        isSelect: Boolean
    ) {
        val position = helper.layoutPosition
        helper.setBackgroundRes(
            R.id.v_topic,
            if (isSelect) R.drawable.bg_item_lep_vocab_topic_selects else R.drawable.bg_item_lep_vocab_topic_unselects
        )
        helper.getView<ViewGroup>(R.id.v_topic).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
        }
        helper.getView<ImageView>(R.id.iv_icon).apply {
            // into(this) replaces any pending load on a recycled ImageView, so a reused tile does
            // not end up showing an earlier row's icon.
            Glide.with(mContext).load(item.icon).cache().into(this)
        }
        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_name).apply {
            text = item.name
        }
    }
}
