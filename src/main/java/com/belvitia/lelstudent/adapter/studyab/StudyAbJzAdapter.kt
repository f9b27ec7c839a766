/*
 * Binds StudyAbInfo records into rows of one layout, the same one used for item type 4 in the
 * multi-type adapter: a title, chips from the "|"-separated tag string, and a video cover image.
 * Taps on the cover reach the child-click listener. Unlike that adapter, it never recolours the
 * title by click state.
 */
package com.belvitia.lelstudent.adapter.studyab

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class StudyAbJzAdapter: BaseQuickAdapter<StudyAbInfo, BaseViewHolder>(R.layout.item_studyab3) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: StudyAbInfo?) {
        helper.setText(com.melvivik.lelstudent.R.id.tvTitle, item?.title)

        val keyWordTips = helper.getView<TagFlowLayout>(R.id.tagTips)

        // An empty or null tag hides the chip row but keeps its space.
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

            // Rebuilt on each bind so recycled rows drop the old item's chips.
            keyWordTips.adapter = object: TagAdapter<String>(tagList){
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val tvTag = LayoutInflater.from(mContext).inflate(
                        R.layout.text_item_1, keyWordTips,false
                    ) as TextView
                    tvTag.text = t
                    return tvTag
                }
            }

            keyWordTips.visibility = View.VISIBLE
        }


        Glide.with(mContext).load(item?.videoImgUrl).into(helper.getView(com.melvivik.lelstudent.R.id.ivImg))
        helper.addOnClickListener(com.melvivik.lelstudent.R.id.ivImg)
    }
}
