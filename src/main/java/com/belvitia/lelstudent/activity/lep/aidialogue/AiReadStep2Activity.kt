/*
 * Runs the second step of an AI reading exercise: it shows an article and walks through its
 * questions one at a time. For each question it plays the question audio and lets the student
 * long-press the article to pick the sentence holding the answer, colouring right and wrong picks.
 * The student then records the answer text for the SkEgn engine to score. The handlers share
 * `index`, `itemChoice`, `sentenceLocal`, `partLocal` and `playType`, and only the end of the
 * score audio moves on to the next question. After the last question it uploads every question's
 * result and then the step time, and opens AiReadThinkActivity.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.Manifest
import android.graphics.Color
import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.RecordResultChild
import com.belvitia.lelstudent.entity.RecordWord
import com.belvitia.lelstudent.entity.ai.AiChooseList
import com.belvitia.lelstudent.entity.ai.AiReadArticleInfo
import com.belvitia.lelstudent.entity.ai.AiReadStep2Local
import com.belvitia.lelstudent.entity.ai.UploadAiReadQue
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.setOnSingleClickListener
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.belvitia.lelstudent.view.span.PartialLineBackgroundSpan
import com.lxj.xpopup.XPopup
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import kotlinx.android.synthetic.main.activity_ai_read_step2.*
import kotlinx.coroutines.launch
import org.json.JSONException

//AI阅读第二步：在文章中点选问题答案并跟读
class AiReadStep2Activity : BasisActivity() {
    /**
     * Read from the intent in setActivity; when it is absent, setActivity returns before any UI,
     * recording engine or clock is set up.
     */
    private var articleInfo: AiReadArticleInfo? = null
    /**
     * Elapsed milliseconds carried in from earlier steps; it offsets the chronometer base so the
     * clock keeps counting from where the last screen stopped.
     */
    private var timeLong: Long = 0L//格式化时间毫秒值
    /**
     * Subtracted from the chronometer total in uploadStep to get the readLength this step reports.
     */
    private var lastStepTime: Long = 0L //上些环节的使用时间

    /**
     * Position in questionList; it is advanced only in the completion handler after the score
     * audio (playType 3) ends.
     */
    var index: Int = 0
    /**
     * Filled once, in resetDataUi, from articleInfo.detailList; it stays null until the first
     * setItemQuestion call.
     */
    var questionList: ArrayList<AiChooseList>? = null
    /**
     * Current question; its result, score and recordUrl are written during the step and later read
     * by uploadQuestion.
     */
    private var itemChoice: AiChooseList? = null

    /**
     * Set in onDestroy before the recording is stopped, so a score that arrives afterwards is
     * dropped in onScore.
     */
    private var isFocueRecord: Boolean = false //离开当前页面，不处理评测结果的
    private var isRecording: Boolean = false

    /**
     * Captured on ACTION_DOWN and later used by setSelectionText to map the long-press to a
     * character offset.
     */
    private var touchX = 0f
    private var touchY = 0f

    /**
     * lastScrollY and isNeedScroll carry the scroll position across the setText in
     * setSelectionText; the global layout listener restores it once and clears the flag.
     */
    var lastScrollY: Int = 0
    var isNeedScroll: Boolean = false

    /**
     * Two grey ranges around the answer's paragraph, [starIndex, endIndex) before it and
     * [starIndex1, endIndex1) after it; built once per question and cleared by resetDataUi.
     */
    private var partLocal: AiReadStep2Local? = null//记录段落范围
    /**
     * Every highlighted pick for the current question; its size counts the attempts (1 is a first
     * miss, 2 a second miss).
     */
    private var sentenceLocal = arrayListOf<AiReadStep2Local>()
    /**
     * isTrueInPart tells whether the pressed paragraph contains the answer; isTrueAnswer, once
     * true, makes the long-press handler pass through without selecting again.
     */
    private var isTrueInPart: Boolean = false
    private var isTrueAnswer: Boolean = false

    /**
     * Milliseconds handed to the progress ring; when the ring completes it stops the recording.
     */
    private var timeTotal: Int = 0//录音需要的时间
    /**
     * Tells the completion handler which audio just ended: -1 question, 0 first-miss hint, 1
     * feedback, 3 score audio; only 3 triggers anything.
     */
    private var playType: Int = -1
    /**
     * setData appends the article's dataInfoId to it, and recordings are stored below it as
     * <articleId>/recordPath/.
     */
    private var downloadPath: String = ""

    /**
     * playUtil plays the question, hint, answer and score audio and drives the completion handler;
     * playBg only plays the correct/error effect sounds.
     */
    private val playUtil by lazy { AudioPlayCommon(mContext) }
    private val playBg by lazy { AudioPlayBackground(mContext) }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_read_step2
    }

    /**
     * setActivity installs the listeners first, reads the extras, then clears the step2 folder
     * before setData appends the article id to downloadPath, fills the UI, initialises the engine
     * and starts the clock.
     */
    override fun setActivity() {
        setListener()
        timeLong = intent.getLongExtra("time_long", 0L)
        lastStepTime = intent.getLongExtra("time_long_last", 0L)

        if (intent.getSerializableExtra("articleInfo_data") != null) {
            articleInfo = intent.getSerializableExtra("articleInfo_data") as AiReadArticleInfo
        }
        if (articleInfo == null) return

        downloadPath = getLocalPath(this) + "LEPStudentPath_Ai/ai_read/step2"
        StringTUtils.deleteDirectory(downloadPath)

        setData() //文章信息加入UI
        this.initSkEgnCloud()

        // Example: time_long 90000 sets the base 90 s in the past, so the chronometer shows 01:30
        // right away.
        ctAiReadStep2Time.base = SystemClock.elapsedRealtime() - timeLong
        ctAiReadStep2Time.start()

        // The tip permissiontip6 is shown first; the runtime request in isNeedRequestPermission
        // runs only when the listener reports true.
        mActivity!!.isShowDialog(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            ),
            getString(R.string.permissiontip6),
            object : OnPermissionListener {
                override fun onPermissionApply(isPermission: Boolean) {
                    if (isPermission) isNeedRequestPermission()
                }
            })
    }

    /**
     * Asks for the storage and recording permissions that the reading needs; a refusal closes the
     * screen.
     */
    private fun isNeedRequestPermission() {
        launch {
            getPermission(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
        }
    }

    private fun setListener() {
        // Replacing the article text in setSelectionText relayouts the view; this listener then
        // scrolls back to the saved position, adding the first line's top offset when that
        // position is non-zero.
        tvAiReadStep2Content.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (isNeedScroll) {
                    isNeedScroll = false
                    val offest0 = tvAiReadStep2Content.layout.getLineTop(0)
                    if (lastScrollY != 0) {
                        lastScrollY += offest0
                    }
                    LogUtil.e("nsvAiReadStep2NotId", "lastScrollY-1:$lastScrollY")
                    // Posting the scroll delays it until after the current layout pass, so the new
                    // layout is in place when scrollTo runs.
                    nsvAiReadStep2NotId.post(Runnable {
                        nsvAiReadStep2NotId.scrollTo(0, lastScrollY)
                    })
                }
            }
        })

        ivAiReadStep2Back.setOnClickListener { onBackPressed() }
        // Selectable text makes the view take long-presses over the text, while the callback below
        // returns false so no selection menu is created.
        tvAiReadStep2Content.setTextIsSelectable(true)
        //不弹出文字选择菜单
        tvAiReadStep2Content.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                return false
            }

            override fun onDestroyActionMode(mode: ActionMode?) {
            }
        }
        // Returning false lets the event go on to the selection and long-click handling; this
        // listener only remembers where the finger went down.
        tvAiReadStep2Content.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    touchX = event.x
                    touchY = event.y
                }
                return false
            }
        })
        // With no current question the press is consumed and nothing happens; once the answer is
        // found, false is returned so the view handles the press itself; otherwise speech stops,
        // the scroll is saved and setSelectionText decides.
        tvAiReadStep2Content.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                var isConsume = true
                itemChoice?.apply {
                    if (isTrueAnswer) {
                        isConsume = false
                        return@apply
                    }
                    playUtil.setMediaPlayStop()
                    lastScrollY = nsvAiReadStep2NotId.scrollY
                    LogUtil.e(
                        "nsvAiReadStep2NotId",
                        "touchY:${touchY}---lastScrollY:${lastScrollY}"
                    )
                    isConsume = setSelectionText(
                        this.correctAnswer,
                        this.questionTextTranslate
                    )
                }
                return isConsume
            }
        })
        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {
            }

            override fun setPlayOnCompletion() {
                when (playType) {
                    1, -1 -> {

                    }
                    3 -> {//评分语音播完：下一题，全部答完上传
                        // The score audio has ended: load the next question, or upload all results
                        // after the last one.
                        index++
                        if (index < questionList!!.size) setItemQuestion() else uploadQuestion()
                    }
                }
            }
        })

        // One button both starts and stops; stopping leads the engine to deliver the score through
        // onScore.
        ivAiReadStep2Record.setOnClickListener {
            playUtil.setMediaPlayStop()
            if (isRecording) {
                SkEgnManager.getInstance(this).stopRecord()
                xpbAiReadStep2Record.setStopPlayRound(false)
            } else {
                startRecord()
            }
        }

        //点击播放正确答案
        llAiReadStep2QueAnswer.setOnClickListener {
            // This panel is only made visible once the answer has been found or revealed, so
            // itemChoice is set whenever it can be tapped.
            playUtil.playMedia(this.itemChoice!!.correctAnswerAudio)
        }

        xpbAiReadStep2Record.setXCRoundProCallBackListener(object :
            XCRoundProgressBar.XCRoundProCallBack {
            // The ring runs for timeTotal, so this caps a recording at two seconds per word plus
            // three.
            override fun completeRound() {
                SkEgnManager.getInstance(this@AiReadStep2Activity).stopRecord()
            }
        })

        // Ignored while recording; recordUrl is empty until setShow stores the path of a scored
        // recording.
        ivAiReadStep2PlayRecord.setOnClickListener {
            if (isRecording) return@setOnClickListener
            itemChoice?.let {
                it.let {
                    if (it.recordUrl.isNotNullOrEmpty()) {
                        playUtil.playMedia(it.recordUrl)
                    }
                }
            }
        }

        // The 300 ms guard keeps a fast double tap from toggling the analysis panel twice; the
        // button itself appears only after a score.
        ivAiReadStep2QuestionJx.setOnSingleClickListener(300L) {
            if (stlAiReadStep2Answer.visibility != View.VISIBLE) {
                stlAiReadStep2Answer.visibility = View.VISIBLE
            } else {
                stlAiReadStep2Answer.visibility = View.GONE
            }
        }

    }

    private val mOnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            showRecording(true)
            isRecording = true
        }

        override fun onTick(time: Long, progress: Double) {

        }

        override fun onRecording(vad_status: Int, sound_intensity: Int) {

        }

        override fun onRecordEnd() {
            isRecording = false
            dismissLoading()
        }

        // An empty result or one arriving after onDestroy only resets the ring; a JSON string that
        // Gson maps to null also leaves the screen unchanged.
        override fun onScore(result: String) {
            try {
                Log.e("17kouyu", "返回json===>${result}")
                showRecording(false)
                if (result.isNotNullOrEmpty()) {
                    if (isFocueRecord) return
                    val resultObject: RecordResult =
                        Gson().fromJson(result, RecordResult::class.java) ?: return
                    setShow(resultObject)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // A failed start clears the recording flag and resets the ring, so the next tap on the
        // record button tries again.
        override fun onStartRecordFail(msg: String) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            isRecording = false
            showRecording(isRecording)

        }

        override fun onPause() {
        }
    }

    private fun startRecord() {
        val realScrollEngine = "sent.eval"
        val input = itemChoice?.answerText
        val sentences = input?.split(" ")
        //每个单词2秒，另加3秒
        timeTotal = (sentences!!.size) * 2 * 1000 + 3 * 1000
        val setting = RecordSetting(realScrollEngine, input)
        // 设置是否需要音量强度
        setting.isNeedSoundIntensity = true
        // This folder and name combine to the same path that setShow later stores as recordUrl for
        // playback.
        setting.recordFilePath =
            "${downloadPath}/${itemChoice?.articleId}/recordPath/"   //录音路径，注意文件结尾为"/"
        setting.recordName =
            "${itemChoice?.dataInfoId ?: null}_ise.mp3"   //录音文件文件名，保存为mp3格式
        setting.audioType = "mp3"
        SkEgnManager.getInstance(this).startRecord(setting, mOnRecorderListener)
    }

    /**
     * Stores the overall score and the recording path on the question, colours the reference text
     * word by word, reveals score, replay and analysis, then plays a closing clip with playType 3
     * so its end advances the question.
     */
    private fun setShow(resultPra: RecordResult) {
        val result: RecordResultChild? = resultPra.result
        val resultTemp: ArrayList<RecordWord>? = result?.words
        if (itemChoice != null && result == null) return

        itemChoice!!.score = result!!.overall.toInt()
        itemChoice!!.recordUrl = "${downloadPath}/${itemChoice?.articleId}/recordPath/${itemChoice?.dataInfoId}_ise.mp3"

        val input: CharSequence = resultPra.refText
        val spannable = SpannableStringBuilder(input)
        // Each word is looked up from the end of the last coloured word; a word that is not found
        // leaves searchFrom where it was, so later words are still looked up from that point.
        var searchFrom = 0
        resultTemp?.forEach {
            // Each scored word is searched for after the previously coloured one, so a repeated
            // word colours its own occurrence.
            val startIndex = input.indexOf(it.word, searchFrom)
            val endIndex = startIndex + it.word.length
            // Word scores pick the same red and green used for wrong and right picks in the
            // article; e.g. 72 gives #333333, and a missing or out-of-range score also falls back
            // to #333333.
            val colorStr = when (it.scores?.overall?.toInt()) {
                in 0..59 -> "#FF5836"
                in 60..79 -> "#333333"
                in 80..100 -> "#1BBC40"
                else -> "#333333"
            }
            val colorTemp = Color.parseColor(colorStr)
            if (startIndex != -1 && endIndex != -1 && startIndex < endIndex) {
                searchFrom = endIndex
                spannable.setSpan(
                    ForegroundColorSpan(colorTemp),
                    startIndex,
                    endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        tvAiReadStep2QueAnswer.text = spannable

        tvAiReadStep2Score.text = result.overall

        ivAiReadStep2PlayRecord.visibility = View.VISIBLE
        tvAiReadStep2Score.visibility = View.VISIBLE
        ivAiReadStep2QuestionJx.visibility = View.VISIBLE

        playType = 3
        // A score of exactly 60 takes the second clip, since the test is strictly greater than 60.
        playUtil.PlayMedia(if (itemChoice!!.score > 60) "ai_read_audio_d15.mp3" else "ai_read_audio_d18.mp3",true)
    }

    /**
     * true starts the ring for timeTotal ms; false stops it and empties the progress.
     */
    private fun showRecording(b: Boolean) {
        if (b) {
            xpbAiReadStep2Record?.setPlayRound(timeTotal)
        } else {
            xpbAiReadStep2Record?.setStopPlayRound(false)
            xpbAiReadStep2Record?.setProgress(0)
        }
    }

    /**
     * Runs only when the article is present; the first question is loaded here, with index still
     * 0.
     */
    private fun setData() {
        articleInfo!!.article?.apply {
            downloadPath += "${this.dataInfoId}/"
            tvAiReadStep2Title.text = this.titleEn
            setItemQuestion()
        }
    }

    /**
     * Resets per-question state and puts back the plain article text, dropping earlier highlights;
     * if index is past the list, only the reset happens and no question is shown.
     */
    fun setItemQuestion() {
        if (articleInfo == null) return
        resetDataUi()
        tvAiReadStep2Content.text = articleInfo?.article?.content
        if (questionList.isNotNullOrEmpty() && index < questionList!!.size) {
            itemChoice = questionList!![index]
            if (itemChoice == null) return
            tvAiReadStep2QueAnswer.text = itemChoice?.answerText
            tvAiReadStep2QueTip.text = "${getString(R.string.wenti1)} ${index + 1}"
            tvAiReadStep2QueTitle.text = itemChoice?.questionText
            // playType -1 makes the end of the question audio do nothing in the completion
            // handler.
            playType = -1
            playUtil.playMedia(itemChoice!!.questionTextAudio)
        }
    }

    /**
     * Clears everything that setSelectionText builds per question and hides the controls that
     * belong to a scored or revealed answer.
     */
    private fun resetDataUi() {
        isTrueAnswer = false
        isTrueInPart = false
        lastScrollY = 0
        playType = -1
        if (questionList == null) {
            questionList = articleInfo!!.detailList
        }
        sentenceLocal.clear()
        partLocal = null

        ivAiReadStep2PlayRecord.visibility = View.GONE
        ivAiReadStep2QuestionJx.visibility = View.GONE
        tvAiReadStep2Score.visibility = View.GONE
        llAiReadStep2QueAnswer.visibility = View.GONE
    }

    /**
     * Maps the saved touch point to a character offset by finding the layout line at touchY and
     * the offset at touchX, each minus the view's padding; the paragraph and sentence around that
     * offset are then located.
     */
    private fun setSelectionText(correctAnswer: String, trans: String): Boolean {
        val offset =
            tvAiReadStep2Content.layout.getOffsetForHorizontal(
                tvAiReadStep2Content.layout.getLineForVertical(touchY.toInt() - tvAiReadStep2Content.paddingTop),
                touchX - tvAiReadStep2Content.paddingLeft
            )
        if (offset < 0) return false

        val content = tvAiReadStep2Content.text.toString()
        var starPartIndex =
            findPartStart(content, offset)     // 向前找到换行分隔符
        var endPartIndex = findPartEnd(content, offset)      // 向后找到换行分隔符


        // The paragraph is the text between the surrounding newlines; isTrueInPart is true when it
        // contains the answer text.
        isTrueInPart =
            if (starPartIndex != -1 && endPartIndex != -1 && starPartIndex < endPartIndex) {
                val partTemp: String = content.substring(starPartIndex, endPartIndex)
                partTemp.contains(correctAnswer)
            } else {
                isTrueAnswer = false
                false
            }

        val starSelectionIndex = findSentenceStart(content, offset)
        val endSelectionIndex = findSentenceEnd(content, offset)
        if (starSelectionIndex != -1 && endSelectionIndex != -1 && starSelectionIndex < endSelectionIndex) {
            var selectStarIndex = 0
            var selectEndIndex = 0
            if (isTrueInPart) {
                // Only the first occurrence of the answer in the whole article counts; the pick is
                // right when the offset lies within it, ends included.
                selectStarIndex = content.indexOf(correctAnswer)
                selectEndIndex = selectStarIndex + correctAnswer.length
                isTrueAnswer =
                    selectStarIndex != -1 && selectStarIndex < selectEndIndex && selectStarIndex <= offset && selectEndIndex >= offset
            }
            // A right pick highlights exactly the answer text; a wrong pick highlights the whole
            // pressed sentence.
            sentenceLocal.add(
                AiReadStep2Local().apply {
                    starIndex = if (isTrueAnswer) selectStarIndex else starSelectionIndex
                    endIndex = if (isTrueAnswer) selectEndIndex else endSelectionIndex
                    isTrue = isTrueAnswer
                }
            )
            if (isTrueAnswer) {
                // The result is written only while it is still -1, so whichever outcome comes
                // first sticks: 1 for found before a reveal, 0 for a second miss.
                if (itemChoice != null && itemChoice?.result == -1) {
                    itemChoice?.result = 1
                }
                playBg.PlayAudio("ai_read_correct.mp3",true)
                launch {
                }
                // The feedback clips are one string split on "|", and one of them is picked at
                // random.
                val audio = itemChoice?.correctAudioUrl?.split("|")
                if (audio.isNotNullOrEmpty()) {
                    //随机播放
                    playType = 1
                    playUtil.playMedia(audio!!.random())
                }
                //点击范围=正确答案范围,展示正确答案和翻译
                llAiReadStep2QueAnswer.visibility = View.VISIBLE
            } else {
                playBg.PlayAudio("ai_read_error.mp3",true)
                launch {
                }
                // After a second miss isTrueAnswer becomes true, so the long-press handler stops
                // calling this method and the list never holds more than three entries.
                when (sentenceLocal.size) {
                    1 -> {
                        playType = 0
                        var audio: List<String>? = null
                        // A first miss in the right paragraph gets the firstDetailAudioUrl hint; a
                        // miss in another paragraph gets firstAudioUrl.
                        if (isTrueInPart) {
                            audio = itemChoice?.firstDetailAudioUrl?.split("|")
                        } else {
                            audio = itemChoice?.firstAudioUrl?.split("|")
                        }
                        if (audio.isNotNullOrEmpty()) {
                            //随机播放
                            playUtil.playMedia(audio!!.random())
                        }
                    }

                    2 -> {//第二次选错，直接展示正确答案和翻译
                        if (itemChoice != null && itemChoice?.result == -1) {
                            itemChoice?.result = 0
                        }
                        var audio =
                            itemChoice?.secondAudioUrl?.split("|")
                        if (audio.isNotNullOrEmpty()) {
                            //随机播放
                            playType = 1
                            playUtil.playMedia(audio!!.random())
                        }

                        // The second miss reveals the answer: its range is added as a right pick
                        // and the answer panel is shown.
                        isTrueAnswer = true
                        val selectStarIndex = content.indexOf(correctAnswer)
                        val selectEndIndex = selectStarIndex + correctAnswer.length
                        sentenceLocal.add(
                            AiReadStep2Local().apply {
                                starIndex = selectStarIndex
                                endIndex = selectEndIndex
                                isTrue = isTrueAnswer
                            }
                        )
                        llAiReadStep2QueAnswer.visibility = View.VISIBLE
                    }
                }
            }

            // When the pressed paragraph lacks the answer, the paragraph is taken around the
            // answer's first occurrence instead. Example: a paragraph from 40 to a newline at 70
            // in 100 characters greys 0..39 and 71..100, leaving both newlines uncoloured.
            if (partLocal == null) {
                if (!isTrueInPart) {//未点中答案所在段落，按正确答案位置找段落
                    val answerIndex = content.indexOf(correctAnswer)
                    starPartIndex = findPartStart(content, answerIndex)
                    endPartIndex = findPartEnd(content, answerIndex)
                }
                partLocal = AiReadStep2Local()
                partLocal!!.starIndex = 0
                if (starPartIndex != -1 && endPartIndex != -1) {
                    partLocal!!.endIndex = if (starPartIndex > 0) starPartIndex - 1 else 0
                    partLocal!!.starIndex1 = endPartIndex + 1
                } else {
                    // Reached when the answer is not in the article (indexOf gives -1);
                    // zero-length ranges make both grey spans skip.
                    partLocal!!.endIndex = 0
                    partLocal!!.starIndex1 = 0
                }
                partLocal!!.endIndex1 = content.length
            }

            // The content came from toString, which drops earlier spans, so every recorded pick is
            // painted again on fresh text.
            val spannableString = SpannableString(content)
            //范围变色 起始-段落
            if (partLocal!!.starIndex != -1 && partLocal!!.endIndex != -1 && partLocal!!.starIndex < partLocal!!.endIndex) {
                val ssColor = ForegroundColorSpan(Color.parseColor("#DDDDDD"))
                spannableString.setSpan(
                    ssColor,
                    partLocal!!.starIndex,
                    partLocal!!.endIndex,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
            //范围变色 结束-段落
            if (partLocal!!.starIndex1 != -1 && partLocal!!.endIndex1 != -1 && partLocal!!.starIndex1 < partLocal!!.endIndex1) {
                val ssColor = ForegroundColorSpan(Color.parseColor("#DDDDDD"))
                spannableString.setSpan(
                    ssColor,
                    partLocal!!.starIndex1,
                    partLocal!!.endIndex1,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            //范围变色 中间-句子
            sentenceLocal.forEach {
                if (it.starIndex != -1 && it.endIndex != -1 && it.starIndex < it.endIndex) {
                    val ssColor = ForegroundColorSpan(Color.parseColor("#FFFFFF"))
                    spannableString.setSpan(
                        ssColor,
                        it.starIndex,
                        it.endIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    // Picks get white text on a green or red band drawn by
                    // PartialLineBackgroundSpan over the same range.
                    val backgroundColor = Color.parseColor(if (it.isTrue) "#1BBC40" else "#FF5836")
                    spannableString.setSpan(
                        PartialLineBackgroundSpan(
                            backgroundColor,
                            4,
                            it.starIndex,
                            it.endIndex
                        ),
                        it.starIndex,
                        it.endIndex + 0,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            tvAiReadStep2Content.setText(spannableString)

            // The new text causes a layout pass, and this flag lets the global layout listener
            // restore lastScrollY.
            isNeedScroll = true
            return true
        }
        return false
    }

    /**
     * Sends one entry per question with its result (-1, 0 or 1) and score; on success the loader
     * stays up into uploadStep, while both failure paths dismiss it here.
     */
    fun uploadQuestion() {
        val uploadAiReadQues = arrayListOf<UploadAiReadQue>()
        questionList?.forEach {
            val que = UploadAiReadQue()
            que.answer = it.result
            que.articleId = it.articleId
            que.questionId = it.dataInfoId
            que.questionType = it.type
            que.score = it.score.toString()
            uploadAiReadQues.add(que)
        }

        showLoading()
        createRequest(this)
            .addParameter("questionList", uploadAiReadQues)
            .startRequest(lelConsts.ADDAIREADQUESTION, "",
                object : lelCommonRequestCallback<String>() {
                    override fun onSuccess(t: String) {
                        uploadStep()
                    }

                    override fun onFailures(e: Exception?) {
                        dismissLoading()
                        StringTUtils.requestBackLogShow(
                            mContext,
                            "请求超时"
                        )
                    }

                    override fun onError(msg: String?) {
                        dismissLoading()
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onRequsetResultUI() {

                    }
                })
    }

    /**
     * Example: timeLongNow minus lastStepTime of 95800 ms gives readLength 95, since the division
     * by 1000 truncates.
     */
    private fun uploadStep() {
        articleInfo?.article?.apply {
            val stampEnd = SystemClock.elapsedRealtime()
            val timeLongNow = stampEnd - ctAiReadStep2Time.base
            val timeLongStep = timeLongNow - lastStepTime
            val realTime = timeLongStep / 1000
            LogUtil.e("readLength11", realTime)
            createRequest(this@AiReadStep2Activity)
                .addParameters(
                    "articleId", this.dataInfoId,
                    "readLength", realTime,
                    "star", 3, "stepType", 2,
                    "entrySource",
                    if (articleInfo?.entrySource != -1) articleInfo?.entrySource.toString() else null
                )
                .startRequest(
                    lelConsts.ADDAIREADSTEP, "",
                    object : lelCommonRequestCallback<String>() {
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }

                        // Passes the running total as time_long and this step's span as
                        // time_long_last to the next screen, then closes this one.
                        override fun onSuccess(t: String) {
                            LaunchUtil.getInstance(mContext, AiReadThinkActivity::class.java)
                                .put("articleInfo_data", articleInfo)
                                .put("time_long", timeLongNow)
                                .put("time_long_last", timeLongStep)
                                .launch()
                            finish()
                        }

                        override fun onFailures(e: Exception?) {
                            StringTUtils.requestBackLogShow(
                                mContext,
                                "请求超时"
                            )
                        }

                        override fun onError(msg: String?) {
                            StringTUtils.requestBackLogShow(mContext, msg)
                        }
                    })
        }
    }

    // 向前查找最近的换行分隔符
    private fun findPartStart(text: String, position: Int): Int {
        if (position < 0) return -1
        for (i in position - 1 downTo 0) {
            if ('\n' == text[i]) {
                return i + 1
            }
        }
        return 0
    }

    // 向后查找最近的换行分隔符
    private fun findPartEnd(text: String, position: Int): Int {
        if (position < 0) return -1
        val length = text.length
        if (position >= length) return length
        for (i in position until length) {
            if ('\n' == text[i]) {
                return i
            }
        }
        return length
    }

    // 向前查找最近的句子分隔符
    private fun findSentenceStart(text: String, position: Int): Int {
        if (position <= 0) return 0
        for (i in position - 1 downTo 0) {
            if ('\n' == text[i]) {
                return i + 1
            } else if (i > 0 && ' ' == text[i] && i - 2 >= 0 && ('"' == text[i - 1] && ('.' == text[i - 2] || '?' == text[i - 2] || '!' == text[i - 2] || ':' == text[i - 2]))) {
                return i + 1
            } else if (i > 0 && ' ' == text[i] && ('.' == text[i - 1] || '?' == text[i - 1] || '!' == text[i - 1] || ':' == text[i - 1])) {
                return i + 1
            }
        }
        return 0
    }

    // 向后查找最近的句子分隔符（返回句子结束后的位置）
    private fun findSentenceEnd(text: String, position: Int): Int {
        val length = text.length
        if (position >= length) return length
        for (i in position until length) {
            if ('\n' == text[i]) {
                return i
            } else if (i + 1 < length && ('.' == text[i] || '?' == text[i] || '!' == text[i] || ':' == text[i]) && '"' == text[i + 1]) {
                return i + 2
            } else if ('.' == text[i] || '?' == text[i] || '!' == text[i] || ':' == text[i]) {
                return i + 1
            }
        }
        return length
    }

    /**
     * A false answer from the dialog closes both the guide screen and this one; other answers
     * leave the step running.
     */
    override fun onBackPressed() {
        XPopup.Builder(mContext).asCustom(
            LepComTextDialog(
                mContext,
                object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        if (!comfirm) {
                            ActivityUtils.finishActivity(AiReadGuidActivity::class.java)
                            finish()
                        }
                    }
                },
                getString(R.string.xianzaituichubunengbcjd),
                getString(R.string.jixu),
                getString(R.string.tuichu)
            )
        ).show()
    }

    /**
     * Releases both players, sets isFocueRecord so a late score is ignored, stops any recording
     * and the ring, and stops the clock.
     */
    override fun onDestroy() {
        super.onDestroy()
        playUtil.DestroyUtils()
        playBg.DeleteMediaPlayer()
        isFocueRecord = true
        if (isRecording) {
            SkEgnManager.getInstance(this).stopRecord()
            isRecording = false
        }
        if (xpbAiReadStep2Record.isPlayRound) {
            xpbAiReadStep2Record.setStopPlayRound(false)
        }
        ctAiReadStep2Time.stop()
    }

    override fun onClick(v: View, vid: Int) {

    }
}
