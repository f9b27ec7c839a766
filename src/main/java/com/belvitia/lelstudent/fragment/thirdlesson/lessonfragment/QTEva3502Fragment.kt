/*
 * Runs a spoken-evaluation question: the learner picks one prompt sentence from a list, records
 * it, and the recording is scored either through OralHelper with the Tencent TAI oral evaluation
 * listener or through SkEgnManager, chosen from mApplication.recordType. setFragment reads the
 * Question supplied by getParameter, fills the title, text, audio and image views, preselects the
 * first voice item, and in check modes copies earlier scores and recording URLs onto the items. A
 * tap on the selected row's record button binds that row's recording views into fields, and
 * playRecord then starts the chosen engine. Recording stops when the progress bar completes, when
 * the bar is tapped, or when the page is hidden. Both engines finish in setShow, which stores the
 * score on the row and in detail.qtTotalList[0], uploads the file and recomputes accuracy and
 * stars, while initQTDetail builds a QTThirdEval summary from the question's items.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.VoiceQuestionVo
import com.belvitia.lelstudent.entity.lesson.question.EvalChild
import com.belvitia.lelstudent.entity.lesson.question.QTThirdEval
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.getStarByScore
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.runOnUiThread
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.view.VoiceLineView
import com.belvitia.lelstudent.view.dialog.RecordResultDialog
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.lxj.xpopup.XPopup
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import java.io.File
import net.csdn.roundview.RoundRelativeLayout
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds the selection, recording and scoring state for one Question; the row views used while
 * recording are looked up again from the adapter on each record tap.
 */
class QTEva3502Fragment : BasisQThirdFragment<QTThirdEval>() {
    private var adapter: Eva3502Adapter? = null

    /**
     * Set only by getParameter from the "FragmentData" argument; setFragment checks isInitialized
     * before using it.
     */
    internal lateinit var qt: Question


    /**
     * These recording views belong to the row whose record button was tapped last; they stay null
     * until the first tap, which is why every use goes through a safe call.
     */
    private var rpbComRecordingProgress: NewRoundProgressBar? = null
    internal var vlvComRecordingLine1: VoiceLineView? = null
    internal var vlvComRecordingLine2: VoiceLineView? = null
    /**
     * Playback bar of a row; set when a row's play button is tapped, and stopped when the
     * selection moves to another row.
     */
    private var npbPlay: NewRoundProgressBar? = null
    private var llRecordingBg: LinearLayout? = null // 录音页
    /**
     * Idle layout of the same row; showRecording always shows exactly one of this and
     * llRecordingBg.
     */
    private var llRecordBg: LinearLayout? = null

    private val helper by lazy {
        OralHelper(mActivity)
    }
    /**
     * Prompt audio of the whole question, replayed each time the page becomes visible.
     */
    private var audioUrl: String? = null
    /**
     * Index of the highlighted row; -1 until setFragment preselects row 0.
     */
    private var lastPosition = -1
    private var voiceQuestionItem: VoiceQuestionVo? = null


    /**
     * Lets setUserVisibleHint stop recording only after setFragment has run.
     */
    private var hasStarted: Boolean = false

    /**
     * Row that the current recording belongs to; setShow writes the score into this index, not
     * into lastPosition.
     */
    private var curPosition: Int = 0
    /**
     * Reference text sent to the engine; it also names the recording file through
     * StringTUtils.getVoiceName.
     */
    internal var evaText: String? = null


    /**
     * True when recording was stopped because the page was hidden; the loading dialog is then
     * skipped and the result that arrives afterwards is discarded. playRecord resets it to false.
     */
    internal var isFocueRecord: Boolean = false

    /**
     * True during a recording session; while set, taps on other rows do not change the selection,
     * and the SkEgn branch of stopRecordFocus acts only when it is set.
     */
    internal var recording: Boolean = false
    internal var recordPath: String? = null
    private var isShow: Boolean = false
    /**
     * True when recordType.default is 0, which selects the OralHelper path; any other value
     * selects SkEgnManager.
     */
    private var isRecordTc = true


    override fun getParameter(bundle: Bundle) {
        bundle.getSerializable("FragmentData")?.let {
            qt = it as Question
        }
    }

    override fun setFragment() {
        // The SkEgn cloud engine is initialised only when it will be used.
        isRecordTc = mApplication.recordType?.default == 0
        if (!isRecordTc) {
            initSkEgnCloud(mContext)
        }
        // Set before the data checks, so a later hide still calls stopRecordFocus even if setup
        // returns early.
        hasStarted = true
        if (!this::qt.isInitialized) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }
        requireView().findViewById<TextView>(R.id.tvTitle).apply {
            if (qt.questionTitle.isNotNullOrBlank()) {
                text = qt.questionTitle
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        requireView().findViewById<TextView>(R.id.tv_questionText).apply {
            if (qt.questionText.isNotNullOrBlank()) {
                text = FragmentChoseUtils.ReplaceStringes(qt.questionText)
                visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the text's space in the layout.
                visibility = View.INVISIBLE
            }
        }
        audioUrl = qt.audioUrl

        requireView().findViewById<RoundRelativeLayout>(R.id.rl_audio).apply {
            if (audioUrl.isNotNullOrBlank()) {
                lifecycle.addObserver(requireView().findViewById(R.id.rpb_audio))
                // Autoplays only if the page is already visible; otherwise setUserVisibleHint
                // starts playback when the page is shown.
                if (isVisibleToUser) {
                    requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio).playMedia(audioUrl)
                }
                // Any playLimit other than -1 switches the bar to mode 1.
                if (qt.playLimit != -1) { // 播放次数
                    requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio).mode = 1
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }

        }

        requireView().findViewById<ImageView>(R.id.ivLeftImg).apply {
            visibility = View.GONE
        }
        if (qt.imageUrl.isNotNullOrEmpty()) {
            Glide.with(mContext)
                .load(qt.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().findViewById(R.id.ivLeftImg))
            requireView().findViewById<ImageView>(R.id.ivLeftImg).apply {
                visibility = View.VISIBLE
            }
        }
        // Without voice items the adapter is never created, so the list stays empty and record
        // taps cannot happen.
        if (qt.voiceQuestionList.isNullOrEmpty()) {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            return
        }
        setAdapter()
        setListener()

        // For example, with questionNum 4 the directory is BOOKDOWNLOAD_PATH +
        // "LELstudentTest/QTEVA3502/4/"; both engines write the recording here under the same file
        // name.
        recordPath = "${lelConsts.BOOKDOWNLOAD_PATH}LELstudentTest/QTEVA3502/${qt.questionNum}${File.separator}"
        voiceQuestionItem = qt.voiceQuestionList?.get(0)
        voiceQuestionItem?.isChoose = true
        evaText = voiceQuestionItem?.answer
        // A null item text becomes the string "null" through toString. totalTime is not recomputed
        // here, so the first row records with the default 9000 ms until another row is selected.
        text = voiceQuestionItem?.text.toString()
        lastPosition = 0

        requireView().findViewById<TextView>(R.id.tvItemName).apply {
            text = this@QTEva3502Fragment.text
        }

        // In check modes, earlier results are copied onto the items whose questionId matches a
        // saved voice entry; items without a match keep their current values.
        if (qt.isCheckType != 0) {
            if (qt.examResultInfo != null) {
                if (qt.examResultInfo.voiceList.isNotNullOrEmpty()) {
                    qt.examResultInfo.voiceList?.let {
                        it.forEach { voiceit ->
                            (qt.voiceQuestionList.find { inner -> inner.questionId == voiceit.questionId })?.let {
                                it.apply {
                                    myRecordUrl = voiceit.voiceUrl
                                    recordScore = voiceit.voiceScore
                                }
                            }
                        }
                    }
                }
            }
        }
        // Set after the merge so the rows render the copied scores and URLs.
        adapter?.setNewData(qt.voiceQuestionList)
    }

    private fun setAdapter() {
        adapter = Eva3502Adapter(R.layout.qteva3502_item)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Child clicks are ignored on rows that are not selected, because convert registers the
        // play button's listener on unselected rows too.
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter!!.data[position]
            if (!item.isChoose) {
                return@setOnItemChildClickListener
            }
            when (view.id) {
                R.id.ivQE2235ItemRecord -> {
                    getItemContrallUi(position)
                }
                R.id.npbQE2235ItemPlayAudio -> {
                    npbPlay = adapter?.getViewByPosition(requireView().findViewById(R.id.recyclerView), position, R.id.npbQE2235ItemPlayAudio) as NewRoundProgressBar?
                    npbPlay?.playMedia(if (qt.isCheckType == 1 || qt.isCheckType == 2) item.myRecordUrl else item.audioPath)
                }
            }
        }
        adapter?.setOnItemClickListener { _, _, position ->
            if (position == lastPosition) {
                return@setOnItemClickListener
            }
            voiceQuestionItem = adapter?.data!![position]
            // During a recording the rest is skipped, so the highlight, evaText and text stay on
            // the row being recorded.
            if (recording) {
                return@setOnItemClickListener
            }
            evaText = voiceQuestionItem?.answer
            text = voiceQuestionItem?.text.toString()
            // Recording length is one second per counted unit of text: a count of 6 gives 6000 ms,
            // used for the progress bar and the TAI parameters.
            totalTime = FragmentChoseUtils.getTextCount(text) * 1000
            if (lastPosition != -1) {
                val lastItem = adapter?.data?.get(lastPosition)
                lastItem?.isChoose = false
                if (lastItem != null) {
                    adapter?.setData(lastPosition, lastItem)
                }
                // A previously set npbPlay is reused; otherwise the previous row's bar is looked
                // up, so its playback is stopped before the selection moves.
                if (npbPlay == null) {
                    npbPlay = adapter?.getViewByPosition(requireView().findViewById(R.id.recyclerView), lastPosition, R.id.npbQE2235ItemPlayAudio) as NewRoundProgressBar?
                }
                npbPlay?.stopAndReset()
            }
            voiceQuestionItem?.isChoose = true
            requireView().findViewById<TextView>(R.id.tvItemName).apply {
                text = this@QTEva3502Fragment.text
            }
            voiceQuestionItem?.let {
                adapter?.setData(position, it)
            }
            lastPosition = position
        }
        // Set before setFragment loads the data, so convert already sees the mode.
        adapter?.setTypeData(qt.isCheckType)
    }

    /**
     * The non-null casts require the row to have a bound view; the looked-up views then become the
     * targets of showRecording and the volume callbacks.
     */
    private fun getItemContrallUi(itemPosition: Int) {
        vlvComRecordingLine1 = adapter?.getViewByPosition(requireView().findViewById(R.id.recyclerView), itemPosition, com.melvivik.lelstudent.R.id.vlvComRecordingLine1) as VoiceLineView
        vlvComRecordingLine2 = adapter?.getViewByPosition(requireView().findViewById(R.id.recyclerView), itemPosition, com.melvivik.lelstudent.R.id.vlvComRecordingLine2) as VoiceLineView
        rpbComRecordingProgress = adapter?.getViewByPosition(requireView().findViewById(R.id.recyclerView), itemPosition, com.melvivik.lelstudent.R.id.rpbComRecordingProgress) as NewRoundProgressBar
        llRecordingBg = adapter?.getViewByPosition(requireView().findViewById(R.id.recyclerView), itemPosition, R.id.llRecordingBg) as LinearLayout
        llRecordBg = adapter?.getViewByPosition(requireView().findViewById(R.id.recyclerView), itemPosition, R.id.llRecordBg) as LinearLayout
        // Recording stops when the round completes after totalTime or when the learner taps the
        // bar.
        rpbComRecordingProgress?.setCallBackListener(object : NewRoundProgressBar.RoundProCallBack {
            override fun completeRound() {
                stopRecordFocus()
            }
        })
        rpbComRecordingProgress?.setOnClickListener {
            stopRecordFocus()
        }
        // Set before playRecord so that the score of this recording lands on this row.
        curPosition = itemPosition
        playRecord()
    }

    /**
     * Shows the score in a RecordResultDialog sized to the full screen, with navigation and status
     * bars disabled.
     */
    private fun showResult(score: Int) {
        XPopup.Builder(mContext)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .popupWidth(ScreenUtils.getScreenWidth())
            .popupHeight(ScreenUtils.getScreenHeight())
            .asCustom(RecordResultDialog(mContext, score.toString())).show()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // On becoming visible, the prompt audio is replayed; view can still be null here, hence
        // the safe calls.
        if (isVisibleToUser) {
            isShow = true
            if (!audioUrl.isNullOrEmpty()) {
                view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.playMedia(audioUrl)
            }
        } else {
            isShow = true
            if (hasStarted) {
                // Hiding forces a stop with isFocueRecord set, so no loading dialog appears and
                // the result that follows is ignored.
                isFocueRecord = true
                stopRecordFocus()
                view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.stopAndReset()
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed later by onFinalEvaluationData, onRecordEnd or
     * the upload's UI callback.
     */
    private fun stopRecordFocus() {
        if (isRecordTc) {
            if (!isFocueRecord) {
                showLoading(getString(R.string.sentence_assessment) + "...")
            }
            showRecording(false)
            // The TAI branch always resets the recording UI, but calls stop only while the helper
            // reports recording.
            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
            }
        } else {
            // The SkEgn branch does nothing unless a recording is active.
            if (recording) {
                SkEgnManager.getInstance(mContext).stopRecord()
                if (!isFocueRecord) {
                    showLoading(getString(R.string.sentence_assessment) + "...")
                }
                showRecording(false)
            }
        }
    }

    /**
     * Recording length in milliseconds; 9000 until a row selection recomputes it.
     */
    private var totalTime = 9000
    private var text: String = ""
    private fun playRecord() {
        if (isRecordTc) {
            isFocueRecord = false
            // evaText must be non-null here, because of the !! operator.
            val taiOralEvaluationParam = helper.setParamsZL(evaText!!, totalTime, false)
            // Deletes any earlier recording at the same path before the new session writes to it.
            helper.deleteHistoryData("$recordPath${StringTUtils.getVoiceName(evaText)}_ise.mp3")
            recording = true
            helper.startRecordAndEvaluation(taiOralEvaluationParam)
            showRecording(true)
            helper.setListener(object : TAIOralEvaluationListener {
                override fun onEvaluationData(
                    data: TAIOralEvaluationData,
                    result: TAIOralEvaluationRet,
                ) {
                    // Each chunk of audio from the evaluator is written to the recording file
                    // under recordPath.
                    WordCardActivity.writeFileToSDCard(data.audio, recordPath, "${StringTUtils.getVoiceName(evaText)}_ise.mp3", true, false)
                }

                override fun onFinalEvaluationData(
                    data: TAIOralEvaluationData,
                    result: TAIOralEvaluationRet,
                ) {
                    mActivity.runOnUiThread {
                        // Only the final chunk counts; after a forced stop the loading dialog is
                        // dismissed and the score is left untouched.
                        if (data.bEnd) {
                            dismissLoading()
                            if (isFocueRecord) {
                                return@runOnUiThread
                            }
                            recording = false
                            if (!isFocueRecord) {
                                setShow(result.suggestedScore.toInt())
                            }
                        }
                    }
                }

                override fun onEvaluationError(
                    data: TAIOralEvaluationData?,
                    error: TAIError?,
                ) {
                    // Because error is nullable, a null error also passes this check; the
                    // recording UI is reset and the error text is logged with type 0.
                    if (error?.code != 0) {
                        showRecording(false)
                        errorLog(error.toString())
                    }
                }

                override fun onEndOfSpeech(isSpeak: Boolean) {

                }

                override fun onVolumeChanged(volume: Int) {
                    if (mContext == null) {
                        return
                    }
                    // The volume is scaled by 10 and drawn on both lines, but only once both lines
                    // are bound.
                    runOnUiThread {
                        vlvComRecordingLine1?.apply {
                            vlvComRecordingLine2?.let {
                                setVolume(volume * 10)
                                it.setVolume(volume * 10)
                            }
                        }
                    }
                }
            })
        } else {
            isFocueRecord = false
            // The SkEgn recording is saved as mp3 under the same directory and name as the TAI
            // path, so setShow finds the file either way.
            val recordSetting = RecordSetting(setRecordType(evaText.toString()), evaText)
            recordSetting.isNeedSoundIntensity = true
            recordSetting.recordFilePath = recordPath
            recordSetting.recordName = StringTUtils.getVoiceName(evaText) + "_ise.mp3"
            recordSetting.audioType = "mp3"
            SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener)
        }
    }

    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        // Unlike the TAI path, the recording UI appears only once the engine reports that
        // recording has started.
        override fun onStart() {
            showRecording(true)
            recording = true
        }

        // A failed start shows a retry toast, logs the message with type 1 and resets the UI.
        override fun onStartRecordFail(message: String) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            errorLog(message, 1)
            showRecording(false)
        }

        override fun onRecording(vadStatus: Int, volume: Int) {
            runOnUiThread(Runnable {
                if (vlvComRecordingLine1 == null || vlvComRecordingLine2 == null) {
                    return@Runnable
                }
                vlvComRecordingLine1?.setVolume(volume * 10)
                vlvComRecordingLine2?.setVolume(volume * 10)
            })
        }

        // Only the loading dialog is dismissed here; the score arrives separately in onScore.
        override fun onRecordEnd() {
            recording = false
            dismissLoading()
        }

        override fun onTick(position: Long, timediffs: Double) {
        }

        override fun onPause() {

        }

        // The JSON result is parsed with Gson; overall is converted to Double and truncated, so
        // 87.6 becomes 87. A null anywhere in the chain returns without a score, and parse errors
        // are printed and swallowed.
        override fun onScore(result: String) {
            try {
                showRecording(false)
                if (result.isNotNullOrEmpty()) {
                    // Results that arrive after a forced stop are discarded.
                    if (isFocueRecord) {
                        return
                    }
                    val recordresult = Gson().fromJson<RecordResult>(result, RecordResult::class.java)
                    setShow(recordresult.result?.overall?.toDouble()?.toInt() ?: return)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The log entry carries only the question number and evaText; type 0 is used for TAI errors
     * and 1 for a failed SkEgn start.
     */
    internal fun errorLog(errLog: String? = null, type: Int = 0) {
        var errorLocalLog = ErrorLocalLog(null, null, null, null, null, null, null, null, null, qt.questionNum, evaText)
        addErrorLog(mContext, errLog, errorLocalLog.toString(),type)
    }


    internal fun setShow(suggestedScore: Int) {
        // Updates the recording row with its local file path and score, then refreshes it through
        // setData.
        adapter?.data?.get(curPosition)?.audioPath = recordPath + StringTUtils.getVoiceName(evaText) + "_ise.mp3"
        adapter?.data?.get(curPosition)?.recordScore = suggestedScore
        adapter?.data?.get(curPosition)?.let {
            adapter?.setData(curPosition, it)
        }
        // initQTDetail adds one EvalChild per voice item in list order, so curPosition indexes
        // this list as well.
        val voiceList = detail.qtTotalList[0].voiceList

        if (curPosition < voiceList.size) {
            val itemChild = voiceList[curPosition]
            itemChild.voiceScore = suggestedScore
            // The score must be strictly above clearanceScore: 60 against a clearance of 60 gives
            // 2.
            itemChild.isRight = if ((suggestedScore > itemChild.clearanceScore)) 1 else 2
            val voiceName = "$recordPath${StringTUtils.getVoiceName(evaText)}_ise.mp3"

            lelCommonRequest.getInstance().run {
                // Uploads the recording with type 3; on success the realPath inside the "object"
                // JSON becomes the voiceUrl, and an empty path leaves it unchanged.
                // onRequsetResultUI dismisses the loading dialog.
                upLoadFiles(3, voiceName, object : lelCommonRequestCallback<String>() {
                    override fun onSuccess(result: String) {
                        val jsonObject = JSONObject(result)
                        val jsonObjectRealName = jsonObject.getJSONObject("object")
                        val realPath = jsonObjectRealName.getString("realPath")
                        if (realPath.isNullOrEmpty()) {
                            return
                        }
                        itemChild.voiceUrl = realPath

                    }

                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                })
            }

        }
        // Totals are recomputed over all items: scores 80 and 50 with questionScore 10 each give 8
        // + 5 = 13; with totalScore 20 that is 65%, which is 3 stars.
        var getScore = 0.0
        var getSAccuracy = 0 //每个正确率
        var getStar = 0 // 最终星
        voiceList.forEach {
            val accuracy = it.voiceScore / 100.0
            val score = accuracy * it.questionScore
            getScore += score
        }
        // A zero totalScore leaves accuracy at 0, which avoids dividing by zero.
        if (detail.qtTotalList[0].totalScore != 0) {
            getSAccuracy = ((getScore / detail.qtTotalList[0].totalScore) * 100.0).toInt()
        }
        // Star bands: 1–29 is 1 star, 30–49 is 2, 50–69 is 3, 70–84 is 4, above 84 is 5; an
        // accuracy of 0 gives 0 stars.
        when (true) {
            (getSAccuracy in 1..29) -> {
                getStar = 1
            }
            (getSAccuracy in 30..49) -> {
                getStar = 2
            }
            (getSAccuracy in 50..69) -> {
                getStar = 3
            }
            (getSAccuracy in 70..84) -> {
                getStar = 4
            }
            (getSAccuracy > 84) -> {
                getStar = 5
            }
            else -> {}
        }
        detail.qtTotalList[0].apply {
            accuracy = getSAccuracy
            star = getStar
            this.getScore = getScore
        }
    }

    /**
     * Showing starts the progress round for totalTime and swaps to the recording layout.
     */
    internal fun showRecording(isShow: Boolean) {
        if (isShow) {
            rpbComRecordingProgress?.setPlayRound(totalTime.toLong())
            llRecordingBg?.visibility = View.VISIBLE
            llRecordBg?.visibility = View.GONE
        } else {
            // Hiding acts only while the recording layout is visible, so repeated calls have no
            // effect; it also clears the recording flag.
            llRecordingBg?.visibility?.let {
                if (it == View.VISIBLE) {
                    rpbComRecordingProgress?.setPlayRoundStop()
                    recording = false
                    llRecordBg?.visibility = View.VISIBLE
                    llRecordingBg?.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Stops the recording round and releases the playback bar when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        rpbComRecordingProgress?.setPlayRoundStop()
        npbPlay?.release()
    }

    private fun setListener() {}

    override fun onClick(v: View, vid: Int) {

    }

    override fun setLayoutId(): Int = R.layout.qteva3502_fragment

    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {}

    /**
     * Builds one QTThirdEval with an EvalChild for each voice item, in list order, and adds it to
     * qtList.
     */
    override fun initQTDetail(qtList: ArrayList<QTThirdEval>) {
        val questionThirdEval = QTThirdEval()
        questionThirdEval.apply {
            this.questionNum = qt.questionNum
            totalScore = qt.questionScore
        }
        var getScore = 0.0
        qt.voiceQuestionList.forEach {
            val eval = EvalChild()
            eval.apply {
                clearanceScore = it.clearanceScore
                questionScore = it.questionScore
                questionId = it.questionId
            }
            // Only check type 3 fills in scores: recordScore 75 with questionScore 10 adds 7.5,
            // and a score above 60 marks the item correct. A recordScore of 0 counts as wrong and
            // adds nothing.
            if (qt.isCheckType == 3) {
                if (it.recordScore != 0) {
                    val accuracy = (it.recordScore / 100.0)
                    eval.isRight = if ((accuracy*100 >60)){1}else{2}
                    val score = accuracy * eval.questionScore
                    getScore += score
                } else {
                    eval.isRight = 2
                }
                eval.voiceScore = it.recordScore
                eval.voiceUrl = it.myRecordUrl
            }
            questionThirdEval.voiceList.add(eval)
        }
        // This is Double division; the accuracy is truncated to an Int before getStarByScore turns
        // it into stars.
        val accuracy = (getScore / questionThirdEval.totalScore * 100).toInt()
        questionThirdEval.apply {
            this.accuracy = accuracy
            this.getScore = getScore
        }
        questionThirdEval.star = getStarByScore(accuracy)
        qtList.add(questionThirdEval)
    }

    /**
     * Renders one row for each voice item; checkType decides whether a row offers recording or
     * only playback of an earlier upload.
     */
    private class Eva3502Adapter(layoutResId: Int) :
        BaseQuickAdapter<VoiceQuestionVo, BaseViewHolder>(layoutResId) {
        private var checkType: Int = 0
        override fun convert(helper: BaseViewHolder?, data: VoiceQuestionVo?) {
            helper?.setText(R.id.tvQE2235ItemContent, data?.text)
            val position = helper?.layoutPosition
            // Numbering is 1-based over the adapter's data, e.g. "3/5".
            helper?.setText(R.id.tvQE2235ItemNumb, "${position!! + 1}/${this.data.size}")

            helper?.run {
                // In check types 1 and 2 the record button is hidden; otherwise it is active, with
                // a click listener, only on the selected row.
                if (checkType == 1 || checkType == 2) {
                    setGone(R.id.ivQE2235ItemRecord, false)
                } else {
                    setGone(R.id.ivQE2235ItemRecord, true)
                    val recordImg = if (data?.isChoose!!) {
                        addOnClickListener(R.id.ivQE2235ItemRecord)
                        R.drawable.word4_record1
                    } else {
                        R.mipmap.qt2235_luying_huise
                    }
                    setImageResource(R.id.ivQE2235ItemRecord, recordImg)
                }
            }
            helper?.run {
                val bg = if (data?.isChoose!!) {
                    R.mipmap.word4_itemed_bg2
                } else {
                    R.mipmap.word4_item_bg1
                }
                setBackgroundRes(R.id.rlQE2235ItemBg, bg)
            }
            helper?.run {
                // A score of 0 is treated as not recorded and hides the score text.
                if (data != null && data.recordScore == 0) {
                    setVisible(R.id.tvQE2235IteScore, false)
                } else {
                    setText(R.id.tvQE2235IteScore, data?.recordScore.toString())
                    setVisible(R.id.tvQE2235IteScore, true)
                }

            }

            helper?.run {
                // The play area appears only when there is something to play: the uploaded URL in
                // check types 1 and 2, the local file otherwise; its colour marks whether the row
                // is selected.
                if (checkType == 1 || checkType == 2) {
                    if (data?.myRecordUrl.isNotNullOrEmpty()) {
                        addOnClickListener(R.id.npbQE2235ItemPlayAudio)
                        setBackgroundColor(R.id.ivQE2235ItemPlayImg, if (data?.isChoose!!) Color.parseColor("#B80080") else Color.parseColor("#D9D9D9"))
                        setGone(R.id.rlQE2235ItemPlayAudio, true)
                    } else {
                        setGone(R.id.rlQE2235ItemPlayAudio, false)
                    }

                } else {
                    if (data?.audioPath.isNotNullOrEmpty()) {
                        addOnClickListener(R.id.npbQE2235ItemPlayAudio)
                        setBackgroundColor(R.id.ivQE2235ItemPlayImg, if (data?.isChoose!!) Color.parseColor("#B80080") else Color.parseColor("#D9D9D9"))
                        setGone(R.id.rlQE2235ItemPlayAudio, true)
                    } else {
                        setGone(R.id.rlQE2235ItemPlayAudio, false)
                    }
                }
            }

        }


        /**
         * Must be called before data is set, since convert reads checkType on every bind.
         */
        fun setTypeData(datatype: Int = 0) {
            checkType = datatype
        }

    }

}
