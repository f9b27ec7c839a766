/*
 * Binds StoryChildList dubbing lines to rows that show recording progress, clip length, text,
 * position, score and playback state. The record button, play button and row container each carry
 * position and item tags and share the listener passed to the constructor.
 */
package com.belvitia.lelstudent.demo

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setMargins
import com.belvitia.lelstudent.view.mprogress.RoundPro

class DemoAdapter:SelectAdapter<StoryChildList, BaseViewHolder>{

    /**
     * Shared tap handler; it tells rows apart by the R.id.position and R.id.pojo tags.
     */
    val listener: View.OnClickListener


    constructor(listener: View.OnClickListener, layoutResId: Int) : super(layoutResId){
        this.listener = listener
    }

    override fun convert(
        helper: BaseViewHolder,
        item: StoryChildList,
        isSelect: Boolean
    ) {
        val layoutPosition = helper.layoutPosition
        // Clip length in seconds, with start and end taken as milliseconds: 0 to 2500 gives 2.5.
        var duration = ((item.endSecond - item.startSecond).toFloat() / 1000)


        var indexSecond = item.indexSecond
        // Bar maximum in tenths of a second: 2.5 s gives 25, the scale for indexSecond.
        val max = (duration * 10).toInt()

        helper.setProgress(
            R.id.pbStoryDubbBar,
            indexSecond,
            max
        )
        // Ring percent plus one: indexSecond 10 of max 25 gives 10*100/25+1 = 41.
        helper.getView<RoundPro>(R.id.rp_record).setProgress(item.indexSecond *100/max + 1)

        // Integer division truncates to hundredths before formatting: 2537 ms becomes 253, then
        // 2.53, shown as "2.53s".
        helper.setText(
            R.id.tvStoryDubbTime,
            (((item.endSecond - item.startSecond)/10).toFloat() / 100).toString()+"s"
        )

        if (item.spannableString != null) {
            helper.setText(R.id.tvStoryDubbContentEN,  item.spannableString)
        }else{
            helper.setText(R.id.tvStoryDubbContentEN,  item.enName)
        }


        // Shows a one-based position such as "3/10". A score of -1 hides the score label, and the
        // recording flag swaps the record icon and shows the hint and ring.
        helper.setText(
            R.id.tvStoryDubbNumb,
                    (layoutPosition + 1).toString() + "/" + data.size
        )
            .setVisible(R.id.tvStoryDubbScore, item.score != -1)
            .setText(R.id.tvStoryDubbScore, item.score.toString())
            .setImageResource(
                R.id.iv_record, when(item.recording) {
                    true -> R.drawable.demo7
                    else -> R.drawable.demo6
                }
            )
            .setVisible(R.id.tv_hint, item.recording)
            .setVisible(R.id.rp_record, item.recording)

        val rpProgress = helper.getView<RoundPro>(R.id.rpProgress)
        // With no voice path, the play button shows demo5 and no ring. Otherwise it shows demo4,
        // and the ring shows playVoiceProgress only while isPlayVoice is true.
        if (item.voicePath.isNullOrBlank()) {
            helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.drawable.demo5)
            rpProgress.visibility = View.GONE
        } else {
            helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.drawable.demo4)
            if (item.isPlayVoice) {
                rpProgress.visibility = View.VISIBLE
                rpProgress.progress = item.playVoiceProgress
            } else {
                rpProgress.visibility = View.GONE
            }
        }

        val view = helper.getView<View>(R.id.iv_record)
        // Tags are rewritten on every bind so a recycled view never keeps an earlier row's
        // position or item.
        view.setTag(R.id.position, layoutPosition)
        view.setTag(R.id.pojo, item)
        view.setOnClickListener(listener)

        val view1 = helper.getView<View>(R.id.ivStoryDubbPlayRecordBtn)
        view1.setTag(R.id.position, layoutPosition)
        view1.setTag(R.id.pojo, item)
        view1.setOnClickListener(listener)

        val view2 = helper.getView<View>(R.id.v_parent)
        view2.setTag(R.id.position, layoutPosition)
        view2.setTag(R.id.pojo, item)
        view2.setOnClickListener(listener)


        // Row 0 gets dp_78 in the first slot and other rows dp_20. The last row gets dp_78 in the
        // third slot, and a one-row list gets both.
        view2.setMargins(
            when (layoutPosition) {
                0      -> px(mContext, R.dimen.dp_78)
                else   -> px(mContext, R.dimen.dp_20)
            },
            0,
            when (layoutPosition) {
                data.size - 1 -> px(mContext, R.dimen.dp_78)
                else          -> 0
            },
            0
        )
    }
}
