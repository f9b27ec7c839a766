/*
 * Runs a sentence-by-sentence speaking practice screen. A horizontal list shows the sentences
 * passed in the intent, and the learner can play each sentence's source audio, play their own
 * recording, or record a reading that a speech evaluation engine scores. One of two engines is
 * chosen once in setActivity, and both feed their result into setStarShow, which stores the
 * scores, colors words by accuracy and then triggers playback of the new recording. A main-thread
 * Handler drives three timed loops keyed by message code: the recording countdown, the playback
 * progress, and the delayed post-score playback. The adapter's selected index ties these together,
 * since the recording file path is derived from it.
 */
package com.belvitia.lelstudent.demo

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.VoiceLineView
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import com.tencent.taisdk.TAIOralEvaluationWord
import java.io.File
import org.json.JSONException

class DemoActivity : BasisActivity() {

    /**
     * Player whose prepared and completion callbacks update the selected item's play state; it is
     * added as a lifecycle observer in setActivity.
     */
    lateinit var common: AudioPlayCommon
    lateinit var adapter: DemoAdapter
    lateinit var mediaUtils: CreatNewMediaUtils

    /**
     * Message code 0 for the recording tick loop; the three codes must stay distinct because
     * handleMessage dispatches on msg.what.
     */
    var START_RECORD_TIME = 0
        private set
    val START_PLAYVOICE = 1 // 播放音频
    val START_PLAYVOICE_STAUS = 2 // 播放状态
    /**
     * Total length reported by the player when prepared; it is the divisor for the playback
     * progress percentage.
     */
    var duration = 0 // 音频总时长
    /**
     * Length of the current sentence, endSecond minus startSecond; the recording tick loop stops
     * after timeTotal/100 ticks.
     */
    var timeTotal = 0

    /**
     * Item being recorded, set in playRecord and read by the engine callbacks and setStarShow,
     * which use !! and so rely on playRecord having run first.
     */
    private var storyChild: StoryChildList? = null
    /**
     * Guards stopRecord on the SkEgn path; it becomes true when recording starts and false on end,
     * start failure or score.
     */
    internal var isRecord = false //判断是否在录音
    /**
     * Tick counter for the recording loop, copied into the selected item's indexSecond every 100
     * ms.
     */
    internal var recordIndex = 0 // 录音进度
    /**
     * Module key from the intent, used as a folder name under the demo voice directory and as the
     * module code in error logs.
     */
    private var pathKey = ""
    /**
     * Created on first use, which happens only on the TAI engine path.
     */
    private val helper: OralHelper by lazy { OralHelper(mActivity) }
    /**
     * True when the app's record type has dubbing == 0; a missing record type gives false and
     * selects the SkEgn engine.
     */
    private var isRecordTc = true
    val testJson: String = "[{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"About me\",\"endSecond\":2201,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":496,\"voiceTime\":0},{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"My name is Tammy. I am six years old.\",\"endSecond\":8134,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":2650,\"voiceTime\":0},{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"I go to Hope Primary School.\",\"endSecond\":11951,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":8740,\"voiceTime\":0},{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"I am in Primary 1.\",\"endSecond\":15542,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":12773,\"voiceTime\":0},{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"People at my school\",\"endSecond\":18281,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":16196,\"voiceTime\":0},{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"This is Polly. She is my classmate.\",\"endSecond\":23830,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":19060,\"voiceTime\":0},{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"Polly and I are in Class 1A.\",\"endSecond\":28934,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":24347,\"voiceTime\":0},{\"choiced\":false,\"cnName\":\"\",\"comp\":0,\"enName\":\"We are good friends. We love our school!\",\"endSecond\":34681,\"fluent\":0,\"indexSecond\":0,\"order\":-1,\"play\":false,\"playVoice\":false,\"playVoiceProgress\":0,\"precise\":0,\"score\":-1,\"selected\":false,\"startSecond\":29505,\"voiceTime\":0}]"

    /**
     * Folder holding recordings; needs pathVoice, which setActivity sets before the list is built.
     */
    val RecordAudioPath: String
        get() = pathVoice + "recordAudio" + File.separator

    /**
     * Recording file for the selected row, e.g. selectIndex 3 gives "3ise.mp3" inside
     * RecordAudioPath. selectIndex must be updated before recording so results land in the right
     * file, and the same naming lets setRecyclerView find earlier recordings.
     */
    val voiceFilePath: String
        get() = RecordAudioPath + adapter.selectIndex + "ise.mp3"

    var pathVoice: String? = null

    override fun setlayoutResID(): Int {
        return R.layout.activity_demo
    }

    override fun setActivity() {
        // A missing or empty extra falls back to "defaultPath" so recordings still get a folder of
        // their own.
        pathKey = intent.getStringExtra("PICKeyPath") ?: ""
        if (pathKey.isEmpty()) {
            pathKey = "defaultPath"
        }
        pathVoice = lelConsts.ONLINELESSON_FILE(mContext) + "demo_voice" + File.separator + pathKey + File.separator
        mediaUtils = CreatNewMediaUtils()

        // 播放
        common = AudioPlayCommon(mContext)
        common.setOnAudioPlayInterface(object : AudioPlayInterface {
            // The total time is cached before the progress loop starts, because the first
            // START_PLAYVOICE message divides by it.
            override fun setPlayOnPrepared() {
                duration = common.getMediaTotalTime()
                adapter.getSelectSingle()?.isPlayVoice = true
                mHandler.sendEmptyMessage(START_PLAYVOICE)
            }

            // Completion stops progress updates and redraws the row so its play indicator clears.
            override fun setPlayOnCompletion() {
                mHandler.removeMessages(START_PLAYVOICE)
                adapter.getSelectSingle()?.isPlayVoice = false
                adapter.notifyItemChanged(adapter.selectIndex)
            }
        })
        lifecycle.addObserver(common)

        // The adapter is created here, after pathVoice, because building the list uses
        // RecordAudioPath to restore saved recordings.
        setRecyclerView()
        // The engine choice is fixed for the activity's lifetime; only the SkEgn path needs
        // initSkEgnCloud.
        isRecordTc =  mApplication.getRecordType()?.dubbing==0
        if (!isRecordTc){
            initSkEgnCloud()
        }
    }

    /**
     * Every branch that touches audio first refuses to act while the selected item is recording,
     * showing a toast instead.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivStoryDubbPlayRecordBtn -> {
                // Plays the learner's own recording for the tapped row; rows without a voicePath
                // do nothing.
                val index = v.getTag(R.id.position) as Int
                adapter.getSelectSingle()?.apply {
                    if (recording) {
                        toast(getString(R.string.msg_audio_recording))
                        return
                    }
                }
                val filePath = adapter.getData()[index].voicePath
                if (null != filePath) {
                    resetAudioStatus()
                    common.PlayMedia(filePath, false)
                    adapter.selectIndex = index
                }
            }
            R.id.iv_record -> { // 开始录音
                val index = v.getTag(R.id.position) as Int
                val item = v.getTag(R.id.pojo) as StoryChildList
                // Tapping record on the row that is already recording acts as stop: the engine is
                // stopped, the tick loop cancelled and the row redrawn.
                if (index == adapter.selectIndex) {
                    if (item.recording) {
                        stopRecord()
                        mHandler.removeMessages(START_RECORD_TIME)
                        item.recording = false
                        adapter.notifyItemChanged(index)
                        return
                    }
                } else {
                    adapter.getSelectSingle()?.apply {
                        if (recording) {
                            toast(getString(R.string.msg_audio_recording))
                            return
                        }
                    }
                }
                // Playback is stopped and selectIndex moved before playRecord, because
                // voiceFilePath and the handler loops all read the selected index.
                resetAudioStatus()// 停止当前播放
                adapter.selectIndex = index
                playRecord(index)
            }
            com.melvivik.lelstudent.R.id.v_finish -> {
                onBackPressed()
            }
            R.id.v_parent -> {
                // Tapping a row body plays the sentence's source audio from originVoiceUrl, with
                // the same recording guard.
                val index = v.getTag(R.id.position) as Int
                adapter.getSelectSingle()?.apply {
                    if (recording) {
                        toast(getString(R.string.msg_audio_recording))
                        return
                    }
                }
                val filePath = adapter.getData()[index].originVoiceUrl
                if (null != filePath) {
                    resetAudioStatus()
                    common.PlayMedia(filePath, false)
                    adapter.selectIndex = index
                }
            }
        }
    }

    private fun setRecyclerView() {
        // The extra is cast without a check, so the intent must carry a storyChildLists ArrayList.
        // For each index i, an existing file "<i>ise.mp3" restores that row's voicePath, so rows
        // recorded earlier show as playable.
        val lists = intent.getSerializableExtra("storyChildLists") as ArrayList<StoryChildList>
        lists.forEachIndexed { i: Int, storyChildList: StoryChildList ->
            val voicePath = RecordAudioPath + i + "ise.mp3"
            if (File(voicePath).exists()) {
                storyChildList.voicePath = voicePath
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).setHorizontalManager(
            null, false, false, false).setSmoothScrollbarEnabled(true)
        adapter = DemoAdapter(this, R.layout.item_demo)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewData(lists)
    }

    private var evaText = ""
    // 开始录音测评
    private fun playRecord(index: Int) {
        // Marks the row as recording and derives the sentence duration, e.g. startSecond 496 and
        // endSecond 2201 give timeTotal 1705 and a limit of 17 ticks.
        storyChild = adapter.getData()[index]
        if (storyChild == null) { return }
        storyChild?.apply {
            recording = true
            timeTotal = endSecond - startSecond
            evaText = "$enName"
        }
        if (isRecordTc) {
            // TAI path: old score data for the file is cleared, recording starts, and the tick
            // loop is started here directly rather than from a callback.
            val param = helper.setParamsZL(evaText, timeTotal, false)
            isRecord = true
            helper.deleteHistoryData(voiceFilePath) // 清除上一次的分数记录
            helper.startRecordAndEvaluation(param)
            recordIndex = 0
            mHandler.sendEmptyMessage(START_RECORD_TIME)
            helper.setListener(object : TAIOralEvaluationListener {
                override fun onEndOfSpeech(isSpeak: Boolean) {}
                override fun onVolumeChanged(volume: Int) {}
                override fun onEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet) {
                    // Each evaluation data chunk's audio is written to the recording file under
                    // RecordAudioPath.
                    mediaUtils.writeRecordToSD(data.audio, RecordAudioPath, File(voiceFilePath).name, true, false)
                }

                override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
                    // Counted as a failure when no error object arrives or its code is non-zero;
                    // the row is reset on the UI thread and the error is logged.
                    if (null == error || error.code != 0 ) {
                        runOnUiThread {
                            storyChild!!.recording = false
                            adapter.notifyItemChanged(index)
                            errorLog("$error")
                        }
                    }
                }

                override fun onFinalEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet?) {
                    runOnUiThread {
                        // Only the final chunk is handled. A zero suggested score or a null result
                        // resets the row and shows a toast; any other result goes to setStarShow.
                        if (data.bEnd) {
                            result?.apply {
                                if (suggestedScore.toInt() == 0) {
                                    storyChild!!.recording = false
                                    adapter.notifyItemChanged(index)
                                    toast(getString(R.string.msg_error_testing_low_score))
                                    return@apply
                                }
                                setStarShow(this)
                            }?: run {
                                storyChild!!.recording = false
                                adapter.notifyItemChanged(index)
                                toast(getString(R.string.msg_error_testing_result_empty))
                            }
                        }
                    }
                }
            })
        } else {
            // SkEgn path: the engine writes an mp3 named after voiceFilePath into RecordAudioPath,
            // and sound intensity is requested so onRecording can drive the volume lines; the tick
            // loop starts in onStart.
            val setting = RecordSetting(setRecordType(evaText), evaText)
            setting.setNeedSoundIntensity(true)
            setting.recordFilePath = RecordAudioPath
            setting.audioType = "mp3"
            setting.recordName = File(voiceFilePath).name
            SkEgnManager.getInstance(this).startRecord(setting, mOnRecorderListener)
        }

    }

    //录音时长进度更新
    private var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Record ticks re-post every 100 ms until recordIndex exceeds timeTotal/100. With
        // timeTotal 1705 the limit is 17, so indexes 0 to 17 update the row and the message that
        // finds 18 stops the recording, about 1.8 s after start.
        override fun handleMessage(msg: Message) {
            if (msg.what == START_RECORD_TIME) {
                if (recordIndex > timeTotal / 100) {
                    stopRecord()
                    removeMessages(START_RECORD_TIME)
                } else {
                    adapter.getSelectSingle()?.indexSecond = recordIndex
                    adapter.notifyItemChanged(adapter.selectIndex)
                    recordIndex++
                    sendEmptyMessageDelayed(START_RECORD_TIME, 100)
                }
            } else if (msg.what == START_PLAYVOICE) {
                // Progress is a percentage plus one, e.g. 500 of 2000 gives 26; the loop ends by
                // itself once the player reports it is not playing.
                if (common.isMediaPlaying()) {
                    val progress = (common.getMediaCurrentTime().times(100)/duration + 1)
                    adapter.getSelectSingle()?.playVoiceProgress = progress
                    adapter.notifyItemChanged(adapter.selectIndex)
                    sendEmptyMessageDelayed(START_PLAYVOICE, 100)
                }
            } else if (msg.what == START_PLAYVOICE_STAUS) {
                // Runs 500 ms after a score is shown. Only a non-empty recording file is attached
                // to the row and played back, while the loading indicator is dismissed either way.
                val file = File(voiceFilePath)
                if (file.length() != 0L) {
                    adapter.getSelectSingle()?.apply {
                        voicePath = voiceFilePath
                        recording = false
                    }
                    adapter.notifyItemChanged(adapter.selectIndex)
                    common.PlayMedia(adapter.getSelectSingle()?.voicePath, false)
                }
                dismissLoading()
            }
        }
    }

    /**
     * Callbacks from the SkEgn engine, passed in playRecord; they mirror the TAI listener's
     * handling of start, failure and score.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            isRecord = true
            recordIndex = 0
            mHandler.sendEmptyMessage(START_RECORD_TIME)
        }

        override fun onPause() {}
        override fun onTick(time: Long, value: Double) {}
        // A start failure asks the learner to try again, logs with type 1, hides the recording
        // panel and resets the row.
        override fun onStartRecordFail(errorMessage: String) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            errorLog(errorMessage, 1)
            isRecord = false
            findViewById<RelativeLayout>(R.id.rlRecording).visibility = View.GONE
            storyChild!!.recording = false
            adapter.notifyItemChanged(adapter.selectIndex)
        }

        override fun onRecordEnd() {
            isRecord = false
            dismissLoading()
        }

        // Scales the engine's sound intensity by ten for both volume lines, posted to the UI
        // thread because it updates views.
        override fun onRecording(vadStatus: Int, soundIntensity: Int) {
            runOnUiThread {
                findViewById<VoiceLineView>(R.id.voiceLine1).setVolume(soundIntensity * 10)
                findViewById<VoiceLineView>(R.id.voiceLine2).setVolume(soundIntensity * 10)
            }
        }

        // Converts the SkEgn JSON result into a TAIOralEvaluationRet so setStarShow handles both
        // engines alike. Integrity and fluency are divided by 100 here because setStarShow
        // multiplies them back, e.g. 85 becomes 0.85 and then 85 again, while rhythm is stored
        // unscaled as accuracy. A zero overall score resets the row without calling setStarShow.
        override fun onScore(result: String) {
            try {
                isRecord = false
                if (result.isNotNullOrEmpty()) {
                    val result = Gson().fromJson(result, RecordResult::class.java)
                    val taiRet = TAIOralEvaluationRet()
                    taiRet.suggestedScore = result.result?.overall?.toDouble() ?: 0.0 // 总评分
                    if (taiRet.suggestedScore.toInt() == 0) {
                        storyChild!!.recording = false
                        adapter.notifyItemChanged(adapter.selectIndex)
                        toast(getString(R.string.msg_error_testing_low_score))
                        return
                    }
                    taiRet.pronAccuracy = (result.result?.rhythm?.toDouble() ?: 0.0) // 准确分
                    taiRet.pronCompletion = (result.result?.integrity?.toDouble() ?: 0.0) / 100 // 完整度
                    taiRet.pronFluency = (result.result?.fluency?.toDouble() ?: 0.0) / 100 // 流利度
                    val words = ArrayList<TAIOralEvaluationWord>()
                    result.result?.words?.forEach {
                        val word = TAIOralEvaluationWord()
                        word.word = it.word
                        word.pronAccuracy = (it.scores?.pronunciation?.toDouble() ?: 0.0) // 单词准确率
                        words.add(word)
                    }
                    taiRet.words = words
                    setStarShow(taiRet)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 添加日志
     */
    internal fun errorLog(errLog: String? = null, type: Int = 0) {
        // Each log carries the sentence text last used for evaluation and the module key.
        val errorJson = ErrorLocalLog(word = evaText, moduleCode = pathKey).toString()
        addErrorLog(this, errLog, errorJson, type)
    }

    /**
     * Stores the four scores on the recorded item, clamping negatives to 0. Accuracy is taken as
     * it is, while fluency and completeness are multiplied by 100.
     */
    internal fun setStarShow(result: TAIOralEvaluationRet) {
        storyChild!!.apply {
            score = result.suggestedScore.toInt()
            precise = if ((result.pronAccuracy.toInt()) > 0 ) result.pronAccuracy.toInt() else 0
            fluent = if ((result.pronFluency * 100).toInt() > 0 ) (result.pronFluency * 100).toInt() else 0
            comp = if ((result.pronCompletion * 100).toInt() > 0 ) (result.pronCompletion * 100).toInt() else 0
            // 取原始数据
            val words = result.words
            // Words are located by their first match in the lowercased sentence, so a word that
            // occurs twice colors only its first occurrence, and a word not found is skipped.
            // Spans go on the original-case text at the same offsets.
            val englishWords = enName!!.toLowerCase()
            val style = SpannableString(enName)
            for (n in words.indices) {
                val e = words[n].word
                val index: Int = englishWords.indexOf(e)
                if (index == -1) {
                    continue
                }
                // Accuracy below 60 and above 80 get the two marked colors; 60 to 80 inclusive
                // gets the third.
                val intColor = if (words[n].pronAccuracy < 60) { //小于60为红色
                    Color.parseColor("#eb0c16") // 红色
                } else if (words[n].pronAccuracy > 80) { //大于80为绿色
                    Color.parseColor("#2fc102") // 绿色
                } else {
                    Color.parseColor("#31362b")
                }
                style.setSpan(ForegroundColorSpan(intColor), index, index + e.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            spannableString = style
            // Writes the item back through the adapter, then schedules START_PLAYVOICE_STAUS so
            // the new recording is attached and played after 500 ms.
            adapter.setData(adapter.selectIndex, this)
            mHandler.sendEmptyMessageDelayed(START_PLAYVOICE_STAUS, 500)
        }
    }

    /**
     * 播放音频切换
     */
    private fun resetAudioStatus() {
        // Acts only when something is playing: it stops the player, clears the selected row's play
        // state and cancels progress updates.
        adapter.getSelectSingle()?.apply {
            if (common.isMediaPlaying()) {
                common.setMediaPlayStop()
                isPlayVoice = false
                playVoiceProgress = 0
                mHandler.removeMessages(START_PLAYVOICE)
                adapter.notifyItemChanged(adapter.selectIndex)
            }
        }
    }

    /**
     * Stops whichever engine was chosen, each call guarded so that stopping when nothing is
     * recording does nothing.
     */
    private fun stopRecord() {
        if (isRecordTc) {
            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
            }
        } else {
            if (isRecord) {
                SkEgnManager.getInstance(this@DemoActivity).stopRecord()
            }
        }
    }

    /**
     * Stops any recording before teardown and clears all pending handler messages so no loop keeps
     * running after destroy.
     */
    override fun onDestroy() {
        stopRecord()
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }
}
