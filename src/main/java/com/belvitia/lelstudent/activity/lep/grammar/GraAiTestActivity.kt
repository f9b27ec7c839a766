/*
 * Shows the AI grammar test screen for one grammar item received through the intent. It titles the
 * screen in the app's language, adjusts the layout for tablets, and lists the question groups
 * fetched from the server for that item. setActivity runs the setup in a fixed order: listeners,
 * then adapter, then request, so the list exists before data arrives. The start button flattens
 * every group's questions into QuestionOuts entries and hands them to GrammarPracticeActivity.
 */
package com.belvitia.lelstudent.activity.lep.grammar

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.GraAiTestAdapter
import com.belvitia.lelstudent.entity.learncard.GraAiTestInfo
import com.belvitia.lelstudent.entity.learncard.GrammarItemSec
import com.belvitia.lelstudent.entity.learncard.QuestionOuts
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import java.io.Serializable

class GraAiTestActivity : BasisActivity() {
    /**
     * The screen's only input; its code is sent as labelCode and stamped onto every question
     * passed on.
     */
    private var item: GrammarItemSec? = null
    private var mAdapter: GraAiTestAdapter? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_gra_ai_test
    }

    override fun setActivity() {
        item = intent.getSerializableExtra("GraAiTestData") as GrammarItemSec
        if (item == null) return

        findViewById<TextView>(R.id.tvGraAiTestName)
            .text = when {
            languageZh(this) -> item!!.cnName
            languageFt(this) -> item!!.ftName
            else -> item!!.enName
        }

        // The same params object is changed and then reassigned to the view, which applies the new
        // margins. Tablets get the landscape tip image with 50dp bottom and 20dp left margins.
        // Phones get a zero bottom margin and keep the layout's left margin.
        val params = findViewById<FrameLayout>(R.id.flGraAiTBg).layoutParams as FrameLayout.LayoutParams
        if (mApplication.isPad) {
            findViewById<ImageView>(R.id.ivLCardSzTip).setImageResource(R.drawable.l_card_sz_tip_lan)
            params.bottomMargin = ConvertUtils.dp2px(50f)
            params.leftMargin = ConvertUtils.dp2px(20f)
        } else {
            findViewById<ImageView>(R.id.ivLCardSzTip).setImageResource(R.drawable.l_card_sz_tip)
            params.bottomMargin = ConvertUtils.dp2px(0f)
        }
        findViewById<FrameLayout>(R.id.flGraAiTBg).layoutParams = params

        // setAdapter must run before getData so that mAdapter is non-null when onSuccess calls
        // setNewData.
        setListener()
        setAdapter()
        getData()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivGraAiTestBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvGraAiTStart).setOnClickListener {
            // The button does nothing until data has loaded. Groups without questionOuts are
            // skipped, so groups holding 3 and 0 entries give a list of 3.
            if (isNotNullOrEmpty(mAdapter?.data)) {
                val dataList = arrayListOf<QuestionOuts>()
                for (data in mAdapter!!.data) {
                    if (isNotNullOrEmpty(data.questionOuts)) {
                        data.questionOuts?.forEach {
                            // Each entry keeps the server's labelCode, sign and questionNum and
                            // adds the item's own code in front.
                            dataList.add(QuestionOuts(item!!.code, it.labelCode, it.sign, it.questionNum))
                        }
                    }
                }
                LaunchUtil.getInstance(mContext, GrammarPracticeActivity::class.java)
                    .put("GrammarPracticeData", dataList as Serializable)
                    .launch()
            }
        }
    }

    private fun getData() {
        // The loading indicator shown here is hidden in onRequsetResultUI.
        showLoading()
        createRequest()
            .addParameter("labelCode", item?.code)
            .startRequest(lelConsts.QUERYGRAMMARSQUE, "grammarOut",
            object : lelCommonRequestCallback<GraAiTestInfo>(){
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: GraAiTestInfo?) {
                    if (t != null) {
                        // A null result or empty children leaves the adapter's current data
                        // untouched, so the start button stays inert on first load.
                        if (isNotNullOrEmpty(t.children)) {
                            mAdapter?.setNewData(t.children)
                        }
                    }
                }

                override fun onFailures(e: Exception?) {
                    // A failed request shows a fixed timeout message instead of the exception.
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    // A server error shows its message as received.
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rvGraAiTesList).layoutManager = LinearLayoutManager(mContext)
        mAdapter = GraAiTestAdapter()
        findViewById<RecyclerView>(R.id.rvGraAiTesList).adapter = mAdapter

        mAdapter?.let {
            it.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                public override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    val data: GraAiTestInfo? = mAdapter?.data?.get(i)
                    when (view.id) {

                    }
                }
            })
        }
    }

    override fun onClick(v: View, vid: Int) {}

    override fun addLottieLoading() = true
}
