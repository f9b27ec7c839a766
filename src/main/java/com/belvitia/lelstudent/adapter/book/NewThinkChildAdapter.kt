/*
 * Binds each OsLeesonChild into one of two row layouts, chosen by item type, filling in a
 * localized name, a cover image, a progress bar, a lock marker and a divider. Whether the item's
 * book has apiUrl 38 changes the name format, the text size, the placeholder image and the divider
 * image. The isRes flag decides whether the progress area is shown at all. Taps on the row
 * background go through the adapter's child click listener.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageZh

class NewThinkChildAdapter(val list: List<OsLeesonChild>, val isRes: Boolean) :
    BaseMultiItemQuickAdapter<OsLeesonChild, BaseViewHolder>(list) {


    init {
        addItemType(1, R.layout.newthink_item_bottom)
        addItemType(2, R.layout.newthink_item_top)
    }

    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {
        val textView = helper.getView<TextView>(R.id.ivNewThinkItemCnName)
        // In Chinese with apiUrl 38 the English name sits above the Chinese one, split by a
        // newline. A blank English name falls back to the Chinese name alone, so no empty first
        // line appears.
        if (languageZh(mContext) && item?.myBook?.apiUrl == 38) {
            if (item.enName.isNullOrBlank()) {
                helper.setText(R.id.ivNewThinkItemCnName, item.cnName ?: "")
            } else {
                helper.setText(R.id.ivNewThinkItemCnName, item.enName + "\n" + (item.cnName ?: ""))
            }
        } else {
            if (languageZh(mContext)) {
                helper.setText(R.id.ivNewThinkItemCnName, item?.cnName ?: "")
            } else {
                helper.setText(R.id.ivNewThinkItemCnName, item?.enName ?: "")
            }
        }
        // apiUrl 38 rows use the smaller size, which leaves room for the two-line name set above.
        textView.textSize = if (item?.myBook?.apiUrl == 38) 15f else 18f
        val ivNewThinkItemImg = helper.getView<ImageView>(R.id.ivNewThinkItemImg)
        if (item?.myBook?.apiUrl == 38) {
            Glide.with(mContext).load(item?.icon).placeholder(R.drawable.ting_b_t_child_cicle)
                .error(R.drawable.ting_b_t_child_cicle).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivNewThinkItemImg)
        } else {
            Glide.with(mContext).load(item?.icon).placeholder(R.drawable.newthink_zhanweitu)
                .error(R.drawable.newthink_zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivNewThinkItemImg)
        }
        helper.addOnClickListener(R.id.llNewThinkItemBg)
        // In this adapter library, setGone(id, false) hides the view and setGone(id, true) shows
        // it.
        if (isRes) {
            helper.setGone(R.id.rlPropress, false)
        } else {
            // Progress is a fraction scaled to a percent, e.g. 0.42 becomes 42. The non-null
            // assertion throws if item is null while isRes is false.
            var os_pro =
                (item!!.progress * 100).toInt()
            val progressBar = helper.getView<ProgressBar>(R.id.osPropress)
            // A progress of 0 is shown as 1.
            if (os_pro == 0) {
                os_pro = 1
            }
            progressBar.progress = os_pro
            helper.setGone(R.id.rlPropress, true)
        }
        // free == 0 shows the lock marker. Any other value, or a null item, hides it.
        if (item?.free == 0) {
            helper.setGone(R.id.llNewThinkItemSuo, true)

        } else {
            helper.setGone(R.id.llNewThinkItemSuo, false)
        }
        // The divider is hidden on the last row of the constructor list, e.g. with 5 items on
        // position 4.
        if (helper.layoutPosition == list.size - 1) {
            helper.setGone(R.id.ivNewThinkItemLine, false)
        } else {
            helper.setGone(R.id.ivNewThinkItemLine, true)
            if (item?.myBook?.apiUrl == 38) {
                var imgNewThinkItemLine = helper.getView<ImageView>(R.id.ivNewThinkItemLine)
                // Type 1 rows get the upward image and type 2 rows the downward one. Other apiUrl
                // values keep the layout's own divider image.
                when (helper.itemViewType) {
                    1 -> {
                        imgNewThinkItemLine.setImageResource(R.drawable.ting_b_t_item_up)
                    }
                    2 -> {
                        imgNewThinkItemLine.setImageResource(R.drawable.ting_b_t_item_down)
                    }
                }
            }
        }



    }
}
