/*
 * Binds one voice question row: its text, an "n | total" counter, record and play controls and an
 * optional score. The chosen state picks the icons and background and decides which child views
 * report clicks to the host's child-click listener.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.VoiceQuestionVo
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

class Eva2235Adapter(resId:Int,private val showScore:Boolean = false)
        :BaseQuickAdapter<VoiceQuestionVo,BaseViewHolder>(resId) {
    override fun convert(helper: BaseViewHolder?, item: VoiceQuestionVo?) {
        helper?.setText(R.id.tvQE2235ItemContent,item?.text)
        val position = helper?.layoutPosition
        //当前题号
        helper?.setText(R.id.tvQE2235ItemNumb,(position!!.plus(1)).toString() +" | "+data.size.toString())
        //是否是回答的问题(选中的)
        helper?.setImageResource(R.id.ivQE2235ItemRecord, if (item?.isChoose!!) {
            helper.addOnClickListener(R.id.ivQE2235ItemRecord)
            R.mipmap.qt2235_luying
        } else {
            helper.getView<View>(R.id.ivQE2235ItemRecord)?.setOnClickListener(null)
            R.mipmap.qt2235_luying_huise

        })
        helper?.setBackgroundRes(R.id.rlQE2235ItemBg,if (item?.isChoose!!){
            R.drawable.rectangle_stso_ff6f0e_fff_10
        }else{
            R.drawable.rectangle_stso_afd7f3_fff_10
        })

        if (helper != null) {
            // The score shows only when showScore is on and recordScore is nonzero, so a score of
            // 0 stays hidden.
            val scoreVisible = showScore && (item == null || item.recordScore != 0)
            if (scoreVisible){
                helper.setText(R.id.tvQE2235IteScore,item?.recordScore.toString())
            }
            helper.setVisible(R.id.tvQE2235IteScore,scoreVisible)
        }
        if (helper != null) {
            // The play control is registered for clicks and coloured only when audioPath has text;
            // otherwise its whole container is hidden.
            val hasAudio = (item?.audioPath).isNotNullOrEmpty()
            if (hasAudio){
                helper.addOnClickListener(R.id.npbQE2235ItemPlayAudio)
                helper.setImageResource(R.id.ivQE2235ItemPlayImg,if (item?.isChoose!!) R.mipmap.qt2235_luyingbofang else R.mipmap.qt2235_luyingbofang_huise)
            }
            helper.setVisible(R.id.rlQE2235ItemPlayAudio,hasAudio)
        }
    }
}
