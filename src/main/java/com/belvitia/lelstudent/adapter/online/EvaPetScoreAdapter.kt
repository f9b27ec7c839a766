/*
 * Lays out a row of image slots, each sized to the given width and height. The items' own values
 * are never read; only their count and position matter.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R

class EvaPetScoreAdapter(private val itemWidth: Int, private val itemHeight: Int, private val spaceWidth: Int) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.item_eva_pet_score) {

    override fun convert(helper: BaseViewHolder, item: Any?) {
        val position = helper.layoutPosition
        val imageView = helper.getView<ImageView>(R.id.iv_img)
        imageView.layoutParams.width = itemWidth
        imageView.layoutParams.height = itemHeight

        // The first item gets no start margin and every later one gets spaceWidth. With n items,
        // the margins add up to (n-1)·spaceWidth.
        val parentView = helper.getView<ViewGroup>(R.id.v_parent)
        (parentView.layoutParams as ViewGroup.MarginLayoutParams).marginStart = if (position == 0) 0 else spaceWidth
    }
}
