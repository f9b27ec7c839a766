/*
 * Binds child lessons into one of four layouts, chosen by each item's itemType. Every row shows a
 * name (Chinese or English only), an icon and a lock overlay that follows the free flag. Types 1
 * and 2 also show a progress bar and a divider, and they register the row background as a
 * child-click target. Other types register only the icon. The constructor list is also read to
 * find the last row.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageZh

class WpFwChildAdapter(val list: List<OsLeesonChild>) :
    BaseMultiItemQuickAdapter<OsLeesonChild, BaseViewHolder>(list) {
    init {
        addItemType(1, R.layout.wpfw_item_bottom)
        addItemType(2, R.layout.wpfw_item_top)
        addItemType(3, R.layout.wpfw_item_middle)
        addItemType(4, R.layout.wpfw_item_4)
    }

    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {

        helper.setText(
            R.id.ivNewThinkItemCnName, when {
                // Every non-Chinese language shows the English name; there is no ftName branch
                // here.
                languageZh(mContext) -> item?.cnName
                else -> item?.enName
            }
        )
        val icon : ImageView = helper.getView(R.id.ivNewThinkItemImg)
        Glide.with(mContext)
            .load(item?.icon)
            .placeholder(R.drawable.oval_so_f6f5f8)
            .error(R.drawable.oval_so_f6f5f8)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(icon)

        if (item != null && (item.itemType == 1 || item.itemType == 2)) {
            // Progress is multiplied by 100 and truncated, so 0.374 gives 37. A result of 0 is
            // raised to 1.
            val x = (item.progress * 100).toInt()
            val osPropress : ProgressBar = helper.getView(R.id.osPropress) as ProgressBar
            osPropress.progress = if (x == 0) {
                                        1
                                    } else {
                                        x
                                    }
            // true makes the progress container visible.
            helper.setGone(R.id.rlPropress,true)
            helper.addOnClickListener(R.id.llNewThinkItemBg)
            // The divider is hidden only at the last position of the constructor list; it is
            // compared against that list's size.
            if (helper.layoutPosition == list.size - 1) {
                helper.setGone(R.id.ivNewThinkItemLine, false)
            } else {
                helper.setGone(R.id.ivNewThinkItemLine, true)
            }
        } else {
            helper.addOnClickListener(R.id.ivNewThinkItemImg)
        }
        //判断是否是收费的
        if (item?.free == 0) {
            // The lock overlay shows only when the item is non-null and its free flag is 0. Any
            // other value, or a null item, hides it.
            helper.setGone(R.id.llNewThinkItemSuo,true)
        } else {
            helper.setGone(R.id.llNewThinkItemSuo,false)
        }
    }
}
