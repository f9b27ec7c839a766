/*
 * Shows the guide screen before a checkpoint challenge. setActivity reads the skill id, a star
 * count and a last-checkpoint flag from the intent, chooses the tip text from the flag, and calls
 * getData with the star count. getData fetches the checkpoints for that skill, sorts them, writes
 * the skill id and star count into each one and shows them in a horizontal list. The start view
 * passes that list to the lesson screen.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.leplearn.CheckPointAdapter
import com.belvitia.lelstudent.entity.lellearn.CheckPoint
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import java.io.Serializable

class CheckPointGuidActivity : BasisActivity() {
    private var skillId: Long? = null
    private var beans: ArrayList<CheckPoint>? = null
    override fun setActivity() {
        setListener()
        // A missing extra gives 0 rather than null. The value must be set before getData, which
        // sends it and stamps it on each checkpoint.
        skillId = intent.getLongExtra("skillId_data", 0L)
        val startNumb = intent.getIntExtra("starsNum_data", 0)
        // The flag only switches which tip string is shown, for example the text about a final
        // task when it is true.
        val isLastCheckPoint = intent.getBooleanExtra("isLastCheckPoint", false)
        findViewById<TextView>(R.id.tvCpTip).text =
            if (isLastCheckPoint) getString(R.string.tongguohoukaiqizuizhongrenwu)
            else getString(R.string.tiaozhantonguo)
        getData(startNumb)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_check_point_guid
    }

    private fun setListener() {
        findViewById<TextView>(R.id.tvCpgContent).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivCheckPointBack).setOnClickListener(this)
    }

    /**
     * startNumb is passed in rather than stored in a field, so only this call's items carry it.
     * Calling with no argument stamps 0.
     */
    private fun getData(startNumb: Int = 0) {
        showLoading()
        createRequest(this@CheckPointGuidActivity)
            .addParameter("skillId", skillId)
            .startRequest(
                lelConsts.GET_CHECKPOINT, "checkpointOutList",
                object : lelCommonRequestCallback<ArrayList<CheckPoint>>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(data: ArrayList<CheckPoint>?) {
                        // A null payload returns early, so beans stays null and the list stays
                        // empty.
                        val bean = data ?: return
                        beans = bean
                        // Ascending by sort: checkpoints with sort 2, 0, 1 are shown as 0, 1, 2.
                        beans!!.sortWith { o1, o2 -> o1.sort - o2.sort }
                        for (item in beans!!) {
                            item.checkpointId = skillId
                            // Each checkpoint carries the same star count read from the intent,
                            // for example 3 on every item.
                            item.startNumb = startNumb
                        }
                        findViewById<RecyclerView>(R.id.rvCpGuid).layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        val adapter = CheckPointAdapter()
                        findViewById<RecyclerView>(R.id.rvCpGuid).adapter = adapter
                        adapter.setNewData(beans)
                    }

                    override fun onFailures(e: Exception?) {
                        // Transport failures show a fixed message. onError shows whatever message
                        // the server sent.
                        StringTUtils.requestBackLogShow(mContext,"\u8bf7\u6c42\u8d85\u65f6")
                    }

                    override fun onError(TErrMsg: String?) {
                        StringTUtils.requestBackLogShow(mContext,TErrMsg)
                    }

                })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvCpgContent -> {
                // Part type 8 here, against 9 on the AI test guide, marks the list under
                // checkPoints_data as checkpoints. Finishing afterwards removes the guide from the
                // back stack.
                LaunchUtil.getInstance(mContext, ContrallLessonActivity::class.java)
                    .put("LEP_LevelIndex", 0)
                    .put("checkPoints_data", beans as Serializable?)
                    .put("parttest_type", 8)
                    .launch()
                finish()
            }
            com.melvivik.lelstudent.R.id.ivCheckPointBack -> {
                finish()
            }
            else -> {}
        }
    }

}
