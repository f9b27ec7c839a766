/*
 * Binds StudyAbInfo records into a list that mixes four row layouts, picked per record by its item
 * type. Each bind sets and colours the title, turns the "|"-separated tag string into chips in a
 * TagFlowLayout, then loads one image, three images or a video cover, depending on the row type.
 * Type 4 rows also register their cover image for child clicks.
 */
package com.belvitia.lelstudent.adapter.studyab

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.belvitia.lelstudent.view.video_view.ExoVideoView
import com.belvitia.lelstudent.view.video_view.MyPrepareView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class StudyAbAdapter(val dataList: ArrayList<StudyAbInfo>)
    : BaseMultiItemQuickAdapter<StudyAbInfo, BaseViewHolder>(dataList) {

    /**
     * Maps item types 1 to 4 onto row layouts; the type each record reports decides which layout
     * its row uses.
     */
    init {
        addItemType(1, R.layout.item_studyab)
        addItemType(2, R.layout.item_studyab1)
        addItemType(3, R.layout.item_studyab2)
        addItemType(4, R.layout.item_studyab3)
    }


    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: StudyAbInfo?) {
        // Clicked items show a red title (#FF0000) and others #04043C; the colour is set on every
        // bind, so a recycled row never keeps the previous item's colour.
        helper.setText(com.melvivik.lelstudent.R.id.tvTitle, item?.title)
            .setTextColor(com.melvivik.lelstudent.R.id.tvTitle, Color.parseColor(if (item?.isClick!!) "#FF0000" else "#04043C"))

        val keyWordTips = helper.getView<TagFlowLayout>(R.id.tagTips)

        // INVISIBLE rather than GONE keeps the space the tag row takes.
        if (item?.tag.isNullOrEmpty()) {
            keyWordTips.visibility = View.INVISIBLE
        } else {
            val tagList = ArrayList<String>()
            // several tags are separated by "|"
            if (item?.tag!!.contains("|")) {
                val keyWords = item.tag.split("|")
                for (keyWord in keyWords) {
                    tagList.add(keyWord)
                }
            } else {
                tagList.add(item.tag)
            }

            // A new TagAdapter is built on each bind, so a recycled row shows only the current
            // item's tags.
            keyWordTips.adapter = object: TagAdapter<String>(tagList){
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    // attachToRoot is false because the flow layout adds the returned chip view
                    // itself.
                    val tvTag = LayoutInflater.from(mContext).inflate(
                        R.layout.text_item_1, keyWordTips,false
                    ) as TextView
                    tvTag.text = t
                    return tvTag
                }
            }

            keyWordTips.visibility = View.VISIBLE
        }

        // Type 2 fills three image slots, type 4 shows the video cover, and types 1 and 3 load
        // only the first image.
        when(helper.itemViewType) {
            2 -> {
                Glide.with(mContext).load(item?.firstImgUrl).into(helper.getView(com.melvivik.lelstudent.R.id.ivImg))
                Glide.with(mContext).load(item?.secondImgUrl).into(helper.getView(R.id.ivImg1))
                Glide.with(mContext).load(item?.thirdlyImgUrl).into(helper.getView(R.id.ivImg2))
            }
            4 -> {
                Glide.with(mContext).load(item?.videoImgUrl).into(helper.getView(com.melvivik.lelstudent.R.id.ivImg))
                // Taps on the cover go to the adapter's child-click listener rather than the row
                // click listener.
                helper.addOnClickListener(com.melvivik.lelstudent.R.id.ivImg)
            }
            else -> {
                Glide.with(mContext).load(item?.firstImgUrl).into(helper.getView(com.melvivik.lelstudent.R.id.ivImg))
            }
        }
    }

    private fun setVideoInfo(mVideoView: ExoVideoView, item: StudyAbInfo) {
        val controller =  StandardVideoController(mContext)
        controller.addControlComponent(ErrorView(mContext))
        controller.addControlComponent(CompleteView(mContext))

        val prepareView = MyPrepareView(mContext)
        val startPlay = prepareView.findViewById<ImageView>(R.id.start_play)
        startPlay.setImageResource(R.drawable.studyab_play)
        startPlay.setBackgroundColor(mContext.resources.getColor(R.color.transparent))
        val thumb = prepareView.findViewById<ImageView>(R.id.thumb)
        Glide.with(mContext).load(item.videoImgUrl).into(thumb)
        controller.addControlComponent(prepareView)
        mVideoView.setVideoController(controller)
        mVideoView.setUrl(item.videoUrl)
        if (item.isPlayStus == 1) {
            mVideoView.start()
        }
    }
}
