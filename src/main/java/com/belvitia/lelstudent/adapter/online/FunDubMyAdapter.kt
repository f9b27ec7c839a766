/*
 * Lists saved dubbing recordings, each with a title, creation time, average score, share and
 * delete controls, and a thumbnail from the local video file. The row layout is picked once at
 * construction from the pad flag. Taps on share, delete, thumbnail and row go to the adapter's
 * child click listener, which tells them apart by view id.
 */
package com.belvitia.lelstudent.adapter.online

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.utils.toDateString

class FunDubMyAdapter : BaseQuickAdapter<ShareInfoData, BaseViewHolder>(if (MyApplication.instance.isPad) R.layout.item_fun_dubbing2_my_lan else R.layout.item_fun_dubbing2_my) {

    override fun convert(helper: BaseViewHolder, item: ShareInfoData) {
        val position = helper.layoutPosition

        // This is the plain mean of the three scores; for example, 70, 80 and 90 give 80.
        var score = (item.precise + item.fluent + item.comp) / 3

        // A score above 60 gets the first background, and exactly 60 gets the other. The score and
        // share views are shown only when mode is 1. A createTime of 0 is treated as unset and
        // shows an empty date.
        helper.setText(R.id.tv_title, item.partName)
                .setText(R.id.tv_createTime, if (item.createTime == 0L) "" else item.createTime.toDateString("yyyy-MM-dd  HH:mm"))
                .setText(R.id.tv_score, score.toString())
                .setBackgroundRes(R.id.tv_score, if (score > 60) R.drawable.ic_vector else R.drawable.ic_vector_red)
                .setVisible(R.id.tv_score, item.mode == 1)
                .setVisible(R.id.tv_share, item.mode == 1)
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.iv_img)
                .addOnClickListener(R.id.v_parent)

        val imageView = helper.getView<ImageView>(R.id.iv_img)
        Glide.with(mContext).load("file://" + item.videoPath).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().centerCrop().into<GlideDrawableImageViewTarget>(GlideDrawableImageViewTarget(imageView))
    }
}
