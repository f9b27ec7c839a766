/*
 * Binds each LepReaderPojo row of a reader list: a name in the app's current language, a new-tag
 * badge, a lock icon and a cover image loaded through Glide.
 */
package com.belvitia.lelstudent.adapter.leplearn

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepReaderPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import net.csdn.roundview.RoundImageView

class EyeChildFragmentAdapter : BaseQuickAdapter<LepReaderPojo, BaseViewHolder>(R.layout.item_eye_child) {
    override fun convert(helper: BaseViewHolder, item: LepReaderPojo?) {
        // Uses the traditional name when languageFt holds, else the simplified name under
        // languageZh, else the English name; a null item sets null text.
        helper.setText(
            com.melvivik.lelstudent.R.id.tv_name,
            if (mContext.languageFt()) item?.resourceFtName
            else if (mContext.languageZh()) item?.resourceName else item?.resourceEnName
        )
        // setGone shows the view when its flag is true and makes it GONE otherwise, so the badge
        // appears only when newTag is 1.
        helper.setGone(R.id.tvNewTip, item?.newTag == 1)
        // For a null item the lock keeps whatever visibility the recycled holder last had.
        if (item != null) helper.setGone(R.id.ivLock, item.intoLimit())

        val img = helper.getView<RoundImageView>(com.melvivik.lelstudent.R.id.iv_img)
        //加载图片
        Glide.with(mContext).load(item?.weekImgUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.mipmap.zhanweitu_book)
            .cache()
            .into(img)
    }
}
