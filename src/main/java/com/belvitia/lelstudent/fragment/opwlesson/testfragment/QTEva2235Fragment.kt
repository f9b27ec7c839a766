/*
 * Runs a spoken-evaluation question: it shows the question text or image and optional prompt
 * audio, then a list of sentences the student selects and reads aloud. Recording and scoring use
 * one of two engines, chosen in setFragment from the app's record type: OralHelper with a
 * TAIOralEvaluationListener, or SkEgnManager with mOnRecorderListener. Both routes end in setShow,
 * which writes the score into the QTEval detail built by initQTDetail and recomputes the average
 * shown on screen. The flags isRecording and isFocueRecord are shared by item clicks, the progress
 * ring's completion and visibility changes; isFocueRecord marks a stop forced by hiding the page,
 * so its late results are dropped. setFragment must run before any click handler, because it
 * creates the adapter, sets recordPath and picks the engine.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.Eva2235Adapter
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.QTEvalChild
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.VoiceQuestionVo
import com.belvitia.lelstudent.entity.lesson.question.QTEval
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.runOnUiThread
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import java.io.File
import kotlinx.android.synthetic.main.qteva2235_fragment.view.*
import org.json.JSONException

/**
 * 评测题
 */
class QTEva2235Fragment : BasisQTFragment<QTEval>() {
    /**
     * Set only by getParameter when the bundle holds a Question; setFragment returns early if it
     * is unset, but errorLog and initQTDetail read it directly.
     */
    private lateinit var qt: Question
    /**
     * Player of the row whose recording was last played; item selection stops it and onDestroy
     * releases it.
     */
    private var npbPlay: NewRoundProgressBar? = null
    /**
     * Answer text of the selected row; it is the text evaluated and the source of the recording
     * file name, and it is non-null asserted in playRecord and in the playback click.
     */
    private var evaText: String? = null
    private var audioUrl: String? = null
    /**
     * Row that the next score is written to; set only when that row's record icon is tapped.
     */
    private var curPosition: Int = 0
    private var isRecording: Boolean = false
    private var recordPath = ""
    /**
     * True when recording was stopped because the fragment was hidden; it suppresses the loading
     * dialog and makes both engines ignore the score. playRecord resets it to false on every
     * start.
     */
    private var isFocueRecord = false
    /**
     * Lets setUserVisibleHint stop recording only after setFragment has set up the views.
     */
    private var hasStarted = false
    private var adapter: Eva2235Adapter? = null
    private var voiceQuestionItem: VoiceQuestionVo? = null
    /**
     * -1 means no row has been selected yet.
     */
    private var lastPosition: Int = -1
    /**
     * True selects the OralHelper path, false the SkEgnManager path.
     */
    private var isRecordTc = true
    private val helper by lazy { OralHelper(mActivity) }
    private var text: String = ""
    /**
     * Recording length in milliseconds, recomputed on each selection as the text count times 1000,
     * so a count of 5 gives 5000 ms for both the progress ring and setParamsZL.
     */
    private var totalTime = 9000

    //设置试卷信息
    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as Question?)?.let {
            this.qt = it
        }
    }

    override fun setLayoutId() = R.layout.qteva2235_fragment

    override fun setFragment() {
        hasStarted = true
        if (!this::qt.isInitialized) {
            return
        }
        if (qt.voiceQuestionList == null) {
            return
        }
        val qt2235TitleShow: Int
        // With an image, the content text and image are shown and the title hidden; without one,
        // the image container is made invisible and the title shown.
        if (isNotNullOrEmpty(qt.imageUrl)) {
            requireView().tvQt2235Content.text = qt.questionText
            Glide.with(mContext)
                .load(qt.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().ivQt2235Img)
            qt2235TitleShow = View.GONE
        } else {
            requireView().svQt2235Img.visibility = View.INVISIBLE
            qt2235TitleShow = View.VISIBLE
        }
        requireView().tvQt2235Title.visibility = qt2235TitleShow

        audioUrl = qt.audioUrl
        var audioShow = View.INVISIBLE
        if (isNotNullOrBlank(audioUrl)) {
            lifecycle.addObserver(requireView().rpb_audio)
            // Plays at once only when visible; otherwise setUserVisibleHint starts it when the
            // page is shown.
            if (isVisibleToUser) requireView().rpb_audio.playMedia(audioUrl)
            // Any playLimit other than -1 switches the player to mode 1.
            if (qt.playLimit != -1) {
                requireView().rpb_audio.mode = 1
            }
            audioShow = View.VISIBLE
        }
        requireView().rl_audio.visibility = audioShow
        setAdapter()
        // Folder used by both engines; the file name added elsewhere is getVoiceName(evaText) plus
        // "_ise.mp3", for writing, deleting and the stored audioPath.
        recordPath =
            lelConsts.BOOKDOWNLOAD_PATH + ("LELstudentTest") + File.separator + ("QTEVA2235") + File.separator

        //录音进度走完时停止录音
        requireView().rpbComRecordingProgress.setCallBackListener(object : NewRoundProgressBar.RoundProCallBack {
            // Fires when the ring runs out after totalTime, so the recording ends on its own.
            override fun completeRound() {
                stopRecordFocus()
            }
        })
        lifecycle.addObserver(requireView().rpbComRecordingProgress)
        requireView().tvQt2235Start.setOnClickListener(this)
        requireView().rpbComRecordingProgress.setOnClickListener(this)

        val recordType = mApplication.recordType
        // A null record type also gives false here, so it falls to the SkEgnManager path.
        isRecordTc = recordType?.default == 0
        if (!isRecordTc)
            initSkEgnCloud(mContext)
    }

    private fun setAdapter() {
        adapter = Eva2235Adapter(R.layout.qteva2235_item, true)
        requireView().rvQt2235List.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this.mContext)
        requireView().rvQt2235List.adapter = adapter
        adapter?.run {
            // Child clicks on unselected rows are ignored, so recording and playback only happen
            // on the selected row, whose answer is in evaText.
            setOnItemChildClickListener { _, view, position ->
                if (!data[position].isChoose) return@setOnItemChildClickListener

                when (view.id) {
                    R.id.ivQE2235ItemRecord -> {
                        curPosition = position
                        playRecord()
                    }
                    R.id.npbQE2235ItemPlayAudio -> {
                        npbPlay = adapter?.getViewByPosition(requireView().rvQt2235List, position, R.id.npbQE2235ItemPlayAudio) as NewRoundProgressBar?
                        val path_ = recordPath + "/" + evaText!!.replace("/", "") + "_ise.mp3"
                        npbPlay?.playMedia(path_)
                    }
                }
            }
            setOnItemClickListener { _, _, position ->
                if (position == lastPosition) return@setOnItemClickListener
                voiceQuestionItem = data[position]
                // During a recording only voiceQuestionItem changes; evaText, the selection and
                // the timing stay with the row being recorded.
                if (isRecording) return@setOnItemClickListener
                evaText = voiceQuestionItem?.answer
                text = voiceQuestionItem?.text.toString()
                totalTime = FragmentChoseUtils.getTextCount(text) * 1000
                // Deselects the previous row and stops any playback it had running.
                if (lastPosition != -1) {
                    val tempItem = adapter?.data?.get(lastPosition)
                    tempItem?.isChoose = false
                    if (tempItem != null) adapter?.setData(lastPosition, tempItem)
                    // Looks up the previous row's player only if none is cached; getViewByPosition
                    // can yield null, hence the nullable cast.
                    if (npbPlay == null) {
                        npbPlay = adapter?.getViewByPosition(requireView().rvQt2235List, lastPosition, R.id.npbQE2235ItemPlayAudio) as NewRoundProgressBar?
                    }
                    npbPlay?.stopAndReset()
                }
                voiceQuestionItem?.isChoose = true
                voiceQuestionItem?.let {
                    adapter?.setData(position, it)
                }
                lastPosition = position
            }
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tvQt2235Start -> {
                // The list is only filled when the start button is tapped, which then hides the
                // button and shows the list.
                adapter?.setNewData(qt.voiceQuestionList)
                requireView().tvQt2235Start.visibility = View.GONE
                requireView().rvQt2235List.visibility = View.VISIBLE
            }
            R.id.rpbComRecordingProgress -> {
                // Tapping the ring ends the recording early, the same as the ring completing.
                stopRecordFocus()
            }
        }
    }

    //fragment逐步可见的切换才走这里
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            //播放音乐
            if (audioUrl.isNullOrEmpty().not()) {
                requireView().rpb_audio?.playMedia(audioUrl)
            }
        } else {
            if (hasStarted) {
                // Set before stopping so no loading dialog appears and any score that arrives
                // later is discarded.
                isFocueRecord = true
                stopRecordFocus()
                requireView().rpb_audio?.stopAndReset()
            }
        }
    }

    private fun stopRecordFocus() {
        // The Tencent path stops whenever the helper reports recording; the SkEgnManager path only
        // when isRecording is true.
        if (isRecordTc) {
            if (!isFocueRecord) showLoading(getString(R.string.sentence_assessment) + "...")
            showRecording(false)
            if (helper.isRecording()) {
                helper.stopRecordAndEvaluation()
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(mContext).stopRecord()
                if (!isFocueRecord) showLoading(getString(R.string.sentence_assessment) + "...")
                showRecording(false)
            }
        }
    }

    private fun playRecord() {

        if (isRecordTc) {
            isFocueRecord = false
            val param = helper.setParamsZL(evaText!!, totalTime, false)
            // Removes the old file for this sentence before a new recording writes to the same
            // name.
            helper.deleteHistoryData("$recordPath${StringTUtils.getVoiceName(evaText)}_ise.mp3")
            isRecording = true
            helper.startRecordAndEvaluation(param)
            showRecording(true)
            // The ring runs for totalTime ms and its completion calls stopRecordFocus.
            requireView().rpbComRecordingProgress.setPlayRound(totalTime.toLong())
            helper.setListener(object : TAIOralEvaluationListener {

                override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
                    // A null error or any non-zero code counts as a failure; code 0 is ignored.
                    if (null == error || error.code != 0) {
                        mActivity.runOnUiThread {
                            dismissLoading()
                            showRecording(false)
                            errorLog(error.toString(), 0)
                        }
                    }
                }

                override fun onEndOfSpeech(isSpeak: Boolean) {}
                override fun onEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet) {
                    // Writes the audio from each callback into recordPath under the name that
                    // setShow stores as audioPath.
                    WordCardActivity.writeFileToSDCard(data.audio, recordPath, "${StringTUtils.getVoiceName(evaText)}_ise.mp3", true, false)

                }

                override fun onFinalEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet?) {
                    mActivity.runOnUiThread {
                        // Only the final chunk dismisses loading and scores; a forced stop skips
                        // scoring.
                        if (data.bEnd) {
                            dismissLoading()
                            if (isFocueRecord) return@runOnUiThread
                            result?.run {
                                setShow(suggestedScore.toInt())
                            }
                        }
                    }
                }

                override fun onVolumeChanged(volume: Int) {
                    // Stops if the fragment has no context, such as after it is detached.
                    mContext ?: return
                    runOnUiThread {
                        requireView().vlvComRecordingLine1?.run {
                            // Volume is scaled by 8 and fed to both volume lines.
                            setVolume(volume * 8)
                            requireView().vlvComRecordingLine2.setVolume(volume * 8)
                        }
                    }
                }
            })
        } else {
            isFocueRecord = false
            val recordSetting =
                RecordSetting(setRecordType(evaText.toString()), evaText)
            recordSetting.isNeedSoundIntensity = true
            recordSetting.recordFilePath = recordPath
            recordSetting.recordName = StringTUtils.getVoiceName(evaText) + "_ise.mp3"
            recordSetting.audioType = "mp3"
            SkEgnManager.getInstance(mContext).startRecord(recordSetting, mOnRecorderListener)
        }
    }

    /**
     * Callbacks for the SkEgnManager path; on this path isRecording turns true only when the
     * engine reports a start.
     */
    val mOnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            showRecording(true)
            isRecording = true
        }

        override fun onStartRecordFail(msg: String) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            errorLog(msg, 1)
            showRecording(false)
        }

        // Clears the recording flag and the loading dialog once the engine ends, whatever the
        // outcome.
        override fun onRecordEnd() {
            isRecording = false
            dismissLoading()
        }

        override fun onPause() {}

        override fun onRecording(vadStatus: Int, volume: Int) {
            runOnUiThread {
                requireView().vlvComRecordingLine1?.run {
                    setVolume(volume * 8)
                    requireView().vlvComRecordingLine2.setVolume(volume * 8)
                }
            }
        }

        override fun onScore(result: String) {
            try {
                showRecording(false)
                if (isNotNullOrEmpty(result)) {
                    if (isFocueRecord) return
                    val recordResult = Gson().fromJson(result, RecordResult::class.java)
                    // The overall score goes through Double to Int, so 87.5 becomes 87; a missing
                    // overall returns without scoring.
                    setShow(recordResult.result?.overall?.toDouble()?.toInt() ?: return)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }

        override fun onTick(time: Long, progress: Double) {}
    }

    /**
     * Logs the error together with the question number and current sentence.
     */
    fun errorLog(errLog: String? = null, type: Int = 0) {
        val errorLocalLog = ErrorLocalLog(questionNumber = qt.questionNum, word = evaText)
        addErrorLog(mContext, errLog, errorLocalLog.toString(), type)
    }

    /**
     * Clears isRecording, then, unless the stop was forced, stores the score for curPosition in
     * both the detail and the adapter row.
     */
    fun setShow(score: Int) {
        isRecording = false
        val list = (detail.qtList[0] as QTEval).choiceList
        if (!isFocueRecord) {
            // Guards the index into the detail list; the adapter row is still updated below.
            if (curPosition < list.size) {
                list[curPosition].evaluationScore = score.toString()
                // Above 50 marks the sentence passed (1); exactly 50 or lower is 0.
                if (score > 50) {
                    list[curPosition].subResult = 1
                } else {
                    list[curPosition].subResult = 0
                }
            }
            adapter?.data?.get(curPosition)?.audioPath = "$recordPath${StringTUtils.getVoiceName(evaText)}_ise.mp3"
            adapter?.data?.get(curPosition)?.recordScore = score //加分

            val tempItem = adapter?.data?.get(curPosition)
            if (tempItem != null) adapter?.setData(curPosition, tempItem)

            // Average over all rows with integer division, unscored rows adding their current
            // recordScore: 80, 65 and 0 give 145 / 3 = 48, stored as the question score.
            var totalScore = 0
            adapter?.data?.forEach {
                totalScore += it.recordScore
            }
            totalScore /= adapter?.data?.size!!
            requireView().tvQt2235ResultScore.text = totalScore.toString()
            (detail.qtList[0] as QTEval).score = totalScore
            if (requireView().llQt2235ResultScoreBg.visibility == View.GONE) {
                requireView().llQt2235ResultScoreBg.visibility = View.VISIBLE
            }
            if (requireView().rlRecordProgress == null) return
            requireView().rlRecordProgress.visibility = View.VISIBLE
        }
    }

    /**
     * Shows or hides the recording overlay and keeps isRecording in step with it.
     */
    fun showRecording(start: Boolean) {
        if (start) {
            requireView().rlComRecordingBg.visibility = View.VISIBLE
            FragmentChoseUtils.setTextSizeSS(text, requireView().tvComRecordingContent, context)
            requireView().tvComRecordingContent.text = text
            isRecording = true
        } else {
            requireView().rlComRecordingBg.visibility = View.GONE
            requireView().rpbComRecordingProgress.setPlayRoundStop()
            isRecording = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        npbPlay?.release()
    }

    /**
     * Builds one QTEval with one QTEvalChild for each voice question in the same order, so a row
     * index in the adapter matches the index in choiceList used by setShow.
     */
    override fun initQTDetail(qtList: ArrayList<QTEval>) {
        detail.questionType = qt.questionType
        val qtDetail = QTEval().apply {
            questionNum = qt.questionNum
        }
        val choiceList = qtDetail.choiceList
        qt.voiceQuestionList.forEach {
            val qteValChildBase = QTEvalChild().apply {
                passScore = it.clearanceScore
                // Each sentence starts at a score of "0" until setShow fills it in.
                evaluationScore = "0"
                questionScore = it.questionScore
            }
            choiceList.add(qteValChildBase)
        }
        qtList.add(qtDetail)
    }

}
