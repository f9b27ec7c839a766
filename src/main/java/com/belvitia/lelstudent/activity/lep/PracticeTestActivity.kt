/*
 * Lets the student pick one practice test for a level and start it, or browse past test records.
 * setActivity reads the level id, wires up the test grid and the record list, loads the tests, and
 * asks for storage, audio and camera permissions. Loaded tests fill the grid with the first one
 * selected. itemSelect holds the selected PraTest and stays in step with the grid through
 * adapter.clickTag and the tags each item view carries; the start button sends it to
 * OpwRecordActivity. The record button fetches past results into an overlay, and each row opens
 * PraTestResultActivity.
 */
package com.belvitia.lelstudent.activity.lep

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.PraTestAdapter
import com.belvitia.lelstudent.adapter.lep.PraTestRecordAdapter
import com.belvitia.lelstudent.entity.lep.PraTest
import com.belvitia.lelstudent.entity.lep.PraTestResult
import com.belvitia.lelstudent.fragment.opwlesson.OpwRecordActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.lelConsts
import kotlinx.android.synthetic.main.activity_practice_test.*

class PracticeTestActivity : BasisActivity() {

    // Sent as infoId when the tests are loaded; a missing extra gives 0.
    private var levelId: Long? = null
    private var adapter:PraTestAdapter? = null
    // The test the start button launches; it stays null until tests load or an item is tapped, and
    // remains null if the load fails or returns nothing.
    private var itemSelect:PraTest? = null
    private var recordAdapter:PraTestRecordAdapter? = null

    override fun setlayoutResID()= R.layout.activity_practice_test

    override fun addLottieLoading():Boolean = true

    override fun setActivity() {
        levelId = intent.getLongExtra("PracticeTestData",0)
        levelId?: return
        setAdapter()
        setRecordAdapter()
        // Both adapters are created before the request, so onSuccess can fill them.
        getSimRealByLevelId()
        GetCheckPermission().apply {
            checkPermission(
                mActivity as AppCompatActivity,
                false,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
            )
        }
    }

    private fun getSimRealByLevelId() {
        showLoading()
        createRequest()
            .addParameter("infoId",levelId)
            .startRequest(lelConsts.GET_PRA_TEST,"",
                object : lelCommonRequestCallback<java.util.ArrayList<PraTest>>(){
                    // Hides the loading view shown by showLoading before the call.
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: java.util.ArrayList<PraTest>?) {
                        t?:return
                        if (t.isEmpty()) return
                        // The header texts describe the first test only, and that test also
                        // becomes the selection, so the grid highlight at index 0 and itemSelect
                        // agree.
                        var pTest = t!![0]
                        tvPraTestLevel.text = pTest?.levelCn
                        tvPraTestTasks.text = pTest?.tasksCn
                        tvPraTestSkills.text = pTest?.skillsCn
                        tvPraTestDuration.text = pTest?.timeCn
                        adapter?.setNewData(t)
                        adapter?.clickTag(0)
                        itemSelect = pTest
                    }

                    // Network-level failures show a fixed timeout message, while onError shows the
                    // message code the server sent back.
                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext,"请求超时")
                    }

                    override fun onError(errorMsgLangCode: String?) {
                        StringTUtils.requestBackLogShow(mContext,errorMsgLangCode);
                    }
                })
    }

    override fun onClick(v: View, vid: Int) {
        when(vid) {
            R.id.tvPraTestItemText -> {
                // The item view carries its position under R.id.position and its PraTest under
                // R.id.pojo; tapping the item that is already selected does nothing.
                val tag = v.getTag(R.id.position) as Int
                if (adapter != null && adapter?.selectIndex == tag) return
                adapter?.clickTag(tag)
                itemSelect = v.getTag(R.id.pojo) as PraTest?
            }
            R.id.stvPraTestRecord -> getPraTestRecord()
            R.id.ivPraTestFinish -> finish()
            R.id.ivPraTestRecordCancel -> rlPraTestRecordBg.visibility = View.GONE
            R.id.stvPraTestStart -> {
                // Starting is blocked while no test has been loaded or picked.
                if (itemSelect == null) {
                    toast(getString(R.string.qingxuanzhezubie))
                    return
                }
                var intent = Intent(mContext,OpwRecordActivity::class.java)
                // The selected PraTest is handed over under the key PraTestOpwData.
                intent.putExtra("PraTestOpwData",itemSelect)
                startActivity(intent)
            }
            else -> {}
        }
    }

    private fun getPraTestRecord() {
        showLoading()
        // Requests the record list with dataSource set to 1 and, on success, shows the overlay
        // that ivPraTestRecordCancel hides again.
        createRequest()
            .addParameter("dataSource",1)
            .startRequest(lelConsts.GET_PRA_TEST_RECORD,"",
                object : lelCommonRequestCallback<java.util.ArrayList<PraTestResult>>(){
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: java.util.ArrayList<PraTestResult>?) {
                        // The overlay opens even when t is null or empty.
                        recordAdapter?.setNewData(t)
                        rlPraTestRecordBg.visibility = View.VISIBLE
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext,"请求超时")
                    }

                    override fun onError(errorMsgLangCode: String?) {
                        StringTUtils.requestBackLogShow(mContext,errorMsgLangCode);
                    }
                })
    }
    private fun setAdapter() {
        adapter = PraTestAdapter(this,R.layout.pratest_item)
        // Lays out five tests per row.
        rvPraTestList.layoutManager = GridLayoutManager(mContext,5)
        rvPraTestList.adapter = adapter
    }

    private fun setRecordAdapter() {
        recordAdapter = PraTestRecordAdapter(R.layout.pratestrecord_item)
        rvPraTestRecordList.layoutManager = LinearLayoutManager(mContext)
        rvPraTestRecordList.adapter = recordAdapter
        recordAdapter?.setOnItemChildClickListener(object :BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // The tapped row's PraTestResult is passed under PraTestResultData, the same key
                // PraTestResultDetailActivity reads its result from.
                val data = recordAdapter?.data
                val result = data?.get(position)
                val intent = Intent(mContext, PraTestResultActivity::class.java)
                intent.putExtra("PraTestResultData", result)
                startActivity(intent)
            }
        })
    }
}
