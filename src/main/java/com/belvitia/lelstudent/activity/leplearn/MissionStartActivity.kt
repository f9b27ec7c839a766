/*
 * Shows a mission's start screen: it reads a mission id from the launching intent, requests that
 * mission, and fills a title, a tip and a three-column grid of skill entries. The adapter is
 * created before the request starts, so the success callback always has a list to fill. One button
 * expands or collapses every grid entry at once. Leaving the screen either opens the stage screen
 * for the same mission or just finishes, depending on how the screen was entered.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.leplearn.MisStartAdapter
import com.belvitia.lelstudent.entity.lellearn.MissionOut
import com.belvitia.lelstudent.entity.lellearn.MissionOutChild
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts

import kotlinx.android.synthetic.main.activity_mission_start.*

import org.greenrobot.eventbus.EventBus

// mission 首页
class MissionStartActivity : BasisActivity() {

    private var mAdapter: MisStartAdapter? = null
    private var missionId: String? = null
    /**
     * When true, the screen was opened from the stage screen, so the path-way event and the
     * StageActivity relaunch are both skipped.
     */
    private var isStageInto: Boolean = false

    override fun setActivity() {
        missionId = intent.getStringExtra("missionId")
        isStageInto = intent.getBooleanExtra("isStageActivityInto", false)
        // Without a missionId this returns before the adapter, the request and the click listeners
        // are set up, so the screen stays empty and its buttons do nothing.
        if (missionId == null)
            return
        setAdapter()
        initData()
        tvMisStartBtn.setOnClickListener(this)
        ivMisStartBack.setOnClickListener(this)
    }

    private fun setAdapter() {
        rvMisStartList.layoutManager = GridLayoutManager(mContext, 3)
        rvMisStartList.setHasFixedSize(false)
        mAdapter = MisStartAdapter()
        rvMisStartList.adapter = mAdapter
    }

    private fun initData() {
        showLoading()
        createRequest(this)
                .addParameter("missionId", missionId)
                .startRequest(lelConsts.GET_MISSION, "missionOut", object : lelCommonRequestCallback<MissionOut>() {
                    override fun onRequsetResultUI() {
                        // Hides the loading indicator that initData showed before starting the
                        // request.
                        dismissLoading()
                    }

                    override fun onSuccess(t: MissionOut?) {
                        // A null mission is reported as a data error and leaves the title, tip and
                        // grid unchanged.
                        if (t == null) {
                            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                            return
                        }
                        if (!isStageInto) {
                            EventBus.getDefault().post(RefusePathWayEvent(0, 0, 3))
                        }
                        updataUI(t)
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }

    private fun updataUI(t: MissionOut) {
        tvMisStartTitle.text = getString(R.string.mission_ock) + " " + t.missionNum + ": "
        // Both numbers are turned into strings and passed as format arguments, for example mission
        // 2 with 4 stages.
        tvMisStartTip.text = getString(R.string.mission_start_tip, t.missionNum.toString(), t.stageCount.toString())
        mAdapter?.setNewData(t.skillInfoOutList)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_mission_start
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvMisStartBtn -> {
                // Each entry's isShowList is set from the button state before it toggles. An
                // unselected button shows every entry, then becomes selected with the collapse
                // label. The next press hides them all again. setData refreshes each row by its
                // index.
                mAdapter?.data?.forEachIndexed { index, misStartOutChildEntry ->
                    misStartOutChildEntry.isShowList = !tvMisStartBtn.isSelected
                    mAdapter?.setData(index, misStartOutChildEntry)
                }
                tvMisStartBtn.text = if (tvMisStartBtn.isSelected) {
                    tvMisStartBtn.isSelected = false
                    getString(R.string.expand_)
                } else {
                    tvMisStartBtn.isSelected = true
                    getString(R.string.collapse_)
                }
            }
            com.melvivik.lelstudent.R.id.ivMisStartBack -> {
                intoNext()
            }
        }
    }

    private fun intoNext() {
        if (!isStageInto) {
            // Passes the same missionId on, so the stage screen opens for this mission.
            LaunchUtil.getInstance(mContext, StageActivity::class.java)
                    .put("missionId", missionId).launch()
        }
        finish()
    }


    override fun onBackPressed() {
        super.onBackPressed()
        // Back presses run intoNext after the default handling, so they leave the screen the same
        // way as the back icon.
        intoNext()
    }


}
