/*
 * Renders child lesson cards inside a group's horizontal list in a small (type 1) or big (type 2)
 * layout. Each card shows an icon with a placeholder chosen by type, a progress bar, and a title
 * in the app language. Lessons that are not free also get a lock overlay, whose icon depends on
 * whether the book is SVIP. Big cards alternate their top padding, so cards next to each other sit
 * at different heights.
 */
package com.belvitia.lelstudent.adapter.book

import android.text.TextUtils
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class BigEnglishChildAdapter(val list: List<OsLeesonChild>, val book: MyBook) :
    BaseMultiItemQuickAdapter<OsLeesonChild, BaseViewHolder>(list) {

    init {
        addItemType(1, R.layout.bigenglishchild_s_item)
        addItemType(2, R.layout.bigenglishchild_b_item)
    }

    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {
        val ivBigEChildImage = helper.getView<ImageView>(R.id.ivBigEChildImage)
        // Small cards keep this placeholder; only big cards replace it.
        var bgRes = R.mipmap.zhanweitu
        when (helper.itemViewType) {
            1 -> {

            }
            2 -> {
                bgRes = R.drawable.bige_zhanweitu
                val llBigEChildBg = helper.getView<RelativeLayout>(R.id.llBigEChildBg)
                val layoutPosition = helper.layoutPosition
                // Even positions get dp_24 of top padding and odd ones dp_0; both cases are set
                // because recycled views keep their old padding.
                if(layoutPosition % 2 == 0){
                    llBigEChildBg.setPadding(
                        0,
                        mContext.resources.getDimension(R.dimen.dp_24).toInt(), 0, 0
                    )
                }else{
                    llBigEChildBg.setPadding(
                        0,
                        mContext.resources.getDimension(R.dimen.dp_0).toInt(), 0, 0
                    )

                }
            }
        }
        // Scales progress by 100 and truncates, e.g. 0.456 becomes 45 and 0.004 becomes 0.
        val progress = (item!!.progress * 100).toInt()
        val osPropress = helper.getView<ProgressBar>(R.id.osPropress)
        // keep a sliver of progress visible even when nothing is done yet
        osPropress.progress = if (progress == 0) 1 else progress
        // DiskCacheStrategy.ALL caches both the original download and the resized image.
        Glide.with(mContext).load(item.icon).placeholder(bgRes).error(bgRes)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBigEChildImage)
        // Same language rule as the group cards, with the ftName falling back to the English name
        // when empty.
        val listTitle = if (mContext.languageZh()) {
            item.cnName
        } else if (mContext.languageFt()) {
            if (TextUtils.isEmpty(item.ftName)) item.enName else item.ftName
        } else {
            item.enName
        }
        helper.setText(R.id.tvBigEChildName, listTitle)
        // Lessons with free == 0 show the lock overlay, with the SVIP lock icon for SVIP books and
        // the standard lock otherwise; free lessons hide it, which recycled rows also need.
        if (item.free == 0) {
            if (book.isSVip) {
                helper.setGone(R.id.llBigEChildSuo, true)
                    .setImageResource(R.id.ivLock, R.drawable.svip_lock_book1)
            } else {
                helper.setGone(R.id.llBigEChildSuo, true)
                    .setImageResource(R.id.ivLock, R.mipmap.lock_pic)
            }
        } else {
            helper.setGone(R.id.llBigEChildSuo, false)
        }
    }
}
