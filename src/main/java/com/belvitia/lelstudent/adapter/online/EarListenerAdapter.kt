/*
 * Binds a recommended-resource row: Glide loads the icon with a placeholder on error and full disk
 * caching, and the row shows name and topic text. It also picks a green or gray background from
 * selection and shows a new label and VIP markers.
 */
package com.belvitia.lelstudent.adapter.online

import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo

/**
 * 列表适配器：展示推荐资源
 **/
class EarListenerAdapter : SelectAdapter<LepMainLearnRecommendPojo,BaseViewHolder>(R.layout.item_ear_listener){
    override fun convert(helper: BaseViewHolder, item: LepMainLearnRecommendPojo, isSelect: Boolean) {
        // Fetched as nullable so the background step is skipped when the layout has no v_parent.
        val vParent = helper.getView<RelativeLayout?>(R.id.v_parent)
        Glide.with(mContext).load(item.icon).error(R.mipmap.zhanweitu)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(helper.getView<ImageView>(R.id.tvEarLImg))
        helper.setText(R.id.tvEarLName, item.resourceName)
        helper.setText(R.id.tvEarLTopic,item.topicName)
        vParent?.setBackgroundResource(if (isSelect) R.mipmap.item_green_bg else R.mipmap.item_gray_bg)
        val newTag = item.newTag
        // The label shows only when newTag is exactly 1; null or any other value hides it.
        helper.setGone(R.id.tvNewTip,newTag != null && newTag == 1)

        // Both VIP views follow the same intoLimit() result.
        val showVip = item.intoLimit()
        helper.setGone(R.id.tvNewVipTip,showVip)
            .setGone(R.id.llVip,showVip)
    }

}
