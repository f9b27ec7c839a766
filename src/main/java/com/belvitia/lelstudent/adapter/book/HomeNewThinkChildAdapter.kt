/*
 * Draws one OsLeesonChild tile: its name, a Glide icon whose placeholder is also used on error, a
 * progress bar, a lock overlay and a style chosen by itemType.
 */
package com.belvitia.lelstudent.adapter.book

import android.graphics.Color
import android.widget.ImageView
import android.widget.ProgressBar

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.OsLeesonChild
import com.belvitia.lelstudent.utils.languageZh

class HomeNewThinkChildAdapter : BaseQuickAdapter<OsLeesonChild, BaseViewHolder>(R.layout.home_nt_child_item) {

    override fun convert(helper: BaseViewHolder, item: OsLeesonChild?) {
        var childName: String? = null
        // Non-Chinese locales get enName; unlike the parent rows there is no traditional-name
        // fallback.
        if (languageZh(mContext)) {
            childName = item?.cnName
        } else {
            childName = item?.enName
        }
        helper.setText(R.id.tvHNtChildItemName, childName)
            .addOnClickListener(R.id.rlHNtChildItemBg)

        val childImg = helper.getView<ImageView>(R.id.ivHNtChildItemImg)
        Glide.with(mContext)
            .load(item?.icon)
            .placeholder(R.mipmap.zhanweitu)
            .error(R.mipmap.zhanweitu)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(childImg)

        // Progress is a fraction scaled to percent and truncated, e.g. 0.456 becomes 45; item must
        // be non-null here or this throws.
        var progress: Int = (item!!.progress * 100).toInt()
        val osHnProgress: ProgressBar = helper.getView(R.id.osHNtChildItemProgress)
        // A zero percentage is drawn as 1, so an unstarted child still shows a sliver of progress.
        osHnProgress.progress = if (progress == 0) 1 else progress // 设置进度

        // The lock overlay is visible only for children with free == 0.
        if (item?.free == 0) {
            helper.setGone(R.id.llHNtChildItemSuo, true)
            // 锁住
        } else {
            // 未锁住
            helper.setGone(R.id.llHNtChildItemSuo, false)
        }
        // Other itemType values leave the order, icon and colors as the recycled view last had
        // them.
        when (item?.itemType) {
            1 -> {
                helper.setGone(R.id.tvHNtChildItemOrder, false)
                    .setVisible(R.id.ivHNtChildItemIcon, false)
                    .setBackgroundColor(R.id.rlHNtChildItemBg, Color.parseColor("#FFFFFF"))
                    .setTextColor(R.id.tvHNtChildItemName, Color.parseColor("#8D4D37"))
            }

            // Type 2 uses a color of 0, a fully transparent background, with white text.
            2 -> {
                // 固定在第一个的位置
                helper.setGone(R.id.tvHNtChildItemOrder, false)
                    .setVisible(R.id.ivHNtChildItemIcon, false)
                    .setBackgroundColor(R.id.rlHNtChildItemBg, 0)
                    .setTextColor(R.id.tvHNtChildItemName, Color.parseColor("#FFFFFF"))
            }

            // The order number is the 1-based layout position, e.g. position 0 shows "1"; on the
            // last row the icon is made invisible but keeps its space.
            3 -> {
                // 显示序号
                helper.setGone(R.id.tvHNtChildItemOrder, true)
                    .setVisible(R.id.ivHNtChildItemIcon, helper.layoutPosition != (data.size - 1))
                    .setText(R.id.tvHNtChildItemOrder, (helper.layoutPosition + 1).toString())
                    .setBackgroundColor(R.id.rlHNtChildItemBg, Color.parseColor("#FFFFFF"))
                    .setTextColor(R.id.tvHNtChildItemName, Color.parseColor("#8D4D37"))
            }
        }

    }
}
