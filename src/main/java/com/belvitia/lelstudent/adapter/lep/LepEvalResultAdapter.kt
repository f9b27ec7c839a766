/*
 * Shows each evaluation result's two texts and, below them, a horizontal strip of recommended
 * items, or hides that strip when the list is empty.
 */
package com.belvitia.lelstudent.adapter.lep

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lep.LepEvalResultPojo
import com.belvitia.lelstudent.utils.setHorizontalManager

class LepEvalResultAdapter(val listener: View.OnClickListener, layoutResId: Int) : BaseQuickAdapter<LepEvalResultPojo, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: LepEvalResultPojo) {

        helper.setText(R.id.text1, item.text1)
            .setText(R.id.text2, item.text2)

        val llRecommend = helper.getView<View>(com.melvivik.lelstudent.R.id.ll_recommend)
        val rvRecommend = helper.getView<RecyclerView>(R.id.rv_recommend)

        // A fresh nested adapter is built on every bind and given the same listener, so taps on
        // recommendations reach the outer listener. setNewData replaces whatever the recycled
        // RecyclerView showed before.
        if (item.recommendList.isNotEmpty()) {
            llRecommend.visibility = View.VISIBLE
            rvRecommend.setHorizontalManager()
            val adapter = LepEvalResultRecommendAdapter(listener, R.layout.item_eval_result_recommend)
            rvRecommend.adapter = adapter
            adapter.setNewData(item.recommendList)
        } else {
            llRecommend.visibility = View.GONE
        }
    }
}
