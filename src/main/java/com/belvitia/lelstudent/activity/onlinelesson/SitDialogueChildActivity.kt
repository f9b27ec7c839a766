/*
 * Walks a learner through a list of dialogue prompts taken from the QueryTemplateOut extra. For
 * each prompt it plays the prompt audio, then shows an image or text reference panel. It records a
 * spoken answer and scores it with either the OralHelper/TAI evaluator or SkEgnManager, chosen by
 * isRecordTc. setActivity loads the data and calls showDataFirst for position 0. Next and Last
 * change position and redraw, and the record button toggles playAudio and stopRecord. Evaluator
 * callbacks call setShow, which stores the path and score on the prompt at recordPosition. After
 * the last prompt, showDialogTip totals the scores and either plays the star animation or opens
 * the grade dialog.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.SitDiaChildAdapter
import com.belvitia.lelstudent.entity.PracticeShareData
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.SitDialogUeChild
import com.belvitia.lelstudent.entity.online.SitDialogue
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.CommonMethodCallback
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.common.uploadPathWay
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.setFlowManager
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.dialog.ComDialogGrade
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.belvitia.lelstudent.view.textview.StrokeTextView
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import java.io.Serializable
import org.json.JSONException

/**
 * 情景对话模板
 */
class SitDialogueChildActivity:BasisActivity() {

    /**
     * Opts in to the star animation hook; showDialogTip calls startPlayStarAnimation and
     * starAnimationEnd below handles its end.
     */
    override fun addStarAnimation(): Boolean {
        return true
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_sit_dialogue_child
    }

    /**
     * Index into dialogueList of the prompt on screen; only the Last and Next clicks change it,
     * and showDataFirst reads it.
     */
    private var position = 0
    /**
     * Holds the prompts of the first entry of queryTemplateOut.list only; it stays null when that
     * list is null or empty because setActivity returns before assigning it.
     */
    private var dialogueList:ArrayList<SitDialogue>? = null
    /**
     * Answer data of the prompt on screen; its recordPath and result, written by setShow, gate the
     * Next button and the result badge.
     */
    private var sitDialogueChild: SitDialogUeChild? = null
    /**
     * Reference text passed to both evaluators and to errorLog; showDataFirst sets it to a single
     * space when the answer is null, so the later evaText!! calls get a value.
     */
    private var evaText: String? = null
    private var adapter: SitDiaChildAdapter? = null
    private var audioUrl: String? = ""
    private var audioHelpUrl: String? = ""
    /**
     * Recording limit in milliseconds, recomputed per prompt; it feeds setParamsZL and the length
     * of the recording ring, whose completion stops the recording.
     */
    private var totalTime = 6000
    //获取当前状态
    private var isRecording = false
    /**
     * Created on first use, so the OralHelper only exists when the isRecordTc path actually
     * records.
     */
    private val helper by lazy { OralHelper(mActivity) }
    /**
     * Base folder for recordings; each answer is saved as recordPath/<index>_ise.mp3 beneath it.
     */
    private var localPath: String? = null
    private val mediaUtils = CreatNewMediaUtils()
    /**
     * When true, results that arrive after a stop are ignored and no loading is shown;
     * destroyRecord sets it, and only the isRecordTc branch of playAudio resets it to false.
     */
    internal var isFocueRecord = false
    /**
     * True selects OralHelper with TAIOralEvaluationListener, false selects SkEgnManager;
     * setActivity sets it after the first prompt is shown.
     */
    private var isRecordTc = true
    private val audioHelp by lazy { AudioPlayCommon(mContext) }
    //进度，最多几个
    private var recordIndex = 0
    //正在录音的题目位置
    private var recordPosition = 0
    /**
     * Read from the intent in setActivity; its stageId decides between star/progress uploads and
     * the local grade dialog.
     */
    private var queryTemplateOut: QueryTemplateOut? = null
    /**
     * Stars to upload in starAnimationEnd; showDialogTip starts it from queryTemplateOut.starNum
     * and only raises it.
     */
    private var starNum = 0
    /**
     * Self reference used where a non-null Context is needed for the grade dialog and the share
     * intent.
     */
    private var context: SitDialogueChildActivity? = null

    /**
     * Listeners must be set before any prompt is shown. The cast to QueryTemplateOut requires the
     * SitDialogueData extra to be present, because a null value cannot be cast to the non-null
     * type.
     */
    override fun setActivity() {
        context = this
        setListener()
        queryTemplateOut = intent.getSerializableExtra("SitDialogueData") as QueryTemplateOut
        if (!queryTemplateOut?.queryTempTitle.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvSitDiaChildTitle).text = queryTemplateOut?.queryTempTitle
        }
        // Uses the book name for the folder, falling back to the template title when the book or
        // its name is null.
        val bookName = if (queryTemplateOut?.book?.bookName == null)  queryTemplateOut?.queryTempTitle else queryTemplateOut?.book?.bookName
        localPath = lelConsts.BOOKDOWNLOAD_PATH + "LELstudentUnit" + "/" + bookName + "/"  + queryTemplateOut?.moduleId
        // With no list, the screen stays up but shows no prompt and never starts the chronometer.
        if(queryTemplateOut?.list == null || queryTemplateOut?.list!!.size == 0) return
        dialogueList = queryTemplateOut?.list!![0].dialogueList as ArrayList<SitDialogue>?
        if (dialogueList != null && dialogueList!!.size == 0){
            // An empty dialogue list closes the screen; a null dialogueList passes on, and
            // showDataFirst then does nothing.
            toast(getString(R.string.msg_data_error))
            finish()
            return
        }
        // The adapter must exist before showDataFirst, whose text branch fills it through
        // adapter?.setNewData.
        setTipAdapter()
        showDataFirst()
        // The elapsed time on this chronometer is read later by skipPracticeShare for the share
        // screen.
        findViewById<Chronometer>(R.id.ctSitDiaChildTime).start()
        // A null recordType or any default other than 0 selects SkEgnManager, which is initialized
        // here.
        isRecordTc = mApplication.recordType != null && mApplication.recordType!!.default == 0
        if (!isRecordTc) {
            initSkEgnCloud()
        }
    }

    /**
     * Resets the screen to the question phase for the prompt at position and copies its audio
     * URLs, answer and time limit into the fields. For example, if getTextCount returns 5 for the
     * answer, totalTime becomes 5*1000+2000 = 7000 ms.
     */
    private fun showDataFirst(){
        val dialogUeData = dialogueList?.get(position)
        if (dialogUeData != null){
            audioUrl = dialogUeData.audioUrl
            audioHelpUrl = dialogUeData.helpAudioUrl
            sitDialogueChild = dialogUeData.dialogueAnswerOut
            evaText = if (sitDialogueChild?.answer == null) " " else sitDialogueChild?.answer
            totalTime = FragmentChoseUtils.getTextCount(evaText!!) * 1000 + 2000
            // Shows the question and the forward arrow and hides the answer panels and record
            // controls; setFirstUi switches to the opposite state.
            findViewById<ImageView>(R.id.ivSitDiaChildFNext).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSitDiaChildMainQuestion).visibility = View.VISIBLE
            findViewById<StrokeTextView>(R.id.stvSitDiaChildResult).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSitDiaChildTextType).visibility = View.GONE
            findViewById<ScrollView>(R.id.svSitDiaChildImgType).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.lottieSitDiaChildImgHelp).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llSitDiaChildRecordAgain).visibility = View.GONE
            findViewById<TextView>(R.id.tvSitDiaChildMainQuestion).text = dialogUeData.context
            // Stops every player and any live recording before autoplaying the new prompt audio.
            if (findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).playCommon.isMediaPlaying) findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).stopAndReset()
            if (findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildPlayRecord).playCommon.isMediaPlaying) findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildPlayRecord).stopAndReset()
            if (findViewById<XCRoundProgressBar>(R.id.xpbSitDiaChildRecording).isPlayRound) findViewById<XCRoundProgressBar>(R.id.xpbSitDiaChildRecording).setStopPlayRound(false)
            // A recording still in progress is stopped here and then scored, and setShow files
            // that score under recordPosition, not under the new position.
            stopRecord()
            if (audioHelp.isMediaPlaying) audioHelp.setMediaPlayStop()
            findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).playMedia(audioUrl)

            // referenceType 2 selects the image panel; any other value, or a null answer object,
            // selects the text panel with its tip list.
            if (sitDialogueChild != null && sitDialogueChild!!.referenceType == 2) {
                findViewById<TextView>(R.id.tvSitDiaChildImgContent).text = FragmentChoseUtils.ReplaceStringsSpark(sitDialogueChild?.context)
                findViewById<TextView>(R.id.tvSitDiaChildImgQuestion).text = dialogUeData.context
                Glide.with(mContext).load(sitDialogueChild?.referenceImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.ivSitDiaChildImgShow))
            } else {
                findViewById<TextView>(R.id.tvSitDiaChildTextContent).text = FragmentChoseUtils.ReplaceStringsSpark(sitDialogueChild?.context)
                findViewById<TextView>(R.id.tvSitDiaChildTextQuestion).text = dialogUeData.context
                // A null list of reference contexts becomes an empty list, which clears the
                // previous prompt's tips from the adapter.
                val tipList : List<String> = if (sitDialogueChild?.referenceContexts == null) arrayListOf() else sitDialogueChild?.referenceContexts!!
                adapter?.setNewData(tipList)
            }

            // Shows a one-based counter, for example "2 / 5" at position 1 of five prompts.
            findViewById<TextView>(R.id.tvSitDiaChildNumber).text = "${position + 1} / ${dialogueList!!.size}"
            findViewById<ImageView>(R.id.ivSitDiaChildLast).visibility = if (position == 0) View.GONE else View.VISIBLE

            // A GIF URL shows the GIF; otherwise the Lottie view is shown, and it is started only
            // if it is not already running.
            if (dialogUeData.gifUrl.isNotNullOrEmpty()) {
                Glide.with(mContext).load(dialogUeData.gifUrl).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(findViewById<ImageView>(R.id.ivSitDiaChildAnim))
                findViewById<ImageView>(R.id.ivSitDiaChildAnim).visibility = View.VISIBLE
                findViewById<LottieAnimationView>(R.id.lavSitDiaChild).visibility = View.GONE
            } else{
                findViewById<ImageView>(R.id.ivSitDiaChildAnim).visibility = View.GONE
                findViewById<LottieAnimationView>(R.id.lavSitDiaChild).visibility = View.VISIBLE
                if (!findViewById<LottieAnimationView>(R.id.lavSitDiaChild).isAnimating) findViewById<LottieAnimationView>(R.id.lavSitDiaChild).playAnimation()
            }

        }
    }

    /**
     * Runs when the forward arrow is pressed; imgType true shows the image panel instead of the
     * text panel. The result badge appears only for a prompt that already has a recordPath and a
     * result other than -1, so returning to a scored prompt shows its earlier score.
     */
    private fun setFirstUi(imgType : Boolean){
        findViewById<LinearLayout>(R.id.llSitDiaChildTextType).visibility = if (imgType) View.GONE else View.VISIBLE
        findViewById<ScrollView>(R.id.svSitDiaChildImgType).visibility = if (imgType) View.VISIBLE else View.GONE
        findViewById<LottieAnimationView>(R.id.lottieSitDiaChildImgHelp).visibility = View.VISIBLE
        if (!sitDialogueChild?.recordPath.isNullOrEmpty() && (sitDialogueChild == null || sitDialogueChild!!.result != -1)){
            findViewById<StrokeTextView>(R.id.stvSitDiaChildResult).text = sitDialogueChild?.result.toString()
            findViewById<StrokeTextView>(R.id.stvSitDiaChildResult).visibility = View.VISIBLE
        }
        findViewById<ImageView>(R.id.ivSitDiaChildFNext).visibility = View.GONE
        findViewById<TextView>(R.id.tvSitDiaChildMainQuestion).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSitDiaChildRecordAgain).visibility = View.VISIBLE
    }


    /**
     * All clicks go to onClick(v, vid). Both audio progress bars are registered as lifecycle
     * observers of this activity.
     */
    private fun setListener() {
        findViewById<ImageView>(R.id.ivSitDiaChildBack).setOnClickListener(this)
        findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSitDiaChildFNext).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSitDiaChildLast).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSitDiaChildNext).setOnClickListener(this)
        findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildPlayRecord).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlSitDiaChildRecording).setOnClickListener(this)
        findViewById<LottieAnimationView>(R.id.lottieSitDiaChildImgHelp).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.flHelpTip).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSentHelp).setOnClickListener(this)

        lifecycle.addObserver(findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio))
        lifecycle.addObserver(findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildPlayRecord))

        // When the ring finishes its totalTime run, the recording is stopped automatically, so it
        // cannot run past its limit.
        findViewById<XCRoundProgressBar>(R.id.xpbSitDiaChildRecording).setXCRoundProCallBackListener(object : XCRoundProgressBar.XCRoundProCallBack{
            override fun completeRound() {
                stopRecord()
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.ivSitDiaChildBack -> onBackPressed()
            // Opens the answer phase using the same referenceType check as showDataFirst, so the
            // panel matches the one that was filled.
            R.id.ivSitDiaChildFNext -> setFirstUi(sitDialogueChild != null && sitDialogueChild!!.referenceType == 2)
            R.id.ivSitDiaChildLast -> {
                if (position != 0){
                    position--
                    showDataFirst()
                }
            }
            R.id.ivSitDiaChildNext -> {
                // Blocks moving on until the current prompt has a recording and a result other
                // than -1. On the last prompt, for example position 2 of 3, it opens the summary
                // instead.
                if ((sitDialogueChild != null && sitDialogueChild!!.result == -1) || sitDialogueChild?.recordPath.isNullOrEmpty()){
                    toast(getString(R.string.qingwanchengbendi))
                }else{
                    if (position < dialogueList!!.size - 1){
                        position++
                        showDataFirst()
                    }else{
                        showDialogTip()
                    }
                }
            }
            R.id.npbSitDiaChildAudio -> findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).playMedia(audioUrl)
            R.id.lottieSitDiaChildImgHelp -> {
                if (findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).playCommon.isMediaPlaying) findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).stopAndReset()
                // Prompt audio is stopped first so that the help audio does not overlap it.
                audioHelp.PlayMedia(audioHelpUrl, false)
            }
            R.id.tvSentHelp -> findViewById<FrameLayout>(R.id.flHelpTip).visibility = View.VISIBLE
            R.id.flHelpTip -> findViewById<FrameLayout>(R.id.flHelpTip).visibility = View.GONE
            R.id.npbSitDiaChildPlayRecord ->{
                if (findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).playCommon.isMediaPlaying) findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).stopAndReset()
                if (audioHelp.isMediaPlaying) audioHelp.setMediaPlayStop()
                // The plain let also runs for a null path; isNotNullOrEmpty is false for it, so a
                // toast is shown instead of playback.
                sitDialogueChild?.recordPath.let {
                    if (it.isNotNullOrEmpty()) findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildPlayRecord).playMedia(it)
                    else toast(getString(R.string.zanwupingceneirong))
                }
            }

            R.id.rlSitDiaChildRecording -> {
                if (findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).playCommon.isMediaPlaying) findViewById<NewRoundProgressBar>(R.id.npbSitDiaChildAudio).stopAndReset()
                if (audioHelp.isMediaPlaying) audioHelp.setMediaPlayStop()
                // The recording state comes from the helper on the TAI path and from the
                // isRecording flag that mOnRecorderListener keeps on the SkEgnManager path.
                if (if (isRecordTc) helper.isRecording else isRecording) stopRecord() else playAudio()

            }

        }
    }

    /**
     * Captures recordPosition at start, so a score that arrives after the user has moved still
     * lands on the prompt that was recorded.
     */
    fun playAudio(){
        recordPosition = position
        if (isRecordTc){
            val param = helper.setParamsZL(evaText!!, totalTime, false)
            isFocueRecord = false
            // Called with the same file that onEvaluationData writes to, before recording and
            // evaluation start.
            helper.deleteHistoryData(localPath + "/recordPath/%s_ise.mp3".format(position))
            helper.startRecordAndEvaluation(param)
            showRecording(true)
            helper.setListener(object : TAIOralEvaluationListener {
                override fun onEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet?) {
                    // Each data callback writes its audio to the file named after the position
                    // being recorded.
                    mediaUtils.writeRecordToSD(data.audio, localPath + "/recordPath/", "${recordPosition}_ise.mp3", true, false)
                }

                override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
                    // A null error or any nonzero code is a failure: it resets the recording UI,
                    // shows a toast and writes an error log of type 0.
                    if (error == null || error.code != 0) {
                        showRecording(false)
                        toast(getString(R.string.msg_error_testing_failure))
                        errorLog(error.toString(), 0)
                    }
                }

                override fun onFinalEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet?) {
                    // Moves to the UI thread and acts only on the end packet. It always clears the
                    // recording and loading UI, but it skips scoring when isFocueRecord is set or
                    // there is no result.
                    runOnUiThread(Runnable {
                        if (data.bEnd) {
                            showRecording(false)
                            dismissLoading()
                            if (isFocueRecord) {
                                return@Runnable
                            }
                            if (result == null) {
                                return@Runnable
                            }
                            // Converting the suggested score with toInt drops any fraction, so
                            // 87.9 becomes 87.
                            setShow(result.suggestedScore.toInt())
                        }
                    })
                }

                override fun onEndOfSpeech(isSpeak: Boolean) {
                }

                override fun onVolumeChanged(volume: Int) {

                }

            })
        }else{
            // The record type is derived from the answer text; the file name uses position, which
            // matches the recordPosition just set, so setShow finds the same path.
            val settings = RecordSetting(evaText!!.setRecordType(), evaText)
            settings.needSoundIntensity = true
            settings.recordFilePath = localPath + "/recordPath/"
            settings.recordName = "${position}_ise.mp3"
            SkEgnManager.getInstance(this).startRecord(settings, mOnRecorderListener)
        }
    }

    /**
     * Receives SkEgnManager events: onStart and onRecordEnd keep isRecording in step, and onScore
     * turns the JSON into a score.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            showRecording(true)
            isRecording = true
        }

        override fun onRecording(vadStatus: Int, soundIntensity: Int) {

        }

        override fun onTick(elapsed: Long, progress: Double) {
        }

        override fun onPause() {
        }

        // A failed start shows a retry toast, logs with type 1 and resets the recording UI.
        override fun onStartRecordFail(errMsg: String) {

            //录音启动失败，出现错误
            Log.e("17kouyu", "RecordEnd:$errMsg")
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            errorLog(errMsg, 1)
            showRecording(false)
        }

        // Clearing isRecording here lets the next record click start a new recording instead of
        // calling stopRecord.
        override fun onRecordEnd() {
            Log.e("17kouyu", "RecordEnd")
            isRecording = false
            dismissLoading()
        }

        override fun onScore(result: String) {
            //返回json
            try {
                Log.e("17kouyu", "返回json===>$result")
                showRecording(false)
                if (result.isNotNullOrEmpty()) {
                    if (isFocueRecord) {
                        return
                    }
                    // The overall value is read as a Double and then truncated, so "85.6" gives
                    // 85. A missing result or overall makes score!! throw, and the first catch
                    // handles that, so no score is saved.
                    val recordResult = Gson().fromJson(result, RecordResult::class.java)
                    val score = recordResult.result?.overall?.toDouble()?.toInt()
                    setShow(score!!)
                }
            } catch (e : Exception) {
                e.printStackTrace()
            } catch (e : JsonParseException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Stores the path and score on the prompt at recordPosition and updates the visible badge only
     * while that prompt is still shown. recordIndex keeps the highest recorded position: at 3, a
     * new score for position 1 leaves it at 3.
     */
    internal fun setShow(suggestedScore : Int){
        val recordItem = dialogueList?.get(recordPosition)?.dialogueAnswerOut
        if (recordPosition == position) findViewById<StrokeTextView>(R.id.stvSitDiaChildResult).text = suggestedScore.toString()
        recordItem?.recordPath = "$localPath/recordPath/${recordPosition}_ise.mp3"
        recordItem?.result = suggestedScore
        if (recordPosition == position) findViewById<StrokeTextView>(R.id.stvSitDiaChildResult).visibility = View.VISIBLE
        if (recordIndex > recordPosition) {} else { recordIndex = recordPosition }
    }

    /**
     * Attaches the stage, module and current reference text to each error report; callers pass
     * type 0 from the TAI path and 1 from the SkEgnManager path.
     */
    internal fun errorLog(errLog : String? = null , type : Int = 0) {
        val errorLocalLog =  ErrorLocalLog(
                stageId = queryTemplateOut?.stageId,
                moduleId = queryTemplateOut?.moduleId,
                moduleCode = queryTemplateOut?.moduleCode,
                word = evaText)
        addErrorLog(this, errLog, errorLocalLog.toString(), type)
    }
    /**
     * Does nothing if no recording is active. Otherwise it stops the active engine and shows the
     * testing loader, unless isFocueRecord is set; the final callbacks dismiss it.
     */
    private fun stopRecord() {
        if (isRecordTc) {
            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
                if (!isFocueRecord) {
                    showLoading(getString(R.string.testing))
                }
            }
        } else {
            if (isRecording) {
                SkEgnManager.getInstance(this).stopRecord()
                if (!isFocueRecord) {
                    showLoading(getString(R.string.testing))
                }
            }
        }
    }

    /**
     * Reached only from Next on the last prompt, after every prompt has passed the Next check.
     * With scores 80, 50 and 90, the total is 220, two reach 60, accuracyRate is (2/3*100).toInt()
     * = 66, and the integer average v is 73.
     */
    private fun showDialogTip(){
        val mAnsweList = ArrayList<WorkQuestionDetail>()
        var score = 0
        var resultT = 0
        if (dialogueList != null){
            for ((index, item) in dialogueList!!.withIndex()) {
                val jundge = WorkQuestionDetail()
                jundge.index = index + 1
                jundge.score = item.dialogueAnswerOut?.result
                score += item.dialogueAnswerOut?.result!!
                if (item.dialogueAnswerOut?.result!! >= 60) {
                    resultT += 1
                    jundge.subResult = 1
                } else {
                    jundge.subResult = 0
                }
                mAnsweList.add(jundge)
            }
        }
        val accuracyRate = ((resultT.toFloat()/ dialogueList!!.size) * 100).toInt()
        val v = score / dialogueList!!.size
        if (queryTemplateOut?.stageId.isNotNullOrEmpty()){
            // A template worth one star plays animation 0 and leaves starNum at its current value
            // for the upload.
            if (queryTemplateOut?.totalStarsNum == 1){
                startPlayStarAnimation(0)
            }else{

                starNum = queryTemplateOut?.starNum!!
                // Average bands map to stars: below 70 gives 1, 70–79 gives 2, 80 and up gives 3.
                // The animation plays only when the band beats the stored stars, so v = 73 with 1
                // stored star plays 2.
                if (v < 70) {
                    if (starNum < 1) {
                        startPlayStarAnimation(1)
                        starNum = 1
                    }
                } else if (70 <= v && 79 >= v) {
                    if (starNum < 2) {
                        startPlayStarAnimation(2)
                        starNum = 2
                    }
                } else {
                    if (starNum < 3) {
                        startPlayStarAnimation(3)
                        starNum = 3
                    }
                }
            }
        }else{
            // Without a stageId, no stars are involved and the local grade dialog is shown
            // instead.
            showResult(mAnsweList, accuracyRate)
        }
    }

    /**
     * 星星动画播放结束
     */
    override fun starAnimationEnd() {
        // Uploads the earned starNum for the module and writes it back to queryTemplateOut on
        // success; the screen closes when the upload completes.
        super.starAnimationEnd()
        uploadPathWay(mContext, null, queryTemplateOut!!.moduleId, 1, 2, null, starNum, object : CommonMethodCallback{
            override fun onComplete() {
                finish()
            }
            override fun onSuccess() {
                queryTemplateOut!!.starNum = starNum
            }
        })
    }

    /**
     * Shows the full-screen grade dialog and stretches it to the display width; a positive answer
     * goes on to the share screen.
     */
    private fun showResult(mAnsweList: ArrayList<WorkQuestionDetail>, accuracyRate: Int) {
        val mDialog = ComDialogGrade(context!!, R.style.Dialog_Fullscreen, mAnsweList) {
            mDialog, answer ->
            mDialog.dismiss()
            if (answer) skipPracticeShare(mAnsweList, accuracyRate)
        }
        mDialog.show()
        val dm = windowManager.defaultDisplay
        val params = mDialog.window!!.attributes
        params.width = dm.width
        mDialog.window!!.attributes = params
    }

    /**
     * Fills PracticeShareData with the prompt count, the accuracy rate as the score and the
     * chronometer time; book.bookId needs a non-null book. The following onBackPressed finishes
     * directly, because this path runs only when stageId is empty.
     */
    private fun skipPracticeShare(mAnsweList: List<WorkQuestionDetail>, accuracyRate: Int) {
        var time = StringTUtils.setGameResultByMS(findViewById<Chronometer>(R.id.ctSitDiaChildTime))
        val intent = Intent(context!!, PracticeShareActivity::class.java)
        var pratice = PracticeShareData()
        pratice.bookName = queryTemplateOut?.book?.bookName
        pratice.bookLogo = queryTemplateOut?.book?.publisherUrl
        pratice.bookId = queryTemplateOut?.book?.bookId!!
        pratice.questions = mAnsweList.size.toString()
        pratice.score = accuracyRate.toString()
        pratice.time = time
        intent.putExtra("PracticeShareData", pratice as Serializable)
        startActivity(intent)
        onBackPressed()
    }

    /**
     * With a stageId, it uploads progress as recordIndex + 1, for example 3 when the furthest
     * scored prompt is index 2, and finishes when the upload completes; otherwise it finishes at
     * once.
     */
    override fun onBackPressed() {
        //是否需要上传进度
        if (queryTemplateOut?.stageId.isNotNullOrEmpty()) {
            uploadPathWay(mContext, recordIndex + 1, queryTemplateOut!!.moduleId, 1, 3, null, null, object : CommonMethodCallback {
                override fun onSuccess() {

                }

                override fun onComplete() {
                    finish()
                }

            })
        }else{
            finish()
        }
    }

    /**
     * The tip list uses the flow layout set by setFlowManager and is filled per prompt in
     * showDataFirst.
     */
    private fun setTipAdapter() {
        adapter = SitDiaChildAdapter(R.layout.sitdiachild_item)
        findViewById<RecyclerView>(R.id.rvSitDiaChildTipsList).setFlowManager()
        findViewById<RecyclerView>(R.id.rvSitDiaChildTipsList).adapter = adapter
    }

    /**
     * Sets isFocueRecord before stopping, so no loader appears and any late score is dropped while
     * the screen is being destroyed.
     */
    private fun destroyRecord(){
        isFocueRecord = true
        stopRecord()
    }

    /**
     * True shows the recording icon and starts the ring for totalTime ms; false restores the
     * record-again icon and stops the ring.
     */
    private fun showRecording(recordType: Boolean = false){
        if (recordType){
            findViewById<ImageView>(R.id.ivSitDiaChildRecordAgain).setImageResource(R.drawable.sitdialog_luyingzhong)
            findViewById<XCRoundProgressBar>(R.id.xpbSitDiaChildRecording).setPlayRound(totalTime)
        }else{
            findViewById<ImageView>(R.id.ivSitDiaChildRecordAgain).setImageResource(R.drawable.sitdialog_zaiciluying)
            findViewById<XCRoundProgressBar>(R.id.xpbSitDiaChildRecording).setStopPlayRound(false)
        }
    }

    /**
     * Only the help audio is stopped here; the two progress bars follow the lifecycle as
     * observers.
     */
    override fun onPause() {
        super.onPause()
        if (audioHelp.isMediaPlaying) audioHelp.setMediaPlayStop()
    }

    /**
     * Stops any live recording without scoring it, then releases the help player, the chronometer
     * and both animations.
     */
    override fun onDestroy() {
        super.onDestroy()
        destroyRecord()
        audioHelp.DestroyUtils()
        findViewById<Chronometer>(R.id.ctSitDiaChildTime).stop()
        if (findViewById<LottieAnimationView>(R.id.lavSitDiaChild).isAnimating) findViewById<LottieAnimationView>(R.id.lavSitDiaChild).cancelAnimation()
        findViewById<LottieAnimationView>(R.id.lottieSitDiaChildImgHelp).cancelAnimation()
    }



}
