/*
 * Shows an AI reading report passed in through the launching intent, fills its figures and a
 * cumulative chart, and lets the student send difficulty feedback or share the report as an image.
 * setActivity wires the click listeners, reads the serializable extra into reportInfo and then
 * calls setData, which needs that field set first. The three feedback buttons send a type code of
 * 1 to 3 with the article id. Success hides the feedback row, and failure unselects the chosen
 * icon. Sharing builds a separate layout from the same report, captures it into shareImgBitmap,
 * and the share panel's buttons hand that bitmap to GameCommon or save it.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.app.Activity
import android.graphics.Bitmap
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiReadReport
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.CumulativeStatisticsView

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AiReadReportActivity: BasisActivity(){
    /**
     * Stays null when the intent carries no report extra; setData and shareReportUi then return
     * without touching any view.
     */
    private var reportInfo:AiReadReport?=null

    /**
     * Created only when a share-panel button is first tapped.
     */
    private val gameCommon : GameCommon by lazy {
        GameCommon(mContext, null)
    }

    //分享的bitmap
    private var shareImgBitmap: Bitmap? = null

    override fun setActivity() {
        setListener()
        if(intent.getSerializableExtra("ai_read_report_data")!=null){
            reportInfo = intent.getSerializableExtra("ai_read_report_data") as AiReadReport
        }

        setData()
    }


    override fun setlayoutResID(): Int {
       return R.layout.activity_ai_read_report
    }

    /**
     * Left empty because every click in this screen is handled by the lambdas registered in
     * setListener.
     */
    override fun onClick(
        v: View,
        vid: Int
    ) {

    }

    private fun setListener(){
        findViewById<ImageView>(R.id.ivAiReadStep3Back).setOnClickListener {
            finish()
        }
        // shareImgBitmap acts as a cache: once a capture has succeeded, later taps only reopen the
        // share panel. While it is still null, each tap runs shareReportUi again.
        findViewById<View>(R.id.viewAiReadReportShare).setOnClickListener {
            if(shareImgBitmap!=null){
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility=View.VISIBLE
            }else{
                shareReportUi()
            }
        }
        findViewById<LinearLayoutCompat>(R.id.llAiReadReportFkPn).setOnClickListener {
            // The icon is marked selected before the request is sent. onError and onFailures clear
            // that selection again.
            findViewById<ImageView>(R.id.ivAiReadReportFkPn).isSelected = true
            // The code passed here (1, 2 or 3) is mapped back to the same icon by
            // onDifficultyUploadFailed.
            uploadDifficulty(1)

        }
        findViewById<LinearLayoutCompat>(R.id.llAiReadReportFkSz).setOnClickListener {
            findViewById<ImageView>(R.id.ivAiReadReportFkSz).isSelected = true
            uploadDifficulty(2)

        }
        findViewById<LinearLayoutCompat>(R.id.llAiReadReportFkJd).setOnClickListener {
            findViewById<ImageView>(R.id.ivAiReadReportFkJd).isSelected = true
            uploadDifficulty(3)

        }

        findViewById<LinearLayout>(R.id.llCommonShowshareFriend).setOnClickListener {
            // Both share buttons pass the same bitmap and panel view and differ only in the
            // integer argument.
            gameCommon.showInformationToWecharts(
                mContext as Activity,
                1,
                shareImgBitmap,
                findViewById(R.id.rlCommonShowWechartBg)
            )
        }
        findViewById<LinearLayout>(R.id.llCommonShowshareAll).setOnClickListener {
            gameCommon.showInformationToWecharts(
                mContext as Activity,
                2,
                shareImgBitmap,
                findViewById(R.id.rlCommonShowWechartBg)
            )
        }

        //存储到本地
        findViewById<LinearLayout>(R.id.llCommonShowSaveAll).setOnClickListener {
            // The success toast and the hiding of the panel follow this call with no check of its
            // result. The file name is made unique by the current time in milliseconds.
            StringTUtils.copyBitmapToPhoto(
                mContext,
                shareImgBitmap, "ai_report_${System.currentTimeMillis()}")
            ToastUtils.showShort(
                mContext,
                getString(R.string.msg_save_successes)
            )
            findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility=View.GONE
        }

        findViewById<TextView>(R.id.tvGameCommonShowWC).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility=View.GONE
        }
    }

    /**
     * Builds the main report view. A difficulty of 1 produces the same state as a successful
     * upload: the feedback row is hidden and tvAiRReportPj is shown. Any other value, including
     * null, shows the feedback row.
     */
    private fun setData(){
        if(reportInfo==null)return
        if(reportInfo?.report==null)return
        if(reportInfo?.difficulty ==1){
            findViewById<LinearLayout>(R.id.flAiReadReportFk).visibility=View.GONE
            findViewById<TextView>(R.id.tvAiRReportPj).visibility=View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.flAiReadReportFk).visibility=View.VISIBLE
            findViewById<TextView>(R.id.tvAiRReportPj).visibility=View.GONE
        }
        val report = reportInfo?.report

        findViewById<TextView>(R.id.tvAiRReportTitle).text = report?.titleEn
        // When a report field is null, toString on the nullable value shows the text "null"
        // instead of leaving the view empty.
        findViewById<TextView>(R.id.tvAiRReportSj).text = report?.readLength.toString()
        findViewById<TextView>(R.id.tvAiRReportCh).text = report?.wordNum.toString()
        findViewById<TextView>(R.id.tvAiRReportFy).text = report?.score.toString()
        findViewById<TextView>(R.id.tvAiRReportZql).text = report?.accuracy.toString()

        val aiReadWeekList = reportInfo?.countList

        // Points keep the order of countList. A null list leaves this empty, and the chart still
        // receives setData with an empty list.
        val listDataPoints = ArrayList<CumulativeStatisticsView.DataPoint>()
        aiReadWeekList?.forEach {
            listDataPoints.add(
                CumulativeStatisticsView.DataPoint(it.date, it.num)
            )
        }
        findViewById<CumulativeStatisticsView>(R.id.csvAiRReportLjTb).setData(listDataPoints)
    }
    /**
     * Shows the loading indicator before sending. Dismissal sits in onRequsetResultUI, not in the
     * separate outcome callbacks.
     */
    private fun uploadDifficulty(type:Int){
        showLoading()
        createRequest(this)
            .addParameters("articleId",reportInfo?.articleId,
                "difficulty",type)
            .startRequest(lelConsts.ADDAIREADDIF,"",object : lelCommonRequestCallback<String>(){
                override fun onSuccess(data: String) {
                    findViewById<LinearLayout>(R.id.flAiReadReportFk).visibility=View.GONE
                    findViewById<TextView>(R.id.tvAiRReportPj).visibility=View.VISIBLE
                }

                override fun onError(error: String?) {
                    onDifficultyUploadFailed(type, error)
                }

                override fun onFailures(Exception: java.lang.Exception?) {
                    // The exception is not read; a fixed timeout message is shown instead.
                    onDifficultyUploadFailed(type, "请求超时")
                }

                override fun onRequsetResultUI() {
                    dismissLoading()
                }
            })
    }
    /**
     * Any type other than 1 or 2 falls through to the Jd icon, so the mapping must stay in step
     * with the codes used in setListener.
     */
    private fun onDifficultyUploadFailed(type: Int, message: String?) {
        val iconId = when (type) {
            1 -> R.id.ivAiReadReportFkPn
            2 -> R.id.ivAiReadReportFkSz
            else -> R.id.ivAiReadReportFkJd
        }
        findViewById<ImageView>(iconId).isSelected = false
        StringTUtils.requestBackLogShow(mContext, message)
    }
    //分享UI
    private fun shareReportUi(){
        if(reportInfo==null)return
        // The share card is inflated on its own, apart from the on-screen report, so its layout
        // can differ from the main screen.
        val inflate = View.inflate(mContext, R.layout.ai_read_report_share_ui, null)
        val flAiReadRepShareBg = inflate?.findViewById<ConstraintLayout?>(R.id.flAiReadRepShareBg)

        val tvAiReShTipName = inflate?.findViewById<TextView?>(R.id.tvAiReShTipName)
        val tvAiReShTipLeve = inflate?.findViewById<TextView?>(R.id.tvAiReShTipLeve)
        val tvAiReShTipTitle = inflate?.findViewById<TextView?>(R.id.tvAiReShTipTitle)

        val tvAiRRepShareSj= inflate?.findViewById<TextView?>(R.id.tvAiRRepShareSj)
        val tvAiRRepShareCh =inflate?.findViewById<TextView?>(R.id.tvAiRRepShareCh)
        val tvAiRRepShareZql =inflate?.findViewById<TextView?>(R.id.tvAiRRepShareZql)
        val tvAiRRepShareFy =inflate?.findViewById<TextView?>(R.id.tvAiRRepShareFy)
        val csvAiRRepShareLjTb =inflate?.findViewById<CumulativeStatisticsView?>(R.id.csvAiRRepShareLjTb)
        val storeUserInfo = mApplication.pUserInfo
        // Falls back to a string resource when the stored user info or its nickname is null.
        val nickName = storeUserInfo?.nickName ?: getString(R.string.nicheng)
        tvAiReShTipName?.text = nickName
        // This return comes before the view is attached, so a missing report adds nothing to the
        // screen.
        val report = reportInfo?.report ?: return

        val level = report.level
        val gongxinwc = getString(R.string.gongxinwc)
        val jiwenz = getString(R.string.jiwenz)
        // The level is wrapped in a coloured font tag between two resource strings. For example,
        // level 3 gives the first string, then "L", then a purple "3", then the second string.
        val htmlString = "${gongxinwc}L<font color='#D84DFF'>${level}</font>$jiwenz"
        tvAiReShTipLeve?.text= Html.fromHtml(htmlString)

        tvAiReShTipTitle?.text= report.titleEn

        tvAiRRepShareSj?.text = report.readLength.toString()
        tvAiRRepShareCh?.text = report.wordNum
        tvAiRRepShareFy?.text = report.score.toString()
        tvAiRRepShareZql?.text = report.accuracy

        val aiReadWeekList = reportInfo?.countList

        val listDataPoints = ArrayList<CumulativeStatisticsView.DataPoint>()
        aiReadWeekList?.forEach {
            listDataPoints.add(
                CumulativeStatisticsView.DataPoint(it.date, it.num)
            )
        }
        csvAiRRepShareLjTb?.setData(listDataPoints)

        // Attaching the card to an on-screen container lets it go through layout. The 400 ms delay
        // below leaves time for that before the bitmap is taken.
        findViewById<FrameLayout>(R.id.flAiReadRepShowBg).addView(inflate)
        launch {
            showLoading()
            delay(400)
            shareImgBitmap = ImgTransUtil.getViewBitmap(flAiReadRepShareBg)
            dismissLoading()
            // On a null capture the panel stays hidden and an error toast is shown. Because
            // shareImgBitmap is still null, the next share tap repeats the whole build.
            if(shareImgBitmap!=null){
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility=View.VISIBLE
            }else{
                toast(getString(R.string.str_erweimashengerror))
            }
        }
    }
}
