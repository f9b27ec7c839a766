/*
 * Shows a horizontal list of vocabulary words for one module and lets the learner hear each word,
 * record their own reading for scoring, and replay that recording. The module is fetched once from
 * the server. Each item tap selects that item's views and data, then either plays audio through
 * one shared MediaPlayer or starts a recording with one of two evaluation engines, chosen at start
 * from the application's record type. One Handler drives two 50 ms tick loops: one advances the
 * playback progress ring and one counts down the recording window. Both read timeTotal, the
 * duration of the last prepared audio. The isFocueRecord flag lets a stop, an item change or a
 * destroy discard evaluation results that arrive later; accepted scores are shown as stars and
 * uploaded.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.VocabularyAdapter
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.spark.SparkModulePojo
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.spark.getDecZipToFile
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.mprogress.RoundPro
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import kotlinx.android.synthetic.main.activity_vocabulary.*
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import org.json.JSONException
import org.json.JSONObject

//词汇练习界面
class VocabularyActivity : BasisActivity() {
    /**
     * Server response for the module; its templateOut.list backs the adapter and is indexed by
     * item position in getData.
     */
    var pojo: SparkModulePojo? = null
    /**
     * Module descriptor from the launching intent; its moduleCode drives the fetch, it supplies
     * ids for uploads and error logs, and it is passed on to HyphenateWordsActivity.
     */
    lateinit var dataList: QueryTemplateOut
    /**
     * Item picked by the last tap, set in getData and read by playRecord and its result callbacks.
     */
    lateinit var out: SparkModuleTemplateListPojo
    lateinit var sparkVocabularyAdapter: VocabularyAdapter
    lateinit var request: lelCommonRequest
    lateinit var mHandler: MyHandler
    /**
     * Chooses which ring startPlayAudio advances: true for the word's reference audio ring, false
     * for the learner's recording ring.
     */
    var isClickVoice = false
    lateinit var audioUrl: String
    lateinit var evaText: String
    lateinit var common: AudioPlayCommon
    lateinit var mediaPlayer: MediaPlayer
    lateinit var ivPlayContent: View
    lateinit var ivPlayRecord: View
    lateinit var ivRecord: View
    /**
     * Message code 0 for the recording-window tick; MyHandler compares msg.what against it.
     */
    private var START_RECORD_TIME = 0
    /**
     * Milliseconds elapsed in the current recording window; it grows by 50 per tick and playRecord
     * resets it before each attempt.
     */
    private var rpProgress = 0
    /**
     * Set in the prepared callback, so it belongs to whichever audio was played last; it also
     * sizes the recording window and is passed to the Tencent engine parameters.
     */
    private var timeTotal = 0//音频时长
    /**
     * Message code 1 for the playback progress tick.
     */
    private val START_PLAY_AUDIO = 1
    /**
     * Milliseconds of playback counted by ticks, not read from the player; it returns to 0 when
     * the count completes or resetProgress interrupts it.
     */
    private var playAudioPro = 0
    var wordEng: String = ""
    lateinit var localPath: String
    /**
     * Recording file for the selected word, localPath/<enName>_ise.mp3. Both engines write to this
     * same name, so the ivRecord branch can find it.
     */
    lateinit var localRecord: String
    val uploadUtil = createUploadUtil(this)
    private var isRecording = false//是否正在录音
    private var isFocueRecord = false//是否强制中断录音
    private var isChangeRecoce = 0
    /**
     * Progress rings of the currently selected item; they are nullable casts, so every use goes
     * through a safe call.
     */
    var rpProgressPlayVoice: RoundPro? = null
    var rpProgressPlayRecord: RoundPro? = null
    override fun setlayoutResID(): Int {
        return R.layout.activity_vocabulary
    }

    /**
     * Everything after the extra check runs only when the intent carries a QueryTemplateOut under
     * "moduleCode". Otherwise dataList, common and mediaPlayer stay uninitialized, which is why
     * onDestroy guards them.
     */
    override fun setActivity() {
        iv_finish.setOnClickListener(this)
        ivStopRecord.setOnClickListener(this)
        rlResult.setOnClickListener(this)
        tvDoExcese.setOnClickListener(this)
        request = lelCommonRequest.getInstance()
        // Created here on the main thread, so tick messages run on the UI thread.
        mHandler = MyHandler(this)
        setRecyclerView()
        intent.getSerializableExtra("moduleCode")?.let {
            dataList = it as QueryTemplateOut
            getVocabulary(dataList.moduleCode)
            //初始化音频播放类
            common = AudioPlayCommon(mActivity)
            setMediaPlayer()
            val recordType = mApplication.recordType
            // The Tencent engine is used only when a record type exists and its wordCard is 0. Any
            // other case, including a null record type, uses SkEgnManager, which needs its cloud
            // setup first.
            isRecordTc = recordType != null && recordType.wordCard == 0
            if (!isRecordTc) {
                initSkEgnCloud()
            }
        }
    }

    private fun setRecyclerView() {
        rv_vocabulary.setHorizontalManager(mActivity)
        sparkVocabularyAdapter = VocabularyAdapter(this, R.layout.item_vpcabulary)
        rv_vocabulary.adapter = sparkVocabularyAdapter
    }

    /**
     * Item buttons carry their adapter position in the R.id.position tag. Each item branch first
     * rebinds the views and data for that position and clears any pending playback tick.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivPlayContent -> {
                val position = v.getTag(R.id.position) as Int
                setNewItemView(position)
                getData(position)
                resetProgress()
                isClickVoice = true
                // Remote audio is prepared asynchronously; playback and the progress tick start
                // from the prepared callback.
                playContent(audioUrl, false)
                //销毁录音
                destroyRecord()
                showRecording(false)
            }
            R.id.ivPlayRecord -> {
                val position = v.getTag(R.id.position) as Int
                setNewItemView(position)
                getData(position)
                resetProgress()
                //开始录音评测
                if (mediaPlayer.isPlaying) mediaPlayer.stop()
                // timeTotal still holds the duration of the last played audio, so the recording
                // window depends on what was played before. With nothing played it is 0 and the
                // window is 4000 ms.
                playRecord()
            }
            R.id.ivRecord -> {
                val position = v.getTag(R.id.position) as Int
                setNewItemView(position)
                getData(position)
                resetProgress()
                // Must follow getData, which sets the flag back to true; otherwise the recording's
                // playback would advance the reference audio ring.
                isClickVoice = false
                //销毁录音
                destroyRecord()
                showRecording(false)
                // The file exists only after a recording of this word has been written to
                // localPath.
                if (File(localRecord).exists()) {
                    playContent(localRecord, true)
                } else {
                    toast("请先完成录音！")
                }
            }
            R.id.ivStopRecord -> {
                stopRecordFocus()
            }
            R.id.iv_finish -> onBackPressed()

            // Tapping the result panel dismisses it.
            R.id.rlResult -> rlResult.visibility = View.GONE
            R.id.tvDoExcese -> {
                startActivity(
                    Intent(mContext, HyphenateWordsActivity::class.java)
                        .putExtra("moduleCode", dataList as Serializable)
                )
            }
        }
    }

    /**
     * Zeroes the rings of the previously selected item before replacing the references, so a ring
     * left mid-progress is cleared. The three button views are asserted non-null, so the position
     * must have a bound view.
     */
    private fun setNewItemView(position: Int) {
        rpProgressPlayVoice?.progress = 0
        rpProgressPlayRecord?.progress = 0
        ivPlayContent = sparkVocabularyAdapter.getViewByPosition(
            rv_vocabulary,
            position,
            R.id.ivPlayContent
        )!!
        ivPlayRecord = sparkVocabularyAdapter.getViewByPosition(
            rv_vocabulary,
            position,
            R.id.ivPlayRecord
        )!!
        ivRecord = sparkVocabularyAdapter.getViewByPosition(
            rv_vocabulary,
            position,
            R.id.ivRecord
        )!!
        rpProgressPlayVoice = sparkVocabularyAdapter.getViewByPosition(
            rv_vocabulary,
            position,
            R.id.rpProgressPlayVoice
        ) as RoundPro?
        rpProgressPlayRecord = sparkVocabularyAdapter.getViewByPosition(
            rv_vocabulary,
            position,
            R.id.rpProgressPlayRecord
        ) as RoundPro?
    }

    /*
快速单词的练习接口
 */
    private fun getVocabulary(moduleCode: String = "M000000000001722") {
        // The request body is the token parameters from OuterParametersToken plus a data object
        // holding only moduleCode, posted to QUERYDATAINFO. A null or empty list closes the screen
        // after a toast; a non-empty one fills the adapter and keeps pojo for getData.
        try {
            showLoading()
            val mStringRequest = StringTUtils.OuterParametersToken(mActivity)
            val mDataJson = JSONObject()
            mDataJson.put("moduleCode", moduleCode)
            mStringRequest.put("data", mDataJson)
            request.upLoadData(
                mStringRequest.toString(),
                lelConsts.QUERYDATAINFO,
                "",
                object : lelCommonRequestCallback<SparkModulePojo>() {
                    override fun onSuccess(b: SparkModulePojo?) {
                        if (b?.templateOut?.list != null && b.templateOut?.list!!.size != 0) {
                            sparkVocabularyAdapter.setNewData(b.templateOut?.list)
                            pojo = b
                        } else {
                            toast(getString(R.string.msg_data_no))
                            finish()
                        }
                    }

                    // Failures and server errors only show a message; the screen stays open with
                    // whatever list it has.
                    override fun onFailures(e: Exception) =
                        StringTUtils.requestBackLogShow(this@VocabularyActivity.getMActivity(), "请求超时")

                    override fun onError(msg: String) =
                        StringTUtils.requestBackLogShow(this@VocabularyActivity.getMActivity(), msg)
                    //方法执行后执行
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                }
            )
        } catch (e: JSONException) {
            // Only building the JSON body can throw here, before the request is sent.
            e.printStackTrace()
        }
    }

    private fun getData(position: Int) {
        // Asserts that pojo and its list are present, so it throws if the fetch has not succeeded
        // yet. Example: enName "apple" gives localRecord localPath/apple_ise.mp3.
        out = pojo?.templateOut!!.list!![position]
        audioUrl = out.audioUrl
        wordEng = out.enName
        isClickVoice = true
        localPath = getDecZipToFile(getMContext(), "SparkRecord")
        localRecord =
            localPath + "/" + wordEng + "_ise.mp3"
    }

    /*
初始化播放音频
 */
    private fun setMediaPlayer() {
        // One player is reused for both the reference audio and the learner's recordings.
        mediaPlayer = MediaPlayer()
        //准备好的回调
        mediaPlayer.setOnPreparedListener {
            //获取时长
            timeTotal = it.duration
            mediaPlayer.start()
            // The duration read just above sets the scale for startPlayAudio. This message starts
            // its 50 ms tick loop; completion is detected by that tick count, not by the empty
            // completion listener.
            mHandler.sendEmptyMessage(START_PLAY_AUDIO)
        }
        //播放完成的回调
        mediaPlayer.setOnCompletionListener { }
    }

    private fun startPlayAudio() {
        // Progress is the tick counter as an integer percentage of timeTotal. Example: timeTotal
        // 2000 and playAudioPro 500 give 25; the loop ends after about 40 ticks.
        val process = playAudioPro * 100 / timeTotal
        //更新进度
        if (isClickVoice) {
            rpProgressPlayVoice?.progress = process.toLong()
        } else {
            rpProgressPlayRecord?.progress = process.toLong()
        }
        val needPro = playAudioPro < timeTotal
        if (needPro) {
            mHandler.sendEmptyMessageDelayed(START_PLAY_AUDIO, 50)
            playAudioPro += 50
            LogUtil.e("teacherword_TAG", "进度：" + process + "=== 总进度：" + timeTotal)
        } else {
            mHandler.removeMessages(START_PLAY_AUDIO)
            //播放完成恢复原来Ui
            isFocueRecord = true
            stopRecordFocus()
            playAudioPro = 0
            if (isClickVoice) {
                rpProgressPlayVoice?.progress = 0
            } else {
                rpProgressPlayRecord?.progress = 0
            }
        }
    }

    /**
     * Holds the activity weakly and returns quietly once it is gone. msg.what 0 runs the recording
     * tick and 1 the playback tick.
     */
    companion object {
        /*
    启动handler消息
     */
        class MyHandler(activity: VocabularyActivity) : Handler() {
            //弱引用，避免内存泄露
            private val weakReference: WeakReference<VocabularyActivity> = WeakReference(activity)
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val mainActivity = weakReference.get() ?: return
                when (msg.what) {
                    mainActivity.START_RECORD_TIME -> mainActivity.startRecordTime()
                    mainActivity.START_PLAY_AUDIO -> mainActivity.startPlayAudio()
                }
            }
        }
    }

    private fun startRecordTime() {
        // The window is timeTotal plus 4000 ms. With timeTotal 1500 it is 5500 ms, about 110 ticks
        // of 50 ms, before the recording stops on its own. The bar shows rpProgress as an integer
        // percentage of the window.
        conProgress.setProgress(
            rpProgress * 100 / (timeTotal + 4000)
        )
        if (rpProgress < timeTotal + 4000) {
            mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 50)
        } else {
            mHandler.removeMessages(START_RECORD_TIME)
            // This timeout stop is not forced, so stopRecordFocus shows the loading dialog while
            // the score is awaited.
            stopRecordFocus()
            rpProgress = 0
        }
        rpProgress += 50
    }

    private fun stopRecordFocus() {
        // Reached from the stop button, the recording timeout and the end of playback. An unforced
        // stop covers the wait for the score with a dialog; the result callbacks or recordAgain
        // dismiss it.
        if (!isFocueRecord) showLoading(getString(R.string.read_deil_vertical_follow_reading))
        showRecording(false)
        mHandler.removeMessages(START_RECORD_TIME)
        stopRecord()
    }

    private fun stopRecord() {
        // Each engine branch acts only if that engine reports a recording in progress, so calls
        // while idle, from onDestroy or destroyRecord, change nothing. ivPlayRecord is touched
        // only there, and a recording can only start after setNewItemView assigned it.
        if (isRecordTc) {
            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
                rlResult.visibility = View.INVISIBLE
                rlRecording.visibility = View.INVISIBLE
                ivPlayRecord.visibility = View.VISIBLE
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(this).stopRecord()
                rlResult.visibility = View.INVISIBLE
                rlRecording.visibility = View.INVISIBLE
                ivPlayRecord.visibility = View.VISIBLE
            }
        }
    }

    private fun destroyRecord() {
        rlResult.visibility = View.INVISIBLE
        dismissLoading()
        mHandler.removeMessages(START_RECORD_TIME)
        stopRecord()
        // Set after stopRecord so any result still on its way is dropped by onFinalEvaluationData
        // and onScore.
        isFocueRecord = true
    }

    private fun playRecord() {
        // Clearing isFocueRecord below lets the result callbacks accept this attempt. The
        // evaluated text is the item's evaluatingText when present, else its English word.
        if (rlResult.visibility == View.VISIBLE) {
            rlResult.visibility = View.GONE
        }
        rpProgress = 0
        evaText = if (out.evaluatingText.isNotNullOrEmpty()) {
            out.evaluatingText
        } else {
            wordEng
        }
        LogUtil.e("智聆评测内容", evaText)
        isFocueRecord = false
        if (isRecordTc) {
            // Tencent path: the old file for this word is deleted, then the panel and timer start
            // at once. The SkEgn path instead waits for its onStart callback.
            helper.setParamsZL(evaText, timeTotal, false)
                .also { mTAIOralEvaluationParam ->
                    val localAudioFile = "$localPath/${out.enName}_ise.mp3"
                    helper.deleteHistoryData(localAudioFile)
                    helper.startRecordAndEvaluation(mTAIOralEvaluationParam)
                    showRecording(true)
                    mHandler.sendEmptyMessage(START_RECORD_TIME)
                    helper.setListener(object : TAIOralEvaluationListener {
                        override fun onEvaluationData(
                            data: TAIOralEvaluationData,
                            result: TAIOralEvaluationRet
                        ) {
                            // Audio from each data callback goes to the same file the ivRecord
                            // branch plays back.
                            WordCardActivity.writeFileToSDCard(data.audio, "$localPath/", "${out.enName}_ise.mp3", true, false)
                        }

                        override fun onEndOfSpeech(isSpeak: Boolean) {}

                        override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
                            //录音和评分异常时回调
                            if (error == null || error.code != 0) {
                                runOnUiThread {
                                    mHandler.removeMessages(START_RECORD_TIME)
                                    recordAgain()
                                }
                                errorLog(error.toString(), 1)
                            }
                        }

                        override fun onFinalEvaluationData(
                            data: TAIOralEvaluationData,
                            result: TAIOralEvaluationRet?
                        ) {
                            runOnUiThread {
                                // Only the final result, marked by bEnd, is used, and only when
                                // the attempt was not forced to stop; a forced stop returns
                                // without touching the UI.
                                if (data.bEnd) {
                                    if (isFocueRecord) {
                                        return@runOnUiThread
                                    } else {
                                        dismissLoading()
                                        if (data.bEnd && result != null && !isFocueRecord) {
                                            setStarShow(result)
                                            // Type 5 upload carrying the suggested score, sent
                                            // only for accepted results.
                                            uploadUtil.upLoad(
                                                5,
                                                dataList.book?.bookId,
                                                pojo?.templateOut?.moduleCode,
                                                "T053",
                                                result.suggestedScore
                                            )
                                        }
                                    }
                                }
                            }
                        }

                        override fun onVolumeChanged(volume: Int) {
                            LogUtil.e("智聆volum讯飞volume:", "声音大小：$volume")
                            runOnUiThread {
                                // Volume is scaled by 8 for the two level lines; the SkEgn
                                // listener uses the same scale.
                                line1.setVolume(volume * 8)
                                line2.setVolume(volume * 8)
                            }
                        }
                    })
                }
        } else {
            // SkEgn path: records to localPath/<enName>_ise.mp3 with sound intensity reporting,
            // using the record type derived from evaText.
            RecordSetting(
                evaText.setRecordType(),
                evaText
            ).apply {
                setNeedSoundIntensity(true)
                setRecordFilePath("$localPath/")
                setRecordName("${out.enName}_ise.mp3")
            }.let { recordSetting ->
                SkEgnManager.getInstance(this).startRecord(recordSetting, mOnRecorderListener)
            }
        }
    }

    /**
     * Defaults to true and is set in setActivity; it selects the engine in playRecord and
     * stopRecord.
     */
    private var isRecordTc = true //是否使用智聆评测

    /**
     * Created on first use, which includes stopRecord's isRecording check even on the SkEgn path.
     */
    private val helper: OralHelper by lazy { OralHelper(mActivity) }

    fun errorLog(
        errLog: String? = null,
        type: Int = 0/*评测错误类型*/
    ) {
        // The context text carries the module's stage id, module id, module code and the current
        // word; evaluation failures pass type 1.
        this@VocabularyActivity.addErrorLog(
            errLog,
            ErrorLocalLog(
                stageId = dataList.stageId,
                moduleId = dataList.moduleId,
                moduleCode = dataList.moduleCode,
                word = wordEng
            ).toString(),
            type
        )
    }

    /*
星星展示
 */
    fun setStarShow(result: TAIOralEvaluationRet) {
        if (isChangeRecoce == 1) {
            isChangeRecoce = 2
        }

        // Completion and fluency arrive as fractions and are scaled by 100, while accuracy is used
        // as is; negative values show as 0. Example: pronCompletion 0.8 shows 80.
        tvScore.text = "${result.suggestedScore.toInt()}"
        //完整度
        xcpRWcompProgress.progress =
            if ((result.pronCompletion * 100).toInt() > 0) (result.pronCompletion * 100).toInt() else 0
        //流利度
        xcpRWfluentProgress.progress =
            if ((result.pronFluency * 100).toInt() > 0) (result.pronFluency * 100).toInt() else 0
        //准确度
        xcpRWpreciseProgress.progress =
            if (result.pronAccuracy.toInt() > 0) result.pronAccuracy.toInt() else 0
        // Star bands: below 30 gives no star, below 60 one, below 90 two, else three. Example: 75
        // gives two stars and the goodjob image.
        if (result.suggestedScore < 30) {
            rbStarResult.setStar(0f)
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic)
        } else if (result.suggestedScore < 60) {
            rbStarResult.setStar(1f)
            ivExtOrTry.setImageResource(R.mipmap.tryagainpic)
        } else if (result.suggestedScore < 90) {
            rbStarResult.setStar(2f)
            ivExtOrTry.setImageResource(R.mipmap.goodjob)
        } else {
            rbStarResult.setStar(3f)
            ivExtOrTry.setImageResource(R.mipmap.excellent)
        }
        rlResult.visibility = View.VISIBLE
        // Sound bands differ from the star bands: every score under 60 plays the fail sound, so 45
        // shows one star yet plays it.
        if (result.suggestedScore < 60) {
            common.PlayMedia("gameflipfail.mp3", true)
        } else if (result.suggestedScore < 90) {
            common.PlayMedia("fanHappyGood.mp3", true)
        } else {
            common.PlayMedia("gameflipsuccess.mp3", true)
        }
    }

    /**
     * SkEgn engine callbacks. onStart opens the recording panel and window timer, onRecordEnd
     * clears the dialog, and onScore converts the engine's JSON into the Tencent result type so
     * setStarShow serves both engines.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            showRecording(true)
            isRecording = true
            mHandler.sendEmptyMessage(START_RECORD_TIME)
        }

        override fun onStartRecordFail(errLog: String) {
            // A failed start is logged as evaluation error type 1 and hides the panel; no timer
            // was started.
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            errorLog(errLog, 1)
            showRecording(false)
        }

        override fun onRecording(vadStatus: Int, volume: Int) {
            runOnUiThread {
                line1.setVolume(volume * 8)
                line2.setVolume(volume * 8)
            }
        }

        override fun onTick(time: Long, value: Double) {}
        override fun onPause() {}
        override fun onRecordEnd() {
            isRecording = false
            dismissLoading()
        }

        override fun onScore(result: String) {
            try {
                // The panel is hidden even when the result is empty or discarded.
                showRecording(false)
                if (result.isNotNullOrEmpty()) {
                    if (isFocueRecord) return //已经中断录音了，后续逻辑不走了
                    var mTAIOralEvaluationRet: TAIOralEvaluationRet? = null
                    Gson().fromJson(result, RecordResult::class.java).also { recordResult ->
                        mTAIOralEvaluationRet = TAIOralEvaluationRet()
                        // overall becomes the score and rhythm the accuracy, unchanged. integrity
                        // and fluency are divided by 100 so setStarShow's scaling restores them:
                        // integrity 80 becomes 0.8 and shows 80. Missing fields give 0.
                        mTAIOralEvaluationRet!!.suggestedScore =
                            recordResult.result?.overall?.toDouble() ?: 0.00
                        mTAIOralEvaluationRet!!.pronAccuracy =
                            recordResult.result?.rhythm?.toDouble() ?: 0.00
                        mTAIOralEvaluationRet!!.pronCompletion =
                            (recordResult.result?.integrity?.toDouble() ?: 0.00) / 100
                        mTAIOralEvaluationRet!!.pronFluency =
                            (recordResult.result?.fluency?.toDouble() ?: 0.00) / 100
                    }
                    uploadUtil.upLoad(
                        5,
                        dataList.book?.bookId,
                        pojo?.templateOut?.moduleCode,
                        "T053",
                        mTAIOralEvaluationRet!!.suggestedScore
                    )
                    setStarShow(mTAIOralEvaluationRet!!)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }
    }

    /*
展示录音布局
 */
    fun showRecording(isShow: Boolean) {
        // Shows the panel with the selected word, with its text size set for that word by
        // FragmentChoseUtils. Hiding keeps the panel INVISIBLE but takes the word out of layout
        // with GONE.
        if (isShow) {
            rlRecording.visibility = View.VISIBLE
            //正在评测的状态
            FragmentChoseUtils.setTextSizes(
                wordEng,
                tvRecordingText,
                mContext
            )
            tvRecordingText.text = wordEng
            tvRecordingText.visibility = View.VISIBLE
        } else {
            rlRecording.visibility = View.INVISIBLE
            tvRecordingText.visibility = View.GONE
        }
    }

    /*
录音失败之后
 */
    fun recordAgain() {
        // Failure path of the Tencent engine: clears panel and dialog and asks for another try.
        // The caller removes the recording timer.
        showRecording(false)
        dismissLoading()
        toast(getString(R.string.msg_testing_again))
    }

    /*
播放音频/报音
 */
    private fun playContent(url: String, isLocation: Boolean) {
        try {
            // reset() returns the player to idle so setDataSource is allowed from any prior state.
            // Local files are prepared synchronously and URLs asynchronously; the only start call
            // is in the prepared listener.
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.reset()
            mediaPlayer.setDataSource(url)
            if (isLocation)
                mediaPlayer.prepare()
            else
                mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            // A bad source is only logged; no playback or tick starts.
            e.printStackTrace()
        }
    }

    private fun resetProgress() {
        // Acts only while a playback tick is pending; it clears the counter and both rings so the
        // next playback counts from 0.
        if (mHandler.hasMessages(START_PLAY_AUDIO)) {
            playAudioPro = 0
            mHandler.removeMessages(START_PLAY_AUDIO)
            rpProgressPlayRecord?.progress = 0
            rpProgressPlayVoice?.progress = 0
            LogUtil.e("resetProgress", "resetProgress == $playAudioPro")
        }
    }

    override fun onDestroy() {
        // The forced flag comes first so late evaluation callbacks are ignored. Then every pending
        // tick is removed before the recording is stopped and the sound helper and player are
        // released; the guards cover a screen opened without module data.
        isFocueRecord = true
        mHandler.removeCallbacksAndMessages(null)
        stopRecord()
        super.onDestroy()
        if (::common.isInitialized) common.DestroyUtils()
        if (::mediaPlayer.isInitialized) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        }
        // An upload of type 1 is sent every time a screen with module data is destroyed, with no score.
        if (::dataList.isInitialized) uploadUtil.upLoad(
            1,
            dataList.book?.bookId,
            pojo?.templateOut?.moduleCode,
            "T053"
        )
    }

    override fun addLottieLoading(): Boolean {
        return true
    }
}
