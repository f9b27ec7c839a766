/*
 * Shows a full-screen LepOptimizationFragment and passes it the caller's "index_id" and isHaveBack
 * = true. An EventBusUtil bound to this activity's lifecycle delivers CloseEvent to onEvent on the
 * main thread, which closes the screen.
 */
package com.belvitia.lelstudent.activity.lep

import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.event.CloseEvent
import com.belvitia.lelstudent.fragment.lep.LepOptimizationFragment
import com.belvitia.lelstudent.utils.EventBusUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EventBusActivity : BasisActivity() {
    override fun setlayoutResID(): Int {
        return R.layout.activity_event_bus
    }

    override fun setActivity() {
        // The observer is added first, so the activity can receive a CloseEvent before any
        // fragment exists.
        lifecycle.addObserver(EventBusUtil(this))
        setFullScreen()
        // A missing extra falls back to index 0.
        val index_id = intent.getIntExtra("index_id" , 0)
        val lepOptimizationFragment = LepOptimizationFragment()
        val bundle = Bundle()
        bundle.putBoolean("isHaveBack" , true)
        bundle.putInt("index_id" , index_id)
        lepOptimizationFragment.arguments = bundle
        // commitAllowingStateLoss lets the commit run even after the state has been saved, but
        // then the fragment may be missing when the activity is restored.
        supportFragmentManager.beginTransaction().add(R.id.flContain, lepOptimizationFragment).commitAllowingStateLoss()
    }

    //收到关闭事件时结束页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : CloseEvent){
        finish()
    }

    /**
     * Left empty because this activity wires no click listeners.
     */
    override fun onClick(v: View, vid: Int) {
    }

    /**
     * Together with isBaseOnWidth, gives the base class a 375 design width that is scaled against
     * the screen width.
     */
    override fun getDesignWidth(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }
}
