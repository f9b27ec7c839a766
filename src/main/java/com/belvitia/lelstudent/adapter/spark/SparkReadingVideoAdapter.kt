/*
 * Shows each video template as a titled card whose thumbnail is a still frame fetched from the
 * video URL, and tags the clickable container with its position and item for the shared listener.
 */
package com.belvitia.lelstudent.adapter.spark

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.utils.cache

class SparkReadingVideoAdapter(
    val listener: View.OnClickListener,
    layoutResId: Int
) : BaseQuickAdapter<SparkModuleTemplateListPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: SparkModuleTemplateListPojo) {
        val pos = helper.layoutPosition
        val tvVideo = helper.getView<TextView>(R.id.tv_video)
        tvVideo.text = item.enName
        val rlVideo = helper.getView<ViewGroup>(R.id.rl_video)
        // These are the same tag keys the other spark adapters use, so one listener can read
        // R.id.position and R.id.pojo from any of them.
        rlVideo.setTag(R.id.position, pos)
        rlVideo.setTag(R.id.pojo, item)
        rlVideo.setOnClickListener(listener)
        val ivVideo = helper.getView<ImageView>(R.id.iv_video)
        // The x-oss-process query asks the storage service for a snapshot frame at t_7000 (7000
        // ms) rather than the video itself; w_0,h_0 keep the source size and m_fast selects the
        // fast snapshot mode.
        Glide.with(mContext)
            .load("${item.videoUrl}?x-oss-process=video/snapshot,t_7000,w_0,h_0,m_fast")
            .cache()
            .into(ivVideo)
    }
}
