/*
 * Shows a learner's grammar results in two modes, a test ("ceyice") mode and a practice
 * ("lianyilian") mode, fetched from the server by label code. setActivity reads the intent extras,
 * builds both dropdown lists and loads the test result first. Choosing an item in either anchored
 * XPopup dropdown calls getResultData, whose success callback hands the response to setData along
 * with the mode flag. setData fills the header, swaps the RecyclerView's layout manager and
 * adapter through setAdapter, and then loads either grouped test rows or a flat practice grid.
 * mLabCode is shared state: setData sets it, and the grid's click handler reads it when it opens
 * GrammarPracticeActivity.
 */
package com.belvitia.lelstudent.activity.lep.grammar

import android.graphics.Color
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lcard.GraPraResultAdapter
import com.belvitia.lelstudent.adapter.lcard.GraPraResultTestAdapter
import com.belvitia.lelstudent.entity.learncard.CardPraResult
import com.belvitia.lelstudent.entity.learncard.CardPraResultChild
import com.belvitia.lelstudent.entity.learncard.CardPraResultTestChild
import com.belvitia.lelstudent.entity.learncard.GrammarItemSec
import com.belvitia.lelstudent.entity.learncard.QuestionOuts
import com.belvitia.lelstudent.entity.lellearn.ShowByViewInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.ShowByViewDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lxj.xpopup.interfaces.XPopupCallback
import kotlinx.android.synthetic.main.activity_do_record.*

class DoRecordActivity : BasisActivity() {
    override fun setActivity() {
        // Both extras are optional. Without "testGrammarOut" no test result is requested, and
        // without "DoPracticeData" the practice dropdown stays empty.
        intent.getSerializableExtra("testGrammarOut")?.let { testOut = it as GrammarItemSec }
        intent.getSerializableExtra("DoPracticeData")?.let { list = it as ArrayList<GrammarItemSec> }
        typeList = arrayListOf()
        doPraList = arrayListOf()
        // The first entry is created selected, so the type dropdown opens with test mode marked as
        // the default.
        typeList?.add(ShowByViewInfo(getString(R.string.ceyice), true))
        typeList?.add(ShowByViewInfo(getString(R.string.lianyilian)))
        setListener()
        setAdapter()
        testOut?.let { getResultData(it.code) }
        // doPraList is built in the same order as list, so a dropdown position can index list
        // directly in setDoPraItem.
        if (isNotNullOrEmpty(list)) {
            list?.forEach {
                doPraList?.add(
                    ShowByViewInfo(
                        if (languageFt(this)) it.ftName else if (languageEn(this)) it.enName else it.cnName)) } }
    }

    override fun setlayoutResID(): Int { return R.layout.activity_do_record }
    override fun addLottieLoading(): Boolean { return true }
    override fun onClick(v: View, vid: Int) {  }

    private fun setListener() {
        ivDoRecordBack.setOnClickListener { finish() }
        tvDoRecordType.setOnClickListener {
            showTypeDialog()
            tvDoRecordType.isSelected = true
        }
        tvDoRecordAIType.setOnClickListener {
            showTypeDialog(false)
            tvDoRecordAIType.isSelected = true
        }
    }

    // The test label whose code is requested whenever test mode is chosen.
    private var testOut: GrammarItemSec? = null
    private fun showTypeDialog(isTest: Boolean = true) {
        // The popup takes the width of its anchor view, so the dropdown lines up under whichever
        // label was tapped.
        var width = (if (isTest) tvDoRecordType else tvDoRecordAIType).width
        XPopup.Builder(mContext)
            .setPopupCallback(object : XPopupCallback {
                override fun onDismiss(popupView: BasePopupView?) {
                    // The anchor is marked selected when the dropdown opens, and this clears that
                    // state on dismiss so the label goes back to normal.
                    if (isTest) tvDoRecordType.isSelected = false
                    else tvDoRecordAIType.isSelected = false }
                override fun beforeDismiss(popupView: BasePopupView?)  { }
                override fun onShow(popupView: BasePopupView?) {}
                override fun beforeShow(popupView: BasePopupView?)  { }
                override fun onBackPressed(popupView: BasePopupView?) = true
                override fun onKeyBoardStateChanged( popupView: BasePopupView?, height: Int) { }
                override fun onClickOutside(popupView: BasePopupView?) { }
                override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) { }
                override fun onCreated(popupView: BasePopupView?) { } })
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .hasStatusBar(false)
            .hasShadowBg(false)
            .isDestroyOnDismiss(true)
            .offsetY(ConvertUtils.dp2px(8f))
            .popupPosition(PopupPosition.Bottom)
            .popupWidth(width)
            .atView(if (isTest) tvDoRecordType else tvDoRecordAIType)
            .asCustom(ShowByViewDialog(mContext,
                if (isTest) typeList else doPraList,
                object : ShowByViewDialog.ShowByViewCallBack {
                    override fun setClickItem(str: String?, position: Int) {
                        // In the type dropdown, position 0 hides the practice selector and reloads
                        // the test result. Any other position shows the selector and loads the
                        // first practice item.
                        if (isTest) {
                            var i = View.VISIBLE
                            if (position == 0) {
                                tvDoRecordType.text = getString(R.string.ceyice)
                                i = View.GONE
                                testOut?.let { getResultData(it.code) }
                            } else {
                                tvDoRecordType.text = getString(R.string.lianyilian)
                                setDoPraItem(0) }
                            tvDoRecordAIType.visibility = i
                        } else {
                            setDoPraItem(position) } }
                })).show() }
    // Localized practice names, index-aligned with list.
    private var doPraList: ArrayList<ShowByViewInfo>? = null
    private var typeList: ArrayList<ShowByViewInfo>? = null
    private var list: ArrayList<GrammarItemSec>? = null
    // position must be a valid index into list. A null or empty list makes this return without any
    // request.
    private fun setDoPraItem(position: Int) {
        if (list.isNullOrEmpty()) return
        val sec = list!![position]
        tvDoRecordAIType.text = if (languageFt(this)) sec.ftName else if (languageEn(this)) sec.enName else sec.cnName

        getResultData(sec.code, false) }

    private var mTestAdapter: GraPraResultTestAdapter? = null
    private var mAdapter: GraPraResultAdapter? = null
    // The isTest flag is captured by the callback, so the response is drawn in the mode that made
    // the request. Loading is dismissed in onRequsetResultUI rather than in each outcome.
    private fun getResultData(labCode: String, isTest: Boolean = true) {
        showLoading()
        createRequest(this)
            .addParameter("labelCode", labCode)
            .startRequest(lelConsts.GETGRA_PRA_RESULT, "grammarOut",
                object : lelCommonRequestCallback<CardPraResult>() {
                    override fun onRequsetResultUI() { dismissLoading() }
                    override fun onSuccess(t: CardPraResult?) { t?.let { setData(it, isTest) } }
                    // On failure a fixed message is shown, while onError shows the server's
                    // message.
                    override fun onFailures(e: Exception?) { StringTUtils.requestBackLogShow(mContext,"请求超时") }
                    override fun onError(msg: String?) { StringTUtils.requestBackLogShow(mContext,msg) }
                })

    }
    // Test mode uses a vertical list of grouped rows, and practice mode uses a 6-column grid. Each
    // switch replaces both the layout manager and the adapter on the same RecyclerView.
    private fun setAdapter(isTest: Boolean = true) {
        if (isTest) {
            rvDoRecordList.setVerticalManager(mContext)
            if (mAdapter == null) {
                // mLabCode is still empty when setActivity first calls this, before any response
                // has set it.
                mTestAdapter = GraPraResultTestAdapter(R.layout.gra_pra_result_test_item,mLabCode,true) }
            rvDoRecordList.adapter = mTestAdapter
        } else {
            rvDoRecordList.setGridManager(mContext, 6)
            if (mAdapter == null) {
                mAdapter = GraPraResultAdapter(R.layout.gra_pra_result_item)
                // On a click, every grid item is copied into a QuestionOuts list with the current
                // mLabCode. The practice screen is then launched with type 2 and the clicked
                // position, so it can open on that question.
                mAdapter!!.setOnItemClickListener { _, _, position ->
                    val questionOuts = arrayListOf<QuestionOuts>()
                    mAdapter?.data?.forEach {
                        questionOuts.add(QuestionOuts(mLabCode, it.labelCode, "", it.questionNum, it.myAnswer)) }
                    LaunchUtil.getInstance(mContext,GrammarPracticeActivity::class.java)
                        .put("GrammarPracticeData", questionOuts)
                        .put("GrammarPracticeIsType", 2)
                        .put("GrammarPracticeDataPosition", position)
                        .launch() } }
            rvDoRecordList.adapter = mAdapter } }

    // The code of the last loaded result, set in setData before the adapter is attached.
    private var mLabCode: String = ""
    private fun setData(data: CardPraResult, isTest: Boolean = true) {
        tvDoRecordRate.text = "${data.currAccuracy}"+"%"
        tvDoRecordNumb.text = getString(R.string.leijilianxi) + data.questionTotal + getString(R.string.tis)
//        设置正确率上升或者下降
        val upOrDown = data.currAccuracy - data.lastTimeAccuracy
        // This is set before setAdapter so the grid click handler sends this result's code.
        mLabCode = data.code

        val i: Int
        if (upOrDown > 0) {
            i = R.drawable.gra_pra_up_icon
            tvDoRecordUp.text = "$upOrDown%"
            tvDoRecordUp.setTextColor(Color.parseColor("#4ECC5E"))
        } else if (upOrDown < 0) {
            i = R.drawable.gra_pra_down_icon
            tvDoRecordUp.text = "${upOrDown*-1}%"
            tvDoRecordUp.setTextColor(Color.parseColor("#FA5A65"))
        } else {
            i = R.drawable.gra_pra_pi_icon
            tvDoRecordUp.text = "$upOrDown%"
            tvDoRecordUp.setTextColor(Color.parseColor("#FFAA00"))
        }
        ivDoRecordIcon.setImageResource(i)

        //        创建adapter
        setAdapter(isTest)
//        设置数据
        val questionOuts = data.questionOuts
        if (isNotNullOrEmpty(questionOuts)) {
            // The completion time shown is taken from the first question only.
            val updateTime = questionOuts!![0].updateDate
            tvDoRecordTime.text = getString(R.string.wanchengshijian) + updateTime
            if (isTest) {
                val list = arrayListOf<CardPraResultTestChild>()
                val mlist = arrayListOf<String>()
                // Questions are numbered from 1 in response order, so each keeps its overall
                // number after grouping.
                var i = 0
                questionOuts.forEach {
                    i ++
                    it.index = i
                    // Distinct label codes are collected in first-seen order. For labels A, B, A,
                    // the groups are A with questions 1 and 3, then B with question 2.
                    if (!mlist.contains(it.labelCode)) {
                        mlist.add(it.labelCode) } }
                mlist.forEach {
                    val testChild = CardPraResultTestChild()
                    testChild.labelCode = it
                    val cList = arrayListOf<CardPraResultChild>()
                    // Each label makes a full pass over the questions. The group's names come from
                    // the last matching question.
                    questionOuts.forEach {c ->
                        if (c.labelCode == it) {
                            testChild.labelNameCn = c.labelNameCn
                            testChild.labelNameEn = c.labelNameEn
                            testChild.labelNameFt = c.labelNameFt
                            cList.add(c) } }
                    testChild.cardPraResults = cList
                    list.add(testChild) }
                mTestAdapter?.setNewData(list)
            } else {
                // Practice mode shows the response's questions as a flat grid.
                mAdapter?.setNewData(questionOuts) }
            rlListBg.visibility = View.VISIBLE
        } else {
            // With no questions, the adapter for the current mode is passed to setAdapterHint, and
            // the list background is hidden with INVISIBLE so it still keeps its layout space.
            if (isTest) {
                mTestAdapter?.let { setAdapterHint(it) }
            } else {
                mAdapter?.let { setAdapterHint(it) } }
            rlListBg.visibility = View.INVISIBLE }
    }
}
