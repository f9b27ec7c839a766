/*
 * Runs a word-card practice screen: it shows one entry of outList at a time with its word,
 * translation and highlighted example sentence, plays the reference audio, records the learner
 * reading the word through one of two speech evaluation engines, and shows a star rating from the
 * returned score. A single main-thread Handler drives two 50 ms progress loops, one for the
 * recording window and one for playback. stopRecordFocus, destroyRecord and resetProgress cancel
 * these loops when the action or card changes. Recordings are saved as "<index>_ise.mp3" under
 * localPath/recordPtah, so initData can reattach earlier recordings to their entries. Scored
 * entries can be uploaded for sharing, and onDestroy uploads every recorded file and then posts a
 * learning record built from the entries.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.basis.BasisUploadActivity
import com.belvitia.lelstudent.entity.BackImageUrl
import com.belvitia.lelstudent.entity.ShareMedia
import com.belvitia.lelstudent.entity.ShareMediaInfo
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.IOException

import kotlinx.android.synthetic.main.activity_teaching_word3.*
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * The lateinit fields are set in setActivity and initData. outList stays uninitialized until
 * permissions are granted and non-empty data is loaded, which is why onClick and onDestroy check
 * ::outList.isInitialized before touching it.
 */
class TeacherWord3Activity : BasisUploadActivity() {


    /**
     * Plays the feedback sounds chosen in setStarShow; it is registered as a lifecycle observer in
     * setActivity.
     */
    lateinit var common: AudioPlayCommon

    lateinit var outList: List<TemplateOutList>

    /**
     * One player serves both the reference audio and the learner's recording; playContent resets
     * it before each new source.
     */
    lateinit var mediaPlayer: MediaPlayer
    /**
     * Duration in ms of the clip that was prepared last; it is the denominator of the playback
     * progress.
     */
    private var timeTotal: Int = 0
    /**
     * Duration in ms of the last reference clip. It is updated only when isClickVoice is true at
     * prepare time, so playing back a recording does not change the recording window.
     */
    private var refTimeTotal: Int = 0

    private var decZipToFile: String? = null
    private var moduleId: String? = null
    /**
     * Per-module folder; recordings are written to and looked up in its recordPtah subfolder.
     */
    var localPath: String? = null

    lateinit var utils: OnLineShareUtils

    /**
     * True while the word text is shown and the image is hidden; rlContentAll flips it and getData
     * resets it to true.
     */
    private var isHide = true
    private var audioUrl: String? = null
    /**
     * Index of the current card in outList; it also names the recording file, as in "2_ise.mp3"
     * for the third card.
     */
    var position = 0

    /**
     * Result of the last successful share upload; it is reused for sharing until a newer score
     * sets isChangeRecoce to 2.
     */
    var shareInfoBack: ShareInfoBack? = null
    /**
     * 0 after loading, 1 after a successful share upload, 2 once a new score arrives after that
     * upload, which makes the share button upload again instead of reusing shareInfoBack.
     */
    private var isChangeRecoce = 0// 是否修改了分数，
    var api: IWXAPI? = null
    /**
     * Set only by showRecording; stopRecord checks it on the SkEgnManager path, while the
     * OralHelper path asks helper.isRecording instead.
     */
    private var isRecording = false//是不是正在录音

    private val helper: OralHelper by lazy { OralHelper(mActivity as Context) }

    /**
     * Passed as the text to evaluate to both engines and written into error logs.
     */
    private var wordEng = "" //相应当前的单词。
    /**
     * Decided in setActivity: recordType.wordCard == 0 selects OralHelper, and any other value
     * selects SkEgnManager.
     */
    private var isRecordTc = true // 默认腾讯云

    var uploadUtil = createUploadUtil(this)

    /**
     * Message codes for mHandler; the handler body also posts and removes the literal 0, which
     * equals START_RECORD_TIME.
     */
    companion object {
        private const val START_RECORD_TIME = 0
        private const val START_PLAY_AUDIO = 1
    }

    /**
     * Milliseconds elapsed in the current recording window, advanced by 50 per tick; playRecord
     * resets it before each attempt.
     */
    var evalProgress = 0 // 开始录音进度
    /**
     * Bound to the main looper, so handleMessage can update views directly and the self-posted
     * delays run on the UI thread.
     */
    @SuppressLint("SetTextI18n")
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        @SuppressLint("SetTextI18n")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                START_RECORD_TIME -> {// 录音进度变化
                    // Ticks every 50 ms and allows 4000 ms beyond the reference audio length
                    // (refTimeTotal, in ms). For example, refTimeTotal 2000 gives a 6000 ms window of
                    // 120 ticks, and the bar reaches 100 at the end.
                    conProgress.setProgress((evalProgress * 100 / (refTimeTotal + 4000)))
                    // Once the window has elapsed, the recording is stopped automatically and
                    // evaluation proceeds as if the user had pressed stop.
                    if (evalProgress < refTimeTotal + 4000) {
                        sendEmptyMessageDelayed(0, 50)
                    } else {
                        removeMessages(0)
                        stopRecordFocus()//时长到了自动结束
                        evalProgress = 0
                    }
                    evalProgress += 50
                }
                START_PLAY_AUDIO -> {// 播放音频进度
                    // Percentage of the clip played, for example playAudioPro 1500 of timeTotal
                    // 3000 gives 50; isClickVoice picks the reference ring or the recording ring.
                    val progress = playAudioPro * 100 / timeTotal
                    if (isClickVoice) {
                        rpProgressPlayVoice.setProgress(progress.toLong())
                    } else {
                        rpProgressPlayRecord.setProgress(progress.toLong())
                    }
                    // At the end of the clip, isFocueRecord is set so that stopRecordFocus skips
                    // the loading indicator while it clears any recording state.
                    if (playAudioPro >= timeTotal) {

                        removeMessages(START_PLAY_AUDIO)
                        isFocueRecord = true
                        stopRecordFocus()
                        playAudioPro = 0
                        if (isClickVoice) {
                            rpProgressPlayVoice.setProgress(0)
                        } else {
                            rpProgressPlayRecord.setProgress(0)
                        }
                    } else {
                        // playAudioPro is advanced after the next tick is scheduled, so the first
                        // tick draws 0.
                        sendEmptyMessageDelayed(START_PLAY_AUDIO, 50)
                        playAudioPro += 50
                    }
                }
            }
        }

    }

    /**
     * Caps the card width, wires click handlers, creates the players, and only loads data after
     * the permission request succeeds.
     */
    override fun setActivity() {
        super.setActivity()
        // Runs after layout so that rl_parent has a measured width. The card is narrowed only when
        // it is wider than the window minus the dp_124 margin.
        rl_parent.post {
            val maxWidth = WindowUtil.getWindowWidth(mActivity as Context) - px(mContext, R.dimen.dp_124)
            if (rl_parent.getWidth() > maxWidth) {
                val layoutParams = rl_parent.getLayoutParams()
                layoutParams.width = maxWidth.toInt()
                rl_parent.setLayoutParams(layoutParams)
            }
        }
        ivTeacherWordBack.setOnClickListener(this)
        rlContentAll.setOnClickListener(this)
        ivStopRecord.setOnClickListener(this)
        rlResult.setOnClickListener(this)
        ivPrevious.setOnClickListener(this)
        ivPlayRecord.setOnClickListener(this)
        ivRecord.setOnClickListener(this)
        ivNext.setOnClickListener(this)
        ivPlayContent.setOnClickListener(this)

        common = AudioPlayCommon(mContext)
        lifecycle.addObserver(common)

        mediaPlayer = MediaPlayer()


        utils = OnLineShareUtils(mContext)

        // Coroutine launched from the activity. If any of the three permissions is refused, no
        // data or listeners are set up, so only the back button does anything.
        launch {

            if (getPermission(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).success
            ) {
                initData()
                setListener()
                isRecordTc = mApplication.recordType?.wordCard == 0
                if (!isRecordTc) {
                    // The cloud SDK is initialized only when it is the selected engine.
                    initSkEgnCloud(this@TeacherWord3Activity)
                }
            }
        }

    }

    /**
     * When true, stopRecordFocus does not show the "testing" loading indicator. playRecord clears
     * it, so a user or timed stop of a fresh recording shows loading until a result arrives.
     */
    var isFocueRecord = false

    override fun onClick(view: View, vid: Int) {
        // Before data loads, every click except back is ignored to avoid touching the
        // uninitialized outList.
        if (!::outList.isInitialized && vid != R.id.ivTeacherWordBack) {
            return
        }
        when (vid) {
            R.id.ivTeacherWordBack -> finish()
            // Toggles between the word text and the card image, loading the image with full disk
            // caching each time it is shown.
            R.id.rlContentAll -> {
                if (isHide) {
                    rlContentWord.visibility = View.GONE
                    ivContentImg.visibility = View.VISIBLE
                    Glide.with(mContext).load(outList[position].bgImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivContentImg)

                } else {
                    rlContentWord.visibility = View.VISIBLE
                    ivContentImg.visibility = View.GONE
                }
                isHide = !isHide
            }
            R.id.ivStopRecord -> stopRecordFocus()
            R.id.rlResult -> rlResult.visibility = View.GONE
            R.id.ivPrevious -> prevPage()
            // Starts a new recording attempt after stopping the reference audio, so the microphone
            // does not pick up playback.
            R.id.ivPlayRecord -> {
                resetProgress()
                //播放录音时加上，停止标准音频
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop()
                }
                playRecord()
            }
            // Plays the saved recording of this card. isClickVoice false sends progress to the
            // recording ring and keeps refTimeTotal unchanged; destroyRecord first cancels any
            // attempt in progress.
            R.id.ivRecord -> {
                resetProgress()
                isClickVoice = false
                destroyRecord()
                if (TextUtils.isEmpty(outList[position].recordLoaclPath)) {
                    ToastUtils.showShort(mContext, getString(R.string.msg_please_complete_record))
                } else {
                    playContent(outList[position].recordLoaclPath, true)
                }
            }
            R.id.ivNext -> nextPage()
            // Replays the reference clip. Its duration becomes refTimeTotal again when it is
            // prepared.
            R.id.ivPlayContent -> {
                resetProgress()
                isClickVoice = true
                playContent(audioUrl, false)
                //点击播放标准音频 销毁掉录音结果
                destroyRecord()
            }
        }
    }

    /*停止录音*/
    private fun stopRecordFocus() {
        if (!isFocueRecord) {
            showLoading(getString(R.string.msg_word_testing))
        }
        showRecording(false)
        //取消time消息
        mHandler.removeMessages(START_RECORD_TIME)
        stopRecord()
    }

    /**
     * Acts only if the selected engine is actually recording. The evaluation result comes back
     * later through the engine's listener, not from this call.
     */
    private fun stopRecord() {
        if (isRecordTc) {
            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
                rlResult.visibility = View.INVISIBLE
                rlRecording.visibility = View.INVISIBLE
                ivPlayRecord.visibility = View.VISIBLE
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(this@TeacherWord3Activity).stopRecord()
                rlResult.visibility = View.INVISIBLE
                rlRecording.visibility = View.INVISIBLE
                ivPlayRecord.visibility = View.VISIBLE
            }
        }
    }

    /*销毁遮罩*/
    private fun destroyRecord() {
        rlResult.visibility = View.INVISIBLE
        dismissLoading()
        mHandler.removeMessages(START_RECORD_TIME)
        isFocueRecord = true
        stopRecord()

    }

    var isClickVoice = false
    /* 开始录音评测 */
    private fun playRecord() {

        if (rlResult.getVisibility() == View.VISIBLE) {
            rlResult.visibility = View.GONE
        }
        evalProgress = 0
        isFocueRecord = false
        if (isRecordTc) {
            // refTimeTotal is the reference clip's duration, which is passed as the recording length.
            val oralEvaluationParam = helper.setParamsZL(wordEng, refTimeTotal, false)
            // The path matches the pattern initData searches for, so the saved attempt is found
            // again on the next visit.
            helper.deleteHistoryData("${localPath}/recordPtah/${position}_ise.mp3")
            helper.startRecordAndEvaluation(oralEvaluationParam)
            showRecording(true)
            helper.setListener(PlayRecordListener(this@TeacherWord3Activity))
        } else {
            // The cloud engine writes to the same folder and "<position>_ise.mp3" name, so files
            // from either engine are picked up by initData and onDestroy.
            val setting =
                RecordSetting(wordEng.setRecordType(), wordEng)
            setting.isNeedSoundIntensity = true
            setting.setRecordFilePath("${localPath}/recordPtah/")//设置录音目录路径
            setting.setRecordName("${position}"+"_ise.mp3")
            SkEgnManager.getInstance(this@TeacherWord3Activity).startRecord(setting,mOnRecorderListener)
        }
        // Starts the recording-window ticks for both engines; the handler stops the recording when
        // refTimeTotal + 4000 ms has passed.
        mHandler.sendEmptyMessage(START_RECORD_TIME)
    }
    val mOnRecorderListener: OnRecorderListener = RecorderListener(this@TeacherWord3Activity)

    /**
     * Wraps the module ids and current word into an ErrorLocalLog so engine errors can be traced
     * to a card.
     */
    fun errorLog(errLog: String? = null, type: Int = 0) {
        var errorLog = ErrorLocalLog(
            stageId = queryTemplateOut?.stageId,
            moduleId = queryTemplateOut?.moduleId,
            moduleCode = queryTemplateOut?.moduleCode,
            word = wordEng
        )
        addErrorLog(this@TeacherWord3Activity, errLog, errorLog.toString(), type)

    }

    /*根据最后的得分 更改星星个数，*/
    fun setStarShow(suggestedScore: Int) {
        // A score that arrives after a share upload marks the shared data as outdated.
        if (isChangeRecoce == 1) {
            isChangeRecoce = 2
        }
        tvScore.text = suggestedScore.toString()
        outList[position].answer = suggestedScore.toString()
        rlResult.visibility = View.VISIBLE
        when {
            suggestedScore < 30 -> {
                starOne.setImageResource(R.mipmap.pic_star_off)
                starTwo.setImageResource(R.mipmap.pic_star_off)
                starThree.setImageResource(R.mipmap.pic_star_off)
                ivExtOrTry.setImageResource(R.mipmap.tryagainpic)
            }
            suggestedScore < 60 -> {
                starOne.setImageResource(R.mipmap.pic_star_on)
                starTwo.setImageResource(R.mipmap.pic_star_off)
                starThree.setImageResource(R.mipmap.pic_star_off)
                ivExtOrTry.setImageResource(R.mipmap.tryagainpic)

            }
            suggestedScore < 90 -> {
                starOne.setImageResource(R.mipmap.pic_star_on)
                starTwo.setImageResource(R.mipmap.pic_star_on)
                starThree.setImageResource(R.mipmap.pic_star_off)
                ivExtOrTry.setImageResource(R.mipmap.goodjob)

            }
            else -> {
                starOne.setImageResource(R.mipmap.pic_star_on)
                starTwo.setImageResource(R.mipmap.pic_star_on)
                starThree.setImageResource(R.mipmap.pic_star_on)
                ivExtOrTry.setImageResource(R.mipmap.excellent)
            }
        }
        // The sound thresholds differ from the star ones: any score below 60, including zero or
        // one star, plays the fail sound.
        if (suggestedScore < 60) {
            common.PlayMedia("gameflipfail.mp3", true)
        } else if (suggestedScore < 90) {
            common.PlayMedia("fanHappyGood.mp3", true)
        } else {
            common.PlayMedia("gameflipsuccess.mp3", true)
        }
    }

    /*显示录音 状态  true 显示录音遮罩   false 不显示录音 遮罩并且恢复 图标   全局ISRECORDING 判断当前有没有正在录音的任务 */
    fun showRecording(boolean: Boolean) {

        if (boolean) {
            ivPlayRecord.setImageResource(R.mipmap.teaword_record_star_un)
            ivPlayRecord.isEnabled = false
            rlRecording.visibility = View.VISIBLE

            isRecording = true
        } else {
            ivPlayRecord.setImageResource(R.mipmap.teaword_record_star)
            ivPlayRecord.isEnabled = true
            rlRecording.visibility = View.INVISIBLE
            isRecording = false
            mHandler.removeMessages(START_RECORD_TIME)
        }
    }

    /*录音异常  兵车告诉用户需要重新录音 */
    fun recordAgain() {
        showRecording(false)
        dismissLoading()
        ToastUtils.showShort(mContext, getString(R.string.read_deil_vertical_test_renew))
    }

    /* true 播放本地音频   false 播放远程音频 */
    private fun playContent(audioUrl: String?, boolean: Boolean) {
        try {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
            }
            mediaPlayer.reset()
            mediaPlayer.setDataSource(audioUrl)
            if (boolean) {
                mediaPlayer.prepare()
            } else {
                mediaPlayer.prepareAsync()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the card at position, counts a view through uploadUtil, and autoplays the reference
     * clip. An index at or past outList.size does nothing.
     */
    private fun getData(position: Int) {
        if (position >= outList.size) {
            return
        }
        uploadUtil.upLoad(5, book?.bookId, modeCode, templateCode, null, null, null)
        rlContentWord.visibility = View.VISIBLE
        ivContentImg.visibility = View.GONE
        FragmentChoseUtils.setTextSizeSS(outList[position].enName, tvContentEng, mContext)
        outList[position].apply {
            val name = this@TeacherWord3Activity.outList[position].enName

            tvContentEng.text = name
            tv_recording_Eng.text = this@TeacherWord3Activity.outList[position].enName
            if (exampleSentenceEn.isNullOrEmpty()) {
                llContentExample.visibility = View.GONE
            } else {
                llContentExample.visibility = View.VISIBLE
                val strSpanTextExample = SpannableStringBuilder(exampleSentenceEn)
                // The highlighted phrase is matched case-sensitively, and only its first
                // occurrence gets the style.
                val redStart = exampleSentenceEn!!.indexOf(redExampleSentence, 0, false)
                // 例句中找不到高亮词时不加样式
                if (redStart >= 0) {
                    strSpanTextExample.setSpan(
                        TextAppearanceSpan(
                            mContext,
                            R.style.style_teacher_word3
                        ),
                        redStart,
                        redStart + redExampleSentence!!.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                tv_example_en.setText(strSpanTextExample)
                // The Chinese example is shown only when the system language reads "cn" and a
                // translation exists, otherwise it is blanked.
                tv_example_cn.text =
                    if (isNotNullOrEmpty(exampleSentenceCn) && AppUtils.getSysTemLalanguage(mContext) == "cn") {
                        exampleSentenceCn
                    } else {
                        ""
                    }
            }
            if (isNotNullOrEmpty(cnName)) {
                // The main-card Chinese name is shown only for the "zh" system language.
                tvContentChi.text =
                    if (AppUtils.getSysTemLalanguage(mContext) == "zh") {
                        cnName
                    } else {
                        ""
                    }
            } else {
                tvContentChi.text = ""
            }
            // The recording overlay shows cnName whenever it is not blank, regardless of the
            // system language.
            tv_recordin_Chi.visibility = if (isNotNullOrBlank(cnName)) View.VISIBLE else View.GONE
            tv_recordin_Chi.text = cnName

            // 1-based label, so position 2 of 10 cards reads "3/10".
            tvPage.text = "${position + 1}/${this@TeacherWord3Activity.outList.size}"

            this@TeacherWord3Activity.audioUrl = this@TeacherWord3Activity.outList[position].audioUrl
            wordEng = this@TeacherWord3Activity.outList[position].enName
            // Marks the autoplay as reference audio so its prepared duration sets refTimeTotal,
            // the recording window for this word.
            isClickVoice = true
            playContent(this@TeacherWord3Activity.audioUrl, false)
            isHide = true
            // The record-playback icon shows whether this card already has a saved recording.
            if (TextUtils.isEmpty(recordLoaclPath)) {
                ivRecord.setImageResource(R.mipmap.teaword_record_stop)
            } else {
                ivRecord.setImageResource(R.mipmap.teaword_record_play)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun setListener() {

        // Playback starts only once the source is prepared, and the duration read here is what the
        // progress ticks measure against.
        mediaPlayer.setOnPreparedListener {
            timeTotal = it.duration
            if (isClickVoice) {
                refTimeTotal = it.duration
            }
            mediaPlayer.start()
            mHandler.sendEmptyMessage(START_PLAY_AUDIO)
        }
        mediaPlayer.setOnCompletionListener(EmptyCompletionListener)
        // The button is disabled until the share flow ends or is cancelled. An existing upload is
        // reused unless a score changed afterwards (isChangeRecoce 2).
        ivTeacherWordShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ivTeacherWordShare.isEnabled = false
                if (shareInfoBack != null) {
                    if (isChangeRecoce == 2) {
                        ShareRecord()
                    } else {
                        ShowImformationUtils()
                    }
                } else {
                    ShareRecord()
                }
            }

        })

        llCommonShowshareFriend.setOnClickListener(ShareClickListener(this))
        llCommonShowshareAll.setOnClickListener(ShareClickListener2(this))
        // Closing the panel re-enables the share button before handing the last upload result to
        // OnLineShareUtils with type 5.
        llCommonShowshareFb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                rlCommonShowWechartBg.visibility = View.GONE
                ivTeacherWordShare.isEnabled = true

                utils.ShareInfomation(
                    shareInfoBack,
                    CacheBean.shareName(mApplication.pUserInfo),
                    getString(R.string.teacher_video3_share_title),
                    5
                )
            }

        })
        tvGameCommonShowWC.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                ivTeacherWordShare.isEnabled = true

                rlCommonShowWechartBg.visibility = View.GONE
            }

        })
    }

    /**
     * Collects every scored entry for sharing. With four cards scored only on the first and third,
     * string becomes "2 4 " and num is 2, so a dialog names the unrecorded cards before uploading;
     * no scores at all just shows a toast.
     */
    private fun ShareRecord() {
        var mediaInfo = ShareMediaInfo()
        mediaInfo.bookId = book?.bookId ?: 0L
        mediaInfo.moduleId = moduleId

        mediaInfo.moduleType = "6"
        mediaInfo.moduleCode = "M001"

        var mediaList: MutableList<ShareMedia> = mutableListOf()
        var localPathes: MutableList<String> = mutableListOf()

        var string = ""
        var num = 0
        for (index in outList.indices) {
            var media = ShareMedia()
            val list = outList[index]
            if (TextUtils.isEmpty(list.answer)) {
                string += "${index + 1} "
            } else {
                num++
                media.socre = Integer.parseInt(list.answer)
                val recordLoaclPath = list.recordLoaclPath
                // localPathes is filled in the same order as mediaList, one path per scored entry.
                localPathes.add(recordLoaclPath)
                media.chName = list.cnName
                media.enName = list.enName
                media.imgurl = list.bgImg
                media.moduleType = "6"
                media.title = list.title

                mediaList.add(media)
            }
        }
        if (num == 0) {
            ToastUtils.showShort(mContext, getString(R.string.msg_error_share_no_record))
            ivTeacherWordShare.isEnabled = true
        } else {
            if (num < outList.size) {
                CommomDialogText(
                    mContext,
                    R.style.dialog,
                    string + getString(R.string.msg_error_title_share_no_record),
                    object : CommomDialogText.OnCloseListener {
                        override fun onClick(dialog: Dialog, confirm: Boolean) {
                            dialog.dismiss()
                            if (confirm) {
                                mediaInfo.list = mediaList
                                UpInfo(mediaInfo, localPathes)
                            } else {
                                ivTeacherWordShare.isEnabled = true
                            }
                        }
                    }).show()
            } else {
                mediaInfo.list = mediaList
                UpInfo(mediaInfo, localPathes)
            }
        }

    }

    /**
     * Shows loading while OnLineShareUtils uploads the files and info. On success it attaches the
     * book's cover and name, records the result as current (isChangeRecoce 1) and opens the share
     * panel.
     */
    private fun UpInfo(mediaInfo: ShareMediaInfo, localPathes: MutableList<String>) {
        showLoading(getString(R.string.msg_share_uploading))
        utils.ShowMediaService(localPathes, mediaInfo, object : OnLineShareUtils.OnLineShareCallBack {
            override fun onSuccess(result: ShareInfoBack?) {
                if (result != null) {
                    ivTeacherWordShare.isEnabled = true
                    dismissLoading()

                    result.mediaPath = book?.bookCoverUrl
                    result.bookName = book?.bookName
                    result.isPicture = true
                    isChangeRecoce = 1
                    shareInfoBack = result
                    ShowImformationUtils()

                }
            }

            // On failure the button is re-enabled and loading removed; shareInfoBack keeps its
            // earlier value.
            override fun onError(msg: String) {
                ivTeacherWordShare.isEnabled = true
                dismissLoading()

            }

        })
    }

    /**
     * Opens the share panel without the save option and creates the share API object once, on
     * first use.
     */
    private fun ShowImformationUtils() {
        llCommonShowSaveAll.visibility = View.GONE
        rlCommonShowWechartBg.visibility = View.VISIBLE

        if (api == null) {
            var appId = "YOUR_WECHAT_APP_ID"
            api = WXAPIFactory.createWXAPI(mContext, appId, false)
        }

    }

    private fun initView() {

    }

    /**
     * Loads cards from queryTemplateOut if present, otherwise from queryDataOut, builds localPath,
     * and reattaches saved recordings before showing the first card.
     */
    private fun initData() {
        decZipToFile = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit"
        // With neither source, nothing is shown and outList stays uninitialized.
        if (queryTemplateOut == null && queryDataOut == null) {
            return
        }

        var mlist: MutableList<TemplateOutList>? = null
        if (queryTemplateOut != null) {
            mlist = queryTemplateOut?.list
            modeCode = queryTemplateOut?.moduleCode ?: ""
            moduleId = queryTemplateOut?.moduleId
            // For example bookName "B" and moduleId "7" give BOOKDOWNLOAD_PATH +
            // "LELstudentUnit/B/7".
            localPath = decZipToFile + "/" + book?.bookName.toString() + "/" + queryTemplateOut?.moduleId
            if (TextUtils.isEmpty(queryTemplateOut?.queryTempTitle)) {
                tvTeacherWordTitles.setText("E-Flashcards")
            } else {
                tvTeacherWordTitles.setText(queryTemplateOut?.queryTempTitle)
            }
            // staus 2 triggers a read report through StringTUtils.
            if (queryTemplateOut?.staus == 2) {
                StringTUtils.ReportReadInformation(queryTemplateOut, mContext)
            }
        } else if (queryDataOut != null) {
            if (queryDataOut != null && queryDataOut?.pageOut != null) {
                mlist = queryDataOut?.pageOut?.data

            }
            // This branch also takes book from queryDataOut; without a book the folder is named
            // after the moduleId.
            moduleId = queryDataOut?.moduleId.toString()
            book = queryDataOut?.book
            var bookName = if (book == null) {
                queryDataOut?.moduleId.toString() + ""
            } else {
                book?.bookName
            }

            localPath = decZipToFile + "/" + bookName + "/" + queryDataOut?.moduleId
        }
        isChangeRecoce = 0// 状态的切换
        val listFind: MutableList<String> = StringTUtils.fileFind(localPath, "recordPtah")
        // Empty or missing data closes the screen after a toast.
        if (mlist.isNullOrEmpty()) {
            ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
            finish()
        } else {
            outList = mlist
            // Saved files are matched to entries by list index, the same index used when
            // recording.
            for (index in outList.indices) {
                val path = "${localPath}/recordPtah/${index}_ise.mp3"
                if (listFind.contains(path)) {
                    outList[index].recordLoaclPath = path
                }
            }
            getData(position)
        }
    }

    /**
     * Each move loads the new card first and then discards any attempt on the old one, so the new
     * card's autoplay is not interrupted by recording state.
     */
    private fun prevPage() {
        resetProgress()
        if (position > 0) {
            getData(--position)
            destroyRecord()
        }

    }

    /**
     * On the last card, a dialog offers to start again from the first card or closes the screen.
     */
    private fun nextPage() {
        resetProgress()
        if (position < outList.size - 1) {
            getData(++position)
            destroyRecord()
        } else {
            var commomDialogText =
                CommomDialogText(
                    mContext,
                    R.style.dialog,
                    getString(R.string.chongxinxuexi),
                    object : CommomDialogText.OnCloseListener {
                        override fun onClick(dialog: Dialog, confirm: Boolean) {
                            dialog.dismiss()
                            if (confirm) {
                                position = 0
                                getData(position)
                                destroyRecord()
                            } else {
                                finish()
                            }
                        }
                    })
            commomDialogText.setPositiveButton(getString(R.string.yes_please))
            commomDialogText.setNegativeButton(getString(R.string.no_thanks))
            commomDialogText.show()
        }
    }

    /**
     * Clears playback progress only while a playback tick is pending; otherwise the rings are left
     * as they are.
     */
    private fun resetProgress() {
        if (mHandler.hasMessages(START_PLAY_AUDIO)) {
            playAudioPro = 0
            mHandler.removeMessages(START_PLAY_AUDIO)//删除该条消息
            rpProgressPlayRecord.setProgress(0)
            rpProgressPlayVoice.setProgress(0)
        }
    }

    /*播放源音频消耗进度条  用来时时更新*/
    private var playAudioPro = 0

    /**
     * Stops all ticks and releases the player first, then uploads every saved recording and posts
     * a learning record.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop()
        }
        mediaPlayer.release()
        // 数据未加载时没有可上传的录音
        if (!::outList.isInitialized) {
            return
        }
        var localPathes: MutableList<String> = mutableListOf()

        for (list in outList) {
            if (isNotNullOrEmpty(list.recordLoaclPath)) {
                localPathes.add(list.recordLoaclPath)
            }
        }
        if (localPathes.isEmpty()) {
            return
        }
        // Upload runs after release, so the callback relies only on outList and the collected
        // paths.
        uploadLearn.UploadLesson(localPathes, object : UploadLearn.UploadAVCallBack {
            override fun onSuccess(webpaths: MutableList<BackImageUrl>?) {
                var jsonObject = JSONObject()
                var array1 = JSONArray()
                for (element in outList) {
                    // index is the position of the matching path in localPathes, which picks the
                    // web path returned for that file.
                    var index = 0
                    for (path in localPathes) {
                        if (path == element.recordLoaclPath) {
                            val item = JSONObject()
                                item.put("bookId", book?.bookId)
                                item.put("unitId", queryTemplateOut?.unitId)
                                // Data opened from queryDataOut reports its moduleId and template
                                // "6"; template data reports its moduleCode and templateCode.
                                item.put("moduleCode", if (queryDataOut != null) queryDataOut?.moduleId else queryTemplateOut?.moduleCode)
                                item.put("templateCode", if (queryDataOut != null) "6" else templateCode)
                                item.put("materialId", element.materialId)// 素材id
                                item.put("materialCode",element.materialCode)// 素材code
                                item.put("dataInfo", element.enName)// 文字描述
                                item.put("audioUrl", element.audioUrl)//标准音频
                                item.put("imgUrl", element.bgImg)// 标准图片
                                item.put("myUrl", webpaths!![index].webPath)
                                // Entries recorded but never scored are reported with myScore 0.
                                item.put("myScore", if (element.answer == null) 0 else Integer.parseInt(element.answer))
                                array1.put(item)
                            }
                        index += 1
                    }
                }

                jsonObject.put("dataList", array1)
                jsonObject.put("studyType", 5)// 学习类型
                uploadLearn.UploadData(jsonObject)
            }

        })
    }

    /**
     * Tells the base activity to use its Lottie loading animation.
     */
    override fun addLottieLoading() = true
    override fun setlayoutResID() = R.layout.activity_teaching_word3

}
