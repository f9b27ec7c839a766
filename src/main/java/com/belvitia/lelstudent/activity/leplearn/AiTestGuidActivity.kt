/*
 * Shows the guide screen before the AI test: setActivity reads the stage id, wires the start and
 * back views to onClick and calls getData. getData fetches the test items for that stage, orders
 * them and shows them in a horizontal list. The fetched list is kept in beans, and the start
 * button passes it on to the lesson screen. If start is tapped before a successful response, beans
 * is still null and null is what gets passed.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.leplearn.AiTestAdapter
import com.belvitia.lelstudent.entity.lellearn.AiTestOuts
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import java.io.Serializable

class AiTestGuidActivity : BasisActivity() {
    /**
     * Nullable only until setActivity runs; a missing extra becomes 0, not null, because of the 0L
     * default.
     */
    private var stageId: Long? = null
    private var beans: ArrayList<AiTestOuts>? = null
    override fun setActivity() {
        // Must be set before getData, since both the request parameter and each item's dataId read
        // it.
        stageId = intent.getLongExtra("stageId_data", 0L)
        findViewById<TextView>(R.id.tvAiTestStart).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivAiTestBack).setOnClickListener(this)
        getData()
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_test_guid
    }

    /**
     * The loading indicator stays up until onRequsetResultUI runs for this request.
     */
    private fun getData() {
        showLoading()
        createRequest(this@AiTestGuidActivity)
            .addParameter("stageId", stageId)
            .startRequest(
                lelConsts.GET_AITEST, "aiTestOutList",
                object : lelCommonRequestCallback<ArrayList<AiTestOuts>>() {
                    override fun onRequsetResultUI() {
                       dismissLoading()
                    }

                    override fun onSuccess(data: ArrayList<AiTestOuts>?) {
                        // A null payload leaves beans null and the list empty, with no message
                        // shown.
                        val bean = data ?: return
                        beans = bean
                        // Orders items ascending by sort, so sort values 3, 1, 2 display as 1, 2,
                        // 3.
                        beans!!.sortWith { o1, o2 -> o1.sort - o2.sort }
                        for (item in beans!!) {
                            // Stamps every item with the current stage id so the lesson screen can
                            // tell which stage it belongs to.
                            item.dataId = stageId
                        }
                        findViewById<RecyclerView>(R.id.rvAiTest).layoutManager = LinearLayoutManager(mContext).apply {
                            orientation = LinearLayoutManager.HORIZONTAL
                        }
                        val adapter = AiTestAdapter()
                        findViewById<RecyclerView>(R.id.rvAiTest).adapter = adapter
                        adapter.setNewData(beans)
                    }

                    override fun onFailures(e: Exception?) {
                        // Failures show a fixed message, while onError shows the text returned by
                        // the server.
                        StringTUtils.requestBackLogShow(mContext,"\u8bf7\u6c42\u8d85\u65f6")
                    }

                    override fun onError(TErrMsg: String?) {
                        StringTUtils.requestBackLogShow(mContext,TErrMsg)
                    }

                })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvAiTestStart -> {
                // Hands the ordered list to the lesson screen with level index 0 and part type 9.
                // The guide then finishes, so back does not return here.
                LaunchUtil.getInstance(mContext, ContrallLessonActivity::class.java)
                    .put("LEP_LevelIndex", 0)
                    .put("AITests_data", beans as Serializable?)
                    .put("parttest_type", 9)
                    .launch()
                finish()
            }
            com.melvivik.lelstudent.R.id.ivAiTestBack -> {
                finish()
            }
        }
    }
}
