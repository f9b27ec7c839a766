/*
 * Shows a stored AI dialogue report, lets the learner hear and re-record suggested words, and
 * renders the report into a picture for saving and sharing. setActivity reads the AiReportInfo
 * extra, fills the overall evaluation and the two lists, and prepares the recording engine. A
 * click on a row sets clickItem, index and the row's view references. The recorder listener,
 * upload and report request then all work through those fields, so only one row is handled at a
 * time. The download path inflates a second layout, captures it as imgBitmap, and reuses that
 * bitmap for every later save or share.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.ai.AiAnalyseFyAdapter
import com.belvitia.lelstudent.adapter.ai.AiAnalyseFyDlAdapter
import com.belvitia.lelstudent.adapter.ai.AiAnalysePjAdapter
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.ai.AiAnalyseChild
import com.belvitia.lelstudent.entity.ai.AiReportInfo
import com.belvitia.lelstudent.entity.ai.Pronunciation
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.compressBitmap
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.hexStringToByteArray
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.game.GameCommon
import com.belvitia.lelstudent.utils.game.ImgTransUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.view.PillProgressButton
import com.belvitia.lelstudent.view.online.RadarView
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class AiAnalyseActivity : BasisActivity() {


    /**
     * Created only when the report has pronunciation suggestions, so code that reads it must allow
     * for null.
     */
    private var fyAdapter: AiAnalyseFyAdapter? = null
    private var report: AiReportInfo? = null

    /**
     * Per-report folder, for example "<local path>LEPStudentPath_Ai_Analyse/<uuid>/"; the recorded
     * and downloaded audio subfolders are built under it.
     */
    private var savePath = ""

    /**
     * Passed to the row's PillProgressButton as the length of its round; when the round completes,
     * recording is stopped.
     */
    private var timeTotal = 8000
    /**
     * These three views belong to the row last clicked for recording or stopping; playLoading
     * toggles them, so they must be refreshed before each start or stop.
     */
    private var ivAiAnaAudioImg: ImageView? = null
    private var pbAiAudioStopBtn: PillProgressButton? = null
    private var flAiAnaFyItemRecordImg: FrameLayout? = null
    /**
     * Set by the recorder's onStart and cleared on end; while true, row clicks other than the stop
     * frame are ignored.
     */
    private var isRecording = false
    /**
     * Position of clickItem in fyAdapter; it names the recording file and is the slot updated
     * after scoring.
     */
    private var index = 0
    private var clickItem: Pronunciation? = null

    private val playUtil:AudioPlayCommon by lazy {
        AudioPlayCommon(mContext)
    }

    /**
     * Filled by setPjAdapter and reused by downloadReportUi, so the downloaded image shows the
     * same suggestion entries.
     */
    private var listPj: ArrayList<AiAnalyseChild>? = null
    val gameCommon : GameCommon by lazy {
        GameCommon(mContext, null)
    }

    override fun setActivity() {
        // Without the extra, report stays null and the method stops after the toast below.
        if (intent.getSerializableExtra("AiAnalyseData") != null){
            report = intent.getSerializableExtra("AiAnalyseData") as AiReportInfo
        }
        // Listeners are attached before the null check so the back button works even when the data
        // is missing.
        setListener()
        if (report == null){
            ToastUtils.showShort(getString(R.string.msg_data_error))
            return
        }
        savePath = "${getLocalPath(this)}LEPStudentPath_Ai_Analyse/${report!!.lepAiReport?.uuid}/"
        initRecord()
        if (report?.aiAnalyse != null){
            // Only for isHk reports does the app language pick the English or the second
            // language-specific variant; otherwise the default text is shown.
            findViewById<TextView>(R.id.tvAiAnalyseZtPj).text = if (report!!.isHk){
                when{
                    languageEn(this) -> {
                        report?.aiAnalyse?.overallEvaluationEn
                    }
                    languageFt(this) -> {
                        report?.aiAnalyse?.overallEvaluationFt
                    }
                    else -> {
                        report?.aiAnalyse?.overallEvaluation
                    }
                }
            }else {
                report?.aiAnalyse?.overallEvaluation
            }
            setPjAdapter()
            report?.aiAnalyse?.run {
                // With no pronunciation suggestions the whole section is hidden and fyAdapter is
                // never created.
                if (pronunciationSuggestList.isNotNullOrEmpty()){
                    setFyAdapter()
                }else {
                    findViewById<LinearLayout>(R.id.llAiAnalyseFy).visibility = View.GONE
                }
            }
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivAiAnalyseBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvAiAnalyseDownload).setOnClickListener {
            if (imgBitmap != null) {
                StringTUtils.copyBitmapToPhoto(mContext,imgBitmap,"ai_report_download_${System.currentTimeMillis()}")
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.VISIBLE
            }else {
                downloadReportUi()
            }

        }
        findViewById<LinearLayout>(R.id.llCommonShowshareFriend).setOnClickListener {
            launch {
                gameCommon.showInformationToWecharts(mContext as Activity,1, compressBitmap(imgBitmap!!,imgBitmap!!.width/2,imgBitmap!!.height/2,maxSize = 350),findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))
            }
          }
        findViewById<LinearLayout>(R.id.llCommonShowshareAll).setOnClickListener {
            launch {
                gameCommon.showInformationToWecharts(mContext as Activity,2, compressBitmap(imgBitmap!!,imgBitmap!!.width/2,imgBitmap!!.height/2,maxSize = 350),findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))
            }
        }
        findViewById<LinearLayout>(R.id.llCommonShowSaveAll).setOnClickListener {
            gameCommon.showInformationToWecharts(mContext as Activity,3,imgBitmap,findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg))

        }
        findViewById<TextView>(R.id.tvGameCommonShowWC).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
        }
    }

    /**
     * Two-column grid of pronunciation suggestions, with handlers for playing, recording and
     * stopping.
     */
    private fun setFyAdapter(){
        fyAdapter = AiAnalyseFyAdapter()
        findViewById<RecyclerView>(R.id.rvAiAnalyseCard).setGridManager(mContext,2)
        findViewById<RecyclerView>(R.id.rvAiAnalyseCard).adapter = fyAdapter
        fyAdapter!!.setOnItemChildClickListener { _, view, position ->
            when(view.id){
                // The stop frame is handled even while recording. The row's views are fetched
                // again so playLoading hides the right row, and then recording is stopped.
                R.id.flAiAnaFyItemRecordImg -> {
                    ivAiAnaAudioImg = fyAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiAnalyseCard),position,R.id.ivAiAnaFyItemRecord) as ImageView
                    pbAiAudioStopBtn = fyAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiAnalyseCard),position,R.id.btnAiAnaFyItemRecordStop) as PillProgressButton
                    flAiAnaFyItemRecordImg = fyAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiAnalyseCard),position,R.id.flAiAnaFyItemRecordImg) as FrameLayout
                    stopRecord()
                    pbAiAudioStopBtn?.setStopPlayRound(false)
                }
                else -> {
                    // Blocks playing or starting a second recording while one is running, since
                    // the shared clickItem and index would be replaced.
                    if (isRecording) return@setOnItemChildClickListener
                    (fyAdapter!!.data[position] as Pronunciation?)?.let {
                        clickItem = it
                        index = position
                        when(view.id){
                            R.id.ivAiAnaFyItemPlay -> {
                                val url = clickItem?.wordAudioUrl
                                // When no word audio is known yet it is requested from the server,
                                // saved locally, and played by setAudioZdIntoLocal.
                                if (url.isNullOrEmpty()){
                                    getAiSuggestedAudio()
                                }else {
                                    playUtil.playMedia(url)
                                }
                            }
                            R.id.ivAiAnaFyItemPlayRecord -> {
                                val url = clickItem?.audioUrl
                                if (url.isNullOrEmpty()){
                                    // audioUrl is set only after a recording has been scored, so
                                    // until then the learner is asked to record first.
                                    ToastUtils.showShort(getString(R.string.msg_please_complete_record))
                                }else {
                                    playUtil.playMedia(url)
                                }
                            }
                            R.id.ivAiAnaFyItemRecord -> {
                                // Row views are cached before starting so the recorder callbacks
                                // can switch this row between idle and recording.
                                ivAiAnaAudioImg = fyAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiAnalyseCard),position,R.id.ivAiAnaFyItemRecord) as ImageView
                                pbAiAudioStopBtn = fyAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiAnalyseCard),position,R.id.btnAiAnaFyItemRecordStop) as PillProgressButton
                                flAiAnaFyItemRecordImg = fyAdapter?.getViewByPosition(findViewById<RecyclerView>(R.id.rvAiAnalyseCard),position,R.id.flAiAnaFyItemRecordImg) as FrameLayout
                                startRecord()
                            }
                        }
                    }
                }
            }
        }

        // Word audio downloaded in an earlier visit is reused. For word "hello", if
        // "<savePath>ai_word_audio/hello_audio.mp3" is among the found files, wordAudioUrl points
        // at it and no request is made. Files saved under the index fallback name never match
        // here.
        val listFiles = StringTUtils.fileFind(savePath,"ai_word_audio")
        report!!.aiAnalyse!!.pronunciationSuggestList?.forEach {
            val content = savePath + "ai_word_audio/${it.word}_audio.mp3"
            if (listFiles.contains(content)){
                it.wordAudioUrl = content
            }
        }
        fyAdapter!!.setNewData(report!!.aiAnalyse!!.pronunciationSuggestList)
    }

    /**
     * Collects the four optional suggestion blocks in a fixed order, tagging each with titleType 0
     * to 3 (grammar, express, word, fluency). Null blocks are skipped, so the list holds zero to
     * four entries.
     */
    private fun setPjAdapter(){
        val aiAnalysePjAdapter = AiAnalysePjAdapter(report!!.isHk)
        findViewById<RecyclerView>(R.id.rvAiAnalyseGePj).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rvAiAnalyseGePj).adapter = aiAnalysePjAdapter
        listPj = ArrayList()
        report!!.aiAnalyse!!.grammarSuggest?.run {
            titleType = 0
            listPj?.add(this)
        }
        report!!.aiAnalyse!!.expressSuggest?.run {
            titleType = 1
            listPj?.add(this)
        }
        report!!.aiAnalyse!!.wordSuggest?.run {
            titleType = 2
            listPj?.add(this)
        }
        report!!.aiAnalyse!!.fluencySuggest?.run {
            titleType = 3
            listPj?.add(this)
        }

        aiAnalysePjAdapter.setNewData(listPj)
    }

    /**
     * Starts a word evaluation for clickItem's word. The file goes to
     * "<savePath>ai_analyse_audio/<index>_ise.mp3", the same path onScore later stores as
     * audioUrl.
     */
    private fun startRecord() {
        clickItem?.let {
            val setting = RecordSetting("word.eval", it.word)
            setting.setNeedSoundIntensity(false)
            setting.setRecordFilePath("${savePath}ai_analyse_audio/")
            setting.setRecordName("${index}_ise.mp3")
            setting.setAudioType("mp3")
            SkEgnManager.getInstance(this).startRecord(setting, mOnRecorderListener)
        }
    }

    /**
     * Drives the row UI from the engine's events. onStart shows the progress button, onRecordEnd
     * or a start failure restores the icon and clears the loading that stopRecord showed, and
     * onScore saves and uploads the result.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            isRecording = true
            playLoading(true)
        }

        override fun onStartRecordFail(error: String) {
            playLoading(false)
            dismissLoading()
        }

        override fun onPause() {

        }

        override fun onRecording(vadStatus: Int, soundIntensity: Int) {

        }

        override fun onTick(recordedTime: Long, soundIntensity: Double) {

        }

        override fun onRecordEnd() {
            isRecording = false
            playLoading(false)
            dismissLoading()
        }

        override fun onScore(json: String) {
            try {
                Log.e("17kouyu", "返回json===>$json")
                if (json.isNotNullOrEmpty()) {
                    val result = Gson().fromJson(json, RecordResult::class.java)
                    // A response without a result object leaves the row unchanged and uploads
                    // nothing.
                    if (result?.result == null){
                        return
                    }
                    if (clickItem == null){
                        return
                    }
                    // The overall score and the local file path are written into the row item, and
                    // the row is refreshed before the upload starts.
                    clickItem!!.score = result.result!!.overall
                    clickItem!!.audioUrl = "${savePath}ai_analyse_audio/${index}_ise.mp3"
                    fyAdapter?.setData(index,clickItem!!)
                    uploadAudioToService()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                isRecording = false
                playLoading(false)
            }
        }

    }

    /**
     * Shows the loading indicator only when a recording is really stopped; onRecordEnd dismisses
     * it.
     */
    private fun stopRecord() {
        if (isRecording){
            SkEgnManager.getInstance(this).stopRecord()
            showLoading()
        }
    }

    /**
     * True hides the record icon, shows the progress frame and starts a round of timeTotal whose
     * completion stops the recording. False reverses only the visibility.
     */
    private fun playLoading(isPlayRecord: Boolean) {
        if (isPlayRecord){
            ivAiAnaAudioImg?.visibility = View.GONE
            flAiAnaFyItemRecordImg?.visibility = View.VISIBLE
            pbAiAudioStopBtn?.setPlayRound(timeTotal)
            pbAiAudioStopBtn?.setPillProgressButtonCallBackListener(object : PillProgressButton.PillProgressButtonCallBack{
                override fun completeRound() {
                    stopRecord()
                }
            })
        }else {
            ivAiAnaAudioImg?.visibility = View.VISIBLE
            flAiAnaFyItemRecordImg?.visibility = View.GONE
        }
    }

        /**
         * When the dialog's listener reports true, the permissions are requested again in a
         * coroutine and the engine is set up only if that succeeds. When it reports false, the
         * engine is set up straight away.
         */
        private fun initRecord() {
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO)
            val msg = getString(R.string.permissiontip6)
            mActivity?.isShowDialog(permissions,msg, object : OnPermissionListener {
                override fun onPermissionApply(isGranted: Boolean) {
                    if (isGranted){
                        launch {
                            val permission = getPermission(this@AiAnalyseActivity,arrayOf( Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            if (permission.success){
                                initRecordUtil()
                            }
                        }
                    }else {
                        initRecordUtil()
                    }

                }

            })
        }

        /**
         * Sets up the engine, recomputes savePath, and removes earlier recordings for this report,
         * so old "<index>_ise.mp3" files do not linger from a previous visit.
         */
        fun initRecordUtil(){
            this.initSkEgnCloud()
            savePath = "${getLocalPath(this)}LEPStudentPath_Ai_Analyse/${report!!.lepAiReport?.uuid}/"
            val dir = "${savePath}ai_analyse_audio/"//录音保存路径;
            StringTUtils.deleteDirectory(dir)
        }

    /**
     * Asks the server for audio of clickItem's word. A non-empty "audioContent" value is handed on
     * as a hex string to be written and played.
     */
    private fun getAiSuggestedAudio(){
        showLoading()
        createRequest().addParameter("text", clickItem?.word).startRequest(lelConsts.GETAIDHZDYP,"", object :
            lelCommonRequestCallback<String>(){
            // Hides the loading shown at the start of the request.
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(t: String) {
                if (t.isNotNullOrEmpty()) {
                    val jo = JSONObject(t)
                    val result = jo.getString("audioContent")
                    if (!result.isNullOrEmpty()){
                        setAudioZdIntoLocal(result,clickItem?.word)
                    }
                }
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext,"请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext,msg)
            }

        })
    }

    override fun setlayoutResID() = R.layout.activity_ai_analyse

    override fun onClick(v: View, vid: Int) {

    }

    /**
     * Uploads the scored recording. The "realPath" inside the response's "object" becomes
     * audioUrlWeb, and only then is the score reported with addAiReportPronunciation.
     */
    private fun uploadAudioToService(){
        createRequest().upLoadFiles(2,clickItem?.audioUrl,object :lelCommonRequestCallback<String>(){
            override fun onRequsetResultUI() {
                dismissLoading()
            }
            override fun onSuccess(reult: String) {
                if (reult.isNotNullOrEmpty()){
                    val jo = JSONObject(reult)
                    val realPath = jo.getJSONObject("object").getString("realPath")
                    if (realPath.isNotNullOrEmpty()){
                        clickItem!!.audioUrlWeb = realPath
                        addAiReportPronunciation()
                    }
                }
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext,msg)
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext,"请求超时")
            }

        })
    }

    private fun addAiReportPronunciation(){
        // dataId is dataInfoId when that is non-empty, otherwise the item's id; score is the
        // overall value set in onScore.
        createRequest().addParameters("audioUrl",clickItem?.audioUrlWeb,"dataId", if (clickItem?.dataInfoId.isNotNullOrEmpty()) clickItem?.dataInfoId else clickItem?.id,"score",clickItem?.score).startRequest(lelConsts.ADDREPORTPRO,"",object :lelCommonRequestCallback<String>(){
            override fun onRequsetResultUI() {

            }

            override fun onSuccess(t: String) {

            }

            override fun onFailures(e: Exception) {

            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext,msg)
            }

        })
    }


    /**
     * Null until the first successful capture; the download button and the share buttons reuse it
     * instead of rebuilding the layout.
     */
    var imgBitmap : Bitmap? = null

    /**
     * Builds the report image from download_report_ui. It fills the radar, date, stars, score,
     * summary text and both lists, attaches the view to flAiAnaDownloadBg, and then captures and
     * saves it.
     */
    private fun downloadReportUi() {
        if (report == null){
            return
        }

        val view = View.inflate(mContext,R.layout.download_report_ui,null)
        val flAiReportDlBg = view?.findViewById<ConstraintLayout>(R.id.flAiReportDlBg)
        val radarAiShare = view?.findViewById<RadarView>(R.id.radarAiShare)
        val tvAiReportDlTime = view?.findViewById<TextView>(R.id.tvAiReportDlTime)
        val tvAiReportShareTip = view?.findViewById<TextView>(R.id.tvAiReportShareTip)
        val ivAiReportShareStar1 = view?.findViewById<ImageView>(R.id.ivAiReportShareStar1)
        val ivAiReportShareStar2 = view?.findViewById<ImageView>(R.id.ivAiReportShareStar2)
        val ivAiReportShareStar3 = view?.findViewById<ImageView>(R.id.ivAiReportShareStar3)
        val tvAiReportShareScore = view?.findViewById<TextView>(R.id.tvAiReportShareScore)
        val tvAiAnalyseDlZtPj = view?.findViewById<TextView>(R.id.tvAiAnalyseDlZtPj)
        val tvAiReportLevel = view?.findViewById<TextView>(R.id.tvAiReportLevel)
        val tvAiReportTheme = view?.findViewById<TextView>(R.id.tvAiReportTheme)
        val rvAiAnalyseDlCard = view?.findViewById<RecyclerView>(R.id.rvAiAnalyseDlCard)
        val rvAiAnalyseDlGePj = view?.findViewById<RecyclerView>(R.id.rvAiAnalyseDlGePj)

        report!!.lepAiReport?.run {
            val list = ArrayList<Int>()
            // Radar values in this fixed order: voice, vocabulary, pronounce, fluency, grammar.
            list.add(voiceScore)
            list.add(vocabularyScore)
            list.add(pronounceScore)
            list.add(fluencyScore)
            list.add(grammarScore)

            radarAiShare?.setData(list)

            // Keeps the part of createTime before the first space, for example "2023-05-01 10:00"
            // gives "2023-05-01"; an empty createTime gives "".
            val dayCount = createTime?.isNotNullOrEmpty()?.let {
                createTime?.split(" ")?.get(0)
            }?:""
            tvAiReportDlTime?.text = "${dayCount}    ${getString(R.string.duhuasc)}${durationDialogue}"


            val star = this.star
            // Each star lights when star reaches its number; star 2 selects the first two and
            // leaves the third off.
            ivAiReportShareStar1!!.isSelected = star >= 1
            ivAiReportShareStar2!!.isSelected = star >= 2
            ivAiReportShareStar3!!.isSelected = star >= 3
            tvAiReportShareScore!!.text = this.averageScore.toString()


            var hour = 0
            var minute = 0
            val lastCount = report!!.durationDialogueCount
            // Hour and minute are read only when the value has at least three colon parts.
            // "01:25:30" gives hour 1 and minute 25, while "25:30" leaves both at 0.
            val split = lastCount?.split(":") ?: emptyList()
            if (lastCount.isNotNullOrEmpty() && split.size > 2) {
                hour = split[0].toInt()
                minute = split[1].toInt()
            }
            // Builds one HTML sentence from string resources, with the day counts, hour and minute
            // shown in the highlight colour.
            tvAiReportShareTip!!.text = Html.fromHtml(getString(R.string.nihelwjaiky) + "<font color='#FF8533'>${report!!.daysSinceMeeting}</font>${getString(R.string.tianleleijidh)}<font color='#FF8533'>${hour}</font>${getString(R.string.xiaoshi)}<font color='#FF8533'>${minute}</font>${getString(R.string.fenzhonggxn)}<font color='#FF8533'>${report!!.dialogueDays}</font>${getString(R.string.lailiaots)}")

            tvAiAnalyseDlZtPj!!.text = if (report!!.isHk){
                when{
                    languageFt(this@AiAnalyseActivity) -> {
                        report!!.aiAnalyse?.overallEvaluationFt
                    }
                    languageEn(this@AiAnalyseActivity) -> {
                        report!!.aiAnalyse?.overallEvaluationEn
                    }
                    else -> {
                        report!!.aiAnalyse?.overallEvaluation
                    }
                }
            }else {
                report!!.aiAnalyse?.overallEvaluation
            }

            // Assumes lepAiReport is present at this point, since the enclosing run only executes
            // when it is non-null.
            tvAiReportLevel!!.text = "Level ${report!!.lepAiReport!!.level}"
            tvAiReportTheme!!.text = report!!.lepAiReport!!.theme

            val aiAnalyseFyDlAdapter = AiAnalyseFyDlAdapter()
            rvAiAnalyseDlCard!!.layoutManager = LinearLayoutManager(mContext)
            rvAiAnalyseDlCard.adapter = aiAnalyseFyDlAdapter
            aiAnalyseFyDlAdapter.setNewData(report!!.aiAnalyse?.pronunciationSuggestList)

            // The downloaded copy builds its adapter with true whatever isHk is, and uses the
            // listPj built on screen.
            if (listPj.isNotNullOrEmpty()){
                val aiAnalysePjAdapter = AiAnalysePjAdapter(true)
                rvAiAnalyseDlGePj!!.layoutManager = LinearLayoutManager(mContext)
                rvAiAnalyseDlGePj.adapter = aiAnalysePjAdapter
                aiAnalysePjAdapter.setNewData(listPj)
            }


            // The inflated view is attached to the activity so that it is laid out before being
            // captured as a bitmap.
            val initAiReportView = findViewById<FrameLayout>(R.id.flAiAnaDownloadBg)
            initAiReportView.addView(view)
            launch {
                showLoading()
                imgBitmap = ImgTransUtil.getViewBitmap(flAiReportDlBg)
                // On a failed capture the user is told and imgBitmap stays null, so the next
                // download click tries again.
                if (imgBitmap == null){
                    this@AiAnalyseActivity.toast(getString(R.string.str_erweimashengerror))
                    dismissLoading()
                    return@launch
                }
                val photoUri = StringTUtils.copyBitmapToPhoto(mContext,imgBitmap,"ai_report_download_${System.currentTimeMillis()}")
                // Short pause before the result toast and the share overlay.
                delay(300)
                ToastUtils.showShort(if (photoUri != null) getString(R.string.xiazacgbcx) else getString(R.string.xiazasb))
                findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.VISIBLE
                dismissLoading()
            }
        }

    }

    /**
     * Decodes the hex audio and writes it to "<savePath>ai_word_audio/<name>_audio.mp3". The name
     * is the word, or the index when the word is empty. The file is then stored as wordAudioUrl
     * and played. Write errors are only logged, so wordAudioUrl stays unset and a later click
     * requests the audio again.
     */
    private fun setAudioZdIntoLocal(str: String, fileName: String? = null) {
        if (clickItem == null){
            return
        }
        val data = str.hexStringToByteArray()
        val path = "${savePath}ai_word_audio/"
        val direct = File(path)
        if (!direct.exists()) {
            direct.mkdirs()
        }
        val name = if (fileName.isNotNullOrEmpty()){
            fileName
        }else {
            index.toString()
        }
        val file = File(direct, "${name}_audio.mp3")
        try {
            FileOutputStream(file).use { fos ->
                fos.write(data)
                fos.flush()
                clickItem!!.wordAudioUrl = file.absolutePath
                playUtil.playMedia(clickItem!!.wordAudioUrl)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // A running recording is stopped before the base class is torn down; the player is
        // released afterwards.
        if (isRecording) SkEgnManager.getInstance(this).stopRecord()
        super.onDestroy()
        playUtil.DestroyUtils()
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

}
