/*
 * Lets the user pick one option from each of two three-column grids of grade labels and submits
 * both choices to the server. setData fills the two lists, setLiveData binds adapters to them, and
 * each tap records the chosen item's number. A successful reply updates the stored user level and
 * moves on to the main screen with StagePageActivity above it. A RefreshPetYlEvent closes the
 * screen.
 */
package com.belvitia.lelstudent.activity.base

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.main.StageAdapter
import com.belvitia.lelstudent.entity.StageResult
import com.belvitia.lelstudent.entity.StageTest
import com.belvitia.lelstudent.event.RefreshPetYlEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getMainActivityIntent
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.toast

import kotlinx.android.synthetic.main.activity_stage_test.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StageTestActivity:BasisActivity() {

    private var stageAdapterFir: StageAdapter? = null
    private var stageAdapterSec: StageAdapter? = null
    private val stageListFirst = ArrayList<StageTest>()
    private val stageListSecond = ArrayList<StageTest>()
    /**
     * stageFirst and stageSecond hold the number of the chosen item in each grid, or -1 while
     * nothing is chosen. -1 is the marker because 0 is a real option number in both lists.
     */
    private var stageFirst = -1
    private var stageSecond = -1

    override fun addLottieLoading() = true

    override fun setlayoutResID() = R.layout.activity_stage_test

    /**
     * setData runs before setLiveData so the lists handed to the adapters already hold every
     * option when the grids first draw.
     */
    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color1)
        EventBus.getDefault().register(this)
        setData()
        setLiveData()
        setListener()
    }

    /**
     * Each adapter is created only once; on a later call the existing adapter is simply given its
     * list again through setNewData.
     */
    private fun setLiveData(){
        if (stageAdapterFir == null){
            stageAdapterFir = StageAdapter(stageListFirst,R.layout.stage_item)
            rvStageTestFirst.layoutManager = GridLayoutManager(mContext,3)
            rvStageTestFirst.adapter = stageAdapterFir
            // Single choice: a tap clears isChoiced on every item, marks the tapped one, copies
            // its number into stageFirst, then rebinds the list so the old and new marks redraw.
            // Tapping position 2 sets stageFirst to 2.
            stageAdapterFir!!.setOnItemClickListener { _, _, position ->
                val stageTest = stageListFirst[position]
                for (item in stageListFirst){
                    item.isChoiced = false
                }
                stageTest.isChoiced = true
                stageFirst = stageTest.number
                stageAdapterFir!!.setNewData(stageListFirst)
            }
        }else{
            stageAdapterFir!!.setNewData(stageListFirst)
        }
        if (stageAdapterSec == null){
            stageAdapterSec = StageAdapter(stageListSecond,R.layout.stage_item)
            rvStageTestSecond.layoutManager = GridLayoutManager(mContext,3)
            rvStageTestSecond.adapter = stageAdapterSec
            // Same single-choice logic as the first grid, but the number goes into stageSecond.
            stageAdapterSec!!.setOnItemClickListener { _, _, position ->
                val stageTest = stageListSecond[position]
                for (item in stageListSecond){
                    item.isChoiced = false
                }
                stageTest.isChoiced = true
                stageSecond = stageTest.number
                stageAdapterSec!!.setNewData(stageListSecond)
            }
        }else{
            stageAdapterSec!!.setNewData(stageListSecond)
        }
    }

    private fun setListener(){
        tvStaTesContinue.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.tvStaTesContinue -> UpLoadInfoCall()
        }
    }

    /**
     * Nothing is sent until both grids have a choice; the first grid is checked first, and each
     * missing choice has its own message.
     */
    private fun UpLoadInfoCall() {

        if (stageFirst == -1){
            toast(getString(R.string.stagetest))
            return
        }

        if (stageSecond == -1){
            toast(getString(R.string.stagetest2))
            return
        }

        showLoading()

        // The second grid's choice is sent as currentGrade and the first grid's as
        // startStudyEnglish. Picking 0 in the first grid and 3 in the second sends currentGrade=3
        // and startStudyEnglish=0.
        createRequest(this)
            .addParameters("currentGrade",stageSecond,"startStudyEnglish",stageFirst).startRequest(
                lelConsts.CHIOCE_LEVE,
                "",
                object : lelCommonRequestCallback<StageResult>() {

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(st: StageResult) {

                        //更新level
                        mApplication.pUserInfo.also {
                            // Copies level and levelId from the reply into the stored user info
                            // and assigns the object back to pUserInfo. With no user info the safe
                            // calls skip both copies and null is assigned back.
                            it?.level = st.level
                            it?.levelId = st.levelId
                            mApplication.pUserInfo = it
                        }

                        // The main screen is started first and StagePageActivity after it, so the
                        // stage page opens above the main screen. The StageResult goes along as
                        // the StagePageData extra.
                        startActivity(getMainActivityIntent(this@StageTestActivity))
                        val intent = Intent(mContext, StagePageActivity::class.java)
                        intent.putExtra("StagePageData",st as java.io.Serializable)
                        startActivity(intent)
                        finish()
                    }

                    // Both failure paths only show a message, so the user stays here with the
                    // choices still selected.
                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext,msg)
                    }
                })
    }

    /**
     * Options are added in display order. Both lists use numbers 0 to 7, which become the request
     * values; they differ only in the label of the item numbered 0.
     */
    private fun setData(){
        var stageTest = StageTest().also {
            it.grade = getString(R.string.youqiyuan)
            it.number = 0
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.yinianji)
            it.number = 1
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.ernianji)
            it.number = 2
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.sannianji)
            it.number = 3
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.sinianji)
            it.number = 4
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.wunianji)
            it.number = 5
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.liunianji)
            it.number = 6
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.chuzhong)
            it.number = 7
        }
        stageListFirst.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.qita)
            it.number = 0
        }
        stageListSecond.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.yinianji)
            it.number = 1
        }
        stageListSecond.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.ernianji)
            it.number = 2
        }
        stageListSecond.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.sannianji)
            it.number = 3
        }
        stageListSecond.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.sinianji)
            it.number = 4
        }
        stageListSecond.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.wunianji)
            it.number = 5
        }
        stageListSecond.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.liunianji)
            it.number = 6
        }
        stageListSecond.add(stageTest)

        stageTest = StageTest().also {
            it.grade = getString(R.string.chuzhong)
            it.number = 7
        }
        stageListSecond.add(stageTest)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseExamRecordEvent(refreshPetYlEvent: RefreshPetYlEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
