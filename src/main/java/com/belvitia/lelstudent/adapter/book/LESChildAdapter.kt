/*
 * Binds one child lesson tile. Glide loads its icon with full disk caching. The tile also gets a
 * localized name, a next-step tip on every tile but the last, and a lock icon for lessons with
 * free == 0.
 */
package com.belvitia.lelstudent.adapter.book

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class LESChildAdapter(val resId:Int,val sVip:Boolean? = null):BaseQuickAdapter<OsLeesonChild,BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder?, item: OsLeesonChild?) {
        if(item == null)
            return
        val imgChild = helper?.getView<ImageView>(R.id.ivLesChildItemImg)
        Glide.with(mContext).load(item.icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgChild)


        // When languageZh holds, cnName is used. When languageFt holds, ftName is used, or enName
        // if ftName is null or empty. Otherwise enName is used.
        helper?.setText(R.id.ivLesChildItemName,if (languageZh(mContext))item.cnName else if (languageFt(mContext))if(item.ftName.isNullOrEmpty()) item.enName else item.ftName else item.enName)

        val position = helper?.layoutPosition
        helper?.setGone(R.id.ivLesChildItemNextTip,position == null || position!=(data.size - 1))
        // The lock shows only when free == 0. sVip must be exactly true to get the SVIP lock
        // image, so null behaves like false.
        helper?.setGone(R.id.ivLesChildItemLock,item.free == 0)?.setImageResource(R.id.ivLesChildItemLock,if (sVip == true) R.drawable.svip_lock_book1 else R.mipmap.lock_pic)
    }
}
