/*
 * Binds each row of stage items into a horizontal RecyclerView backed by a new StageReportAdapter,
 * reversing odd rows so the direction alternates from row to row. It also handles clicks for each
 * inner adapter: a tap on the passed AI test icon of an item whose typeEntity is 4 opens
 * AiTestResultActivity with that item's AI test data.
 */
package com.belvitia.lelstudent.adapter.leplearn

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.leplearn.AiTestResultActivity
import com.belvitia.lelstudent.entity.lellearn.AllStageOut
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil

class StageReportParentAdapter :
    BaseQuickAdapter<ArrayList<AllStageOut>, BaseViewHolder>(R.layout.item_stage_report_parent) {


    override fun convert(helper: BaseViewHolder, item: ArrayList<AllStageOut>?) {
        item ?: return
        val list = helper.getView<RecyclerView>(R.id.rvParentList)
        val parentListManager = LinearLayoutManager(mContext)
        parentListManager.orientation = LinearLayoutManager.HORIZONTAL
        if (helper.layoutPosition % 2 == 1) {
            parentListManager.reverseLayout = true
        }
        list.layoutManager = parentListManager
        val reportAdapter = StageReportAdapter(item)
        list.adapter = reportAdapter
        reportAdapter.setNewData(item)
        // A fresh listener is attached to each new inner adapter, and position indexes that
        // adapter's data, which is this row's list.
        reportAdapter.setOnItemChildClickListener { adapter, view, position ->
            val data = reportAdapter.data
            val aiTestItem = data[position]
            // Only items whose typeEntity is 4 react; view type 4 is also the only type in
            // StageReportAdapter that registers a child click.
            when (aiTestItem?.typeEntity) {
                4 -> {
                    when (view.id) {
                        R.id.ivStageReportAiTestPass -> {
                            LaunchUtil.getInstance(
                                mContext,
                                AiTestResultActivity::class.java
                            )
                                .put("AiTestResult_data", aiTestItem.aiTest)
                                .put("AiTestResult_IsResultInto", true)
                                .launch()
                        }
                    }
                }
            }
        }
    }
}
