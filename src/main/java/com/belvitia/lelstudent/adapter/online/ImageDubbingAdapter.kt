/*
 * Binds one line of a story dubbing to a row: a time bar and label, its number in the list,
 * English and Chinese text, an optional score, and record and playback controls. The item's own
 * selected, voicePath and isPlayVoice fields decide the button backgrounds, whether playback is
 * offered and whether a progress ring shows. A caller therefore changes those fields and rebinds
 * to update a row. The row, record and play views carry only the position tag, which the shared
 * listener uses to find the item.
 */
package com.belvitia.lelstudent.adapter.online

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SelectAdapter
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.view.mprogress.RoundPro

class ImageDubbingAdapter(val listener: View.OnClickListener, layoutId: Int) : SelectAdapter<StoryChildList, BaseViewHolder>(layoutId) {

    override fun convert(helper: BaseViewHolder, item: StoryChildList, isSelect: Boolean) {
        val position = helper.layoutPosition
        // The bar's maximum is startSecond * 10 and its progress is indexSecond, e.g. startSecond
        // 5 with indexSecond 25 fills half the bar.
        helper.setProgress(R.id.pbStoryDubbBar, item.indexSecond, item.startSecond * 10)
        helper.setText(R.id.tvStoryDubbTime, item.startSecond.toString() + "s")
        // Shows a 1-based number against the list size, e.g. the third of twelve rows reads
        // "3/12".
        helper.setText(R.id.tvStoryDubbNumb, (helper.layoutPosition + 1).toString() + "/" + data.size)
        // HTML in spannableStringFun takes priority over plain enName. An empty enName sets "" so
        // a recycled row shows no stale text.
        if (item.spannableStringFun != null) {
            helper.setText(R.id.tvStoryDubbContentEN, Html.fromHtml(item.spannableStringFun))
        } else {
            if (TextUtils.isEmpty(item.enName))
                helper.setText(R.id.tvStoryDubbContentEN, "")
            else
                helper.setText(R.id.tvStoryDubbContentEN, item.enName)
        }
        // The Chinese line shows cnName only when cnName is non-empty and languageZh reports a
        // Chinese locale; otherwise it is set to "".
        if (!TextUtils.isEmpty(item.cnName) && languageZh(mContext)) {
            helper.setText(R.id.tvStoryDubbContentCN, item.cnName)
        } else {
            helper.setText(R.id.tvStoryDubbContentCN, "")
        }

        // A score of -1 marks an unscored line and hides the score view.
        if (item.score != -1) {
            helper.setVisible(R.id.tvStoryDubbScore, true)
            helper.setText(R.id.tvStoryDubbScore, "" + item.score.toString())
        } else {
            helper.setVisible(R.id.tvStoryDubbScore, false)
        }

        val parentView = helper.getView<RelativeLayout>(R.id.v_parent)
        val recordBtn = helper.getView<ImageView>(R.id.ivStoryDubbRecordBtn)
        val playRecordBtn = helper.getView<ImageView>(R.id.ivStoryDubbPlayRecordBtn)
        val progressView = helper.getView<RoundPro>(R.id.rpProgress)
        parentView.setTag(R.id.position, position)
        recordBtn.setTag(R.id.position, position)
        playRecordBtn.setTag(R.id.position, position)
        parentView.setOnClickListener(listener)
        recordBtn.setOnClickListener(listener)
        playRecordBtn.setOnClickListener(listener)
        // Button backgrounds follow the item's selected field, not the isSelect argument.
        if (item.selected) {
            recordBtn.setBackgroundResource(R.drawable.oval_so_b80080)
            playRecordBtn.setBackgroundResource(R.drawable.oval_so_b80080)
        } else {
            recordBtn.setBackgroundResource(R.drawable.oval_so_gray)
            playRecordBtn.setBackgroundResource(R.drawable.oval_so_gray)
        }

        // With no recording the playback block is hidden. Otherwise the ring and icon follow
        // isPlayVoice, and the ring shows playVoiceProgress while playing.
        if (TextUtils.isEmpty(item.voicePath)) {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, false)
        } else {
            helper.setVisible(R.id.rlStoryDubbPlayRecord, true)
            if (item.isPlayVoice) {
                progressView.visibility = View.VISIBLE
                progressView.setProgress(item.playVoiceProgress)
                playRecordBtn.setImageResource(R.drawable.ic_playing_white)
            } else {
                progressView.visibility = View.GONE
                playRecordBtn.setImageResource(R.drawable.ic_triangle_right_white)
            }
        }
    }
}
