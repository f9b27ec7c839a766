/*
 * Binds each recommended word row with its position, name, score badge and a background for the
 * selected state.
 */
package com.belvitia.lelstudent.adapter.online

import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

class VocWordAdapter : BaseQuickAdapter<LepMainLearnRecommendPojo, BaseViewHolder>(R.layout.item_word4_pw) {

    override fun convert(helper: BaseViewHolder?, item: LepMainLearnRecommendPojo?) {
        val v_parent = helper?.getView<LinearLayout>(R.id.v_parent)
        val tvW4ItemResult = helper?.getView<TextView>(R.id.tvW4ItemResult)
        // The score shows only when a local recording path exists and the score is nonzero;
        // otherwise the text is empty and the record icon shows. For example, 75 with a recording
        // shows "75" on word4_resultbg, 40 uses word4_e_resultbg, and 0 shows the record icon.
        tvW4ItemResult?.apply {
            setText(
                if (item?.recordLoaclPath.isNotNullOrEmpty() && item?.score != 0
                ) {
                    item?.score.toString()
                } else {
                    ""
                }
            )
            setBackgroundResource(
                if (item?.recordLoaclPath.isNotNullOrEmpty() && item?.score != 0
                ) {
                    if (item?.score!! >= 60) R.mipmap.word4_resultbg else R.mipmap.word4_e_resultbg
                } else {
                    R.mipmap.word4_record
                }
            )
        }
        // Position is 1-based against the full data size, so the third of ten rows reads "3/10".
        helper?.setText(R.id.tvW4ItemOrder, "${helper.layoutPosition + 1}/${data.size}")
                ?.setText(R.id.tvW4ItemName, item?.wordEngName)
        v_parent?.setBackgroundResource(if (item?.selected!!) R.mipmap.word4_itemed_bg1 else R.mipmap.word4_item_bg1)
    }
}
