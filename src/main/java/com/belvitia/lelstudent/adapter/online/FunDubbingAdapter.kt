/*
 * Binds a dubbing sentence row much like a sibling adapter, but it bases the enabled look of the
 * record and play buttons on the adapter's isSelect flag. It reports every click through one
 * external listener instead of child-click registration. The record button, play button and row
 * view are always tagged with position and item and given the listener. The greyed-out state is
 * therefore only visual, and clicks on unselected rows still reach the listener.
 */
package com.belvitia.lelstudent.adapter.online

import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.view.mprogress.RoundPro

class FunDubbingAdapter (val listener: View.OnClickListener, layoutResId: Int) :
        SelectAdapter<StoryChildList, BaseViewHolder>(layoutResId) {

    override fun convert(helper: BaseViewHolder, item: StoryChildList, isSelect: Boolean) {
        val position = helper.layoutPosition


        val second = ((item.endSecond - item.startSecond).toFloat()) / 1000
        // The bar's maximum is the duration in tenths of a second, so 2500 ms gives 25.
        helper.setProgress(R.id.pbStoryDubbBar, item.indexSecond, (second * 10).toInt())
        // Integer division by 10 gives hundredths, and dividing by 100 as a float gives seconds
        // with up to two decimals. For example, 2345 ms becomes 234, then 2.34, shown as "2.34s",
        // and 2500 ms shows "2.5s".
        helper.setText(R.id.tvStoryDubbTime, (((item.endSecond - item.startSecond) / 10).toFloat() / 100).toString() + "s")

        if (item.spannableString != null) {
            helper.setText(R.id.tvStoryDubbContentEN, item.spannableString)
        } else {
            helper.setText(R.id.tvStoryDubbContentEN, item.enName)
        }
        // The translated line is cnName only when languageZh is true and is empty otherwise. The
        // score text is set even when the view is hidden for -1.
        helper.setText(R.id.tvStoryDubbNumb, (position + 1).toString() + "/" + data.size)
                .setText(R.id.tvStoryDubbContentCN, if (mContext.languageZh()) item.cnName else "")
                .setVisible(R.id.tvStoryDubbScore, item.score != -1)
                .setText(R.id.tvStoryDubbScore, item.score.toString())
                .setImageResource(R.id.ivStoryDubbRecordBtn, if (isSelect) R.mipmap.sdluying else R.mipmap.sdluying_huise)

        if (TextUtils.isEmpty(item.voicePath)) {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, false)
        } else {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, true)
            val rpvPlayRecord = helper.getView<RoundPro>(R.id.rpProgress)
            // A playing item shows the round progress with playVoiceProgress and a different icon
            // from the idle one.
            if (item.isPlayVoice) {
                rpvPlayRecord!!.visibility = View.VISIBLE
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.mipmap.sdluyingzanting)
                rpvPlayRecord.progress = item.playVoiceProgress
            } else {
                rpvPlayRecord!!.visibility = View.GONE
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.mipmap.sdboifang)
            }

            // This overrides the icon just chosen with the grey one for unselected rows. The click
            // listener is still attached below.
            if (!isSelect) {
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.mipmap.sd_bofanghuise)
            }
        }

        // Position and item tags let the shared listener find the row and its data.
        val llRecord = helper.getView<View>(R.id.ivStoryDubbRecordBtn)
        llRecord!!.setTag(R.id.position, position)
        llRecord!!.setTag(R.id.pojo, item)
        llRecord!!.setOnClickListener(listener)

        val llPlayRecord = helper.getView<View>(R.id.ivStoryDubbPlayRecordBtn)
        llPlayRecord!!.setTag(R.id.position, position)
        llPlayRecord!!.setTag(R.id.pojo, item)
        llPlayRecord!!.setOnClickListener(listener)

        val vParent = helper.getView<View>(R.id.v_parent)
        vParent!!.setTag(R.id.position, position)
        vParent!!.setTag(R.id.pojo, item)
        vParent!!.setOnClickListener(listener)

    }
}
