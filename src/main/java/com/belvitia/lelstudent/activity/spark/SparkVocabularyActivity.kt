/*
 * Runs a vocabulary drill screen: a list of books on the left and a two-column grid of words for
 * the selected book, where each word can be heard, recorded for pronunciation scoring and played
 * back. Picking a book requests its module data, and the returned SparkModulePojo drives the grid
 * and the exercise button. A word action first binds that grid item's views and word fields, then
 * plays audio through one MediaPlayer or starts one of two scoring engines, chosen once in
 * setActivity. A single MyHandler posts 50 ms ticks that drive the playback rings and the
 * recording countdown. Both engines' scores go through setStarShow, and isFocueRecord decides
 * whether a late score is shown or dropped.
 */
package com.belvitia.lelstudent.activity.spark

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity
import com.belvitia.lelstudent.adapter.spark.SparkVocabularyAdapter
import com.belvitia.lelstudent.adapter.spark.SparkVocabularyBookAdapter
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.entity.spark.SparkModulePojo
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.RatingBar
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.spark.getDecZipToFile
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.view.VoiceLineView
import com.belvitia.lelstudent.view.mprogress.RoundPro
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet

import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference

import org.json.JSONException
import org.json.JSONObject

/**
 * The word grid's buttons and book rows route their clicks here through onClick, reading the item
 * index from the view tag R.id.position.
 */
class SparkVocabularyActivity : BasisActivity() {

    lateinit var sparkVocabularyBookAdapter: SparkVocabularyBookAdapter
    lateinit var sparkVocabularyAdapter: SparkVocabularyAdapter
    lateinit var common: AudioPlayCommon
    private var isChangeRecoce = 0


    override fun setlayoutResID(): Int = R.layout.activity_spark_vocabulary
    override fun setActivity() {

        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlRecording).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivStopRecord).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlResult).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.ll_do_exercises).setOnClickListener(this)

        request = lelCommonRequest.getInstance()

        mHandler = MyHandler(this)

        setRecyclerView()

        // If the intent carries no books, setup stops here, so common and mediaPlayer stay
        // uninitialised and isRecordTc keeps its default of true; onDestroy guards both.
        val dataList = intent.getParcelableArrayListExtra<SparkBookPojo>("dataList")
        if (dataList.isNullOrEmpty()) return
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = intent.getStringExtra("title")
        bookId = intent.getLongExtra("bookId", 0)
        sparkVocabularyBookAdapter.setNewData(dataList)

        // Selects the first book at once, which triggers the first vocabulary request; that
        // response arrives asynchronously, after the rest of this method has run.
        clickItem(0)

        common = AudioPlayCommon(mActivity)
        setMediaPlayer()
        // Uses the OralHelper engine only when recordType exists and its wordCard is 0; otherwise
        // it uses SkEgnManager, whose cloud setup is started on the next line.
        isRecordTc = mApplication.recordType != null && mApplication.recordType!!.wordCard == 0

        if (!isRecordTc)
            initSkEgnCloud()
    }

    /**
     * Highlights the book at position in the left list and reloads the word grid from that book's
     * lessonModuleCode.
     */
    private fun clickItem(position: Int) {
        sparkVocabularyBookAdapter.clickTag(position)
        getVocabulary(sparkVocabularyBookAdapter.data[position].lessonModuleCode)
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.rv_book).setVerticalManager(mActivity)
        sparkVocabularyBookAdapter =
            SparkVocabularyBookAdapter(this, R.layout.item_spark_vpcabulary_book)
        findViewById<RecyclerView>(R.id.rv_book).adapter = sparkVocabularyBookAdapter

        findViewById<RecyclerView>(R.id.rv_vocabulary).setGridManager(mActivity, 2)
        sparkVocabularyAdapter = SparkVocabularyAdapter(this, R.layout.item_spark_vpcabulary)
        findViewById<RecyclerView>(R.id.rv_vocabulary).adapter = sparkVocabularyAdapter

    }


    /**
     * Each word button first calls setNewItemView and getData for the tapped position, so the view
     * fields and word fields below refer to that item.
     */
    override fun onClick(v: View, vId: Int) {

        when (vId) {
            R.id.ivPlayContent -> {
                val position = v.getTag(R.id.position) as Int
                setNewItemView(position)
                getData(position)
                resetProgress()
                // Must come after getData, which always sets isClickVoice to true; startPlayAudio
                // uses this flag to choose which ring to fill.
                isClickVoice = true
                // Remote audio is prepared asynchronously. Any recording in progress is then
                // stopped, and destroyRecord sets isFocueRecord so its late score is dropped.
                playContent(audioUrl, false)
                destroyRecord()
                showRecording(false)
            }
            R.id.ivPlayRecord -> {
                val position = v.getTag(R.id.position) as Int
                setNewItemView(position)
                getData(position)
                resetProgress()
                // Stops reference audio first, then starts a new recording and evaluation in
                // playRecord, and calls upLoad on the item's tagged pojo.
                if (mediaPlayer.isPlaying) mediaPlayer.stop()
                playRecord()
                val pojo = v.getTag(R.id.pojo) as SparkModuleTemplateListPojo
                pojo.upLoad(mContext)
            }
            R.id.ivRecord -> {
                val position = v.getTag(R.id.position) as Int
                setNewItemView(position)
                getData(position)
                resetProgress()
                // False makes the playback ticker fill rpProgressPlayRecord instead of the voice
                // ring while the user's own recording plays.
                isClickVoice = false
                destroyRecord()
                showRecording(false)
                // The recording is looked for at localRecord, which is the same path both engines
                // write to. With no file, a toast is shown and nothing plays.
                if (!File(localRecord).exists()) {
                    toast("请先完成录音！")
                    return
                }
                playContent(localRecord, true)

            }

            R.id.ivStopRecord -> stopRecordFocus()

            R.id.iv_finish -> onBackPressed()
            R.id.ll_do_exercises -> {
                // The exercise button is shown only when osChildModule is present. This check also
                // covers a click while that module is null.
                if (pojo.osChildModule == null) return

                pojo.osChildModule?.apply {
                    getHomeworkInfomation(workId, moduleCode)
                }
            }

            R.id.rlResult -> findViewById<RelativeLayout>(R.id.rlResult).visibility = View.GONE

            R.id.v_parent -> {
                val position = v.getTag(R.id.position) as Int

                // Tapping the book that is already selected does not send the request again.
                if (position != sparkVocabularyBookAdapter.selectIndex)
                    clickItem(position)

            }

        }
    }

    /**
     * Zeroes the rings of the previously bound item before the fields are rebound, so an old item
     * does not stay half filled.
     */
    private fun setNewItemView(position: Int) {
        rpProgressPlayVoice?.progress = 0
        rpProgressPlayRecord?.progress = 0

        // getViewByPosition must find a laid-out view for position, otherwise the !! throws; the
        // three button views are required, while the two rings may be null.
        ivPlayContent = sparkVocabularyAdapter.getViewByPosition(
            findViewById<RecyclerView>(R.id.rv_vocabulary), position, R.id.ivPlayContent
        )!!
        ivPlayRecord = sparkVocabularyAdapter.getViewByPosition(
            findViewById<RecyclerView>(R.id.rv_vocabulary), position, R.id.ivPlayRecord
        )!!
        ivRecord = sparkVocabularyAdapter.getViewByPosition(
            findViewById<RecyclerView>(R.id.rv_vocabulary), position, R.id.ivRecord
        )!!
        rpProgressPlayVoice = sparkVocabularyAdapter.getViewByPosition(
            findViewById<RecyclerView>(R.id.rv_vocabulary), position, R.id.rpProgressPlayVoice
        ) as RoundPro?
        rpProgressPlayRecord = sparkVocabularyAdapter.getViewByPosition(
            findViewById<RecyclerView>(R.id.rv_vocabulary), position, R.id.rpProgressPlayRecord
        ) as RoundPro?

    }

    /**
     * Sends the token JSON with data.moduleCode to QUERYDATAINFO. The loading indicator shown here
     * is dismissed in onRequsetResultUI.
     */
    private fun getVocabulary(lessonModuleCode: String? = "") {
        try {
            showLoading()


            val tokenJson = StringTUtils.OuterParametersToken(mActivity)

            val json = JSONObject()
            json.put("moduleCode", lessonModuleCode)
            tokenJson.put("data", json)

            request.upLoadData(
                tokenJson.toString(),
                lelConsts.QUERYDATAINFO, "", object :
                    lelCommonRequestCallback<SparkModulePojo>() {
                    override fun onSuccess(b: SparkModulePojo?) {
                        if (b == null) return
                        b.apply {

                            // Stamps each word item with the current bookId and module code
                            // through setUploadData; the later upLoad call on that item relies on
                            // these values.
                            templateOut?.list?.forEach {
                                it.setUploadData(bookId, lessonModuleCode)
                            }
                            sparkVocabularyAdapter.setNewData(templateOut?.list)
                            findViewById<RecyclerView>(R.id.rv_vocabulary).smoothScrollToPosition(0)
                            // Stores the whole response for getData and for the exercise button; a
                            // null response leaves the earlier pojo and grid unchanged.
                            pojo = b
                            if (b.osChildModule != null) {
                                findViewById<LinearLayout>(R.id.ll_do_exercises).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_do_exercises).visibility = View.GONE
                            }

                        }
                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mActivity, "请求超时")
                    }


                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mActivity, msg)
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                })

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Assigned only in the success callback of getVocabulary, so any read before the first
     * successful response throws for an uninitialised lateinit.
     */
    lateinit var pojo: SparkModulePojo

    /**
     * Caches the chosen item's audio URL and English name and builds the recording path from them.
     * For example, enName "apple" gives "<SparkRecord dir>/apple_ise.mp3".
     */
    private fun getData(position: Int) {
        out = pojo.templateOut!!.list!![position]
        audioUrl = out.audioUrl
        wordEng = out.enName
        isClickVoice = true
        localPath = getDecZipToFile(mContext, "SparkRecord")
        localRecord = "$localPath/${wordEng}_ise.mp3"
    }

    lateinit var out: SparkModuleTemplateListPojo

    var wordEng: String = ""

    lateinit var mediaPlayer: MediaPlayer
    var isClickVoice = false
    lateinit var audioUrl: String
    lateinit var localPath: String
    lateinit var localRecord: String


    /**
     * Creates the single player used for both reference audio and the user's recording. start() is
     * called only from the prepared listener, which also records the duration in ms in timeTotal.
     */
    private fun setMediaPlayer() {
        mediaPlayer = MediaPlayer()
        mediaPlayer.setOnPreparedListener(MediaPlayer.OnPreparedListener {
            it.apply {
                timeTotal = it.duration
                mediaPlayer.start()
                // Starts the 50 ms progress ticker. The completion listener below does nothing,
                // because the ticker itself detects the end of playback.
                mHandler.sendEmptyMessage(START_PLAY_AUDIO)
            }
        })
        mediaPlayer.setOnCompletionListener {

        }
    }


    /**
     * 开始播放设置进度条
     */
    private fun startPlayAudio() {
        // Integer percentage of the elapsed time. For example, timeTotal 2000 and playAudioPro 500
        // give 500*100/2000 = 25.
        val time = playAudioPro * 100 / timeTotal
        if (isClickVoice) rpProgressPlayVoice?.progress = time.toLong() else rpProgressPlayRecord?.progress =
            time.toLong()
        if (playAudioPro < timeTotal) {
            // Posts the next tick 50 ms later and moves the simulated elapsed time forward by 50,
            // independent of the player's real position.
            mHandler.sendEmptyMessageDelayed(START_PLAY_AUDIO, 50)
            playAudioPro += 50
            LogUtil.e("teacherword_TAG", "进度：" + time + "=== 总进度：" + timeTotal)
        } else {
            mHandler.removeMessages(START_PLAY_AUDIO)
            // At the end of playback, any recording is stopped without the loading dialog, and
            // isFocueRecord makes any pending score callback return early.
            isFocueRecord = true
            stopRecordFocus()
            playAudioPro = 0
            if (isClickVoice) rpProgressPlayVoice?.progress = 0 else rpProgressPlayRecord?.progress =
                0
        }
    }

    /**
     * START_RECORD_TIME (0) and START_PLAY_AUDIO (1) are the Message.what codes that MyHandler
     * dispatches on.
     */
    private var START_RECORD_TIME = 0
    var rpProgressPlayRecord: RoundPro? = null
    private var rpProgress = 0
    private val START_PLAY_AUDIO = 1
    var rpProgressPlayVoice: RoundPro? = null
    private var playAudioPro = 0
    private var timeTotal = 0

    /**
     * The recording window is the last prepared audio's length plus 4000 ms. For example,
     * timeTotal 2000 gives 6000 ms, so rpProgress 3000 shows 50. With no prior playback, timeTotal
     * is 0 and the window is 4 s.
     */
    private fun startRecordTime() {
        findViewById<XCRoundProgressBar>(R.id.conProgress).progress =
            rpProgress * 100 / (timeTotal + 4000)
        if (rpProgress < timeTotal + 4000) {
            mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 50)
        } else {
            mHandler.removeMessages(START_RECORD_TIME)
            // When the window runs out, the recording is stopped as if the user had tapped stop,
            // so the loading dialog appears while the score is awaited.
            stopRecordFocus()
            rpProgress = 0
        }
        rpProgress += 50
    }


    lateinit var request: lelCommonRequest
    lateinit var mHandler: MyHandler

    /**
     * When isFocueRecord is false, a stop by the user or by the countdown shows a loading dialog.
     * dismissLoading in the score or error paths, or in onRecordEnd, clears it.
     */
    private fun stopRecordFocus() {
        if (!isFocueRecord) showLoading(getString(R.string.read_deil_vertical_follow_reading))
        stopRecord()
        showRecording(false)
        mHandler.removeMessages(START_RECORD_TIME)
    }

    private fun stopRecord() {
        if (isRecordTc) {
            // The OralHelper branch asks the helper whether it is recording, while the
            // SkEgnManager branch relies on the isRecording flag that showRecording keeps.
            if (helper.isRecording) {
                findViewById<RelativeLayout>(R.id.rlResult).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.rlRecording).visibility = View.INVISIBLE
                // ivPlayRecord must already have been bound by setNewItemView; this only happens
                // once a word button has been tapped.
                ivPlayRecord.visibility = View.VISIBLE
                helper.stopRecordAndEvaluation()
            }
        } else {
            if (isRecording) {
                val skEgnManager = SkEgnManager.getInstance(this)
                skEgnManager.stopRecord()
                findViewById<RelativeLayout>(R.id.rlResult).visibility = View.INVISIBLE
                findViewById<RelativeLayout>(R.id.rlRecording).visibility = View.INVISIBLE
                ivPlayRecord.visibility = View.VISIBLE
            }
        }
    }


    /**
     * Cancels a recording without waiting for it. Setting isFocueRecord afterwards makes both
     * engines' score callbacks return early, so no result panel appears.
     */
    private fun destroyRecord() {
        findViewById<RelativeLayout>(R.id.rlResult).visibility = View.INVISIBLE
        dismissLoading()
        mHandler.removeMessages(START_RECORD_TIME)
        stopRecord()
        isFocueRecord = true
    }

    var bookId = 0L

    /**
     * False only between playRecord and the next stop, cancel or end of playback; while it is
     * false, an incoming score is shown.
     */
    private var isFocueRecord = false

    lateinit var evaText: String


    /**
     * Created lazily on first access; the SkEgnManager path reads it only while isRecordTc is
     * true.
     */
    private val helper: OralHelper by lazy {
        OralHelper(mActivity)
    }
    private var isRecordTc = true

    private fun playRecord() {
        if (findViewById<RelativeLayout>(R.id.rlResult).visibility == View.VISIBLE) {
            findViewById<RelativeLayout>(R.id.rlResult).visibility = View.GONE
        }
        rpProgress = 0

        // Scores against evaluatingText when it is non-empty and otherwise against the English
        // word.
        evaText = if (out.evaluatingText.isNotNullOrEmpty()) {
            out.evaluatingText!!
        } else wordEng
        isFocueRecord = false


        if (isRecordTc) {
            // Passes timeTotal, the last played audio's length, to setParamsZL. The previous file
            // at the recording path is deleted first, because the audio callback below writes into
            // that file.
            val paramsBuilder = helper.setParamsZL(evaText, timeTotal, false)
            helper.deleteHistoryData("$localPath/${out.enName}_ise.mp3")
            helper.startRecordAndEvaluation(paramsBuilder)
            showRecording(true)
            // Only this OralHelper branch starts the countdown ticker; the SkEgnManager branch
            // below posts none.
            mHandler.sendEmptyMessage(START_RECORD_TIME)
            helper.setListener(object : TAIOralEvaluationListener {
                override fun onVolumeChanged(volume: Int) {
                    LogUtil.e("智聆volum讯飞volume:", "声音大小：$volume")
                    runOnUiThread {
                        // The volume callback is not assumed to run on the UI thread, so views are
                        // updated through runOnUiThread; the raw volume is multiplied by 8 before
                        // it is set on the VoiceLineView.
                        findViewById<VoiceLineView>(R.id.line1).volume = volume * 8
                        findViewById<VoiceLineView>(R.id.line2).volume = volume * 8
                    }
                }


                override fun onEndOfSpeech(p0: Boolean) {
                }

                override fun onEvaluationData(
                    iTaiOralEvaluationData: TAIOralEvaluationData,
                    oEvaRet: TAIOralEvaluationRet?
                ) {
                    // Writes each audio chunk under the same file name that ivRecord later plays
                    // back.
                    WordCardActivity.writeFileToSDCard(
                        iTaiOralEvaluationData.audio, "$localPath/",
                        out.enName + "_ise.mp3", true, false
                    )

                }

                override fun onEvaluationError(
                    iTaiOralEvaluationData: TAIOralEvaluationData?,
                    oError: TAIError?
                ) {
                    // A null error or any nonzero code counts as failure: the countdown stops, the
                    // overlay resets with a retry toast, and an error log of type 0 is written.
                    if (oError == null || oError.code != 0) {
                        mHandler.removeMessages(START_RECORD_TIME)
                        recordAgain()
                        errorLog(oError.toString(), 0)
                    }
                }

                override fun onFinalEvaluationData(iTaiOralEvaluationData: TAIOralEvaluationData, oEvaRet: TAIOralEvaluationRet?) {
                    runOnUiThread {
                        iTaiOralEvaluationData.let {
                            // Acts only on the final chunk (bEnd). A recording cancelled by
                            // destroyRecord or by the end of playback is dropped here before any
                            // UI changes.
                            if (it.bEnd) {
                                if (isFocueRecord) return@runOnUiThread
                                dismissLoading()
                                showRecording(false)
                                if (oEvaRet != null) {
                                    setStarShow(oEvaRet)
                                }
                            }
                        }
                    }

                }

            })
        } else {
            // setRecordType derives the engine's record type from the text being scored; the file
            // directory and name match the OralHelper branch so playback finds the same file.
            val recordType = evaText.setRecordType()
            RecordSetting(recordType, evaText).apply {
                needSoundIntensity = true
                recordFilePath = "$localPath/"
                recordName = "${out.enName}_ise.mp3"
            }.also {
                val skEgnManager = SkEgnManager.getInstance(this)
                skEgnManager.startRecord(it, mOnRecorderListener)
            }

        }


    }

    /**
     * Callbacks for the SkEgnManager engine: onStart shows the overlay, a start failure resets it
     * and logs an error of type 1, and onScore turns the engine's JSON result into the shared
     * score display.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            showRecording(true)
        }

        override fun onStartRecordFail(s: String) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            errorLog(s, 1)
            showRecording(false)
        }

        override fun onPause() {
        }

        override fun onRecordEnd() {
            // Clears the loading dialog that stopRecordFocus showed.
            dismissLoading()
        }


        // 正在录音
        override fun onRecording(vad_status: Int, volume: Int) {
            runOnUiThread {
                findViewById<VoiceLineView>(R.id.line1).volume = volume * 8
                findViewById<VoiceLineView>(R.id.line2).volume = volume * 8
            }

        }

        override fun onTick(time: Long, value: Double) {
        }

        override fun onScore(result: String) {
            try {
                showRecording(false)
                // An empty result only hides the overlay. A result that arrives after a cancel is
                // also ignored, through isFocueRecord.
                if (!result.isNotNullOrEmpty()) {
                    return
                }
                if (isFocueRecord) return
                val stringToVideoPojo = Gson().fromJson(result, RecordResult::class.java)

                // Fills a TAIOralEvaluationRet so that setStarShow serves both engines. Overall
                // and rhythm stay on a 0–100 scale, while integrity and fluency are divided by
                // 100, because setStarShow multiplies those two by 100. For example, integrity 85
                // becomes 0.85 and is displayed as 85.
                val item = TAIOralEvaluationRet()
                item.suggestedScore = if (stringToVideoPojo.result?.overall != null)
                    stringToVideoPojo.result?.overall!!.toDouble() else 0.0
                item.pronAccuracy = if (stringToVideoPojo.result?.rhythm != null)
                    stringToVideoPojo.result?.rhythm!!.toDouble()
                else 0.0
                item.pronCompletion =
                    if (stringToVideoPojo.result?.integrity != null) stringToVideoPojo.result?.integrity!!.toDouble() / 100
                    else 0.0
                item.pronFluency =
                    if (stringToVideoPojo.result?.fluency != null) stringToVideoPojo.result?.fluency!!.toDouble() / 100
                    else 0.0
                setStarShow(item)
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Writes a local error record holding the book id, the current item's moduleCode and the word.
     * out must already be set by getData, and type 0 comes from the OralHelper path and 1 from the
     * SkEgnManager path.
     */
    fun errorLog(errLog: String? = null, type: Int = 0) {
        addErrorLog(
            this@SparkVocabularyActivity, errLog, ErrorLocalLog(
                bookId.toString(), null, out.moduleCode
                , null, null, null, null,
                null, null, null, wordEng
            ).toString(), type
        )
    }

    fun setStarShow(result: TAIOralEvaluationRet) {
        if (isChangeRecoce == 1) {
            isChangeRecoce = 2
        }
        // The score is truncated to an integer. Each ring shows its value as a percentage, and
        // negative values are clamped to 0.
        findViewById<TextView>(R.id.tvScore).text = result.suggestedScore.toInt().toString()
        findViewById<XCRoundProgressBar>(R.id.xcpRWcompProgress).progress =
            if ((result.pronCompletion * 100).toInt() > 0) (result.pronCompletion * 100).toInt() else 0
        findViewById<XCRoundProgressBar>(R.id.xcpRWfluentProgress).progress =
            if ((result.pronFluency * 100).toInt() > 0) (result.pronFluency * 100).toInt() else 0
        findViewById<XCRoundProgressBar>(R.id.xcpRWpreciseProgress).progress =
            if (result.pronAccuracy.toInt() > 0) result.pronAccuracy.toInt() else 0
        // Star bands: below 30 gives 0 stars, 30–59 gives 1, 60–89 gives 2 and 90 or more gives 3.
        // For example, a score of 75 gives 2 stars, the goodjob image and the fanHappyGood sound;
        // the try-again image covers everything below 60.
        if (result.suggestedScore < 30) {
            findViewById<RatingBar>(R.id.rbStarResult).setStar(0.0f)
            findViewById<ImageView>(R.id.ivExtOrTry).setImageResource(R.mipmap.tryagainpic)
        } else if (result.suggestedScore < 60) {
            findViewById<RatingBar>(R.id.rbStarResult).setStar(1.0f)
            findViewById<ImageView>(R.id.ivExtOrTry).setImageResource(R.mipmap.tryagainpic)
        } else if (result.suggestedScore < 90) {
            findViewById<RatingBar>(R.id.rbStarResult).setStar(2.0f)
            findViewById<ImageView>(R.id.ivExtOrTry).setImageResource(R.mipmap.goodjob)
        } else {
            findViewById<RatingBar>(R.id.rbStarResult).setStar(3.0f)
            findViewById<ImageView>(R.id.ivExtOrTry).setImageResource(R.mipmap.excellent)
        }
        findViewById<RelativeLayout>(R.id.rlResult).visibility = View.VISIBLE

        // 语音播放
        if (result.suggestedScore < 60) common.PlayMedia("gameflipfail.mp3", true)
        else if (result.suggestedScore < 90) common.PlayMedia("fanHappyGood.mp3", true)
        else common.PlayMedia("gameflipsuccess.mp3", true)
    }

    /**
     * Shows or hides the recording overlay with the current word and keeps isRecording in step,
     * which the SkEgnManager stop path and onDestroy rely on.
     */
    fun showRecording(isStart: Boolean) {
        if (isStart) {
            findViewById<RelativeLayout>(R.id.rlRecording).visibility = View.VISIBLE
            FragmentChoseUtils.setTextSizes(wordEng, findViewById<TextView>(R.id.tvRecordingText), mContext)
            findViewById<TextView>(R.id.tvRecordingText).text = wordEng
            findViewById<TextView>(R.id.tvRecordingText).visibility = View.VISIBLE
            isRecording = true

        } else {
            findViewById<RelativeLayout>(R.id.rlRecording).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tvRecordingText).visibility = View.GONE
            isRecording = false
        }

    }

    private var isRecording = false

    /**
     * Resets the recording UI after a failed evaluation and asks the user to try again.
     */
    fun recordAgain() {
        showRecording(false)
        dismissLoading()
        toast(getString(R.string.msg_testing_again))
    }

    /**
     * Bound to the currently active grid item by setNewItemView and rebound on each word tap.
     */
    lateinit var ivPlayContent: View
    lateinit var ivPlayRecord: View
    lateinit var ivRecord: View


    private fun playContent(content: String, isLocal: Boolean) {
        try {
            // reset() returns the player to its idle state, which setDataSource requires. Local
            // files are prepared synchronously and remote URLs asynchronously.
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.reset()
            mediaPlayer.setDataSource(content)
            if (isLocal) mediaPlayer.prepare() else mediaPlayer.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Only when a playback tick is pending: it clears the simulated elapsed time and both rings so
     * that new playback starts from 0.
     */
    private fun resetProgress() {
        if (mHandler.hasMessages(START_PLAY_AUDIO)) {
            playAudioPro = 0
            mHandler.removeMessages(START_PLAY_AUDIO)
            rpProgressPlayRecord?.progress = 0
            rpProgressPlayVoice?.progress = 0
            LogUtil.e("resetProgress", "resetProgress == $playAudioPro")
        }
    }


    override fun onDestroy() {
        // Cancels an active recording and removes all pending ticks before teardown, so no tick
        // touches views after destruction.
        if (isRecording) destroyRecord()
        if (::mHandler.isInitialized) mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
        // Both are only set up when the book list was not empty
        if (::common.isInitialized) common.DestroyUtils()
        if (::mediaPlayer.isInitialized) {
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
        }
    }

    /**
     * Sends only workId to GETALLHOMEWORKINFO. moduleCode is not sent and is only forwarded, with
     * bookId and the question list, to SparkPraticeActivity.
     */
    private fun getHomeworkInfomation(workId: String?, moduleCode: String?) {
        try {
            showLoading()
            val tokenJson = StringTUtils.OuterParametersToken(mContext)
            val json = JSONObject()
            json.put("workId", workId)
            tokenJson.put("data", json)
            request.upLoadData(
                tokenJson.toString(),
                lelConsts.GETALLHOMEWORKINFO, "QuestionOutList", object :
                    lelCommonRequestCallback<ArrayList<Question>>() {
                    override fun onSuccess(b: ArrayList<Question>?) {
                        // A null or empty question list opens nothing and shows a no-practice
                        // toast instead.
                        if (b != null && !b.isEmpty()) {
                            val intent =
                                Intent(mActivity, SparkPraticeActivity::class.java)
                            intent.putExtra("TemplateOutData", b)
                            intent.putExtra("bookId", bookId)
                            intent.putExtra("moduleCode", moduleCode)

                            startActivity(intent)
                        } else toast(getString(R.string.msg_no_pratice))
                    }

                    override fun onFailures(e: Exception) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }


                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                })

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun addLottieLoading(): Boolean = true

    companion object {
        /**
         * Holds the activity weakly, so pending delayed ticks do not keep a finished activity in
         * memory. The no-argument Handler binds to the looper of the thread that creates it, here
         * the UI thread in setActivity.
         */
        class MyHandler(activty: SparkVocabularyActivity) : Handler() {
            private val weakReference: WeakReference<SparkVocabularyActivity>

            init {
                weakReference = WeakReference(activty)
            }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val activity = weakReference.get()
                if (activity != null) {
                    when {
                        // Dispatches by what: 0 advances the recording countdown and 1 advances
                        // the playback ring; messages arriving after the activity has been
                        // collected are dropped.
                        msg.what == activity.START_RECORD_TIME -> activity.startRecordTime()
                        msg.what == activity.START_PLAY_AUDIO -> activity.startPlayAudio()
                    }
                }
            }
        }
    }


}
