/*
 * Binds a child lesson tile with a Glide-loaded icon, a localized name and an English name, and a
 * lock shown when free == 0. Tiles are staggered vertically by position.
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
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class NBFChildAdapter:BaseQuickAdapter<OsLeesonChild,BaseViewHolder>(R.layout.new_bigfun_child_item) {
    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {
        val imgChild = helper.getView<ImageView>(R.id.ivNBFCItemImg)
        val nbfItemView = helper.getView<RelativeLayout>(R.id.rlNBFChildItemBg)
        // Even positions get 40 dp of top padding and odd ones get none. Padding is set in both
        // cases because a recycled view keeps its last value.
        val padTop = if (helper.layoutPosition%2 == 0)  ConvertUtils.dp2px(40.0f) else ConvertUtils.dp2px(0.0f)
        nbfItemView.setPadding(0,padTop,0,0)
        Glide.with(mContext).load(item?.icon).placeholder(R.mipmap.zhanweitu).error(R.mipmap.zhanweitu).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgChild)
        // languageZh selects cnName, languageFt selects ftName as it is, and anything else selects
        // enName.
        helper.setText(R.id.tvNBFCItemName,if (languageZh(mContext))item?.cnName else if (languageFt(mContext)) item?.ftName else item?.enName)
            .setText(R.id.tvNBFCItemNameEn,item?.enName)
        helper.setGone(R.id.ivNBFCItemSuo,item?.free == 0)
    }
}
