/*
 * Binds each OsLeesonChild into one of two row layouts by item type, showing an icon, a localized
 * name, a lock icon and a divider. The MyBook given to the constructor decides which lock image is
 * used. Taps on the icon go through the adapter's child click listener.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class NpleChildAdapter constructor(
    val dataList: List<OsLeesonChild>,
    val book: MyBook
) : BaseMultiItemQuickAdapter<OsLeesonChild, BaseViewHolder>(dataList) {

    init {
        addItemType(1, R.layout.nple_top_item)
        addItemType(2, R.layout.nple_bottom_item)
    }


    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {
        // The divider is hidden only on the last position of the adapter's data, e.g. position 2
        // of 3 items.
        helper.setGone(R.id.ivNPleItChildLine, helper.layoutPosition != data.size - 1)
        Glide.with(mContext).load(item?.icon).placeholder(R.mipmap.zhanweitu)
            .error(R.mipmap.zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(helper.getView<ImageView>(R.id.ivNPleItChild) as ImageView)
        // Chinese uses cnName. The language tested by languageFt uses ftName, falling back to
        // enName when ftName is null or empty. Any other language uses enName.
        val name = when {
            languageZh(mContext) -> item?.cnName
            languageFt(mContext) ->
                if (item?.ftName.isNullOrEmpty()) item?.enName else item?.ftName
            else -> item?.enName
        }
        helper.setText(R.id.tvNPleItChildName, name)
            .addOnClickListener(R.id.ivNPleItChild)
        // free == 0 shows the lock, with the SVIP image when book.isSVip is true. Otherwise the
        // lock is hidden.
        if (item?.free == 0) {
            helper.setGone(R.id.ivNPleItChildLock, true)
                .setImageResource(R.id.ivNPleItChildLock,if (book.isSVip) R.drawable.svip_lock_book1 else R.mipmap.lock_pic)
        } else {
            helper.setGone(R.id.ivNPleItChildLock, false)


        }
    }
}
