/*
 * Binds one dubbing sentence (a StoryChildList) to a list row. The row shows a progress bar and
 * duration, a position counter, the English text, an optional translated line, an optional score,
 * a record button and, when a recording exists, a play button. The item's isChoiced flag decides
 * whether the record and play buttons are active. Active buttons go through the base adapter's
 * child-click mechanism. Inactive buttons are greyed out and have their click handling removed.
 */
package com.belvitia.lelstudent.adapter.online

import android.text.Html
import android.text.TextUtils
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.view.mprogress.RoundPro

class FunDubbing2Adapter(layoutResId: Int) : SelectAdapter<StoryChildList, BaseViewHolder>(layoutResId) {


    override fun  convert(helper: BaseViewHolder, item: StoryChildList, isSelect: Boolean) {

        //进度
        val second: Double = ((item.endSecond - item.startSecond).toDouble()) / 1000
        // The duration is in milliseconds, and the bar's maximum is that duration in tenths of a
        // second. For example, a start of 1000 and an end of 3500 gives 2.5 seconds and a maximum
        // of 25, against which indexSecond is drawn.
        helper.setProgress(R.id.pbStoryDubbBar, item.indexSecond, (second * 10).toInt())

        // The counter is the 1-based row position over the total item count, for example "3/10".
        helper.setText(R.id.tvStoryDubbNumb, (helper.layoutPosition + 1).toString() + "/" + data.size)
        val s = second.toString()
        // Double text always has a fractional digit, and only the first one is kept. For example,
        // 2.25 shows "2.2s" and 2.5 shows "2.5s".
        helper.setText(R.id.tvStoryDubbTime, s.substring(0, minOf(s.length, s.indexOf('.') + 2)) + "s")
        // HTML-marked text takes precedence over plain enName. Setting an empty string when enName
        // is empty clears text left by a recycled row.
        if (item.spannableStringFun != null) {
            helper.setText(R.id.tvStoryDubbContentEN, Html.fromHtml(item.spannableStringFun))
        } else {
            if (TextUtils.isEmpty(item.enName)) {
                helper.setText(R.id.tvStoryDubbContentEN, "")
            } else {
                helper.setText(R.id.tvStoryDubbContentEN, item.enName)
            }
        }

        // Only "zh" (cnName) and "ct" (ftName) are handled. For any other language, neither branch
        // runs and the view keeps its earlier text and visibility.
        if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
            if (!TextUtils.isEmpty(item.cnName)) {
                helper.setText(R.id.tvStoryDubbContentCN, item.cnName)
                helper.setVisible(R.id.tvStoryDubbContentCN, true)
            } else {
                helper.setVisible(R.id.tvStoryDubbContentCN, false)
            }
        } else if (AppUtils.getSysTemLalanguage(mContext) == "ct") {
            if (!TextUtils.isEmpty(item.ftName)) {
                helper.setText(R.id.tvStoryDubbContentCN, item.ftName)
                helper.setVisible(R.id.tvStoryDubbContentCN, true)
            } else {
                helper.setVisible(R.id.tvStoryDubbContentCN, false)
            }
        }


        // A score of -1 means no score, and the score view is hidden.
        if (item.score != -1) {
            helper.setVisible(R.id.tvStoryDubbScore, true)
            helper.setText(R.id.tvStoryDubbScore, "${item.score}")
        } else {
            helper.setVisible(R.id.tvStoryDubbScore, false)
        }


        // Only chosen items get an active record button, registered with the adapter's child-click
        // handling.
        if (item.isChoiced) {
            helper.setImageResource(R.id.ivStoryDubbRecordBtn, R.drawable.ic_record)
            helper.addOnClickListener(R.id.ivStoryDubbRecordBtn)
        } else {
            helper.setImageResource(R.id.ivStoryDubbRecordBtn, R.mipmap.sdluying_huise)
            // The listener is cleared explicitly because a recycled row may still carry the one
            // attached by an earlier binding.
            helper.getView<View>(R.id.ivStoryDubbRecordBtn).apply { setOnClickListener(null); isClickable = false }
        }


        // The play area appears only when a recording path exists.
        if (TextUtils.isEmpty(item.voicePath)) {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, false)
        } else {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, true)
            val rpProgress = helper.getView<RoundPro>(R.id.rpProgress)
            // While playing, the round progress view shows playVoiceProgress. Both branches set
            // the same icon here.
            if (item.isPlayVoice) {
                rpProgress.visibility = View.VISIBLE
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.drawable.ic_play)
                rpProgress.progress = item.playVoiceProgress
            } else {
                rpProgress.visibility = View.GONE
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.drawable.ic_play)
            }

            // This must follow the icon choice above because it overrides that icon with the grey
            // one and disables the click for unchosen items.
            if (!item.isChoiced) {
                helper.setImageResource(R.id.ivStoryDubbPlayRecordBtn, R.mipmap.sd_bofanghuise)
                helper.getView<View>(R.id.ivStoryDubbPlayRecordBtn).apply { setOnClickListener(null); isClickable = false }
            } else {
                helper.addOnClickListener(R.id.ivStoryDubbPlayRecordBtn)
            }
        }

    }
}
