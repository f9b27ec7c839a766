/*
 * Shows an end-of-mission screen whose single OK button returns the learner to the main screen.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.LepMainActivity
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity

import kotlinx.android.synthetic.main.activity_mission_end.*

class MissionEndActivity : BasisActivity() {

    override fun setlayoutResID(): Int {
        return R.layout.activity_mission_end
    }

    override fun setActivity() {
        btn_ok.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.btn_ok -> {
                // Starts the landscape main activity on pads and the regular one otherwise, then
                // finishes every other activity so that one is left alone in the stack.
                ActivityUtils.startActivity(if (mApplication.isPad) LepMainLanActivity::class.java else LepMainActivity::class.java)
                ActivityUtils.finishOtherActivities(if (mApplication.isPad) LepMainLanActivity::class.java else LepMainActivity::class.java)
            }
        }
    }

}
