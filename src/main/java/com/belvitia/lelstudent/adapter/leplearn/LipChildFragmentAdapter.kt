/*
 * Binds LepMainLearnRecommendPojo rows: a name, topics joined by slashes, a new badge, a lock
 * icon, a play icon picked by the constructor's type and a Glide-loaded icon.
 */
package com.belvitia.lelstudent.adapter.leplearn

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.plus
import net.csdn.roundview.RoundImageView

/**
 * A type of 2 selects play_lvse for the play icon; any other value selects play_zise.
 */
class LipChildFragmentAdapter(val type: Int) : BaseQuickAdapter<LepMainLearnRecommendPojo, BaseViewHolder>(R.layout.item_lip_child){
    override fun convert(helper: BaseViewHolder, item: LepMainLearnRecommendPojo?) {
        helper.setText(com.melvivik.lelstudent.R.id.tv_name, item?.resourceName)
            .setText(R.id.tv_topic, item?.topicNames?.let {topics->
                StringBuilder().apply {
                    // Passes each topic to plus and adds "/" after every topic but the last, so
                    // topics A, B, C read A/B/C; a null list sets null text.
                    topics.forEachIndexed { index, data ->
                        plus(data)
                        if(index!=topics.size-1) plus("/")
                    }
                }
            })
        helper.setGone(R.id.tvNewTip, item?.newTag == 1)
        // The lock shows only when intoLimit returns true; a null item leaves the lock as the
        // recycled holder had it.
        if (item != null) helper.setGone(R.id.ivLock, item.intoLimit())
        helper.setImageResource(com.melvivik.lelstudent.R.id.ivPlay,if(type==2) R.drawable.play_lvse else R.drawable.play_zise)
        val img = helper.getView<RoundImageView>(com.melvivik.lelstudent.R.id.iv_img)
        //加载图片
        Glide.with(mContext).load(item?.icon)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .error(R.mipmap.zhanweitu_book)
            .cache()
            .into(img)
    }
}
