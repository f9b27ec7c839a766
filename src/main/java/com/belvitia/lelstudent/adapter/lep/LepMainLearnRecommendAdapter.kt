/*
 * Shows a mixed recommendation list in which each entry's tagId picks a layout. Picture books and
 * videos share the video layout, audio has its own, and everything else falls to the banner
 * layout. convert then fills the row by view type and tags clickable views with the entry and a
 * position, so one shared listener handles taps. Audio rows also show playback progress and pick
 * their play icon from isPlayVoice.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.utils.cache
import com.youth.banner.Banner

/**
 * The layout id -1 is passed because each view type registers its own layout in init.
 */
class LepMainLearnRecommendAdapter(val listener: View.OnClickListener, val bannerListener: BannerListener?) :
    BaseQuickAdapter<LepMainLearnRecommendPojo, BaseViewHolder>(-1) {

    private val VIDEO_TAG = 1

    private val PICTURE_BOOK_TAG = 2

    private val AUDIO_TAG = 3

    private var BANNER_TAG = 0

    init {
        // Map resource tag ids to item view types
        multiTypeDelegate = object : MultiTypeDelegate<LepMainLearnRecommendPojo>() {
            // For example, tagId 66, 68 or 69 maps to VIDEO_TAG, 64 to PICTURE_BOOK_TAG and 67 to
            // AUDIO_TAG. Both 74 and any unlisted id, such as 70, map to BANNER_TAG.
            override fun getItemType(t: LepMainLearnRecommendPojo): Int {
                return when (t.tagId) {
                    64 -> PICTURE_BOOK_TAG
                    66, 68, 69 -> VIDEO_TAG
                    67 -> AUDIO_TAG
                    74 -> BANNER_TAG
                    else -> BANNER_TAG
                }
            }
        }
        // Every value getItemType can return is registered here, so each entry resolves to a
        // layout.
        multiTypeDelegate.apply {
            registerItemType(VIDEO_TAG, R.layout.item_lep_main_learn_recommend_video)
            registerItemType(PICTURE_BOOK_TAG, R.layout.item_lep_main_learn_recommend_video)
            registerItemType(AUDIO_TAG, R.layout.item_lep_main_learn_recommend_audio)
            registerItemType(BANNER_TAG, R.layout.item_lep_main_learn_recommend_banner)
        }
    }

    override fun convert(helper: BaseViewHolder, item: LepMainLearnRecommendPojo) {
        val itemViewType = helper.itemViewType
        // The tagged position is one less than the layout position, so the row at layout position
        // 3 is tagged 2.
        val position = helper.layoutPosition - 1
        // cv_free and cv_vip get opposite flags from the same free == 1 test, so the two views are
        // always in opposite states.
        if (itemViewType == VIDEO_TAG || itemViewType == PICTURE_BOOK_TAG) {
            helper.setText(com.lxj.xpopupext.R.id.tv_text, item.resourceName)
                .setGone(R.id.cv_free, item.free == 1)
                .setGone(R.id.cv_vip, item.free != 1)
                .setText(R.id.tv_tagName, item.tagName)
            val v_parent = helper.getView<View>(R.id.v_parent)
            v_parent.setTag(R.id.pojo, item)
            v_parent.setTag(R.id.position, position)
            v_parent.setOnClickListener(listener)
            val iv_img: ImageView = helper.getView(com.melvivik.lelstudent.R.id.iv_img)
            Glide.with(mContext).load(item.icon).cache().into(iv_img)
        } else if (itemViewType == AUDIO_TAG) {
            helper.setText(com.lxj.xpopupext.R.id.tv_text, item.resourceName)
                .setGone(R.id.cv_free, item.free == 1)
                .setGone(R.id.cv_vip, item.free != 1)
                .setText(R.id.tv_tagName, item.tagName)
                .setProgress(com.melvivik.lelstudent.R.id.progressBar, item.indexSecond, item.total)
                .setImageResource(com.melvivik.lelstudent.R.id.iv_play, R.mipmap.sdboifang)
            val v_parent = helper.getView<View>(R.id.v_parent)
            v_parent.setTag(R.id.pojo, item)
            v_parent.setTag(R.id.position, position)
            v_parent.setOnClickListener(listener)
            val iv_play: ImageView = helper.getView(com.melvivik.lelstudent.R.id.iv_play)
            // iv_play carries the same entry and position tags as v_parent. The listener gets
            // identical tags whichever of the two is tapped, so it has to tell them apart by the
            // view itself.
            iv_play.setTag(R.id.pojo, item)
            iv_play.setTag(R.id.position, position)
            iv_play.setOnClickListener(listener)
            // This call sets the final play icon from isPlayVoice: lep_main23 while the entry is
            // playing, otherwise lep_main22.
            iv_play.setImageResource(if (item.isPlayVoice) R.drawable.lep_main23 else R.drawable.lep_main22)
        } else if (itemViewType == BANNER_TAG) {
            val v_banner: Banner<*, *> = helper.getView<Banner<*, *>>(R.id.v_banner)
            val arrayList = ArrayList<String>()
            item.rotations.forEach {
                arrayList.add(it.advHttpsUrl)
            }
        }
    }

    /**
     * The callback receives the row's layout position and the index of the tapped banner page.
     */
    interface BannerListener {
        fun onBannerClick(layoutPosition: Int, index: Int)
    }
}
