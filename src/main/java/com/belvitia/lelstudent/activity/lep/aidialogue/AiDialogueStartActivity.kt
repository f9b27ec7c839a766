/*
 * Shows the start screen of an AI dialogue theme from an AiThemeInfo passed in the intent: title,
 * scenario and star-rule texts, key words and sentences, and the star rating of any earlier
 * report. setActivity reads the extras into the shared info, isThemeInto and themeList fields,
 * then runs initView, setData and setListener in that order. The start button opens
 * AiDialogueActivity and the check button opens AiReportActivity. Four cards each fetch a template
 * by module code and hand it to OnLineIntoActivity. A RefuseStarEvent updates the stars and
 * reveals the check button.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiThemeChild
import com.belvitia.lelstudent.entity.ai.AiThemeInfo
import com.belvitia.lelstudent.entity.ai.LepAiReport
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.event.RefuseStarEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.RatingBar
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiDialogueStartActivity : BasisActivity() {
    private var info: AiThemeInfo? = null
    /**
     * Chooses the layout variant in initView: the left padding, and which tip image and frame are
     * visible.
     */
    private var isThemeInto: Boolean = false
    /**
     * Entry 0's childList backs the card and practice buttons, entry 1's childList backs the two
     * example buttons; within each list, child 0 and child 1 are used.
     */
    private var themeList : ArrayList<AiThemeChild>? = null

    /**
     * Created lazily on the first successful template fetch, by which time mContext is available.
     */
    private val intoUtils: OnLineIntoActivity by lazy { OnLineIntoActivity(mContext) }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setActivity() {
        // The observer is tied to this activity's lifecycle; onRefuseStarEvent carries the
        // Subscribe annotation for RefuseStarEvent.
        lifecycle.addObserver(EventBusUtil(this))

        info = intent.getSerializableExtra("AiThemeData") as AiThemeInfo
        isThemeInto = intent.getBooleanExtra("isThemeInto", false)

        // Returns before initView, setData and setListener when there is no theme data, so
        // setData's info!! is only reached with info set.
        val data = info ?: return

        themeList = data.themeList

        initView()
        setData()
        setListener()
    }

    private fun setListener() {
        findViewById<LinearLayout>(R.id.llAIStartBtn).setOnClickListener {
            // The whole theme object is passed on, so the dialogue screen gets the same data shown
            // here.
            val data = info ?: return@setOnClickListener

            val launchUtil = LaunchUtil.getInstance(mContext, AiDialogueActivity::class.java)
            launchUtil.put("DH_AiThemeData", data).launch()
        }
        findViewById<View>(R.id.tvAIStartCheckBtn).setOnClickListener {
            val data = info ?: return@setOnClickListener
            // The check button only acts when a report exists; its uuid and the theme id identify
            // the report to open.
            val star = data.lepAiReport ?: return@setOnClickListener

            LaunchUtil.getInstance(mContext, AiReportActivity::class.java)
                .put("AiReport_uuid",star.uuid)
                .put("AiReport_themeId",data.themeId)
                .put("isHkArea",data.isHkInfo)
                .launch()
        }
        findViewById<View>(R.id.ivAiDStartBack).setOnClickListener { finish() }
    }

    private fun initView() {
        if(isThemeInto){
            // A theme entry uses 55dp left padding, and other entries use 95dp; top stays 25dp,
            // right 20dp and bottom 0.
            findViewById<LinearLayout>(R.id.llAiDStartBg).setPadding(ConvertUtils.dp2px(55f),ConvertUtils.dp2px(25f),ConvertUtils.dp2px(20f),0)
            findViewById<ImageView>(R.id.ivAiDStartTuZiTip).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivAiDStartTip).visibility = View.GONE
            findViewById<FrameLayout>(R.id.flAiDStartRsq).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.llAiDStartBg).setPadding(ConvertUtils.dp2px(95f),ConvertUtils.dp2px(25f),ConvertUtils.dp2px(20f),0)
            findViewById<ImageView>(R.id.ivAiDStartTuZiTip).visibility = View.GONE
            findViewById<ImageView>(R.id.ivAiDStartTip).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.flAiDStartRsq).visibility = View.VISIBLE
        }
    }

    private fun setData() {
        val mInfo = info!!

        // For HK themes, languageFt picks the Ft field, otherwise languageEn picks the En field,
        // otherwise the base field; non-HK themes always use the base field. The same rule applies
        // to the next two texts.
        findViewById<TextView>(R.id.tvAIStartTitle).text = if (mInfo.isHkInfo){
            when {
                languageFt(this) -> mInfo.themeFt
                languageEn(this) -> mInfo.themeEn
                else -> mInfo.theme
            }
        }else{
            mInfo.theme
        }
        findViewById<TextView>(R.id.tvAiThemeSQj).text = if (mInfo.isHkInfo){
            when {
                languageFt(this) -> mInfo.circumstancesFt
                languageEn(this) -> mInfo.circumstancesEn
                else -> mInfo.circumstances
            }
        }else{
            mInfo.circumstances
        }
        findViewById<TextView>(R.id.tvAiThemeSDx).text = if (mInfo.isHkInfo){
            when {
                languageFt(this) -> mInfo.starAcquisitionRuleFt
                languageEn(this) -> mInfo.starAcquisitionRuleEn
                else -> mInfo.starAcquisitionRule
            }
        }else{
            mInfo.starAcquisitionRule
        }
        // Each key section is hidden when its text is null or empty, so no empty frame shows.
        if (mInfo.keyWords.isNullOrEmpty()){
            findViewById<FrameLayout>(R.id.flAiThemeZdDc).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvAiThemeSZdJx).text = mInfo.keyWords
            findViewById<FrameLayout>(R.id.flAiThemeZdDc).visibility = View.VISIBLE
        }
        if (mInfo.keySentence.isNullOrEmpty()){
            findViewById<FrameLayout>(R.id.flAiThemeZdJx).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tvAiThemeSZdDc).text = mInfo.keySentence
            findViewById<FrameLayout>(R.id.flAiThemeZdJx).visibility = View.VISIBLE
        }
        val tvAiStar = findViewById<TextView>(R.id.tvAIStartCheckBtn)
        val star = mInfo.lepAiReport
        // With a report, the stars are set only when its star is non-null and the check button is
        // shown; without one, the rating is reset to 0 and the button hidden.
        if (star != null){
            star.star?.let { findViewById<RatingBar>(R.id.rbAiAIStartXing).setStar(it.toFloat()) }
            tvAiStar.visibility = View.VISIBLE
        }else{
            findViewById<RatingBar>(R.id.rbAiAIStartXing).setStar(0.0f)
            tvAiStar.visibility = View.GONE
        }
        // The second example row shows only when themeList has at least two entries and entry 1
        // has at least two children; for example, one child hides it. With fewer than two entries,
        // the row keeps its layout default.
        if(isNotNullOrEmpty(themeList) && (themeList?.size ?: 0) > 1){
            val dhList = themeList!![1].childList
            if (isNotNullOrEmpty(dhList)){
                if ((dhList?.size ?: 0) > 1){
                    findViewById<LinearLayout>(R.id.llAIStartLiJu2).visibility = View.VISIBLE
                }else{
                    findViewById<LinearLayout>(R.id.llAIStartLiJu2).visibility = View.GONE
                }
            }else{
                findViewById<LinearLayout>(R.id.llAIStartLiJu2).visibility = View.GONE
            }
        }
        // Each click quietly does nothing when the list or child it needs is missing; otherwise
        // that child's moduleCode drives the fetch.
        findViewById<LinearLayout>(R.id.llAIStartCard).setOnClickListener {
            if(isNotNullOrEmpty(themeList)){
                val dhList = themeList!![0].childList
                if (isNotNullOrEmpty(dhList)){
                    val queryInfo = dhList!![0]
                    getQueryData(queryInfo.moduleCode!!)
                }
            }
        }
        findViewById<LinearLayout>(R.id.llAIStartLianXi).setOnClickListener {
            if(isNotNullOrEmpty(themeList)){
                val dhList = themeList!![0].childList
                if (isNotNullOrEmpty(dhList)&&(dhList!!.size > 1)){
                    val queryInfo = dhList[1]
                    getQueryData(queryInfo.moduleCode!!)
                }
            }
        }
        findViewById<LinearLayout>(R.id.llAIStartLiJu1).setOnClickListener {
            if(isNotNullOrEmpty(themeList) && (themeList?.size ?: 0) > 1){
                val dhList = themeList!![1].childList
                if (isNotNullOrEmpty(dhList)){
                    val queryInfo = dhList!![0]
                    getQueryData(queryInfo.moduleCode!!)
                }
            }
        }
        findViewById<LinearLayout>(R.id.llAIStartLiJu2).setOnClickListener {
            if(isNotNullOrEmpty(themeList) && (themeList?.size ?: 0) > 1){
                val dhList = themeList!![1].childList
                if (isNotNullOrEmpty(dhList)&&(dhList!!.size > 1)){
                    val queryInfo = dhList[1]
                    getQueryData(queryInfo.moduleCode!!)
                }
            }
        }
    }

    private fun getQueryData(moduleCode : String) {
        // The loading indicator shown here is dismissed in onRequsetResultUI.
        showLoading()

        val request = createRequest(this).addParameters("moduleCode",moduleCode)

        request.startRequest(lelConsts.GET_QUERYDATA ,"templateOut", object : lelCommonRequestCallback<QueryTemplateOut>() {
            override fun onSuccess(result: QueryTemplateOut?) {
                if (result == null) {
                    ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                    return
                }
                // Builds the key from book, unit and module code, e.g. bookId 12, unitId 3,
                // moduleCode "M1" gives "12_3_M1"; a null info yields "null" in each place.
                result.keyPath     = "${info?.bookId}_${info?.unitId}_$moduleCode"
                result.moduleCode  = moduleCode
                result.moduleId    = moduleCode
                // The book id falls back to -1 when info or bookId is null.
                result.book        = MyBook(bookId = info?.bookId?.toLong() ?: -1, bookName = "", bookCoverUrl = "")
                result.queryTempTitle = ""
                // The completion callback is empty, so nothing on this screen changes after the
                // next screen is launched.
                intoUtils.IntoActivityByTemplateCode(result) {}
            }

            // Here info is the error message parameter, which shadows the theme field of the same
            // name.
            override fun onError(info: String?) {
                StringTUtils.requestBackLogShow(mContext, info)
            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onFailures(e: Exception?) {
                // A fixed timeout message is shown for every failure, whatever the exception.
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

        })
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_dialogue_start
    }

    /**
     * Delivered on the main thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseStarEvent(event: RefuseStarEvent) {
        // The star count is stored on the theme and the rating bar is updated even when no uuid
        // comes with the event.
        info?.star = event.starNum
        findViewById<RatingBar>(R.id.rbAiAIStartXing).setStar(event.starNum)
        if (isNotNullOrEmpty(event.uuid)){

            // Builds a report from the event so the check button's listener, which reads
            // lepAiReport.uuid, opens this new report.
            info?.lepAiReport = LepAiReport (event.starNum.toString(), event.uuid)
            val tvAIStartCheckBtn = findViewById<TextView>(R.id.tvAIStartCheckBtn)
            if (tvAIStartCheckBtn.visibility == View.GONE) {
                tvAIStartCheckBtn.visibility = View.VISIBLE
            }
        }
    }
}
