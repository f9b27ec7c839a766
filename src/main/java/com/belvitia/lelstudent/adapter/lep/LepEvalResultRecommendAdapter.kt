/*
 * Renders one recommended item with its name and a background picked from its tagId, and passes
 * taps to the shared listener.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener

class LepEvalResultRecommendAdapter(val listener: View.OnClickListener, layoutResId: Int) : BaseQuickAdapter<LepMainLearnClubPlusPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LepMainLearnClubPlusPojo) {

        val position = helper.layoutPosition

        helper.getView<TextView>(com.melvivik.lelstudent.R.id.tv_name).text = item.name

        // The listener receives only the tapped view, so the row position and the item are stored
        // as view tags under R.id.position and R.id.pojo for it to read back.
        helper.getView<View>(R.id.v_club_plus).apply {
            setTag(R.id.position, position)
            setTag(R.id.pojo, item)
            setOnSingleClickListener(listener)
            setBackgroundResource(
                when (item.tagId) {
                    64 -> R.drawable.lep_eval_result19
                    65 -> R.drawable.lep_eval_result11
                    66 -> R.drawable.lep_eval_result16
                    67 -> R.drawable.lep_eval_result13
                    68 -> R.drawable.lep_eval_result15
                    69 -> R.drawable.lep_eval_result14
                    70 -> R.drawable.lep_eval_result12
                    75 -> R.drawable.lep_eval_result18
                    else -> R.drawable.lep_eval_result17
                }
            )
        }
    }
}
