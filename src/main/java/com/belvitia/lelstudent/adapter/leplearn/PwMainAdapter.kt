/*
 * Binds StageOuts rows into a layout the caller chooses: a localized stage name, a one-based
 * number from the row position, a background picked by stageStatus and a current-stage marker.
 */
package com.belvitia.lelstudent.adapter.leplearn

import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh

class PwMainAdapter(layoutResId: Int) : BaseQuickAdapter<StageOuts, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: StageOuts?) {
        val position = helper.layoutPosition
        helper.apply {
            val rl = this.getView<RelativeLayout>(R.id.rlPwMainStage)
            this.setText(
                R.id.tvPwMainStageTip,
                if (mContext.languageZh()) item?.stageCnName else if (mContext.languageFt()) item?.stageCtName else item?.stageName
            )
                .setText(R.id.tvPwMainStage, (position + 1).toString())
            // Only stageStatus 1 gets pw_main_itembg; any other status, or a null item, gets
            // pw_main_unitembg.
            if(item?.stageStatus==1) rl.setBackgroundResource(R.drawable.pw_main_itembg)
            else rl.setBackgroundResource(R.drawable.pw_main_unitembg)
            // The marker is visible only while isCurrent is true.
            this.setGone(R.id.ivPwMainIndex,item?.isCurrent!!)
        }
    }
}
