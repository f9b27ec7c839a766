/*
 * Runs a word-card speaking practice screen. Once the record and storage permissions are granted,
 * it reads a list of word items from the launching intent, fills in missing display fields,
 * restores earlier attempts from a local table, and shows the words in a list whose selected row
 * drives the display, playback and recording. Recording uses one of two evaluation engines, chosen
 * from the application's record type, and both paths end in setShow, which stores the score and
 * file path, writes the table row and recomputes progress and stars. Leaving reports progress, and
 * onDestroy stops any recording and uploads the recorded files with their scores.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.Manifest
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.Word4Adapter
import com.belvitia.lelstudent.db.dao.WordCard4PojoDao
import com.belvitia.lelstudent.entity.BackImageUrl
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.entity.online.WordCard4Pojo
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.common.CommonMethodCallback
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.common.uploadPathWay
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.onlinelesson.writeRecordFileToSDCard
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import kotlinx.android.synthetic.main.activity_teacher_word4.*
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class TeacherWord4Activity : BasisActivity() {

    /**
     * Star rating for this module, seeded from the intent and only ever raised by setShow; a
     * nonzero value also lets the back action close the screen without reporting.
     */
    private var starNum: Int = 0
    private var api: IWXAPI? = null
    private var book: MyBook? = null
    private var dao: WordCard4PojoDao? = null
    private var isChangeRecoce = 0
    /**
     * Lazy so the helper is only built on first use, when mActivity is available.
     */
    private val helper: OralHelper by lazy { OralHelper(mActivity!!) }
    private val mediaUtils = CreatNewMediaUtils()
    var localPath: String? = null
    /**
     * Position of the selected item, starting at 0 so the first word is shown first; it also names
     * the recording file, as "<index>_ise.mp3".
     */
    var indexClick: Int = 0
    /**
     * Assigned only in initData when the intent carries a non-empty list.
     */
    lateinit var outList: List<TemplateOutList>
    lateinit var utils: OnLineShareUtils
    /**
     * The selected item; score, path and selection flag are changed on this object in place and
     * then pushed back to the adapter.
     */
    private var itemClick: TemplateOutList? = null
    /**
     * Number of items that count as recorded, shown as "done / total" and used as the progress bar
     * value.
     */
    private var completeNum: Int = 0
    private var queryTemplateOut: QueryTemplateOut? = null
    private var shareInfoBack: ShareInfoBack? = null
    private var mAdapter: Word4Adapter? = null
    /**
     * Prefix for table keys; the item index is appended, so each word of the module has its own
     * row.
     */
    private var keyPath: String = ""
    /**
     * True while an evaluation is running; the list ignores taps on other rows while it is set.
     */
    var isRecording = false
    /**
     * Set by destroyRecord so that results arriving after teardown are dropped and no loading
     * dialog is shown.
     */
    var isFocueRecord = false

    private var isRecordTc = true //true TAI口语评测 false SkEgn评测
    private var wordEng = ""
    /**
     * Recording time limit in milliseconds for the current word, computed in clickInfoSet and
     * handed to the countdown ring.
     */
    private var timeTotal : Int = 0

    override fun setlayoutResID(): Int {
        return R.layout.activity_teacher_word4
    }

    override fun addLottieLoading(): Boolean = true

    override fun addStarAnimation(): Boolean {
        return true
    }

    /**
     * Both playback bars observe the lifecycle, and the rest of setup waits in a coroutine until
     * every requested permission is granted.
     */
    override fun setActivity() {
        lifecycle.addObserver(npbWord4Play)
        lifecycle.addObserver(npbWord4Voice)
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        launch {
            if (
                getPermission(
                    *arrayOf(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ).success
            ) {
                setListener()
                initData()

                // A wordCard value of 0 selects TAI; any other value, or a missing recordType
                // (null == 0 is false), selects SkEgn, which is initialised here.
                isRecordTc = mApplication.recordType?.wordCard == 0

                if (!isRecordTc)
                    initSkEgnCloud()

            }
        }
    }

    private fun initData() {
        val rootPath = getLocalPath(this) + "LEPStudentPath"

        // With no template data the screen only shows a toast and stays open with nothing loaded.
        if (queryTemplateOut == null) {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            return
        }

        book = queryTemplateOut?.book
        val list = queryTemplateOut?.list
        starNum = queryTemplateOut?.starNum!!

        // For example, a student guid "s1" and keyPath "k" give "s1_k", so item 3 uses row key
        // "s1_k3".
        keyPath = mApplication.pUserInfo?.studentGuid + "_" + queryTemplateOut?.keyPath
        // Recordings are written under localPath + "/recordPath/".
        localPath = rootPath + "/" + queryTemplateOut?.keyPath + "/" + queryTemplateOut?.moduleId
        isChangeRecoce = 0
        if (list == null || list.isEmpty()) {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            finish()
        } else {
            outList = list

            pbWord4Bar.max = outList.size

            dao = mApplication.dbInstance.wordCard4PojoDao()
            completeNum = 0
            // Each item gets its display fields from the first non-empty source: the English name
            // from wordEngName and then title, the Chinese name from wordChnName and then title,
            // and the image from imgUrl, imageUrl and then wordImageUrl.
            outList.forEachIndexed { index, it ->

                if (it.wordEngName.isNotNullOrEmpty()) {
                    it.enName = it.wordEngName
                } else if (it.title.isNotNullOrEmpty()) {
                    it.enName = it.title
                }

                if (it.wordChnName.isNotNullOrEmpty()) {
                    it.cnName = it.wordChnName
                } else if (it.title.isNotNullOrEmpty()) {
                    it.cnName = it.title
                }

                if (it.imgUrl.isNotNullOrEmpty()) {
                    it.bgImg = it.imgUrl
                } else if (it.imageUrl.isNotNullOrEmpty()) {
                    it.bgImg = it.imageUrl
                } else if (it.wordImageUrl.isNotNullOrEmpty()) {
                    it.bgImg = it.wordImageUrl
                }

                if (it.wordAudioUrl.isNotNullOrEmpty()) {
                    it.audioUrl = it.wordAudioUrl
                }

                // A stored row is restored only if its file path is non-empty, the file has a
                // length above zero (a missing file reports 0), and its word still equals the
                // item's English name; otherwise the item stays unrecorded and setShow will insert
                // a new row.
                val pojo = dao?.find(keyPath + index.toString())
                if (pojo != null && pojo.locationPtah.isNotEmpty() && File(pojo.locationPtah).length() != 0L && it.enName == pojo.word) {
                    completeNum = completeNum + 1
                    it.recordLoaclPath = pojo.locationPtah
                    it.score = pojo.score
                    it.wordCard4Pojo = pojo
                }
            }

            tvWord4Numb.text = "$completeNum / ${outList.size}"
            pbWord4Bar.progress = completeNum

            setDataList()

            if (queryTemplateOut?.staus == 2) {
                // 学习路径打点埋点（学生端）
                StringTUtils.ReportReadInformation(queryTemplateOut, mContext!!)
            }
        }
    }

    /**
     * Builds the list and selects indexClick (0 at this point). This relies on initData having
     * already rejected an empty list.
     */
    private fun setDataList() {
        rvWord4List.layoutManager = LinearLayoutManager(mContext)
        mAdapter = Word4Adapter(R.layout.item_word4)
        rvWord4List.adapter = mAdapter
        mAdapter?.setNewData(outList)
        mAdapter?.setOnItemClickListener { adapter, view, position ->

            if (indexClick == position) {
                return@setOnItemClickListener
            }

            if (isRecording) {
                ToastUtils.showShort(mContext, getString(R.string.msg_word_testing))
                return@setOnItemClickListener
            }

            // The old row is unselected and redrawn before itemClick and indexClick move to the
            // new position, and the new row is then marked and redrawn.
            itemClick?.selected = false
            mAdapter?.setData(indexClick, itemClick!!)
            itemClick = mAdapter?.data?.get(position)
            indexClick = position
            if (itemClick != null) {
                //处理信息
                clickInfoSet()
                tvWord4Order.text = "${indexClick+1} / ${mAdapter?.data?.size}"
            }
            itemClick?.selected = true
            mAdapter?.setData(indexClick, itemClick!!)
        }

        tvWord4Order.text = "${indexClick+1} / ${mAdapter?.data?.size}"
        itemClick = mAdapter?.data?.get(indexClick)
        itemClick?.selected = true
        mAdapter?.setData(indexClick, itemClick!!)
        //处理信息
        clickInfoSet()
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivWord4Back -> { // 返回
                backUpload(false)
            }
            // Switches between the text view and the picture. The picture is loaded with Glide
            // each time the image view is shown.
            R.id.ivWord4Change -> { // 切换
                if (ivWord4Img.visibility == View.GONE) {
                    Glide.with(mContext!!).load(itemClick?.bgImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivWord4Img)
                    tvWord4Content.visibility = View.INVISIBLE
                    tvContentCn.visibility = View.GONE
                    ivWord4Img.visibility = View.VISIBLE
                } else {
                    tvWord4Content.visibility = View.VISIBLE
                    tvContentCn.visibility = View.VISIBLE
                    ivWord4Img.visibility = View.GONE
                }
            }
            // Plays the learner's own recording for the selected word, after stopping the
            // reference audio.
            R.id.ivWord4Play -> { // 听音播放
                if (npbWord4Voice.playCommon.isMediaPlaying) {
                    npbWord4Voice.stopAndReset()
                }
                if (itemClick?.recordLoaclPath.isNullOrEmpty()) {
                    ToastUtils.showShort(mContext, getString(R.string.zanwupingceneirong))
                    return
                }
                npbWord4Play.playMedia(itemClick?.recordLoaclPath)
            }
            // Both players are stopped before a new recording starts.
            R.id.ivWord4Record -> { // 录音

                if (npbWord4Voice.playCommon.isMediaPlaying) {
                    npbWord4Voice.stopAndReset()
                }
                if (npbWord4Play.playCommon.isMediaPlaying) {
                    npbWord4Play.stopAndReset()
                }

                record()
            }
            R.id.ivWord4Voice -> { // 播放音频
                if (npbWord4Play.playCommon.isMediaPlaying) {
                    npbWord4Play.stopAndReset()
                }
                npbWord4Voice.playMedia(itemClick?.audioUrl)
            }
            R.id.rlWord4Result -> { // 结果
                rlWord4Result.visibility = View.GONE
            }
            // Tapping the countdown ring ends the recording early.
            R.id.conProgress -> {
                stopRecord()
            }
        }
    }

    private fun clickInfoSet() {
        FragmentChoseUtils.setTextSizeSS(itemClick?.enName,tvWord4Content,mContext!!)
        tvWord4Content.text = itemClick?.enName
        tvContentCn.text = if (AppUtils.getSysTemLalanguage(mContext!!) == "ct") {
            itemClick?.cnName
        } else {
            itemClick?.cnName
        }
        tv_recording_Eng.text = itemClick?.enName

        // Falls back to a single space when the item has no English name.
        wordEng = itemClick?.enName?:" "
        // For example, if getTextCount returns 3, the limit is 3*1000+2000 = 5000 ms.
        timeTotal = FragmentChoseUtils.getTextCount(wordEng)*1000+2000
        // Hides the previous word's result panel.
        if (rlWord4Result.visibility == View.VISIBLE) {
            rlWord4Result.visibility = View.GONE
        }
        if (npbWord4Voice.playCommon.isMediaPlaying) {
            npbWord4Voice.stopAndReset()
        }
        if (npbWord4Play.playCommon.isMediaPlaying) {
            npbWord4Play.stopAndReset()
        }
        // If the picture was showing, the view goes back to text, and the Chinese line stays
        // hidden when the item has no Chinese name.
        if (ivWord4Img.visibility == View.VISIBLE) {
            tvWord4Content.visibility = View.VISIBLE
            tvContentCn.visibility = if (TextUtils.isEmpty(itemClick?.cnName)) View.GONE else View.VISIBLE
            ivWord4Img.visibility = View.GONE
        }
    }

    /**
     * Starts an evaluation of wordEng with the chosen engine. Both engines write to the same file,
     * localPath/recordPath/<index>_ise.mp3, which is the path setShow later stores.
     */
    fun record() {
        if (isRecordTc) { //TAI评测
            val param = helper.setParamsZL(wordEng,timeTotal,false)
            isFocueRecord = false
            // Deletes any earlier recording for this index before a new one is written.
            helper.deleteHistoryData(localPath + "/recordPath/${indexClick}_ise.mp3")
            helper.startRecordAndEvaluation(param)
            isRecording = true
            showRecording(true)
            helper.setListener(object : TAIOralEvaluationListener{
                override fun onEndOfSpeech(b: Boolean) {

                }

                // Volume callbacks are scaled by ten and passed to both voice lines on the UI
                // thread.
                override fun onVolumeChanged(i: Int) {
                    runOnUiThread {
                        LogUtil.e("onVolumeChanged", "volume:$i")
                        voiceLine1?.setVolume(i * 10)
                        voiceLine2?.setVolume(i * 10)
                    }
                }

                // Each audio chunk is written to the file for the current index.
                override fun onEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet?) {
                    writeRecordFileToSDCard(
                        data.audio,
                        localPath + "/recordPath/",
                        "${indexClick}_ise.mp3"
                    )
                }

                // A nonzero error code ends the attempt: the flag, overlay and loading are reset,
                // and the error is logged with the module context.
                override fun onEvaluationError(p0: TAIOralEvaluationData?, p1: TAIError?) {
                    if (p1!!.code!=0){
                        toast(getString(R.string.msg_error_testing_failure))
                        isRecording = false
                        showRecording(false)
                        dismissLoading()

                        errorLog(p1.toString())
                    }
                }

                // Only the final chunk (bEnd) is acted on. It always clears loading and the
                // recording flag, but it stops there if the screen is being torn down.
                override fun onFinalEvaluationData(p0: TAIOralEvaluationData?, p1: TAIOralEvaluationRet?) {
                    runOnUiThread {
                        if (p0!=null&&p0.bEnd){
                            dismissLoading()
                            isRecording = false
                            if (isFocueRecord)  return@runOnUiThread
                            showRecording(false)
                            // The suggested score is cut to an Int, so 87.6 becomes 87.
                            p1?.apply {
                                setShow(suggestedScore.toInt())
                            }
                        }
                    }
                }
            })
        }else SkEgnManager.getInstance(this).startRecord(RecordSetting(wordEng.setRecordType(), wordEng)
            .apply {
                isNeedSoundIntensity = true
                recordFilePath = localPath + "/recordPath/"
                recordName = "${indexClick}_ise.mp3"
                audioType = "mp3"
            }, mOnRecorderListener)

    }


    /**
     * SkEgn callbacks: onStart shows the overlay, a start failure resets it with a retry toast,
     * onRecordEnd clears the flag and loading, and onScore turns the result JSON into a score.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        override fun onTick(timer: Long, volume: Double) {

        }

        override fun onStart() {
            showRecording(true)
            isRecording = true

        }

        override fun onStartRecordFail(message: String) {
            Log.e("17kouyu","RecordEnd:${message}")

            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            isRecording = false
            showRecording(false)
        }

        override fun onRecordEnd() {
            isRecording = false
            dismissLoading()
        }

        override fun onRecording(vadStatus: Int, soundIntensity: Int) {
            Log.e("17kouyu", "音强===>$soundIntensity");
            runOnUiThread {
                voiceLine1?.setVolume(soundIntensity * 10)
                voiceLine2?.setVolume(soundIntensity * 10)
            }
        }

        override fun onPause() {

        }

        override fun onScore(result: String) {
            try {
                Log.e("17kouyu", "返回json===>$result");
                // The overlay is hidden before any check, so it closes even when the result is
                // empty or ignored.
                showRecording(false)
                if (result.isNotNullOrEmpty()) {
                    if (isFocueRecord) return
                    val result1 = Gson().fromJson(result, RecordResult::class.java)
                    // The overall value is converted through Double to Int, so "88.5" gives 88. If
                    // there is no overall value, the method returns without showing a result.
                    setShow(result1.result?.overall?.toDouble()?.toInt() ?: return)

                }
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Saves the score for the selected item, shows it, writes the table row and recomputes
     * progress and stars.
     */
    internal fun setShow(suggestedScore: Int) {
        itemClick?.recordLoaclPath = localPath + "/recordPath/${indexClick}_ise.mp3"
        itemClick?.score = suggestedScore
        itemClick?.apply {
            mAdapter?.setData(indexClick,this)
        }
        tvWordResultScore.text = "${itemClick?.score}"
        // The first threshold met picks the label: 75 gives "Good!", 60 gives "Pass!" and 59 gives
        // "Try again!".
        tvWordResultTip.text = when {
            itemClick?.score!! >= 90 -> "Perfect!"
            itemClick?.score!! >= 70 -> "Good!"
            itemClick?.score!! >= 60 -> "Pass!"
            else -> "Try again!"
        }
        rlWord4Result.visibility = View.VISIBLE
        LogUtil.e("TeacherWord4Activity", "语音评测分数$suggestedScore")
        // An item restored from the table updates its row. Otherwise a new row is inserted under
        // keyPath plus index, with the word, module id, score and file path.
        if (itemClick?.wordCard4Pojo != null){
            itemClick?.wordCard4Pojo!!.locationPtah = "${itemClick?.recordLoaclPath}"
            itemClick?.wordCard4Pojo!!.score = itemClick?.score!!
            dao?.update(itemClick?.wordCard4Pojo!!)
        }else{
            dao?.insert(
                WordCard4Pojo(
                    keyPath + indexClick.toString(),
                    wordEng,queryTemplateOut?.moduleId!!,
                    itemClick?.score!!,
                    itemClick?.recordLoaclPath!!)
            )
        }
        // Recounts from scratch. An item counts only with a nonzero score and a file path, so a
        // score of 0 is not counted as done.
        completeNum = 0
        var scoreAll = 0
        mAdapter?.data?.forEach {
            if (it.score != 0 && it.recordLoaclPath.isNotNullOrEmpty()) {
                completeNum++
                scoreAll += (it.score?:0)
            }
        }
        if (mAdapter?.data?.size == 0) {
            return
        }
        tvWord4Numb.text = "$completeNum / ${mAdapter?.data?.size}"
        pbWord4Bar.progress = completeNum
        // Integer average over all items. For example, scores 80, 90 and 75 sum to 245, and 245 /
        // 3 = 81, which gives three stars.
        val avageScore = scoreAll / mAdapter!!.data.size
        // Stars are judged only once every item counts as done: below 70 gives one, 70 to 79 gives
        // two, and 80 or more gives three. The animation plays only when this is more than
        // starNum, so the rating never drops.
        if (completeNum == mAdapter!!.data.size){
            if (avageScore < 70) {
                if (starNum < 1) {
                        startPlayStarAnimation(1)
                    starNum = 1
                }
            } else if (70<= avageScore && avageScore <= 79) {
                if (starNum < 2) {
                        startPlayStarAnimation(2)
                    starNum =2
                }
            } else {
                if (starNum < 3) {
                        startPlayStarAnimation(3)
                    starNum =3
                }
            }
        }
    }

    /**
     * Sends the error text together with a record of the stage, module ids and current word.
     */
    private fun errorLog(errLog:String? = null,type: Int = 0){
        val template = ErrorLocalLog(null,null,null,queryTemplateOut?.stageId,queryTemplateOut?.moduleId,queryTemplateOut?.moduleCode,null,null,null,null,wordEng)
        addErrorLog(errLog,template.toString(),type)
    }

    /**
     * TAI asks the helper whether it is recording, while SkEgn relies on the isRecording flag.
     * Either way the overlay is hidden and a loading dialog waits for the score, except during
     * teardown.
     */
    private fun stopRecord(){
        if (isRecordTc) {
            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
                rlRecording.visibility = View.GONE
                if (!isFocueRecord) showLoading(getString(R.string.testing))
            }
        }else {
            if (isRecording){
                SkEgnManager.getInstance(this).stopRecord()
                rlRecording.visibility = View.GONE
                if (!isFocueRecord) showLoading(getString(R.string.testing))
            }
        }
    }

    /**
     * Showing the overlay starts the countdown ring for timeTotal; when the ring runs out, the
     * callback set in setListener calls stopRecord.
     */
    internal fun showRecording(b: Boolean) {
        rlRecording.visibility = if (b) {
            conProgress?.setPlayRound(timeTotal)
            View.VISIBLE
        } else {
            conProgress?.setStopPlayRound(false)
            View.GONE
        }
    }

    private fun setListener() {
        ivWord4Back.setOnClickListener(this)
        ivWord4Share.setOnClickListener(this)
        ivWord4Change.setOnClickListener(this)
        ivWord4Record.setOnClickListener(this)
        ivWord4Voice.setOnClickListener(this)
        ivWord4Play.setOnClickListener(this)

        conProgress.setOnClickListener(this)
        rlWord4Result.setOnClickListener(this)


        conProgress.setXCRoundProCallBackListener {
            stopRecord()
        }

        // Each player stops the other when it starts, so only one plays at a time.
        npbWord4Play.setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack {
            override fun callback() {
                if (npbWord4Voice.playCommon.isMediaPlaying) npbWord4Voice.stopAndReset()
            }
        })

        npbWord4Voice.setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack {
            override fun callback() {
                if (npbWord4Play.playCommon.isMediaPlaying) npbWord4Play.stopAndReset()
            }
        })


    }

    /**
     * Reports the module as complete after the star animation ends.
     */
    override fun starAnimationEnd() {
        super.starAnimationEnd()

        backUpload()
    }

    /**
     * Leaving by choice with stars already earned closes the screen without reporting. Otherwise
     * progress is reported with status 2 for complete or 3 for an exit, and stars are sent only
     * when complete. The screen closes only on onSuccess.
     */
    private fun backUpload(isComplete: Boolean = true) {
        //选择退出没有星星也要
        if (!isComplete && starNum != 0) {
            finish()
            return
        }
        uploadPathWay(this,completeNum,queryTemplateOut?.moduleId,1,if (isComplete) 2 else 3,null,if (isComplete) starNum else null,
            object : CommonMethodCallback {
                override fun onSuccess() {
                    finish()
                }

                override fun onComplete() { }

            })
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Only the first back event, not repeats, is taken over and routed to backUpload.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0) {
            backUpload(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val uploadLearn by lazy { UploadLearn(createRequest(), this) }

    /**
     * The flag is set before stopRecord so teardown shows no loading dialog and any late score is
     * dropped. The recordings are then uploaded.
     */
    private fun destroyRecord(){
        isFocueRecord = true
        stopRecord()
        uploadBook()
    }

    private fun uploadBook() {
        val localPathes = arrayListOf<String>()
        // Collects every item that has a recording; if there are none, nothing is uploaded.
        outList.forEach {
            if (it.recordLoaclPath.isNotNullOrEmpty()) {
                localPathes.add(it.recordLoaclPath!!)
            }
        }

        if (localPathes.isEmpty())
            return

        uploadLearn.UploadLesson(localPathes, object : UploadLearn.UploadAVCallBack {
            override fun onSuccess(
                resultList: MutableList<BackImageUrl>?) {
                val mJSONObject = JSONObject()
                val dataList = JSONArray()
                // Each uploaded web path is paired with its item by matching the local path and
                // reading resultList at the same index in localPathes.
                outList.forEach { template ->
                    localPathes.forEachIndexed { index, path ->
                        if (path == template.recordLoaclPath) {
                            val jsonObject = JSONObject().apply {
                                put("stageId", queryTemplateOut?.stageId)
                                put("moduleId", queryTemplateOut?.moduleId)
                                put("moduleCode", queryTemplateOut?.moduleCode)
                                put("templateCode", "T057")
                                put("dataInfo", template.enName)
                                put("audioUrl", template.audioUrl)
                                put("imgUrl", template.bgImg)
                                put("myUrl", resultList!![index].webPath)
                                put("myScore", template.score ?: 0)
                            }
                            dataList.put(jsonObject)
                        }
                    }
                }

                mJSONObject.put("dataList", dataList)
                mJSONObject.put("studyType", 5)
                uploadLearn.UploadData(mJSONObject)

            }

        })
    }

    /**
     * Stops the countdown ring, ends any recording and uploads results, then releases the media
     * task.
     */
    override fun onDestroy() {
        super.onDestroy()
        conProgress?.setStopPlayRound(false)
        destroyRecord()
        mediaUtils.destoryTask()
    }

}
