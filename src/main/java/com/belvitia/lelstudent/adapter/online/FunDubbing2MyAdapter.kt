/*
 * Lists saved dubbing results (FunDubbing4Data) with a title, creation time, coloured score badge,
 * share and delete buttons, and a thumbnail loaded from a local file. The share button, delete
 * button, image and whole row all share the one listener passed in. Each of these views is tagged
 * with the row position and the item so the listener can tell which row was hit. The isShowShare
 * flag decides for every row whether the share button is visible.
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
import com.belvitia.lelstudent.entity.db.FunDubbing4Data
import com.belvitia.lelstudent.utils.changeNum
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.toDateString

class FunDubbing2MyAdapter (val isShowShare : Boolean,
                            val listener: View.OnClickListener,
                            layoutResId: Int) : BaseQuickAdapter<FunDubbing4Data, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: FunDubbing4Data) {
        val position = helper.layoutPosition
        val score = item.score
        var part = ""//第几章节
        // The part number is taken from moduleCode. With an '&', it is the text between the last
        // '_' and the last '&', so "m_2&x" gives "2". Otherwise it is everything after the last
        // '_', so "m_2" gives "2". If there is no '_', the whole string is used.
        part =  if (item.moduleCode.isNotNullOrEmpty()&&item.moduleCode.contains("&")){
                    item.moduleCode.substring(item.moduleCode.lastIndexOf("_") + 1, item.moduleCode.lastIndexOf("&"))
                }else item.moduleCode.substring(item.moduleCode.lastIndexOf("_") + 1)

        var title = item.partName
        // Without a partName, the title falls back to the section label plus changeNum of part +
        // 1, so part "2" uses 3. Here part must parse as a decimal integer.
        if (title == null||title.isEmpty()) title = mContext.getString(R.string.section)+mContext.changeNum(part.toInt().plus(1))

        // A createTime of 0 shows no date. Scores above 60 get the normal badge and 60 or below
        // get the red one. The share button is gone unless isShowShare is true.
        helper.setText(R.id.tv_title, title)
                .setText(R.id.tv_createTime, if (item.createTime==0L) "" else (item.createTime).toDateString("yyyy-MM-dd  HH:mm"))
                .setText(R.id.tv_score, score.toString())
                .setBackgroundRes(R.id.tv_score, if (score > 60) R.drawable.ic_vector else R.drawable.ic_vector_red)
                .setGone(R.id.tv_share, isShowShare)

        val tvShare = helper.getView<View>(R.id.tv_share)
        tvShare!!.setTag(R.id.position, position)
        tvShare!!.setTag(R.id.pojo, item)
        tvShare!!.setOnClickListener(listener)

        val tvDelete = helper.getView<View>(R.id.tv_delete)
        tvDelete!!.setTag(R.id.position, position)
        tvDelete!!.setTag(R.id.pojo, item)
        tvDelete!!.setOnClickListener(listener)

        val ivImg = helper.getView<ImageView>(R.id.iv_img)
        ivImg!!.setTag(R.id.position, position)
        ivImg!!.setTag(R.id.pojo, item)
        ivImg!!.setOnClickListener(listener)
        // The local path is turned into a file URI. With the Glide 3 RESULT strategy, the
        // transformed image is cached, not the source.
        Glide.with(mContext)
               .load("file://" + item.locationPtah)
               .diskCacheStrategy(DiskCacheStrategy.RESULT)
               .crossFade()
               .centerCrop()
               .into(GlideDrawableImageViewTarget(ivImg))

        // The whole row is also clickable, with the same tags as the buttons.
        val vParent = helper.getView<ViewGroup>(R.id.v_parent)
        vParent!!.setTag(R.id.position, position)
        vParent!!.setTag(R.id.pojo, item)
        vParent!!.setOnClickListener(listener)

    }
}
