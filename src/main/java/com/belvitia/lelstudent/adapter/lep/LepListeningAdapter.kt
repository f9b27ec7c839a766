/*
 * Renders a selectable listening list; SelectAdapter supplies isSelect to convert, and the
 * selected row shows an animated playing GIF in place of its number.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.utils.cache

class LepListeningAdapter(val listener: View.OnClickListener, layoutResId: Int, var topicName:String? = null) : SelectAdapter<LepMainLearnRecommendPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LepMainLearnRecommendPojo, isSelect: Boolean) {
        val position = helper.layoutPosition
        // topicName is the same for every row and, as a var, shows only after a rebind. cv_vip
        // shows unless free equals 1. The number is zero-padded to two digits, so position 0 reads
        // "01" and position 9 reads "10".
        helper.setText(R.id.tv_resourceName,item.resourceName)
            .setText(R.id.tv_topicName,topicName)
            .setGone(R.id.iv_playing,isSelect)
            .setGone(R.id.cv_vip,item.free != 1)
            .setText(R.id.tv_position,if(position < 9) "0${position + 1}" else "${position + 1}")
            .setGone(R.id.tv_position,!isSelect)

        // Position and item travel as view tags so the shared listener can tell which row was
        // tapped.
        helper.getView<ViewGroup>(R.id.v_parent).apply {
            setTag(R.id.position,position)
            setTag(R.id.pojo,item)
            setOnClickListener(listener)
        }


        val ivIcon = helper.getView<ImageView>(R.id.iv_icon)

        val request = Glide.with(mContext).load(item.icon)
        request.cache().into(ivIcon)

        // The GIF is loaded into iv_playing on every bind, even when that view is hidden for an
        // unselected row.
        val request1 = Glide.with(mContext).load(R.drawable.playgif).asGif()
        //引入gif
        val ivPlaying = helper.getView<ImageView>(R.id.iv_playing)
        request1.into(ivPlaying)
    }
}
