/*
 * Binds one child lesson tile inside a SoundStoryAdapter row's horizontal list. A top padding
 * chosen by position staggers the tiles, Glide loads the icon, the name follows the display
 * language, and a lock icon appears when the free flag is 0. Click handling comes from the parent
 * adapter, which sets this adapter's item click listener.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView
import android.widget.RelativeLayout

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

/**
 * The book is read only for its isSVip flag, which picks the lock image.
 */
class SoundStoryChildAdapter(val book: MyBook) :
    BaseQuickAdapter<OsLeesonChild, BaseViewHolder>(R.layout.s_story_child_item) {

    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {

        val ivSSChildItemImage = helper.getView<ImageView>(R.id.ivSSChildItemImage)
        val rlSSChildItemBg = helper.getView<RelativeLayout>(R.id.rlSSChildItemBg)
        // Positions 0 to 3 get top offsets of 1, 19, 23 and 8 dp, and every later position gets 3
        // dp. ConvertUtils converts each value to pixels for the screen density.
        when (helper.layoutPosition) {
            0 -> {
                rlSSChildItemBg?.setPadding(0, ConvertUtils.dp2px(1.0f), 0, 0)
            }
            1 -> {
                rlSSChildItemBg?.setPadding(0, ConvertUtils.dp2px(19.0f), 0, 0)
            }
            2 -> {
                rlSSChildItemBg?.setPadding(0, ConvertUtils.dp2px(23.0f), 0, 0)
            }
            3 -> {
                rlSSChildItemBg?.setPadding(0, ConvertUtils.dp2px(8.0f), 0, 0)
            }
            else -> {
                rlSSChildItemBg?.setPadding(0, ConvertUtils.dp2px(3.0f), 0, 0)
            }
        }


        // ss_zhanweitu shows while loading and on failure. The non-null assertion throws if the
        // layout lacks ivSSChildItemImage.
        Glide.with(mContext)
            .load(item?.icon)
            .placeholder(R.drawable.ss_zhanweitu)
            .error(R.drawable.ss_zhanweitu)
            .diskCacheStrategy(DiskCacheStrategy.ALL)                    //设置缓存
            .into(ivSSChildItemImage!!)
        val name = when {
            languageZh(mContext) -> item?.cnName?.replace("\\n","\n")
            // Unlike the Chinese branch, this one falls back to the English name when ftName is
            // null or empty.
            languageFt(mContext) -> if (item?.ftName.isNullOrEmpty()) {
                                        item?.enName?.replace("\\n","\n")
                                    } else {
                                        item?.ftName?.replace("\\n","\n")
                                    }
            else -> item?.enName?.replace("\\n","\n")
        }
        helper.setText(R.id.tvSSChildItemName,name)
        //判断是否是VIP 是否是收费的设置不同图初
        if (item?.free == 0) {
            // true makes the lock visible. The else branch hides it, so a recycled tile does not
            // keep a lock from an earlier item.
            helper.setGone(R.id.ivSSChildItemSuo,true)
            helper.setImageResource(
                R.id.ivSSChildItemSuo,
                when {
                    book.isSVip -> R.drawable.svip_lock_book1
                    else -> R.mipmap.lock_pic
                }
            )
        } else {
            helper.setGone(R.id.ivSSChildItemSuo,false)
        }
    }

}
