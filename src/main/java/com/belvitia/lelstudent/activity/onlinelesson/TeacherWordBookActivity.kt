/*
 * Shows a list of word cards passed in through the intent, plays each card's reference audio, and
 * records and scores the learner's pronunciation; it can also share the scores or upload them.
 * setActivity reads the QueryTemplateOut extra and wires the click handlers. initData then
 * restores earlier recordings from the WordCard4Pojo table, and setDataList builds the list and
 * selects the first card. A permission request runs in a coroutine and chooses between the
 * OralHelper and SkEgnManager scoring engines. Results from OralHelper reach setShow, which stores
 * the score, saves it to the table and refreshes the completion counter. indexClick and itemClick
 * mark the selected card and are shared by recording, playback and scoring.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.Manifest
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.Word4Adapter
import com.belvitia.lelstudent.db.dao.WordCard4PojoDao
import com.belvitia.lelstudent.entity.BackImageUrl
import com.belvitia.lelstudent.entity.ShareMedia
import com.belvitia.lelstudent.entity.ShareMediaInfo
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.entity.online.WordCard4Pojo
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.common.createErrorLog
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet

import java.io.File

import kotlin.random.Random

import kotlinx.android.synthetic.main.activity_teacher_word_book.*
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

class TeacherWordBookActivity : BasisActivity() {
    private var queryTemplateOut: QueryTemplateOut?= null
    private var modeCode: String? = null
    private var moduleId: String? = null
    private var book: MyBook? = null
    /**
     * Number of cards that have a stored recording. It is counted from the database in initData
     * and recounted from the adapter data in setShow.
     */
    private var completeNum = 0
    private var dao: WordCard4PojoDao?= null
    private var mAdapter: Word4Adapter? = null
    /**
     * Position of the selected card. It starts at 0, so the first card is selected on load. It
     * also names the recording file "<index>_ise.mp3" and suffixes the database key.
     */
    var indexClick = 0
    /**
     * When true, engine callbacks return early without touching the UI and stopRecord shows no
     * loading. Only destroyRecord sets it to true; each OralHelper recording resets it to false.
     */
    var isFocueRecord:Boolean = false
    private var itemClick: TemplateOutList? = null
    /**
     * Set only by the SkEgnManager listener, true from onRecorderStarted until onRecorderStopped.
     * It is read only on the non-isRecordTc path.
     */
    var isRecording :Boolean = false
    var localPath:String? = null
    /**
     * 0 after loading, 1 after a share upload succeeds, 2 after a new score. The share button
     * uploads again only when the value is 2.
     */
    private var isChangeRecoce = 0

    /**
     * Assigned only when the template list is non-empty, so uploadBook checks isInitialized before
     * reading it.
     */
    lateinit var outList:List<TemplateOutList>
    /**
     * Session start time in milliseconds. It is sent with the end time from onDestroy.
     */
    private var learnStar = 0L
    private val helper by lazy { OralHelper(mActivity)  }
    private val mediaUtils = CreatNewMediaUtils()

    private var wordEng =""
    private var wordEngRecord =""
    private var keyPath =""
    private var uploadUtil = createUploadUtil(this)
    /**
     * True selects the OralHelper engine. It keeps this default when the permission request fails.
     */
    private var isRecordTc = true
    /**
     * Recording time limit in milliseconds for the current card. It also sets the length of the
     * progress ring.
     */
    private var timeTotal: Int = 0


    override fun setActivity() {
        lifecycle.addObserver(npbWord4Play)
        lifecycle.addObserver(npbWord4Voice)
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        setListener()
        initData()
        launch {
            // The check runs in a coroutine, so the list is already shown when it returns; until
            // then isRecordTc stays true.
            if (this@TeacherWordBookActivity.getPermission(*arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)).success){
                // wordCard equal to 0 selects OralHelper. Any other value, including a null
                // recordType, selects SkEgnManager, which needs initSkEgnCloud first.
                isRecordTc = mApplication.recordType?.wordCard == 0
                if (!isRecordTc){
                    this@TeacherWordBookActivity.initSkEgnCloud()
                }
            }
        }

        learnStar = System.currentTimeMillis()
    }

    private fun initData() {
        val path = getLocalPath(this@TeacherWordBookActivity) + "LEPStudentPath"
        uploadLearn = UploadLearn(createRequest(this), this)

        val templateOut = queryTemplateOut

        // A missing extra only shows a toast and returns. The activity stays open and outList
        // stays uninitialized.
        if (templateOut == null){
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            return
        }
        val list = templateOut.list
        modeCode = queryTemplateOut?.moduleCode?:""
        moduleId = queryTemplateOut?.moduleId
        book = queryTemplateOut?.book
        dao = mApplication.dbInstance.wordCard4PojoDao()
        completeNum = 0
        val userGuid: String? = mApplication.pUserInfo?.studentGuid
        val bookName: String = getBookRecordKey()


        // Example: user "u1", book key "book_7_Name" and template keyPath "k" give
        // "u1_book_7_Name_k". Each card's row key then appends its index, such as
        // "u1_book_7_Name_k3".
        keyPath = "${userGuid}_${bookName}_${queryTemplateOut?.keyPath}"
        // Recordings are written under this folder in a "recordPath" subfolder.
        localPath = "${path}/${userGuid}/${bookName}/${moduleId}"
        isChangeRecoce = 0

        if (queryTemplateOut?.staus == 2){
            StringTUtils.ReportReadInformation(queryTemplateOut, mContext)
        }

        // An empty or null list finishes the activity, and outList is never assigned.
        if (list.isNullOrEmpty()) {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            finish()
        }else{
            outList = list
            pbWord4Bar.max = outList.size
            for ((index,value) in outList.withIndex()){
                val wordCard4Pojo = dao?.find("${keyPath}${index}")
                // A stored row is restored only if its path is non-empty, the file has a non-zero
                // length (a missing file also reports 0) and its word still equals enName, so rows
                // for changed words are ignored.
                if (wordCard4Pojo!=null&&wordCard4Pojo.locationPtah.isNotEmpty() && File(wordCard4Pojo.locationPtah).length() != 0L && value.enName == wordCard4Pojo.word){
                    completeNum ++
                    value.recordLoaclPath = wordCard4Pojo.locationPtah
                    value.score = wordCard4Pojo.score
                    value.wordCard4Pojo = wordCard4Pojo
                }
            }
            // Example: 3 restored cards out of 10 show "3 / 10" and set the bar to 3 of 10.
            tvWord4Numb.text = "$completeNum / ${outList.size}"
            pbWord4Bar.progress = completeNum
            setDataList()
        }
    }

    /**
     * Picks the name from bookName, then bookNameEn, then bookNameFt. Example: bookId 12 with the
     * cleaned name "Book1" gives "book_12_Book1". A null or non-positive id gives the cleaned name
     * alone, or "default_book" when that is empty.
     */
    private fun getBookRecordKey(): String {
        val rawName = book?.bookName ?: book?.bookNameEn ?: book?.bookNameFt ?: ""
        // 先建议用 ID 管理，如果手机没存 book_id，用 Title 兜底
        val baseName = StringTUtils.replaceBookNameLetter(rawName)

        val bookId = book?.bookId ?: -1L

        return if (bookId > 0) {
            "book_${bookId}_$baseName"
        } else {
            // 如果连 ID 都没有，就只用名字，或者用 "default"
            if (baseName.isNotEmpty()) baseName else "default_book"
        }
    }

    private fun setDataList() {
        rvWord4List.layoutManager = LinearLayoutManager(mContext)
        mAdapter = if (MyApplication.instance.isPad()){
            Word4Adapter(R.layout.item_word4_lan)
        }else{
            Word4Adapter(R.layout.item_word4)
        }

        rvWord4List.adapter = mAdapter
        mAdapter?.setNewData(outList)
        // Tapping the current card does nothing. While either engine is recording, the tap is
        // refused with a toast; otherwise the selection moves and the views load the new card.
        mAdapter?.setOnItemClickListener { _, _, i ->
                if (indexClick == i)return@setOnItemClickListener
                if (isRecording || (isRecordTc && helper.isRecording())){
                    ToastUtils.showShort(mContext, getString(R.string.msg_word_testing))
                    return@setOnItemClickListener
                }
                itemClick?.selected = false
                // The old item is rewritten with selected = false before indexClick changes, so
                // the adapter redraws it unselected.
                mAdapter?.setData(indexClick, this@TeacherWordBookActivity.itemClick!!)
                indexClick = i
                itemClick = mAdapter?.data?.get(i)
                if (itemClick!=null){
                    clickInfoSet()
                    // Card numbers are shown 1-based, for example "1 / 10" for index 0.
                    tvWord4Order.text = "${indexClick +1} / ${mAdapter?.data?.size}"
                }
                itemClick?.selected = true
                mAdapter?.setData(indexClick, itemClick!!)
        }
        tvWord4Order.text = "${indexClick +1} / ${mAdapter?.data?.size}"
        // outList is non-empty here, so index 0 exists and the first card starts selected.
        itemClick = mAdapter?.data?.get(indexClick)
        itemClick?.selected = true
        mAdapter?.setData(indexClick, itemClick!!)
        clickInfoSet()

        // The share handlers wired in setListener use utils, which is created only here.
        utils = OnLineShareUtils(mContext)
    }

    override fun onClick(v: View, vId: Int) {
        when(vId){
            // Tapping the progress ring while recording ends the recording early.
            R.id.conProgress->{
                this.stopRecord()
            }

            R.id.ivWord4Back -> {
                finish()
            }
            R.id.ivWord4Change -> {
                // Switches between the word text and its picture, loading the picture each time it
                // is shown.
                if (ivWord4Img.visibility == View.GONE){
                    Glide.with(mContext).load(itemClick?.bgImg).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivWord4Img)
                    tvWord4Content.visibility = View.INVISIBLE
                    ivWord4Img.visibility = View.VISIBLE
                }else{
                    tvWord4Content.visibility = View.VISIBLE
                    ivWord4Img.visibility = View.GONE
                }
            }
            R.id.ivWord4Play -> {
                // The reference player and the learner's player exclude each other: starting one
                // stops the other.
                if (npbWord4Voice.playCommon.isMediaPlaying()){
                    npbWord4Voice.stopAndReset()
                }
                // Plays the learner's own recording, which exists only once a score has been saved
                // or restored for this card.
                if (itemClick?.recordLoaclPath.isNullOrEmpty()){
                    ToastUtils.showShort(mContext, getString(R.string.zanwupingceneirong))
                    return
                }
                npbWord4Play.playMedia(itemClick?.recordLoaclPath)

            }
            R.id.ivWord4Record->{
                if (npbWord4Voice.playCommon.isMediaPlaying()){
                    npbWord4Voice.stopAndReset()
                }
                if (npbWord4Play.playCommon.isMediaPlaying()){
                    npbWord4Play.stopAndReset()
                }
                // Both players are stopped so no playback runs while recording.
                record()
            }
            R.id.ivWord4Share -> {
                // With no earlier upload, it uploads. After an upload with no new score since, it
                // reopens the share panel with the cached result. After a new score (value 2), it
                // uploads again.
                if (shareInfoBack!=null){
                    if (isChangeRecoce == 2){
                        shareRecord()
                    }else{
                        showInformationUtils()
                    }
                }else{
                    shareRecord()
                }
            }
            R.id.ivWord4Voice->{
                if (npbWord4Play.playCommon.isMediaPlaying()){
                    npbWord4Play.stopAndReset()
                }
                npbWord4Voice.playMedia(itemClick?.audioUrl)
            }
            R.id.rlWord4Result->{
                rlWord4Result.visibility = View.GONE
            }else->{

            }
        }
    }

    /**
     * Refreshes every view for itemClick and resets per-card state: recording text, time limit,
     * the result overlay, both players and the picture view.
     */
    private fun clickInfoSet() {
        FragmentChoseUtils.setTextSizeSS(itemClick?.enName, tvWord4Content, mContext)
        tvWord4Content.text =itemClick?.enName
        tv_recording_Eng.text = itemClick?.enName
        val examStr = itemClick?.exampleSentenceEn
        if (examStr.isNullOrEmpty()){
            rlExamBg.visibility = View.GONE
        }else{
            // 获取高亮单词
            val redWord = itemClick?.redExampleSentence

            val spannable = SpannableStringBuilder(examStr)

            if (redWord.isNotNullOrEmpty()) {
                redWord?.let {
                    val span1 = TextAppearanceSpan(mContext, R.style.style_teacher_word3)
                    val start = examStr.indexOf(it)
                    // 例句中找不到高亮单词时不设置样式
                    if (start >= 0) {
                        spannable.setSpan(span1, start, start+it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }
            }


            tvExamEn.text = spannable
            // The example's Chinese translation is shown only when languageZh is true; otherwise
            // the field is emptied.
            tvExamCn.text = if (languageZh(this)) {
                if (itemClick?.exampleSentenceCn.isNotNullOrEmpty()) {
                    itemClick?.exampleSentenceCn
                } else {
                    ""
                }
            } else {
                ""
            }

            rlExamBg.visibility = View.VISIBLE
        }
        // Visibility follows cnName by default. The "zh" and "ct" branches below also set the
        // text, from cnName or ftName respectively.
        tvWord4Translate.visibility = if (itemClick?.cnName.isNullOrBlank()) View.GONE else View.VISIBLE

        if (AppUtils.getSysTemLalanguage(mContext) == "zh"){
            tvWord4Translate.visibility = if (itemClick?.cnName.isNullOrBlank()) View.GONE else View.VISIBLE
            tvWord4Translate.text = itemClick?.cnName
        }else if (AppUtils.getSysTemLalanguage(mContext) == "ct"){
            tvWord4Translate.visibility = if (itemClick?.ftName.isNullOrBlank()) View.GONE else View.VISIBLE
            tvWord4Translate.text = itemClick?.ftName
        }
        // Falls back to a single space when enName is null.
        wordEng = itemClick?.enName?:" "
        // evaluatingText, when present, is the text sent for scoring instead of the displayed
        // word.
        wordEngRecord = if (itemClick?.evaluatingText.isNotNullOrEmpty()) itemClick?.evaluatingText!! else wordEng

        // Example: if getTextCount returns 3, the limit is 3 * 1000 + 2000 = 5000 ms.
        timeTotal = FragmentChoseUtils.getTextCount(wordEng) * 1000 + 2000

        // Hides the previous card's score, stops both players and returns to the text view, so
        // each card starts clean.
        if (rlWord4Result.visibility == View.VISIBLE) {
            rlWord4Result.visibility = View.GONE
        }
        if (npbWord4Voice.playCommon.isMediaPlaying()){
            npbWord4Voice.stopAndReset()
        }
        if (npbWord4Play.playCommon.isMediaPlaying()){
            npbWord4Play.stopAndReset()
        }
        if (ivWord4Img.visibility == View.VISIBLE){
            tvWord4Content.visibility = View.VISIBLE
            ivWord4Img.visibility = View.GONE
        }
    }


    /**
     * Starts a recording of wordEngRecord on the engine chosen by isRecordTc.
     */
    fun record() {
        if (isRecordTc){
            val param = helper.setParamsZL(wordEngRecord,timeTotal,false)
            // Reset so this session's callbacks reach the UI.
            isFocueRecord = false
            // The previous file for this index is deleted before recording. setShow later stores
            // this same path.
            helper.deleteHistoryData("$localPath/recordPath/${indexClick}"+"_ise.mp3")
            helper.startRecordAndEvaluation(param)
            showRecording(true)
            helper.setListener(object : TAIOralEvaluationListener {
                override fun onEvaluationData(data: TAIOralEvaluationData?, result: TAIOralEvaluationRet?, error: TAIError?) {
                    // Only the final chunk (bEnd) is handled; intermediate data, and anything
                    // after destroyRecord, is dropped.
                    if (isFocueRecord || data?.bEnd != true) {
                        return
                    }
                    runOnUiThread {
                        dismissLoading()
                        showRecording(false)
                        // A null error or code 0 counts as success. A missing suggestedScore
                        // becomes 0.0.
                        if (error == null || error.code == 0) {
                            setShow(result?.suggestedScore ?: 0.0)
                        } else {
                            errorLog(error.desc)
                        }
                    }
                }

                // End of speech stops the recording early. stopRecord then shows loading until the
                // final data arrives.
                override fun onEndOfSpeech() {
                    runOnUiThread {
                        stopRecord()
                    }
                }

                override fun onVolumeChanged(volume: Int) {
                }
            })
        }else{
            // This engine writes to localPath/recordPath/<index>_ise.mp3, the same file name
            // setShow stores. Its callbacks go to mOnRecorderListener.
            val record = RecordSetting(setRecordType(wordEngRecord), wordEngRecord)
            record.setNeedSoundIntensity(true) //设置是否需要获取音量
            record.setRecordFilePath("$localPath/recordPath/")   //设置录音文件路径
            record.setRecordName(indexClick.toString() +"_ise.mp3") //录音名称
            record.setAudioType("mp3") //录音文件类型
            SkEgnManager.getInstance(this).startRecord(record, mOnRecorderListener)
        }
    }

    var api : IWXAPI? = null
    var shareInfoBack: ShareInfoBack? = null

    /**
     * Attaches the book id, unit id, module code and current word as context to the logged
     * message.
     */
    fun errorLog(errLog:String? = null, type:Int = 0) {
        addErrorLog(this, errLog, ErrorLocalLog(book?.bookId.toString(), queryTemplateOut?.unitId,queryTemplateOut?.moduleCode, word = wordEng).toString(), type)
    }



    /**
     * Example: a raw score of 92.3 gets a bonus of 5 to 7. With 6 it becomes 98, shown as
     * "Perfect!".
     */
    fun setShow(score : Double){
        itemClick?.recordLoaclPath = "$localPath/recordPath/${indexClick}"+"_ise.mp3"
        itemClick?.score = getDisplayScore(score)
        itemClick?.let { mAdapter?.setData(indexClick, it) }
        tvWordResultScore.text = "${itemClick?.score}"
        // The thresholds apply to the displayed score: 90 or more, 70 to 89, 60 to 69, and below
        // 60.
        tvWordResultTip.text = when {
            itemClick?.score!! >= 90 -> "Perfect!"
            itemClick?.score!! >= 70 -> "Good!"
            itemClick?.score!! >= 60 -> "Pass!"
            else -> "Try again!"
        }
        rlWord4Result.visibility = View.VISIBLE
        // Marks a new score so the share button uploads again.
        isChangeRecoce = 2

        // A card with a restored row updates it. Otherwise a new row is inserted under keyPath
        // plus index, with the word, module id, score and path.
        if (itemClick?.wordCard4Pojo != null){
            itemClick?.wordCard4Pojo?.locationPtah = itemClick?.recordLoaclPath.toString()
            itemClick?.wordCard4Pojo?.score = itemClick?.score!!
            dao?.update(itemClick?.wordCard4Pojo!!)
        }else{
            dao?.insert(WordCard4Pojo("$keyPath$indexClick", wordEng, queryTemplateOut?.moduleId!!, itemClick?.score!!, itemClick?.recordLoaclPath!!))
        }
        // Recounts over all cards. A card counts only with a non-zero score and a non-empty path,
        // so a score of 0 is not counted.
        completeNum = 0
        mAdapter?.data?.let {
            for (value in it){
                if (value.score != 0 && value.recordLoaclPath.isNotNullOrEmpty()){
                    completeNum ++
                    value.score
                }
            }
        }
        if (mAdapter?.data?.size == 0)
            return
        tvWord4Numb.text = "$completeNum / ${mAdapter?.data?.size}"
        pbWord4Bar.progress = completeNum

        // Each scored attempt is uploaded with the raw engine score, not the displayed one.
        uploadUtil.upLoad(studyType = 2, audioScore = score)
    }

    /**
     * Random.nextInt excludes its upper bound. From 95 the bonus is 0 to 2, from 90 it is 5 to 7,
     * from 60 it is 6 to 9, and below 60 it is 0. The sum is truncated by toInt and capped at 100.
     * Examples: 96.8 + 2 gives 98; 61 + 9 gives 70, which setShow shows as "Good!".
     */
    private fun getDisplayScore(score: Double) : Int{
        val plusScore = when {
            score >= 95 -> {
                Random.nextInt(0, 3)
            }
            score >= 90 -> {
                Random.nextInt(5, 8)
            }
            score >= 60 -> {
                Random.nextInt(6, 10)
            }
            else -> {
                0
            }
        }
        var temp  = (score + plusScore).toInt()
        if (temp >= 100){
            temp = 100
        }
        return temp
    }
    /**
     * Acts only while the chosen engine is recording. It hides the recording overlay and shows
     * loading unless the activity is being destroyed. The OralHelper result callback or
     * onRecorderStopped dismisses the loading.
     */
    private fun stopRecord() {
        if (isRecordTc){
            if (helper.isRecording()){
                helper.stopRecordAndEvaluation()
                rlRecording.visibility = View.GONE
                if (!isFocueRecord) showLoading(getString(R.string.testing))
            }
        }else{
            if (isRecording){
                SkEgnManager.getInstance(this).stopRecord()
                rlRecording.visibility = View.GONE
                if (!isFocueRecord) showLoading(getString(R.string.testing))
            }
        }
    }

    fun showRecording(b: Boolean) {
        if (b){
            // When the ring runs out after timeTotal, completeRound calls stopRecord, which
            // enforces the time limit.
            conProgress?.setPlayRound(timeTotal)
            rlRecording.visibility = View.VISIBLE
        }else{
            conProgress?.setStopPlayRound(false)
            rlRecording.visibility = View.GONE
        }
    }

    private fun setListener() {
        ivWord4Back.setOnClickListener(this)
        // Share and record use single-click listeners; the other buttons use plain ones.
        ivWord4Share.setOnSingleClickListener(this)
        ivWord4Change.setOnClickListener(this)
        ivWord4Record.setOnSingleClickListener(this)
        ivWord4Voice.setOnClickListener(this)
        ivWord4Play.setOnClickListener(this)
        conProgress.setOnClickListener(this)
        rlWord4Result.setOnClickListener(this)
        conProgress.setXCRoundProCallBackListener(object : XCRoundProgressBar.XCRoundProCallBack{
            override fun completeRound() {
                this@TeacherWordBookActivity.stopRecord()
            }
        })

        npbWord4Play.setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack{
            override fun callback() {
                if (npbWord4Voice.playCommon.isMediaPlaying()){
                    npbWord4Voice.stopAndReset()
                }
            }

        })
        npbWord4Voice.setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack{
            override fun callback() {
                if (npbWord4Play.playCommon.isMediaPlaying()){
                    npbWord4Play.stopAndReset()
                }
            }

        })
        // Each share panel button hides the panel, then passes channel code 1, 2 or 5 to
        // ShareInfomation with the cached shareInfoBack.
        llCommonShowshareFriend.setOnClickListener {
            rlCommonShowWechartBg.visibility = View.GONE
            utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.pUserInfo), getString(R.string.teacher_video3_share_title), 1)
        }
        llCommonShowshareAll.setOnClickListener {
            rlCommonShowWechartBg.visibility = View.GONE
            utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.pUserInfo), getString(R.string.teacher_video3_share_title), 2)
        }
        llCommonShowshareFb.visibility = View.VISIBLE
        llCommonShowshareFb.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                rlCommonShowWechartBg.visibility = View.GONE
                utils.ShareInfomation(shareInfoBack, CacheBean.shareName(mApplication.pUserInfo), getString(R.string.teacher_video3_share_title), 5)
            }

        })
        tvGameCommonShowWC.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                rlCommonShowWechartBg.visibility = View.GONE
            }

        })
    }

    /**Share*/
    lateinit var utils: OnLineShareUtils
    /**
     * Builds a share request from every scored card and uploads their recording files.
     */
    private fun shareRecord(){
        val mediaList = ShareMediaInfo()
        mediaList.bookId = book?.bookId?:0
        mediaList.moduleId = moduleId
        // Module type "6" and code "M001" are fixed for this screen.
        mediaList.moduleType = "6"
        mediaList.moduleCode = "M001"
        val lists = mutableListOf<ShareMedia>()
        val localPathes = mutableListOf<String>()
        val size = outList.size
        var count = 0
        var noRecordIndexes = ""
        for (i in 0 until size) {
            val shareMedia = ShareMedia()
            val it = outList[i]
            // A card counts as recorded when its score is non-zero. Unscored cards are listed
            // 1-based; for example, cards 2 and 5 give "2 5 ".
            if (it.score != 0){
                shareMedia.socre = it.score
                count ++
                localPathes.add(it.recordLoaclPath)
                shareMedia.chName = it.cnName
                shareMedia.enName = it.enName
                shareMedia.imgurl = it.bgImg
                shareMedia.moduleType = "6"
                shareMedia.title = it.title
                lists.add(shareMedia)
            }else{
                noRecordIndexes = noRecordIndexes + (i + 1) + " "
            }
        }
        // No scored card shows a toast. Some unscored cards open a dialog naming them, and the
        // upload runs only on confirm. When all are scored, the upload runs directly.
        if (count == 0){
            ToastUtils.showShort(mContext, getString(R.string.msg_error_share_no_record))
            return
        }else{
            if (count < outList.size){
                CommomDialogText(mContext, R.style.dialog, noRecordIndexes + getString(R.string.msg_error_title_share_no_record), object : CommomDialogText.OnCloseListener{
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        dialog.dismiss()
                        if (confirm){
                            mediaList.list = lists
                            upInfo(mediaList, localPathes)
                        }
                    }

                }).show()
                return
            }
        }

        mediaList.list = lists
        upInfo(mediaList, localPathes)
    }

    /**
     * On a non-null result, it adds the book cover and name, marks the upload with value 1, caches
     * the result and opens the share panel.
     */
    private fun upInfo(mediaList: ShareMediaInfo, localPathes: MutableList<String>) {
        showLoading(getString(R.string.msg_share_uploading))
        utils.ShowMediaService(localPathes, mediaList, object : OnLineShareUtils.OnLineShareCallBack {
            override fun onSuccess(data: ShareInfoBack?) {
                if (null != data) {
                    dismissLoading()
                    data.mediaPath = book?.bookCoverUrl
                    data.bookName = book?.bookName
                    data.isPicture = true
                    isChangeRecoce = 1
                    shareInfoBack = data
                    showInformationUtils()
                }
            }

            // A failed upload only removes the loading indicator.
            override fun onError(errorMsg: String) {
                dismissLoading()
            }

        })
    }

    /**
     * Opens the share panel without the save-all option and creates the share API object on first
     * use only.
     */
    private fun showInformationUtils() {
        llCommonShowSaveAll.visibility = View.GONE
        rlCommonShowWechartBg.visibility = View.VISIBLE
        if(api ==null){
            api = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID", false)
        }
    }

    private var uploadLearn : UploadLearn? = null
    /**
     * Gathers every card with a recording path, uploads the files, then posts one record per
     * uploaded card.
     */
    private fun uploadBook(){
        val uploadDatas = mutableListOf<String>()

        if (!this::outList.isInitialized){
            return
        }
        for (value in outList) {
            if (value.recordLoaclPath.isNotNullOrEmpty()){
                uploadDatas.add(value.recordLoaclPath!!)
            }
        }
        if (uploadDatas.isNullOrEmpty()){
            return
        }
        uploadLearn?.UploadLesson(uploadDatas, object : UploadLearn.UploadAVCallBack {
            override fun onSuccess(response: List<BackImageUrl>?) {
                val obj = JSONObject()
                val list = JSONArray()
                for (templateOutList in outList){
                    // The web path is taken from the response at the same index as the file's
                    // position in uploadDatas.
                    uploadDatas.forEachIndexed { index, s ->
                        if (s == templateOutList.recordLoaclPath){
                            val jsonList = JSONObject()
                            jsonList.put("bookId",book?.bookId)
                            jsonList.put("unitId",queryTemplateOut?.unitId)
                            jsonList.put("moduleCode",queryTemplateOut?.moduleCode)
                            jsonList.put("templateCode",queryTemplateOut?.templateCode)
                            jsonList.put("dataInfo",templateOutList.enName)
                            jsonList.put("audioUrl",templateOutList.audioUrl)
                            jsonList.put("imgUrl",templateOutList.bgImg)
                            jsonList.put("myUrl",response!![index].webPath)
                            jsonList.put("myScore",templateOutList.score)
                            list.put(jsonList)
                        }
                    }
                }
                obj.put("dataList",list)
                // Posted with studyType 5, unlike the 1 and 2 used through uploadUtil.
                obj.put("studyType",5)
                uploadLearn?.UploadData(obj)
            }
        })
    }



    /**
     * Listener for the SkEgnManager engine. Every callback except onRecorderCacheFilled returns
     * before touching the UI when isFocueRecord is set.
     */
    val mOnRecorderListener: OnRecorderListener = object : TeacherWordBookRecorderListener(this) {
        override fun onRecording(volume: Int) {
            // A volume of 0 logs an error with the 1-based word number. Unless the activity is
            // being destroyed, it also shows an error dialog whose callback stops the ring.
            if (volume == 0){
                errorLog("第${indexClick+1}个单词试读上传本地")
                if (isFocueRecord){
                    return
                }else{
                    runOnUiThread {
                        createErrorLog(mContext, getString(R.string.log_number_taken_up, "internet"), 2) {
                            conProgress?.setStopPlayRound(false)
                        }

                    }
                }
            }
        }

        override fun onRecorderStarted(content: String?) {
            isRecording = true
            if (isFocueRecord){
                return
            }else{
                runOnUiThread {
                    showRecording(true)
                }
            }
        }

        // An illegal initialization shows a toast and stops the ring.
        override fun onRecordInitialized(isLegal: Boolean) {
            if (isFocueRecord){
                return
            }else{
                runOnUiThread {
                    if (!isLegal) {
                        ToastUtils.showLong(mContext, getString(R.string.log_recognition_engine_failure))
                        conProgress?.setStopPlayRound(false)
                    }
                }
            }
        }

        override fun onRecorderStopped(isSussess: Boolean, code: Int) {
            // Cleared even during destroy, so a later stopRecord does not stop this engine again.
            isRecording = false
            if (isFocueRecord){
                return
            }
            runOnUiThread {
                conProgress?.setStopPlayRound(false)
                dismissLoading()
            }
        }

        override fun onRecorderCacheFilled(size: Int) {
        }


    }

    /**
     * The flag is set before stopping, so the callbacks that stopping triggers skip the UI and
     * stopRecord shows no loading.
     */
    private fun destroyRecord() {
        isFocueRecord = true
        stopRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyRecord()

        conProgress?.setStopPlayRound(false)
        mediaUtils.destoryTask()
        // Reports the session's start and end times as studyType 1, then uploadBook sends every
        // recorded file.
        uploadUtil.upLoad(studyType = 1, studyStartTime = learnStar, studyEndTime = System.currentTimeMillis())
        uploadBook()
    }



    override fun addLottieLoading() = true

    override fun setlayoutResID(): Int {
        return R.layout.activity_teacher_word_book
    }
}
