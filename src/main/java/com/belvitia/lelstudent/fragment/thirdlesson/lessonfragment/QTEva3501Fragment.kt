/*
 * Runs one spoken-word evaluation question: it shows the question's title, text, prompt audio and
 * image, plays a reference voice, records the learner reading the expected answer, and replays
 * that recording. setFragment picks one of two recording paths from the application's recordType:
 * OralHelper with a TAIOralEvaluationListener, or SkEgnManager with mOnRecorderListener. Both
 * paths end in showResult, which writes the score into detail.qtTotalList[0] and uploads the
 * recorded mp3. setData builds recordPath and evaText, and the same file name (recordPath +
 * evaText without "/" + "_ise.mp3") is rebuilt for recording, replay and upload. isFocueRecord is
 * set by destroyRecord so that results arriving after a forced stop are dropped.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.RecordTAI
import com.belvitia.lelstudent.entity.lesson.question.EvalChild
import com.belvitia.lelstudent.entity.lesson.question.QTThirdEval
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.LogUtil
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
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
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

/**
 * 评测题型：单词跟读
 */
class QTEva3501Fragment : BasisQThirdFragment<QTThirdEval>(){
    /**
     * Per-question folder ending in a separator, assigned in setData; every recording, replay and
     * upload path starts with it.
     */
    internal var recordPath: String? = null
    /**
     * Expected answer sent to the evaluator and used in the mp3 file name; it stays null when
     * voiceQuestion.answer is empty.
     */
    internal var evaText: String? = null
    private var audioUrl: String? = null
    internal lateinit var qt: Question               //题目信息
    /**
     * Milliseconds for both the evaluation duration and the countdown ring; setData replaces the
     * 9000 default with one second per counted unit of evaText plus five, e.g. a count of 3 gives
     * 8000.
     */
    private var totalTime = (9*1000).toLong()             //时间
    /**
     * Reset to false only at the start of a playRecord call on the OralHelper path and set true
     * only in destroyRecord; onScore and onFinalEvaluationData drop results while it is true, and
     * stopRecord skips the loading dialog.
     */
    internal var isFocueRecord = false                    // 是否主动停止 true（强制结束 不调用云测）
    /**
     * Maintained only by mOnRecorderListener (onStart sets it, onRecordEnd clears it) and read
     * only by the SkEgnManager branch of stopRecord.
     */
    internal var isRecording = false
    private var helper: OralHelper? = null                 // 智聆评测
    /**
     * Overwritten in setFragment; true selects OralHelper, false selects SkEgnManager in both
     * playRecord and stopRecord.
     */
    private var isRecordTc = true					        //是否使用智聆评测
    private var isShow: Boolean = false
    /**
     * Display text from voiceQuestion.text, shown in tvItemName and again on the recording
     * overlay.
     */
    private var textShow: String = ""   //展示的文章

    override fun setLayoutId(): Int {
        return R.layout.qteva3501_fragment
    }

    /**
     * qt is assigned only when the bundle holds a Question under "FragmentData"; otherwise it
     * stays uninitialised and setFragment stops after a toast.
     */
    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as Question?)?.let { qt = it }
    }

    override fun setFragment() {
        this.setListener()

        // Without a question the views keep their layout defaults, setData never runs and no
        // recording path is chosen.
        if (!this::qt.isInitialized) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }
        val title = qt.questionTitle
        view!!.findViewById<TextView>(R.id.tvTitle).visibility = if (title.isNotNullOrBlank()) {
                view!!.findViewById<TextView>(R.id.tvTitle).text = title
                View.VISIBLE
            } else {
                View.GONE
            }

        val questionText = qt.questionText
        // Unlike the other sections, blank question text hides the view with INVISIBLE, so it
        // still takes up its space.
        view!!.findViewById<TextView>(R.id.tv_questionText).visibility = if (questionText.isNotNullOrBlank()) {
                //题目描述
                val uqt = FragmentChoseUtils.ReplaceStringes(questionText)
                // The processed text is written only when it differs from the expected answer, so
                // a question whose text equals the answer does not show that answer here.
                if (qt.voiceQuestion.answer != uqt) {
                    view!!.findViewById<TextView>(R.id.tv_questionText).text = uqt
                }
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        audioUrl = qt.audioUrl
        view!!.findViewById<RoundRelativeLayout>(R.id.rl_audio).visibility = if (audioUrl.isNotNullOrBlank()) {
                // The prompt bar observes the lifecycle and autoplays only if the page is already
                // visible; otherwise setUserVisibleHint starts it when the page is shown. Any
                // playLimit other than -1 switches the bar to mode 1.
                lifecycle.addObserver(view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio))
                if (isVisibleToUser) {
                    view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio).playMedia(audioUrl)
                }
                if (qt.playLimit != -1) {
                    view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio).setMode(1)
                }
                View.VISIBLE
            } else {
                View.GONE
            }

        view!!.findViewById<RelativeLayout>(R.id.rlImage).visibility = if (qt.imageUrl.isNotNullOrEmpty()) {
                Glide.with(getMContext()).load(qt.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(view!!.findViewById<ImageView>(R.id.ivImg))
                View.VISIBLE
            } else {
                View.GONE
            }

        // setData must run before any recording starts, because it fills recordPath, evaText,
        // totalTime and helper, which the click handlers read at click time.
        this.setData()

        var recordType = getMApplication().recordType
        // A null recordType or any default other than 0 selects the SkEgnManager path, which is
        // initialised here once per setFragment.
        isRecordTc = recordType != null && recordType.default == 0
        if (!isRecordTc) {
            initSkEgnCloud(getMContext())
        }
    }

    private fun setListener() {
        // Before recording, whichever playback bar is playing is stopped and reset, then
        // playRecord starts the chosen engine.
        view!!.findViewById<ImageView>(R.id.ivWord4Record).setOnClickListener {
            if (view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).getPlayCommon().isMediaPlaying()) {
                view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).stopAndReset()
            }
            if (view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).getPlayCommon().isMediaPlaying()) {
                view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).stopAndReset()
            }
            playRecord()
        }

        //朗读进度条点击事件
        view!!.findViewById<XCRoundProgressBar>(R.id.conProgress).setOnClickListener {
            stopRecord()
        }
        //朗读进度条播放倒计时结束
        view!!.findViewById<XCRoundProgressBar>(R.id.conProgress).setXCRoundProCallBackListener(object : XCRoundProgressBar.XCRoundProCallBack {
            override fun completeRound() {
                stopRecord()
            }
        })

        //参考语音播放事件
        view!!.findViewById<RelativeLayout>(R.id.rlWord4Voice).setOnClickListener {
            if (view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).getPlayCommon().isMediaPlaying()) {
                view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).stopAndReset()
            }
            view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).playMedia(qt.voiceQuestion?.audioUrl)
        }

        //我的回放播放
        view!!.findViewById<ImageView>(R.id.ivWord4Play).setOnClickListener {
            if (view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).getPlayCommon().isMediaPlaying()) {
                view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).stopAndReset()
            }
            val myRecordUrl: String
            if (qt.isCheckType != 0 && qt.voiceQuestionVo.myRecordUrl.isNotNullOrEmpty()) {
                myRecordUrl = qt.voiceQuestionVo.myRecordUrl
                view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).playMedia(myRecordUrl, false)
            } else {
                myRecordUrl = recordPath + evaText?.replace("/", "") + "_ise.mp3"
                // File.length returns 0 for a missing file as well as an empty one, so both cases
                // show the "complete the recording first" toast.
                if (File(myRecordUrl).length() == 0L) {
                    ToastUtils.showShort(context, getString(R.string.msg_please_complete_record))
                    return@setOnClickListener
                }
                view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).playMedia(myRecordUrl, false)
            }
        }

        //播放暂停
        view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack {
            override fun callback() {
                if (view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).getPlayCommon().isMediaPlaying()) {
                    view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).stopAndReset()
                }
            }
        })

        //播放暂停
        view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice).setOnPlayCallBackListener(object : NewRoundProgressBar.PlayClickCallBack {
            override fun callback() {
                if (view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).getPlayCommon().isMediaPlaying()) {
                    view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play).stopAndReset()
                }
            }
        })
    }

    /**
     * Passed to SkEgnManager.startRecord only in the SkEgnManager branch of playRecord.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        //单词录音监听（云测）
        override fun onStart() {
            showRecording(true)
            isRecording = true
        }

        override fun onStartRecordFail(message: String) {
            ToastUtils.showShort(getMContext(), getString(R.string.msg_testing_again))
            errorLog(message, 1)
            showRecording(false)
        }

        override fun onRecording(vadStatus: Int, volume: Int) {
            // Volume updates are posted to the UI thread and multiplied by 10 for both line views,
            // e.g. 4 becomes 40; if voiceLine1 cannot be found, the update is skipped.
            runOnUiThread(Runnable {
                if (view!!.findViewById<VoiceLineView>(R.id.voiceLine1) == null) {
                    return@Runnable
                }
                view!!.findViewById<VoiceLineView>(R.id.voiceLine1).setVolume(volume * 10)
                view!!.findViewById<VoiceLineView>(R.id.voiceLine2).setVolume(volume * 10)
            })
        }

        // Dismisses the "testing" loading dialog that stopRecord shows.
        override fun onRecordEnd() {
            isRecording = false
            dismissLoading()
        }

        override fun onPause() {}

        override fun onTick(time: Long, value: Double) {}

        // The overlay is hidden first; then the JSON result is parsed with Gson, and the overall
        // score is converted to a Double and truncated to an Int, e.g. 87.6 becomes 87. A missing
        // overall returns without a score, and parse exceptions are only printed.
        override fun onScore(result: String) {
            try {
                showRecording(false)
                if (result.isNotNullOrEmpty()) {
                    if (isFocueRecord) {
                        return
                    }
                    val bean = Gson().fromJson(result, RecordResult::class.java)
                    showResult(bean.result?.overall?.toDouble()?.toInt() ?: return)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Records the question number and word as context; callers pass type 1 for an SkEgnManager
     * start failure and 0 for an OralHelper evaluation error.
     */
    internal fun errorLog(errLog: String? = null, type: Int = 0) {
        val errorLog = ErrorLocalLog(questionNumber = qt.questionNum, word = evaText)
        getMContext().addErrorLog(errLog, errorLog.toString(), type)
    }

    private fun setData() {
        // Each question gets its own folder under BOOKDOWNLOAD_PATH, keyed by questionNum, so
        // recordings of different questions do not overwrite each other.
        val filePath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentTest" + File.separator + "QTEVA3501/"
        recordPath = filePath + qt.questionNum + File.separator

        lifecycle.addObserver(view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Voice))
        lifecycle.addObserver(view!!.findViewById<NewRoundProgressBar>(R.id.npbWord4Play))

        helper = OralHelper(getMContext())

        // evaText, textShow and totalTime are set only when an answer exists; otherwise the 9000
        // ms default and an empty display text remain.
        if (!TextUtils.isEmpty(qt.voiceQuestion?.answer)) {
            evaText = qt.voiceQuestion?.answer
            textShow = qt.voiceQuestion.text
            totalTime = (FragmentChoseUtils.getTextCount(evaText) * 1000 + 5 * 1000).toLong()
            view!!.findViewById<TextView>(R.id.tvItemName).text = textShow
        }

        if (qt.voiceQuestion?.audioUrl.isNotNullOrEmpty()) {
            view!!.findViewById<RelativeLayout>(R.id.rlWord4Voice).visibility = View.VISIBLE
        } else {
            view!!.findViewById<RelativeLayout>(R.id.rlWord4Voice).visibility = View.GONE
        }

        // In check modes with a saved result, the first voiceList entry supplies the stored score
        // and URL. Replay is shown only when that URL is non-empty, the score only when non-zero,
        // and for check types 1 and 2 the record button is hidden.
        if (qt.isCheckType != 0 && qt.examResultInfo!=null) {
            if (qt.examResultInfo.voiceList.isNotNullOrEmpty()) {
                val eva = qt.examResultInfo.voiceList?.get(0)
                qt.voiceQuestion.recordScore = eva!!.voiceScore
                qt.voiceQuestion.myRecordUrl = eva.voiceUrl
                view!!.findViewById<TextView>(R.id.tvRecordScore).text = eva.voiceScore.toString()
                view!!.findViewById<RelativeLayout>(R.id.rlWord4Play).visibility = if (qt.voiceQuestionVo.myRecordUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
                if (qt.voiceQuestionVo.recordScore!=0) {
                    view!!.findViewById<TextView>(R.id.tvRecordScore).visibility = View.VISIBLE
                }
                if (qt.isCheckType == 1 || qt.isCheckType == 2) {
                    view!!.findViewById<ImageView>(R.id.ivWord4Record).visibility = View.GONE
                }

            }
        }
    }

    /**
     * 云测评
     * 进行评测并开始录音
     */
    private fun playRecord() {
        if (isRecordTc) {
            LogUtil.e("智聆评测内容", evaText)
            isFocueRecord = false
            // By default the plain answer text is evaluated for totalTime milliseconds; when the
            // question has a phoneme and a non-empty wordlist, the parameters are rebuilt from
            // that wordlist serialised to JSON as RecordTAI, with the flag set to true.
            var params = helper!!.setParamsZL(evaText!!, (totalTime).toInt(), false)
            //音标话
            if (!TextUtils.isEmpty(qt.phoneme)) {
                if (qt.voiceQuestion.wordlist.size>0) {
                    val tai = RecordTAI()
                    tai.wordlist = qt.voiceQuestion.wordlist
                    val textByte = JSONObject.toJSONString(tai)
                    params = helper!!.setParamsZL(textByte, (totalTime).toInt(), true)
                }
            }

            // The earlier take is deleted first because onEvaluationData writes each audio chunk
            // of the new take to this same file name.
            helper?.deleteHistoryData(recordPath + evaText!!.replace("/", "") + "_ise.mp3")
            helper!!.startRecordAndEvaluation(params)
            showRecording(true)

            helper!!.setListener(object : TAIOralEvaluationListener {
                override fun onEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet) {
                    val audio = data.audio
                    WordCardActivity.writeFileToSDCard(audio, recordPath, evaText!!.replace("/", "") + "_ise.mp3",true, false)
                }

                override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
                    // An error code of 0 is not treated as a failure; a null error or any other
                    // code hides the overlay, dismisses loading and logs the error.
                    if (error == null || error.code != 0) {
                        showRecording(false)
                        runOnUiThread(Runnable { dismissLoading() })
                        errorLog("$error", 0)
                    }
                }

                override fun onEndOfSpeech(isSpeak: Boolean) {}

                override fun onFinalEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet) {
                    runOnUiThread(Runnable {
                        // Only the final chunk (bEnd) produces a score. Loading is dismissed even
                        // after a forced stop, but the result is then dropped, and suggestedScore
                        // is truncated to an Int.
                        if (data.bEnd) {
                            dismissLoading()
                            if (isFocueRecord) {
                                return@Runnable
                            }


                            if (data.bEnd && !isFocueRecord) {
                                showResult(result.suggestedScore.toInt())
                            }
                        }
                    })
                }

                override fun onVolumeChanged(volume: Int) {
                    runOnUiThread(Runnable {
                        if (view!!.findViewById<VoiceLineView>(R.id.voiceLine1) == null) {
                            return@Runnable
                        }
                        view!!.findViewById<VoiceLineView>(R.id.voiceLine1).setVolume(volume * 10)
                        view!!.findViewById<VoiceLineView>(R.id.voiceLine2).setVolume(volume * 10)
                    })
                }

            })

        } else {
            // The SkEgnManager path saves its mp3 under the same folder and name as the OralHelper
            // path, so replay and upload find the file whichever engine recorded it; sound
            // intensity is enabled so that onRecording receives volume levels.
            val recordSetting = RecordSetting(setRecordType(evaText.toString()), evaText)
            recordSetting.setNeedSoundIntensity(true)
            recordSetting.setRecordFilePath(recordPath)
            recordSetting.setRecordName(evaText!!.replace("/", "") + "_ise.mp3")
            recordSetting.setAudioType("mp3")
            SkEgnManager.getInstance(getMContext()).startRecord(recordSetting, mOnRecorderListener)
        }
    }

    /**
     * Scores are treated as percentages. With score 80 and totalScore 5, js is 4.0 and lc is 80,
     * so the answer is marked right (lc above 50) and the stars come from 80; if totalScore is 0,
     * js/totalScore is NaN and lc becomes 0.
     */
    internal fun showResult(score:Int) {
        view!!.findViewById<TextView>(R.id.tvRecordScore).text = "$score"
        view!!.findViewById<TextView>(R.id.tvRecordScore).visibility = View.VISIBLE
        view!!.findViewById<RelativeLayout>(R.id.rlWord4Play).visibility = View.VISIBLE
        val eva = detail.qtTotalList[0].voiceList[0]
        val js = score /100.0*detail.qtTotalList[0].totalScore
        val lc = (js / detail.qtTotalList[0].totalScore*100).toInt()
        detail.qtTotalList[0].accuracy = lc
        detail.qtTotalList[0].getScore = js

        eva.isRight = if (lc > 50) 1 else 2
        detail.qtTotalList[0].star = getStarByScore(lc) // 按分数算星星数量
        eva.voiceScore = score

        val url = recordPath + evaText?.replace("/", "")+"_ise.mp3"
        // The loading dialog shown here is dismissed in onRequsetResultUI. On success the server's
        // object.realPath becomes the answer's voiceUrl, while an empty path or a failed request
        // leaves the score set and voiceUrl unchanged.
        showLoading()
        lelCommonRequest.getInstance().upLoadFiles(3,url,object : lelCommonRequestCallback<String>(){

            override fun onRequsetResultUI() { dismissLoading() }
            override fun onSuccess(result: String) {
                val returnPath = org.json.JSONObject(result).getJSONObject("object").getString("realPath")

                if (returnPath.isNullOrEmpty()) return

                eva.voiceUrl = returnPath
            }

            override fun onFailures(e: Exception) { StringTUtils.requestBackLogShow(getMContext(), "请求超时") }
            override fun onError(msg: String) { StringTUtils.requestBackLogShow(getMContext(), msg) }

        })
    }

    /**
     * 云测评结束
     */
    private fun stopRecord() {
        // Each branch mirrors playRecord's engine choice and acts only while that engine is
        // recording. The loading dialog it shows is later dismissed by onFinalEvaluationData,
        // onEvaluationError or onRecordEnd.
        if (isRecordTc) {
            if (helper != null && helper!!.isRecording()) {
                helper?.stopRecordAndEvaluation()
                showRecording(false)
                view!!.findViewById<RelativeLayout>(R.id.rlRecordBtn).visibility = View.VISIBLE
                if (!isFocueRecord) {
                    showLoading(getString(R.string.testing))
                }
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(getMContext()).stopRecord()
                showRecording(false)
                view!!.findViewById<RelativeLayout>(R.id.rlRecordBtn).visibility = View.VISIBLE
                if (!isFocueRecord) {
                    showLoading(getString(R.string.testing))
                }
            }
        }

    }

    /**
     * true shows the overlay with the display text and starts the countdown ring at totalTime;
     * false hides the overlay and stops the ring.
     */
    internal fun showRecording(b: Boolean) {
        if (view!!.findViewById<LinearLayout>(R.id.llRecording) == null) {
            return
        }
        if (b) {
            val pro = view!!.findViewById<XCRoundProgressBar>(R.id.conProgress)
            pro?.setPlayRound(totalTime.toInt())
            view!!.findViewById<LinearLayout>(R.id.llRecording).visibility = View.VISIBLE
            view!!.findViewById<RelativeLayout>(R.id.rlRecordBtn).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_recording_Eng).text = textShow

        } else {
            view!!.findViewById<LinearLayout>(R.id.llRecording).visibility = View.GONE
            view!!.findViewById<RelativeLayout>(R.id.rlRecordBtn).visibility = View.VISIBLE
            view!!.findViewById<XCRoundProgressBar>(R.id.conProgress).setStopPlayRound(false)
        }
    }

    /**
     * Safe calls are used because this hint can arrive before the view exists; the prompt audio
     * starts when the page is shown and is reset when it is hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isShow = true
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.playMedia(audioUrl)
        } else {
            isShow = false
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.stopAndReset()
        }
    }

    /**
     * Setting the flag before stopRecord makes any late score be ignored and suppresses the
     * "testing" dialog.
     */
    private fun destroyRecord() {
        isFocueRecord = true
        stopRecord()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyRecord()
        val pro = view?.findViewById<XCRoundProgressBar>(R.id.conProgress)
        pro?.setStopPlayRound(false)
    }

    override fun onClick(v: View, vid: Int) {

    }

    /**
     * Builds one result entry holding one child answer for this question. Only isCheckType 3 fills
     * it from the saved record, e.g. recordScore 70 with questionScore 10 gives getScore 7.0,
     * accuracy 70, isRight 1 (right only above 60) and stars from 70.
     */
    override fun initQTDetail(qtList: ArrayList<QTThirdEval>) {
        val qtDetailInfo = QTThirdEval()
        qtDetailInfo.questionNum = qt. questionNum
        qtDetailInfo.totalScore = qt.questionScore
        val voiceList = EvalChild()
        voiceList.questionId = qt.questionId!!
        if (qt.isCheckType == 3) {
            voiceList.voiceScore = qt.voiceQuestion.recordScore
            voiceList.voiceUrl = qt.voiceQuestion.myRecordUrl
            val getScore = (voiceList.voiceScore / 100.0 * qtDetailInfo.totalScore).toDouble()
            val lc = (getScore / qtDetailInfo.totalScore * 100).toInt()
            qtDetailInfo.accuracy = lc
            qtDetailInfo.getScore = getScore
            voiceList.isRight = if (lc > 60) 1 else 2

            qtDetailInfo.star = getStarByScore(lc) // 按分数算星星数
        }
        qtDetailInfo.voiceList.add(voiceList)
        qtList.add(qtDetailInfo)
    }

    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {

    }

}
