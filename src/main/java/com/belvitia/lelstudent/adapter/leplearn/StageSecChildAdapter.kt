/*
 * Binds one row of a stage list for either CheckPointOuts or AiTestOuts items, both of which
 * supply a score and a skillFlag. The score picks a coloured verdict text. The skillFlag and the
 * score together pick a badge image, which Glide loads into the row. Items of any other type keep
 * score 0 and an empty skillFlag, so they show the lowest verdict and the lowest-tier reading
 * badge.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.graphics.Color
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.AiTestOuts
import com.belvitia.lelstudent.entity.lellearn.CheckPointOuts

class StageSecChildAdapter<T> : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_stagesecondchild) {
    override fun convert(helper: BaseViewHolder?, item: T?) {
        var score = 0
        var skillFlag = ""
        when (item) {
            is CheckPointOuts -> {
                score = item.score
                skillFlag = item.skillFlag
            }
            is AiTestOuts -> {
                score = item.score
                skillFlag = item.skillFlag
                // AI test rows get a 12dp left and 3dp top inset on the background layout. Check
                // point rows do not touch the padding, so they keep whatever the view already had.
                var llStageSecondBg = helper?.getView<LinearLayoutCompat>(R.id.llStageSecondBg)
                llStageSecondBg?.setPadding(ConvertUtils.dp2px(12f),ConvertUtils.dp2px(3f),0,0)
            }
        }
        if (helper != null) {
            var textTip =
                if (score in 0..59) {
                    helper.setTextColor(R.id.tvChildText, Color.parseColor("#9B0F06"))
                    mContext.getString(R.string.tryagain)
                } else if (score in 60..70) {
                    helper.setTextColor(R.id.tvChildText, Color.parseColor("#D19D03"))
                    mContext.getString(R.string.pass)
                } else if (score in 70..90) {
                    helper.setTextColor(R.id.tvChildText, Color.parseColor("#1D893B"))
                    mContext.getString(R.string.good)
                } else {
                    helper.setTextColor(R.id.tvChildText, Color.parseColor("#1D893B"))
                    mContext.getString(R.string.prefect)
                }
            helper.setText(R.id.tvChildText,textTip)
        }
        // Each skill uses three badge tiers: below 60 gives tip3, 60 to 70 gives tip2, and
        // everything else gives tip1. Any flag other than the three named ones, including the
        // empty default, uses the reading badges.
        var imgRes = when(skillFlag){
            "Listening" ->
                if(score in 0..59){
                    R.mipmap.listen_tip3
                }else if(score in 60..70){
                    R.mipmap.listen_tip2
                }else{
                    R.mipmap.listen_tip1
                }
            "Speaking" ->
                if(score in 0..59){
                    R.mipmap.speak_tip3
                }else if(score in 60..70){
                    R.mipmap.speak_tip2
                }else{
                    R.mipmap.speak_tip1
                }
            "Vocab" ->
                if(score in 0..59){
                    R.mipmap.vocab_tip3
                }else if(score in 60..70){
                    R.mipmap.vocab_tip2
                }else{
                    R.mipmap.vocab_tip1
                }
            else ->
                if(score in 0..59){
                    R.mipmap.read_tip3
                }else if(score in 60..70){
                    R.mipmap.read_tip2
                }else{
                    R.mipmap.read_tip1
                }
        }
        Glide.with(mContext).load(imgRes).into(helper?.getView<ImageView>(R.id.ivChildImg))
    }
}
