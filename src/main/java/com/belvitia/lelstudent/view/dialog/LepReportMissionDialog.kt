/*
 * Shows an attached popup listing the report's missions by their 1-based row number. The mission
 * whose id matches missionId is coloured as current. Tapping a row sends its position to callback
 * and closes the popup. The selection flag lives on the MissionReport objects themselves, so
 * setAdapter rewrites it on every open.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.MissionReport
import com.lxj.xpopup.core.AttachPopupView

class LepReportMissionDialog constructor(
    context: Context,
    val callback: OnReportMissionCallback? = null,
    val missionId: String? = null,
    val allMission: ArrayList<MissionReport>?
) : AttachPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        setAdapter()
    }

    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rvReportMissionItem).layoutManager =
            LinearLayoutManager(context)
        val itemAdapter = ItemAdapter()
        findViewById<RecyclerView>(R.id.rvReportMissionItem).adapter = itemAdapter

        // Every flag is reset before marking the match, so a mission flagged on an earlier open
        // does not stay highlighted. These are the caller's objects, so the caller sees the change
        // too.
        allMission?.forEach {
            it.isSelectMission = false
            // The comparison is done on strings: missionId "7" matches a mission whose missionId
            // is 7. A null or empty missionId highlights nothing.
            if (!missionId.isNullOrEmpty() && missionId == it.missionId.toString()) {
                it.isSelectMission = true
            }
        }
        // A null list leaves the adapter empty, so the popup shows no rows.
        if (allMission != null) {
            itemAdapter.setNewData(allMission)
        }

        itemAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Only the position is reported, which indexes into allMission in its given order,
                // not a mission id.
                callback?.reportMissionCallback(position)
                dismiss()
            }
        })
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_report_mission
    }

    private class ItemAdapter : BaseQuickAdapter<MissionReport, BaseViewHolder>(
        R.layout.dialog_report_mission_item
    ) {
        /**
         * The label comes from the row position, not from the mission data. For example, the third
         * row reads the mission string plus " 3". Only the colour depends on the item: green for
         * the flagged mission, black otherwise.
         */
        override fun convert(helper: BaseViewHolder, item: MissionReport?) {
            helper.setText(
                R.id.tvRepMissionItemText,
                mContext.getString(R.string.mission) + " " + (helper.layoutPosition + 1)
            ).setTextColor(
                R.id.tvRepMissionItemText,
                if (item?.isSelectMission!!) Color.parseColor("#13AD40") else Color.parseColor(
                    "#000000"
                )
            )
        }
    }

    interface OnReportMissionCallback {
        fun reportMissionCallback(position: Int)
    }
}
