/*
 * A word-card practice screen shows a card's correct answer and plays its prompt audio, then
 * records the learner reading the answer aloud and scores the take. The scoring engine is picked
 * once in setFragment from mApplication.recordType: either OralHelper with TAI listeners, or
 * SkEgnManager with mOnRecorderListener. Both engines save the take to the same file, recordPath
 * plus the cleaned answer text plus "_ise.mp3", which the playback ring reads back. setResultShow
 * turns a score into a text tier and a sound, and checkPractice later reads the shown score to
 * report the card as right or wrong.
 */
package com.belvitia.lelstudent.activity.lep.card.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.main.CardPractice
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.Utils
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import kotlinx.android.synthetic.main.lwt002_fragment.*
import java.io.File

class LWT002Fragment : BasisLWTFragment() {

    private var cardPractice: CardPractice? = null
    private var playBgMusic: AudioPlayBackground? = null
    private var recordPath: String? = null
    private var evaText: String? = null
    private var audioUrl: String? = null
    /**
     * Chooses the engine: true means OralHelper and the TAI listeners, false means SkEgnManager.
     * Set only in setFragment.
     */
    private var isRecordTc = false
    /**
     * Set and cleared only by the SkEgnManager callbacks. stopRecordFocus checks it on that path.
     */
    private var isRecording = false // 是否正在录音
    /**
     * When true, final scores are dropped and no loading dialog is shown on stop. playRecord
     * resets it to false before each OralHelper take.
     */
    private var isFocueRecord = false
    /**
     * One round in milliseconds. It sets both the progress ring length and the evaluation time
     * limit passed to setParamsZL.
     */
    private var totalTime: Long = 9000 // 录音总时长
    private var uploadUtil: UploadUtil = createUploadUtil()
    private var helper: OralHelper? = null

    override fun getParameter(bundle: Bundle) {
        if (bundle.getSerializable("FragmentCardPraData") != null) {
            cardPractice = bundle.getSerializable("FragmentCardPraData") as CardPractice
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.lwt002_fragment
    }

    override fun setFragment() {
        // recordPath and evaText are only filled here, so the click handlers depend on this
        // running first.
        cardPractice?.let {
            tvLwt002Text.text = it.correctAnswer
            evaText = it.correctAnswer

            // 音频播放
            lifecycle.addObserver(rpb_audio)
            audioUrl = it.record
            // INVISIBLE rather than GONE keeps the audio row's space in the layout. Audio
            // autoplays only if the page is already visible.
            rlLwt002Audio.visibility = if(isNotNullOrBlank(audioUrl)) {
                if (isVisibleToUser) {
                    rpb_audio.playMedia(audioUrl)
                }
                View.VISIBLE
            } else View.INVISIBLE
        }
        setListener()
        playBgMusic = AudioPlayBackground(context)
        recordPath = lelConsts.BOOKDOWNLOAD_PATH + "LELStudentCardPractice/LWT002/"

        var recordType = mApplication.recordType
        // A missing recordType counts as not 0, so it falls back to SkEgnManager, which needs
        // initSkEgnCloud first.
        var isTecent = recordType != null && (recordType.default == 0)
        if (!isTecent) {
            initSkEgnCloud(mContext)
        }
        isRecordTc = isTecent
    }

    private fun setListener() {
        ivLwt002RecordBtn.setOnClickListener {
            // Once checkPractice marks the card, recording is locked. Any playback of the previous
            // take is stopped before a new one starts.
            if (cardPractice!!.isChecked) return@setOnClickListener
            if (rpbLwt002PlayProgress.playCommon.isMediaPlaying) {
                rpbLwt002PlayProgress.stopAndReset()
            }
            playRecord()
        }
        rpbLwt002PlayProgress.setOnClickListener {
            val path = recordPath + StringTUtils.replaceBookNameLetter(evaText) + "_ise.mp3"
            // File.length() returns 0 for a file that does not exist, so a missing file and an
            // empty file both show the "record first" toast.
            if (File(path).length() == 0L) {
                ToastUtils.showShort(context,getString(R.string.msg_please_complete_record)) //请先完成录音
            } else {
                rpbLwt002PlayProgress.playMedia(path, false)
            }
        }

        // A tap on the ring and the ring finishing its totalTime round both end recording the same
        // way.
        rpbLwt002Progress.setOnClickListener {
            stopRecordFocus()
        }
        rpbLwt002Progress.setCallBackListener(object : NewRoundProgressBar.RoundProCallBack {
            override fun completeRound() {
                stopRecordFocus()
            }
        })
    }

    private fun playRecord() {
        if (isRecordTc) {
            // 腾科开始评测
            isFocueRecord = false
            if (helper == null) {
                helper = OralHelper(mContext)
            }
            val _helper = helper!!
            // evaText!! throws if the card has no correctAnswer.
            val param = _helper.setParamsZL(evaText!!, totalTime.toInt(), false)
            showRecording(true)
            val path = recordPath + StringTUtils.replaceBookNameLetter(evaText) + "_ise.mp3"
            // Removes the previous take at this path before the new recording is written.
            Utils.deleteDir(File(path))

            rpbLwt002Progress.setPlayRound(totalTime)
            _helper.startRecordAndEvaluation(param)
            _helper.setListener(object : TAIOralEvaluationListener {
                override fun onEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet?) {
                    // 保存录音文件到本地
                    WordCardActivity.writeFileToSDCard(data.audio, recordPath, StringTUtils.replaceBookNameLetter(evaText) + "_ise.mp3", true, false)
                }

                override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
                    mActivity.runOnUiThread {
                        showRecording(false)
                        dismissLoading()
                    }
                }

                override fun onFinalEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet) {
                    mActivity.runOnUiThread {
                        // Only the final chunk (bEnd) closes the loading dialog, uploads the score
                        // with type 2 and shows it. toInt truncates, so 87.6 displays as 87.
                        if (data.bEnd) {
                            dismissLoading()
                            if (isFocueRecord) return@runOnUiThread
                            if (data.bEnd) {
                                //计算测评分数并展示
                                uploadUtil.upLoad(2, null, null, null, result.suggestedScore.toDouble(), null, null)
                                setResultShow(result.suggestedScore.toInt().toString())

                                rlLwt002PlayRecordBtn.visibility = View.VISIBLE

                                LogUtil.e("TeacherWordActivity", "语音评测分数" + result.suggestedScore)
                            }
                        }
                    }
                }

                override fun onVolumeChanged(volume: Int) {
                    if (mContext == null) return
                    mActivity.runOnUiThread(Runnable {
                        if (null == vlvLwt002Line1) return@Runnable
                        // Raw volume is multiplied by 8 before it reaches both level views. The
                        // null check skips the update when the synthetic view is gone.
                        vlvLwt002Line1!!.volume = volume * 8
                        vlvLwt002Line2!!.volume = volume * 8
                    })
                }

                override fun onEndOfSpeech(b: Boolean) {}
            })

        } else {
            // 启动录音
            val type = setRecordType(evaText!!)
            val s = RecordSetting(type, evaText)
            s.isNeedSoundIntensity = true
            s.recordFilePath = recordPath
            s.setRecordName(StringTUtils.replaceBookNameLetter(evaText) + "_ise.mp3")
            SkEgnManager.getInstance(mContext).startRecord(s, mOnRecorderListener)
        }
    }

    fun setResultShow(string: String) {
        tvLwt002Result.text = string
        rlLwt002PlayRecordBtn.visibility = View.VISIBLE
        // Score tiers: below 60 gives "Try again", 60 to 89 gives "Good job", 90 and above gives
        // "Excellent". For example, 75 fails the first test, passes the second, and shows "Good
        // job".
        if (string.toInt() < 60) {
            playBgMusic?.PlayAudio("gameflipfail.mp3", true)
            tvLwt002ResultTip.text = "Try again"
        } else if (string.toInt() < 90) {
            playBgMusic?.PlayAudio("fanHappyGood.mp3", true)
            tvLwt002ResultTip.text = "Good job"
        } else {
            playBgMusic?.PlayAudio("gameflipsuccess.mp3", true)
            tvLwt002ResultTip.text = "Excellent"
        }
        if (tvLwt002Result.text.isNotNullOrEmpty()) flLwt002Result.visibility = View.VISIBLE
    }

    /**
     * SkEgnManager callbacks. onStart begins the ring, onRecordEnd closes the loading dialog, and
     * onScore hides the recording overlay and shows the score.
     */
    private val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {

        override fun onStart() {
            showRecording(true)
            rpbLwt002Progress.setPlayRound(totalTime)
            isRecording = true
        }

        override fun onTick(v: Long, v2: Double) {}

        override fun onPause() {}

        override fun onRecordEnd() {
            isRecording = false
            dismissLoading()
        }

        override fun onRecording(v: Int, volume: Int) {
            LogUtil.e("onRecording", "volume:$volume")

            mActivity.runOnUiThread(Runnable {
                if (null == vlvLwt002Line1) return@Runnable
                vlvLwt002Line1!!.volume = volume * 8
                vlvLwt002Line2!!.volume = volume * 8
            })
        }

        // The overlay is hidden so the learner can tap record again.
        override fun onStartRecordFail(error: String) {
            ToastUtils.showShort(mContext,getString(R.string.msg_testing_again))
            showRecording(false)
        }

        override fun onScore(result: String) {
            showRecording(false)
            if (!TextUtils.isEmpty(result)) {
                if (isFocueRecord) return
                // The JSON score result is parsed into RecordResult, and its overall value becomes
                // the displayed score.
                val recordResult: RecordResult = Gson().fromJson<RecordResult>(result, RecordResult::class.java)
                val results = recordResult.result
                setResultShow(results?.overall.toString())
            }
        }
    }

    // 录音中... 效果
    fun showRecording(isShow: Boolean) {
        // Hiding also stops the progress ring, so every stop path resets the ring.
        if (isShow) {
            rlLwt002RecordBg.visibility = View.VISIBLE
        } else {
            rlLwt002RecordBg.visibility = View.GONE
            rpbLwt002Progress.setPlayRoundStop()
        }
    }

    override fun checkPractice(listener: CardPracticeCheckListener) {
        var isright = 0
        // The card counts as right only when the shown score is strictly above 60, so a score of
        // exactly 60 reports 0. An empty result also reports 0.
        if (tvLwt002Result.text.isNotNullOrEmpty() && tvLwt002Result.text.toString().toInt() > 60) {
            isright = 1
        }
        listener.onCheckResult(isright, cardPractice!!.headId)
        // Setting isChecked disables the record button (see setListener).
        cardPractice!!.isChecked = true
    }

    override fun onClick(view: View, vid: Int) {}

    /**
     * Stops the current take on whichever engine is active. The loading dialog shown here stays
     * until a final-data, record-end or error callback dismisses it.
     */
    private fun stopRecordFocus() {
        if(mContext == null) return
        if (isRecordTc) {
            // 结束录音
            if (!isFocueRecord) {
                showLoading(getString(R.string.sentence_assessment) + "...")
            }
            showRecording(false)
            // Stops the helper only while it is recording, so a second tap or the ring completing
            // after a manual stop does nothing extra.
            if (helper != null && helper!!.isRecording) {
                helper!!.stopRecordAndEvaluation()
            }
        } else {
            // On this path nothing happens unless onStart has run and onRecordEnd has not yet
            // cleared isRecording.
            if (isRecording) {
                SkEgnManager.getInstance(mContext).stopRecord()
                // 等待录音结束loading...
                if (!isFocueRecord) {
                    showLoading(getString(R.string.sentence_assessment) + "...")
                }
                showRecording(false)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the media player used for the result sounds.
        playBgMusic?.DeleteMediaPlayer()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Leaving the page stops the result sound, take playback and prompt audio. Returning
        // replays the prompt. Safe calls cover views that may not exist yet.
        if (!isVisibleToUser) {
            playBgMusic?.setMediaPlayStop()
            rpbLwt002PlayProgress?.stopPlay()
            rpb_audio?.stopAndReset()
        } else {
            rpb_audio?.playMedia(audioUrl)
        }
    }
}
