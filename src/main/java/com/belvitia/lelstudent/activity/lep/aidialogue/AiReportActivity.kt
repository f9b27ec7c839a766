/*
 * Shows an AI dialogue report (date, duration, stars, average score, ranking tip and a five-axis
 * radar) and lets the user share it as an image. setActivity reads the intent extras and either
 * fills the screen at once from a serialized report or fetches it by uuid through getReportInfo,
 * which calls setUi on success. Sharing builds a separate share layout, renders it to a bitmap
 * once, caches it in shareImgBitmap, and the share panel buttons then hand that bitmap to
 * GameCommon or save it to photos. timeCreate is written by setUi and read by shareReportUi, so
 * the share card shows a date only after setUi has run.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.app.Activity
import android.graphics.Bitmap
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiReportInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsTw
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.online.RadarView
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_ai_report.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AiReportActivity : BasisActivity() {
    private var report : AiReportInfo? = null
    private var uuid = ""
    private var themeId = ""
    /**
     * Date part of the report's createTime, set in setUi and reused on the share card; stays empty
     * if createTime is empty.
     */
    private var timeCreate = ""
    private var isHkArea = false
    /**
     * Rendered share card, null until the first successful capture; after that the share button
     * just reopens the panel instead of rendering again.
     */
    private var shareImgBitmap : Bitmap? = null

    /**
     * Lazy, so GameCommon is only built when a share target is first tapped.
     */
    private val gameCommon : GameCommon by lazy {
        GameCommon(mContext, null)
    }
    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_report
    }

    override fun setActivity() {
        setListener()
        // A report passed in the extras is used as is; only when it is absent is the report
        // fetched from the server.
        if (intent.getSerializableExtra("AiReportData")!=null){
            report = intent.getSerializableExtra("AiReportData") as AiReportInfo
        }
        uuid = intent.getStringExtra("AiReport_uuid") ?: ""
        themeId = intent.getStringExtra("AiReport_themeId").toString()
        isHkArea = intent.getBooleanExtra("isHkArea",false)

        //判读是否是中国区
        if (areaIsCN()){
            tvAiReportAiFx.visibility = View.VISIBLE
        }

        if (null!= report){
            report?.apply {
                // When no uuid extra was given, the uuid is taken from the report itself so the
                // record button still has an id to open.
                if (uuid.isNullOrEmpty()){
                    uuid = lepAiReport?.uuid.toString()
                }
                // The area flag is copied onto the report so it travels with it into
                // AiAnalyseActivity.
                isHk = isHkArea
            }
            setUi()
        }else{
            getReportInfo()
        }
    }

    private fun setListener(){
        ivAiReportClose.setOnClickListener {
            finish()
        }
        tvAiReportStarBtn.setOnClickListener {
            LaunchUtil.getInstance(mContext,AiDialogueRecordActivity::class.java)
                .put("AiDialogueRecord_data",uuid)
                .put("isHkArea",isHkArea)
                .launch()
        }
        tvAiReportAiFx.setOnClickListener {
            // Does nothing unless the loaded report carries aiAnalyse data.
            if (null != report && null != report?.aiAnalyse){
                LaunchUtil.getInstance(mContext,AiAnalyseActivity::class.java)
                    .put("AiAnalyseData",report!! as Serializable)
                    .launch()
            }
        }
        tvAiReportFxCj.setOnClickListener {
            if (shareImgBitmap==null){
                shareReportUi()
            }else{
                rlCommonShowWechartBg.visibility = View.VISIBLE
            }
        }
        llCommonShowshareFriend.setOnClickListener {
            // The two share buttons differ only in the mode argument, 1 here and 2 below; both
            // pass the cached bitmap and the panel to hide.
            gameCommon.showInformationToWecharts(mContext as Activity?,1,shareImgBitmap,rlCommonShowWechartBg)
        }
        llCommonShowshareAll.setOnClickListener {
            gameCommon.showInformationToWecharts(mContext as Activity?,2,shareImgBitmap,rlCommonShowWechartBg)
        }
        llCommonShowSaveAll.setOnClickListener {
            // The timestamp makes each saved file name distinct; the success toast and panel close
            // follow whatever the copy does.
            StringTUtils.copyBitmapToPhoto(mContext, shareImgBitmap, "ai_report_${System.currentTimeMillis()}")
            ToastUtils.showShort(mContext,getString(R.string.msg_save_successes))
            rlCommonShowWechartBg.visibility = View.GONE
        }
        tvGameCommonShowWC.setOnClickListener {
            rlCommonShowWechartBg.visibility = View.GONE
        }
    }

    //获取报告内容
    private fun getReportInfo(){
        showLoading()
        // areaType is 1 outside the HK area, 2 in the HK area, and 3 when the HK flag is set and
        // areaIsTw is also true.
        createRequest(this).addParameters("areaType",if (isHkArea){if (areaIsTw()) 3 else 2 } else 1,"uuid",uuid).startRequest(lelConsts.GETAIREPORT, "", object : lelCommonRequestCallback<AiReportInfo>(){
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(t: AiReportInfo?) {
                // A null body on success leaves report null and the screen unfilled.
                t?.also {
                    report = it.apply {
                        isHk = isHkArea
                    }
                     setUi()
                }
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(mContext,"请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mContext,msg)
            }
        })
    }

    private fun setUi(){
        report?.apply {
            lepAiReport?.apply {
                var splTime = ""
                if (createTime.isNotNullOrEmpty()){
                     // Keeps only the text before the first space, so a "date time" value shows
                     // just its date.
                     splTime = createTime!!.split(" ")[0]
                }
                this@AiReportActivity.timeCreate = splTime
                tvAiReportTime.text = "${splTime}    ${getString(R.string.duhuasc)}${this.durationDialogue}"
                val score = star

                // Stars light up cumulatively: star = 2 selects the first two and leaves the third
                // off.
                ivAiReportStar1.isSelected = score >= 1
                ivAiReportStar2.isSelected = score >= 2
                ivAiReportStar3.isSelected = score >= 3

                tvAiReportScore.text = averageScore.toString()
                // The ranking is shown as an orange, enlarged percentage, followed by the phrase
                // chosen from the average score band.
                val tip = "${getString(R.string.bencidhcy)} <font color='#FF6A05'><big>${ranking}% </big></font> ${getPyByScore(averageScore)}"
                tvAIReportTip.text = Html.fromHtml(tip)
                // Radar order is voice, vocabulary, pronounce, fluency, grammar; the share card
                // uses the same order.
                val data = arrayListOf(this.voiceScore,this.vocabularyScore,this.pronounceScore,this.fluencyScore,this.grammarScore)
                radar.setData(data)
            }
        }
    }

    /**
     * Unused here; all clicks are wired in setListener.
     */
    override fun onClick(v: View, vid: Int) {
    }

    private fun shareReportUi(){
        if (report==null) return
        val view = View.inflate(mContext,R.layout.ai_report_share_ui,null)
        val flAiReportShareBg = view.findViewById<ConstraintLayout>(R.id.flAiReportShareBg)
        val tvAiRShareUTip = view.findViewById<TextView>(R.id.tvAiRShareUTip)
        val rAiRShareRadar = view.findViewById<RadarView>(R.id.radarAiShare)
        val tvAiRShareRTime = view.findViewById<TextView>(R.id.tvAiShareTime)
        val tvAiRShareTip = view.findViewById<TextView>(R.id.tvAiReportShareTip)
        val ivAiShareStar1 = view.findViewById<ImageView>(R.id.ivAiReportShareStar1)
        val ivAiShareStar2 = view.findViewById<ImageView>(R.id.ivAiReportShareStar2)
        val ivAiShareStar3 = view.findViewById<ImageView>(R.id.ivAiReportShareStar3)
        val tvAiReportShareScore = view.findViewById<TextView>(R.id.tvAiReportShareScore)
        // durationDialogueCount is read as colon-separated parts and needs at least three:
        // "02:15:30" gives hours 2 and minute 15, while "15:30" leaves both at 0; a non-numeric
        // part makes toInt throw.
        var time = report!!.durationDialogueCount
        var hours = 0
        var minute = 0
        if (time.isNotNullOrEmpty() && time!!.split(":").let { li ->
                li.isNotNullOrEmpty() && li.size > 2
            }){
            time!!.split(":").let { lis ->
                hours = lis[0].toInt()
                minute = lis[1].toInt()
            }
        }
        // Builds an HTML sentence with days since meeting, total hours and minutes, and dialogue
        // days each highlighted in orange.
        val tip = getString(R.string.nihelwjaiky) +"<font color='#FF8533'>${report!!.daysSinceMeeting}</font>"+
                getString(R.string.tianleleijidh)+"<font color='#FF8533'>${hours}</font>"+getString(R.string.xiaoshi)+
                "<font color='#FF8533'>${minute}</font>"+getString(R.string.fenzhonggxn)+
                "<font color='#FF8533'>${report!!.dialogueDays}</font>"+getString(R.string.lailiaots)
        tvAiRShareUTip.text = Html.fromHtml(tip)
        report!!.lepAiReport?.also {
            val data = arrayListOf(it.voiceScore,it.vocabularyScore,it.pronounceScore,it.fluencyScore,it.grammarScore)
            rAiRShareRadar.setData(data)
            tvAiRShareRTime.text = "$timeCreate    ${getString(R.string.duhuasc)}${it.durationDialogue}"
            val scoreIv = it.star
            ivAiShareStar1.isSelected = scoreIv >= 1
            ivAiShareStar2.isSelected = scoreIv >= 2
            ivAiShareStar3.isSelected = scoreIv >= 3

            tvAiReportShareScore.text = it.averageScore.toString()
            val tipReport = getString(R.string.bencidhcy)+" <font color='#FFE850'><big>${it.ranking }% </big></font> ${getPyByScore(it.averageScore)}"
            tvAiRShareTip.text = Html.fromHtml(tipReport)

            // The share view is attached to the on-screen container so it gets measured and drawn
            // before it is captured.
            findViewById<FrameLayout>(R.id.flAiReportShowBg).addView(view)
            launch {
                showLoading()
                // The 400 ms pause gives the newly added view time to lay out before getViewBitmap
                // reads it.
                delay(400)
                shareImgBitmap = ImgTransUtil.getViewBitmap(flAiReportShareBg)
                dismissLoading()
                if (shareImgBitmap!=null){
                    rlCommonShowWechartBg.visibility = View.VISIBLE
                }else{
                    // On a failed capture the share view is removed so the next tap does not stack
                    // a second copy; on success it stays attached.
                    findViewById<FrameLayout>(R.id.flAiReportShowBg).removeView(view)
                    toast(getString(R.string.str_erweimashengerror))
                }
            }
        }
    }

    /**
     * Maps the average score to a comment band, e.g. 85 falls in 80..89; any value outside
     * 60..100, including above 100, gets the last phrase.
     */
    private fun getPyByScore(score: Int) : String{
        return when(score){
            in 90..100 -> getString(R.string.yujzjs)
            in 80..89 -> getString(R.string.bxhb)
            in 70..79 -> getString(R.string.jczs)
            in 60..69 -> getString(R.string.yzwjc)
            else -> getString(R.string.bdxjxjy)
        }
    }

}
