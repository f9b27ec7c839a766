/*
 * Shows the books from the launching intent in a horizontal list. Tapping one fetches that book's
 * module from the server and opens the practice screen with the module's items, the book id and
 * the module code. setRecyclerView runs first so the adapter exists before the intent check. Each
 * tap sends a new request, and no response is kept in this activity.
 */
package com.belvitia.lelstudent.activity.spark

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SparkSyntaxAdapter
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.entity.spark.SparkModulePojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.setHorizontalManager

import org.json.JSONObject

class SparkSyntaxActivity : BasisActivity() {

    lateinit var sparkSyntaxAdapter: SparkSyntaxAdapter
    /**
     * Read from the intent, 0 when absent, and only forwarded to the practice screen.
     */
    var bookId: Long = 0

    override fun setlayoutResID(): Int {
        return R.layout.activity_spark_syntax
    }

    override fun setActivity() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(this)

        // The adapter is created before the empty-list return, so a later access never hits an
        // uninitialised lateinit.
        setRecyclerView()
        val list = intent.getParcelableArrayListExtra<SparkBookPojo>("dataList")

        if (list == null || list.isEmpty()) {
            return
        }

        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        bookId = intent.getLongExtra("bookId", 0)
        sparkSyntaxAdapter.setNewData(list)
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_spark_syntax).setHorizontalManager(getMActivity())
        sparkSyntaxAdapter = SparkSyntaxAdapter(this, R.layout.item_spark_syntax)
        findViewById<RecyclerView>(R.id.rv_spark_syntax).adapter = this@SparkSyntaxActivity.sparkSyntaxAdapter
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.iv_finish -> {
                onBackPressed()
            }
            // The position tag indexes into the adapter's current data, so it must match the list
            // the adapter holds.
            R.id.v_parent -> {
                val position: Int = v.getTag(R.id.position) as Int
                val sparkBookPojo: SparkBookPojo = sparkSyntaxAdapter.data[position]
                getModuleTypeChildInfo(sparkBookPojo)
            }
        }
    }

    /**
     * Builds the request with the book's lesson module code under "data" inside the token
     * parameters. On success it opens SparkPraticeActivity; a null response opens nothing. The
     * loading indicator is dismissed in onRequsetResultUI, and JSON building here has no
     * try/catch.
     */
    private fun getModuleTypeChildInfo(info: SparkBookPojo) {
        showLoading()

        val mainData = StringTUtils.OuterParametersToken(getMContext())

        val datainfo = JSONObject()
        datainfo.put("moduleCode", info.lessonModuleCode)

        mainData.put("data", datainfo)

        lelCommonRequest.getInstance().upLoadData(mainData.toString(), lelConsts.QUERYDATAINFO, "",
            object : lelCommonRequestCallback<SparkModulePojo>() {
                override fun onSuccess(t: SparkModulePojo?) {
                    if (t == null) {
                        return
                    }
                    val intentSS: Intent = Intent(getMActivity(), SparkPraticeActivity::class.java)
                    intentSS.putExtra("TemplateOutData", t.templateOut?.list)
                    intentSS.putExtra("bookId", bookId)
                    intentSS.putExtra("moduleCode", info.lessonModuleCode)
                    startActivity(intentSS)
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                // A failure shows a fixed timeout message, while onError shows the message
                // supplied by the server.
                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(getMActivity(), "请求超时")
                }
                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(getMActivity(), msg)
                }

            })
    }
}
