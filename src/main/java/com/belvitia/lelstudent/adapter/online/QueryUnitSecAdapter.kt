/*
 * Binds one lesson cell in a unit list, with its name, lock icon and picture. The name follows the
 * app language: Chinese uses cnName and the languageFt case uses ftName, each falling back to
 * enName when empty; any other language uses enName.
 */
package com.belvitia.lelstudent.adapter.online

import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class QueryUnitSecAdapter(val book: MyBook?) : BaseQuickAdapter<OsLeesonChild, BaseViewHolder>(R.layout.queryunitdata1_item) {

    /**
     * The tip view is always hidden, and the lock shows only when free is 0.
     */
    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {
        item ?: return
        val po = helper.layoutPosition
        helper.setText(R.id.tvQueryUnitDataItemName, if (mContext.languageZh()) {
            if (TextUtils.isEmpty(item.cnName)) item.enName else item.cnName
        } else if (mContext.languageFt()) {
            if (TextUtils.isEmpty(item.ftName)) item.enName else item.ftName
        } else {
            item.enName
        })
            .setGone(R.id.tvQueryUnitDataItemTip, false)
            .setGone(R.id.ivLock, item.free == 0)
            .setImageResource(R.id.ivLock, if (book?.isSVip!!) R.drawable.svip_lock_book1 else R.mipmap.lock_pic)
        // Glide caches both the original and the transformed icon on disk.
        Glide.with(mContext).load(item.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.ivQueryUnitDataItemImag))
    }
}
