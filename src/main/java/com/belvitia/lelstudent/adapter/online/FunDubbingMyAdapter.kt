/*
 * Binds one saved dubbing work to each row, showing its title, mode, creation time, average score
 * and thumbnail. Share, delete, thumbnail and whole-row taps all go to the single listener passed
 * in. Each of those views carries the row position and the ShareInfoData item as tags, which is
 * how the listener tells rows apart. Margins depend on where the row sits in data, so the first
 * and last rows get wider outer gaps.
 */
package com.belvitia.lelstudent.adapter.online

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.toDateString

class FunDubbingMyAdapter(val listener: View.OnClickListener, layoutId: Int) : BaseQuickAdapter<ShareInfoData, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: ShareInfoData) {
        val position = helper.layoutPosition
        // Mode 1 gets the sentence label and common background, and it is the only mode that shows
        // a score. Any other mode value gets the paragraph label and read background.
        helper.setText(com.lxj.xpopupext.R.id.tv_title, item.partName)
                .setText(com.melvivik.lelstudent.R.id.tv_mode, if (item.mode == 1) R.string.sentence_mode else R.string.paragraph_mode)
                .setBackgroundRes(com.melvivik.lelstudent.R.id.tv_mode, if (item.mode == 1) R.drawable.bg_fun_dubbing_my_mode_common else R.drawable.bg_fun_dubbing_my_mode_read)
                .setText(R.id.tv_createTime, if (item.createTime == 0L) "" else item.createTime.toDateString("yyyy-MM-dd  HH:mm"))
                .setText(R.id.tv_score, ((item.precise + item.fluent + item.comp) / 3).toString())
                .setVisible(R.id.tv_score, item.mode == 1)

        helper.getView<View>(com.melvivik.lelstudent.R.id.tv_share).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
        }

        helper.getView<View>(R.id.tv_delete).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
        }

        helper.getView<ImageView>(com.melvivik.lelstudent.R.id.iv_img).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
            Glide.with(mContext).load("file://${item.videoPath}")
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .crossFade()
                    .centerCrop()
                    .into(GlideDrawableImageViewTarget(this))
        }
        helper.getView<ViewGroup>(R.id.v_parent).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnClickListener(listener)
            (layoutParams as ViewGroup.MarginLayoutParams).apply {
                // Both branches always set each margin, so a recycled view never keeps its
                // previous row's margins. With three rows, row 0 gets start dp_60 and end dp_20,
                // row 1 gets start 0 and end dp_20, and row 2 gets start 0 and end dp_60. A lone
                // row gets dp_60 on both sides.
                if (position != 0) {
                    marginStart = 0
                } else {
                    marginStart = mContext.px(R.dimen.dp_60)
                }

                if (position != data.size - 1) {
                    marginEnd = mContext.px(R.dimen.dp_20)
                } else {
                    marginEnd = mContext.px(R.dimen.dp_60)
                }
            }
        }
    }
}
