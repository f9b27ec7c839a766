/*
 * Binds one OsLeesonChild to a tile: its icon loaded by Glide with all disk caching, its Chinese
 * and English names, and a lock image.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild

class ForCampChildAdapter(val resId: Int, val book: MyBook) : BaseQuickAdapter<OsLeesonChild, BaseViewHolder>(resId) {

    override fun convert(helper: BaseViewHolder?, item: OsLeesonChild?) {
        if (item == null) {
            return
        }

        val child = helper?.getView<ImageView>(R.id.ivFCChildItemImg)
        Glide.with(mContext)
                .load(item.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(child)

        // The lock view is visible only when free == 0, and its image depends on whether the book
        // is SVIP; a null helper skips all of these calls.
        helper?.setText(R.id.ivFCChildItemCn, item.cnName)
            ?.setText(R.id.ivFCChildItemEn, item.enName)
            ?.setGone(R.id.lvLock, item.free == 0)
            ?.setImageResource(R.id.lvLock, if (book.isSVip) R.drawable.svip_lock_book1 else R.mipmap.lock_pic)
    }
}
