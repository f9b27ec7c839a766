/*
 * Binds a list of image URLs. Each image is loaded at most once per URL per view. Tapping the
 * image opens the photo viewer at that index, while taps elsewhere on the parent go to the passed
 * listener through position and item tags.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px

/**
 * 图片列表的适配器，点击图片可查看大图
 **/
class Eva2207Adapter(val listener: View.OnClickListener, layoutResId: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: String) {
        val position = helper.layoutPosition


        val ivImg = helper.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_img)
        // The URL tag lets a recycled view rebound to the same URL skip a new Glide load.
        if (ivImg.getTag(R.id.recentImgUrl) as String? != item) {
            ivImg.post {
                Glide.with(mContext)
                    .loadFit(item, ivImg)
                    .cache()
                    .into(ivImg)
            }
            ivImg.setTag(R.id.recentImgUrl, item)
        }

        ivImg.setOnClickListener {
            // data is copied when tapped, so the viewer gets the list as it is at that moment.
            // position is the index captured at bind time.
            mContext.startPhotoActivity(ArrayList(data), position)
        }

        helper.getView<ViewGroup>(R.id.v_parent).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)

            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Margins are set on every bind because views are recycled: only index 0 gets the
                // start margin, and every other index resets it to 0.
                marginStart = if (position == 0) mContext.px(R.dimen.dp_94) else 0
                marginEnd = if (position == data.size - 1) mContext.px(R.dimen.dp_94) else mContext.px(R.dimen.dp_94)
            }


        }
    }
}
