/*
 * Runs a spoken English dialogue between the learner and an AI partner for one theme, in either a
 * free chat mode or a themed work mode picked by an intent extra. In work mode each AI turn comes
 * from the server through getAiInfo, then getAiSuggestedInfo, then getAiSuggestedAudio; the AI
 * audio arrives as a hex string that is written to a local mp3 and played. The learner answers by
 * holding the record button, which drives SkEgnManager; onScore turns the result into a user turn,
 * raises count, asks for the next AI turn and starts the upload chain uploadAudioToService, then
 * uploadDialogueRecord, then getPolish. currentItem, currentUserItem and uploadList are shared by
 * all these callbacks, and playType tells the single player's completion callback which on-screen
 * control to reset. Round limits compare count, plus historyCount in free chat, with
 * info.numberOfRounds to lock recording and to end with a report or a membership prompt.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.ai.AiDhAdapter
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.ai.AiDhInfo
import com.belvitia.lelstudent.entity.ai.AiFreeTolkInfo
import com.belvitia.lelstudent.entity.ai.AiReportInfo
import com.belvitia.lelstudent.entity.ai.AiThemeInfo
import com.belvitia.lelstudent.entity.ai.AiUploadInfoChild
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefreshAIDialogueInfoEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.RatingBar
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.view.dialog.LepAiDialogueDialog
import com.belvitia.lelstudent.view.dialog.LepComMoreTextDialog
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.getWelcomeData
import com.belvitia.lelstudent.utils.getAISensitiveAnswer
import com.belvitia.lelstudent.utils.getAIErrorAnswer
import com.belvitia.lelstudent.utils.copyAssetFile
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.hexStringToByteArray
import com.belvitia.lelstudent.utils.getMsgSpanner
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.areaIsTw
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.stkouyu.CustomParam
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Activity that holds the whole dialogue state; callbacks write into currentItem and
 * currentUserItem when they return, so any change to when those two fields are replaced also
 * changes which turn a late response lands on.
 */
class AiDialogueActivity : BasisActivity() {

    /**
     * Theme and round settings from the intent; almost every method dereferences it with !!, so it
     * must stay non-null after setActivity.
     */
    private var info: AiThemeInfo? = null
    /**
     * Report data; the check button opens AiReportActivity only while this is non-null.
     */
    internal var report: AiReportInfo? = null
    private var mAdapter: AiDhAdapter? = null
    /**
     * True while the pop-up membership dialog is showing, reset in its onDismiss, so the record
     * touch handler does not open a second one on every touch event.
     */
    private var isShowingVip = false
    /**
     * The AI turn currently being fetched, played or enriched; suggested-text, suggested-audio and
     * upload callbacks write into whichever object it holds when they complete.
     */
    private var currentItem: AiDhInfo? = null
    /**
     * The most recent user turn built in onScore; the upload and polish callbacks fill in
     * recordUrlWeb, dataId, status and rsStr on it.
     */
    private var currentUserItem: AiDhInfo? = null
    /**
     * Session id sent with AI, polish, upload and report requests; tryAgainAiDh replaces it so a
     * restart is a separate session.
     */
    private var uuid: String = ""
    /**
     * Root folder for cached audio; free chat shares one folder, while work mode gets one per
     * themeId.
     */
    private var downloadPath = ""
    /**
     * Rounds already used before this session, only set for free chat without SVIP; it is added to
     * count for the round limit and the progress bar.
     */
    private var historyCount = 0
    /**
     * User rounds completed in this session; onScore increments it only for a fully recognised
     * answer, and it also names the recording file and is sent as the rounds parameter.
     */
    private var count = 0
    /**
     * Set while the finger is above the record button; on release the recording is cancelled and
     * onScore discards any result.
     */
    private var isCancelByOut : Boolean = false
    /**
     * True while an AI turn is loading or playing; the record touch handler then swallows every
     * event.
     */
    private var isAiPlay = false
    /**
     * Set true whenever new content is coming; setNeedScroll clears it when a child view of any
     * item but the last is tapped.
     */
    internal var isNeedScorll = true
    /**
     * Mirrors the recorder: set in onStart, cleared in onRecordEnd or cancelRecord; stopRecord and
     * cancelRecord only call the engine while it is true.
     */
    private var isRecording : Boolean = false
    /**
     * Press time of the record button; a release less than 500 ms later is treated as too short.
     */
    private var startTime : Long = 0L
    /**
     * These six fields hold the animation and icon of the item whose play button was last tapped,
     * one pair per playback kind, so stopOtherAudioAnim and the completion callback can reset
     * them.
     */
    private var lavAiAudioPlaying : LottieAnimationView? = null
    private var ivAiAudioImg : ImageView? = null
    private var lavAiAudioZdPlaying : LottieAnimationView? = null
    private var ivAiAudioZdImg : ImageView? = null
    private var lavAiAudioUserPlaying : LottieAnimationView? = null
    private var ivAiAudioUserImg : ImageView? = null
    /**
     * Chooses free chat over themed work mode for the whole activity; read once from the intent.
     */
    internal var isFreeChat = false
    private var tvAdWorkBtn : TextView? = null
    /**
     * Conversation history sent as aiGrammars with AI, suggestion and polish requests; each entry
     * keeps role, sort and msg, and a sensitive AI reply removes the last user entry.
     */
    private var uploadList : ArrayList<AiUploadInfoChild> = arrayListOf()
    /**
     * Work-info overlay, inflated on first use by showAiWork and only toggled afterwards; viewSVIP
     * and viewSet below follow the same pattern.
     */
    private var view : View? = null
    private var viewSVIP : View? = null
    private var viewSet : View? = null
    /**
     * Cleared while getAiInfo is waiting and set again on error or when an AI reply finishes; it
     * gates leaving only once all work rounds are used.
     */
    private var isCanBack = true
    /**
     * Set when a free chat learner taps the check button; the back button then finishes at once
     * instead of offering the report dialog.
     */
    internal var isIntoReport = false

    /**
     * One player shared by all playback kinds, created on first use; playType decides which UI its
     * callbacks update.
     */
    private val playUtil: AudioPlayCommon by lazy { AudioPlayCommon(mContext) }
    private var playType = 0// 0: current AI reply, 1: AI message replay, 2: suggested answer audio, 3: user recording
    /**
     * Pending choice in the settings overlay; it reaches mApplication only when Save is tapped.
     */
    private var choiceDefault = false
    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        isFreeChat = intent.getBooleanExtra("AiDialogue_isFreeChat" , false)
        info = intent.getSerializableExtra("DH_AiThemeData") as AiThemeInfo
        if (info == null) {
            finish()
        }
        // For a work theme with themeId 12 the folder ends in LEPStudentPath_Ai/work/12/; free
        // chat always ends in LEPStudentPath_Ai/free/.
        downloadPath =
            "${getLocalPath(this)}LEPStudentPath_Ai/${if (isFreeChat) "free/" else "work/${info!!.themeId}/"}"
        // Only free chat without SVIP counts earlier rounds; SVIP users and work mode keep
        // historyCount at 0.
        if (isFreeChat && info!!.isSVip.not()) {
            historyCount = info!!.studioRounds
        }
        // Themes with isHkInfo pick themeFt or themeEn by the app language and fall back to theme;
        // other themes always show theme.
        findViewById<TextView>(R.id.tvAiDialogueTitle).text = if (info!!.isHkInfo) {
            if (this.languageFt()) {
                info?.themeFt
            } else if (this.languageEn()) {
                info?.themeEn
            } else {
                info?.theme
            }
        } else {
            info?.theme
        }
        // The session id must exist before any request is built by setData.
        uuid = getUUid()
        setListener()
        setAdapter()
        // The permission listener receives this activity so it can continue setup once the
        // permissions are resolved.
        val permissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
        )
        mActivity.isShowDialog(
            permissions,
            getString(R.string.permissiontip6),
            AiDialogueSetActivityPermissionListener(this),
        )
    }

    /**
     * Starts the first turn, prepares the scoring engine, then deletes the three per-session audio
     * folders; ai_free_audio, where uploadAudioToService copies asset files, is not among them.
     */
    internal fun initData() {
        setData()
        this.initSkEgnCloud()
        StringTUtils.deleteDirectory(downloadPath + "ai_audio/")
        StringTUtils.deleteDirectory(downloadPath + "ai_audio_zd/")
        StringTUtils.deleteDirectory(downloadPath + "ai_record/")
    }

    /**
     * Starts a session: free chat plays a local welcome turn, work mode asks the server for the
     * opening AI turn.
     */
    private fun setData() {
        if (isFreeChat){
            // Free chat hides the ivAiDialogueFy button, so showAiWork can only be reached in work
            // mode.
            findViewById<ImageView>(R.id.ivAiDialogueFy).visibility = View.GONE
            // Picks a random element from the welcome list returned by getWelcomeData.
            currentItem = getWelcomeData(this).shuffled()[0]
            // Recording stays locked until the welcome audio finishes playing and the completion
            // callback unlocks it.
            showRecordBtnByAi(true)
            playType = 0
            // Sort equals the history size, 0 on a fresh start or after tryAgainAiDh; it doubles
            // as the item's list position.
            currentItem!!.sort = uploadList.size
            uploadList.add(
                AiUploadInfoChild(
                    currentItem!!.role,
                    currentItem!!.sort,
                    currentItem!!.msg,
                )
            )
            // The welcome item is not added to the adapter here; setPlayOnPrepared adds it once
            // the player is ready.
            playUtil.PlayMedia(currentItem!!.audioUrlLocal , true)
            // Uploads the welcome audio with chatType 2 so the turn gets web URLs and is recorded
            // on the server.
            currentItem?.audioUrlLocal?.let { uploadAudioToService(2 , it) }
            setTopTip()
        }else{
            getAiInfo()
        }
    }

    /**
     * Restarts the dialogue with a clean list, history and uuid; historyCount and the theme info
     * are kept, so the round limit still applies.
     */
    private fun tryAgainAiDh() {
        findViewById<LinearLayout>(R.id.flAiDhResultOrBtn).visibility = View.GONE
        isAiPlay = false
        count = 0
        isNeedScorll = true
        mAdapter?.setNewData(arrayListOf())
        uploadList.clear()
        currentUserItem = null
        currentItem = null
        uuid = getUUid()
        setData()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivAiDialogueBack).setOnClickListener {
            onBackPressedBack()
        }
        // Press-and-hold recording: down starts, release stops, release after sliding above the
        // button cancels; checks run in order, busy AI first, then the round limit.
        findViewById<FrameLayout>(R.id.flAiRecordBtn).setOnTouchListener defaultListener@{ _, event ->
            if (isAiPlay) {
                return@defaultListener true
            }
            // Example: historyCount 3, count 2 and numberOfRounds 5 give 5 >= 5, so every touch
            // only opens the membership prompt.
            if (isFreeChat && !info!!.isSVip && (count + historyCount) >= info!!.numberOfRounds) {
                if (isShowingVip.not()) {
                    showSVipTip()
                }
                return@defaultListener true
            }
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Playback of any earlier message is stopped first so its audio does not leak into
                // the recording.
                isNeedScorll = true
                startTime = System.currentTimeMillis()
                showRecordBtnByType(true)
                resetPlayAudio()
                startRecord()
                true
            } else if (event.action == MotionEvent.ACTION_CANCEL) {
                showRecordBtnByType()
                cancelRecord()
                true
            } else if (event.action == MotionEvent.ACTION_MOVE) {
                // Touch coordinates are relative to the button, so a negative y means the finger
                // has moved above its top edge; the tip turns red as a warning.
                if (event.y < 0) {
                    isCancelByOut = true
                    findViewById<TextView>(R.id.tvAiRecordingTip).setTextColor(
                        Color.parseColor(
                            "#FF0000"
                        )
                    )
                } else {
                    isCancelByOut = false
                    findViewById<TextView>(R.id.tvAiRecordingTip).setTextColor(
                        Color.parseColor(
                            "#FFFFFF"
                        )
                    )
                }
                true
            } else if (event.action == MotionEvent.ACTION_UP) {
                findViewById<TextView>(R.id.tvAiRecordingTip).setTextColor(
                    Color.parseColor(
                        "#FFFFFF"
                    )
                )
                showRecordBtnByType()
                // Presses shorter than 500 ms show a toast and are cancelled, so a tap never
                // reaches scoring.
                if (System.currentTimeMillis() - startTime < 500) {
                    ToastUtils.showShort(mContext, getString(R.string.nishihumei))
                    cancelRecord()
                } else {
                    if (this@AiDialogueActivity.isCancelByOut)
                        this@AiDialogueActivity.cancelRecord()
                    else
                        stopRecord()
                }
                true
            } else {
                // Other actions are not consumed.
                false
            }
        }
        // Both the star button and the dimmed background close the star overlay opened by
        // showResult.
        findViewById<ImageView>(R.id.ivResultStarBtn).setOnClickListener {
            findViewById<FrameLayout>(R.id.llResultStarBg).visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.llResultStarBg).setOnClickListener {
            findViewById<FrameLayout>(R.id.llResultStarBg).visibility = View.GONE
        }
        // Same limit test as the record button; a restart is refused once free rounds are used up.
        findViewById<TextView>(R.id.tvAiDHTryAgain).setOnClickListener {
            if (isFreeChat && !info!!.isSVip && (count + historyCount) >= info!!.numberOfRounds)
                showSVipTip()
            else {
                // Lowers the free round allowance by the rounds used in this session before
                // restarting; for example 10 rounds with count 4 leave numberOfRounds 6.
                if (isFreeChat && !info!!.isSVip) {
                    val remainder = (info?.numberOfRounds ?: 0) - count
                    info?.numberOfRounds = remainder
                }
                tryAgainAiDh()
            }
        }
        // Opens the report with its data, session id, area flag and themeId; in free chat the tap
        // also sets isIntoReport, whether or not a report was opened.
        findViewById<TextView>(R.id.tvAiDhCheck).setOnClickListener {
            if (report != null)
                LaunchUtil.getInstance(mContext, AiReportActivity::class.java)
                    .put("AiReportData", report)
                    .put("AiReport_uuid", uuid)
                    .put("isHkArea", info?.isHkInfo)
                    .put("AiReport_themeId", info?.themeId)
                    .launch()
            if (isFreeChat)
                isIntoReport = true
        }
        findViewById<ImageView>(R.id.ivAiDialogueFy).setOnClickListener {
            showAiWork()
        }
        findViewById<ImageView>(R.id.ivAiDialogueSet).setOnClickListener {
            setAiDefault()
        }
        // Playback callbacks act by playType, set before each play call.
        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {
                // For a new AI turn the item enters the list only once the audio is ready, with
                // its duration taken from the player; duration 0 and isPlayTextAnim false mark an
                // item that has not been added yet.
                if (playType == 0) {
                    if (currentItem != null && currentItem!!.duration == 0 && !currentItem!!.isPlayTextAnim) {
                        val totalTime = playUtil.getMediaTotalTime()
                        currentItem?.duration = totalTime
                        currentItem?.let {
                            mAdapter?.addData(it)
                        }
                        findViewById<LottieAnimationView>(R.id.lavAiDialogueTuZi).playAnimation()
                    }
                }
            }

            // Completion of an AI reply unlocks recording and may end the session; completion of a
            // replay only resets the matching play icon.
            override fun setPlayOnCompletion() {
                when (playType) {
                    0 -> {
                        if (currentItem != null) {
                            // isShowConBtns makes this block run once per AI item, even if its
                            // audio completes again.
                            if (currentItem!!.isShowConBtns) {
                                return
                            }
                            currentItem!!.isShowConBtns = true
                            // The suggestion panel opens here only if the stored default is on and
                            // suggestedEnglish has already arrived; getAiSuggestedInfo covers the
                            // case where it arrives later.
                            if (mApplication.isAiDefaultOpen() && currentItem!!.suggestedEnglish.isNotNullOrEmpty()) {
                                currentItem!!.isShowAiZd = true
                            }
                            // sort was the adapter size when the item was created, so it is the
                            // item's position for setData.
                            mAdapter?.setData(currentItem!!.sort, currentItem!!)
                            showRecordBtnByAi()
                            findViewById<LottieAnimationView>(R.id.lavAiDialogueTuZi).progress = 0f
                            findViewById<LottieAnimationView>(R.id.lavAiDialogueTuZi).cancelAnimation()
                            isPlayEndShowResult()
                            isCanBack = true
                        }
                    }
                    1 -> if (lavAiAudioPlaying != null && ivAiAudioImg != null) {
                        if (lavAiAudioPlaying!!.isAnimating) {
                            showPlaySts(lavAiAudioPlaying!!, ivAiAudioImg!!)
                        }
                    }
                    2 -> if (lavAiAudioZdPlaying != null && ivAiAudioZdImg != null) {
                        if (lavAiAudioZdPlaying!!.isAnimating) {
                            showPlaySts(
                                lavAiAudioZdPlaying!!,
                                ivAiAudioZdImg!!
                            )
                        }
                    }
                    3 -> if (lavAiAudioUserPlaying != null && ivAiAudioUserImg != null) {
                        if (lavAiAudioUserPlaying!!.isAnimating) {
                            showPlaySts(
                                lavAiAudioUserPlaying!!,
                                ivAiAudioUserImg!!
                            )
                        }
                    }
                }
            }

        })
        // The generated-content badge has a separate drawable when the system language is zh.
        if (AppUtils.getSysTemLalanguage(mContext)=="zh"){
            findViewById<ImageView>(R.id.ivCreate).setImageResource(R.drawable.ai_generated1)
        }else{
            findViewById<ImageView>(R.id.ivCreate).setImageResource(R.drawable.ai_generated)
        }
    }

    /**
     * Stops any current playback and resets every play animation, so only one sound and one
     * animation run at a time.
     */
    private fun resetPlayAudio() {
        if (playUtil.isMediaPlaying) {
            playUtil.setMediaPlayStop()
        }
        stopOtherAudioAnim()
    }

    /**
     * Replaces the AI turn with a local fixed answer, sensitive or error, without asking the
     * server; the answer is not added to uploadList, so the server history never contains it.
     */
    private fun getAiInfoLocal(isSensitive : Boolean = false) {
        showRecordBtnByAi(true)
        setTopTip()
        currentItem = if (isSensitive) getAISensitiveAnswer() else getAIErrorAnswer()
        // Sort is taken from the adapter size, so the answer is appended after the user item that
        // triggered it.
        currentItem!!.sort = mAdapter?.data!!.size
        playType = 0
        playUtil.PlayMedia(currentItem!!.audioUrlLocal , true)
    }

    /**
     * Asks the server for the next AI turn; recording stays locked and leaving is blocked until
     * the reply plays or the request fails.
     */
    private fun getAiInfo() {
        showRecordBtnByAi(true)
        isNeedScorll = true
        setTopTip()
        isCanBack = false
        playLoading(findViewById(R.id.ivAiDhLoading1) , true)
        createRequest()
            .addParameters(
                "areaType", if (info!!.isHkInfo) {
                    // areaType is 3 for a Taiwan area, 2 for other isHkInfo themes and 1
                    // otherwise; every request in this class uses the same rule.
                    if (areaIsTw()) 3 else 2
                } else {
                    1
                },
                "level", info!!.levelId,
                "rounds", count,
                "themeId", info!!.themeId,
                "uuid", uuid,
                "entrySource" , info!!.entrySource,
                "aiGrammars" , uploadList,
            ).startRequest(
                lelConsts.GETAIDH,
                "",
                object : lelCommonRequestCallback<AiDhInfo>() {
                    // On success the reply becomes currentItem; a sensitive reply is swapped for
                    // the local answer, otherwise it is added to history, written to disk and
                    // played, and its suggestions are fetched.
                    override fun onSuccess(t: AiDhInfo?) {
                        if (t != null) {
                            currentItem = t
                            currentItem!!.sort = mAdapter?.data!!.size
                            // A sensitive reply removes the user's last message from history as
                            // well, so the next request is sent without it.
                            if (t.sensitive && uploadList.size != 0) {
                                val childone = uploadList[uploadList.size - 1]
                                if (childone.role == "user") {
                                    uploadList.remove(childone)
                                }
                                getAiInfoLocal(true)
                                return
                            }
                            // Covers a sensitive reply when the history is empty.
                            if (t.sensitive) {
                                getAiInfoLocal(true)
                                return
                            }
                            uploadList.add(
                                AiUploadInfoChild(
                                    currentItem!!.role,
                                    currentItem!!.sort,
                                    currentItem!!.msg,
                                )
                            )
                            // Writing the audio also starts playback; the item reaches the list
                            // from setPlayOnPrepared.
                            setAudioIntoLocal(currentItem!!)
                            getAiSuggestedInfo()
                        }
                    }

                    // Runs after success or failure and hides the first loading indicator.
                    override fun onRequsetResultUI() {
                        playLoading(findViewById(R.id.ivAiDhLoading1))
                    }

                    // Errors and failures unlock recording and allow leaving again, so the learner
                    // can retry.
                    override fun onError(msg: String?) {
                        isCanBack = true
                        showRecordBtnByAi()
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onFailures(e: Exception?) {
                        isCanBack = true
                        showRecordBtnByAi()
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                })
    }

    /**
     * Fetches the suggested answer and translations for the current AI turn by its dataId, then
     * its audio.
     */
    private fun getAiSuggestedInfo() {
        createRequest()
            .addParameters(
                "areaType", if (info!!.isHkInfo) {
                    if (areaIsTw()) 3 else 2
                } else {
                    1
                },
                "level", info!!.levelId,
                "rounds", count,
                "themeId", info!!.themeId,
                "aiGrammars" , uploadList,
                "dataId" , currentItem?.dataId,
            ).startRequest(
                lelConsts.GETAIDHZD,
                "",
                object : lelCommonRequestCallback<AiDhInfo>() {
                    // The fields are copied into the existing item instead of replacing it, so
                    // flags set by the player callbacks survive.
                    override fun onSuccess(t: AiDhInfo?) {
                        if (t != null && currentItem != null) {
                            currentItem?.suggestedChinese = t.suggestedChinese
                            currentItem?.suggestedChineseFt = t.suggestedChineseFt
                            currentItem?.suggestedEnglish = t.suggestedEnglish
                            currentItem?.translate = t.translate
                            currentItem?.translateFt = t.translateFt
                            // Opens the suggestion panel at once when the default is on; the
                            // completion callback does the same if it runs after this.
                            if (mApplication.isAiDefaultOpen() && currentItem!!.suggestedEnglish.isNotNullOrEmpty()) {
                                currentItem!!.isShowAiZd = true
                                mAdapter?.setData(
                                    currentItem!!.sort,
                                    currentItem!!
                                )
                            }
                            getAiSuggestedAudio()
                        }
                    }

                    override fun onRequsetResultUI() {
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                })
    }

    /**
     * Fetches audio for suggestedEnglish; the reply is a JSON string whose audioContent field is
     * written to disk, and errors are not shown.
     */
    private fun getAiSuggestedAudio() {
        createRequest()
            .addParameters(
                "areaType", if (info!!.isHkInfo) {
                    if (areaIsTw()) 3 else 2
                } else {
                    1
                },
                "text", currentItem?.suggestedEnglish,
                "dataId", currentItem?.dataId,
            ).startRequest(
                lelConsts.GETAIDHZDYP,
                "",
                object : lelCommonRequestCallback<String>() {
                    override fun onSuccess(t: String) {
                        if (t.isNotNullOrEmpty()) {
                            val json = JSONObject(t)
                            val audioContent = json.getString("audioContent")
                            // An empty audioContent leaves suggestedAudio unset, so the suggested
                            // play button has nothing to play in work mode.
                            if (audioContent.isNotEmpty())
                                setAudioZdIntoLocal(audioContent)
                        }
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onError(msg: String?) {
                    }

                    override fun onFailures(e: Exception?) {
                    }
                })
    }

    /**
     * Asks the server to judge the learner's last answer, using the dataId set by
     * uploadDialogueRecord.
     */
    private fun getPolish() {
        createRequest()
            .addParameters(
                "areaType", if (info!!.isHkInfo) {
                    if (areaIsTw()) 3 else 2
                } else {
                    1
                },
                "level", info!!.levelId,
                "themeId", info!!.themeId,
                "dataId" , currentUserItem?.dataId,
                "uuid" , uuid,
                "aiGrammars" , uploadList,
            ).startRequest(
                lelConsts.GETAIDHRUNSE,
                "",
                object : lelCommonRequestCallback<AiDhInfo>() {
                    override fun onSuccess(t: AiDhInfo?) {
                        if (t != null && currentUserItem != null) {
                            currentUserItem!!.status = t.status
                            // Status 1 shows a fixed string resource; any other status shows the
                            // server's msg as the feedback text.
                            if (t.status == 1)
                                currentUserItem!!.rsStr = getString(R.string.niyijingshuodehenhao)
                            else
                                currentUserItem!!.rsStr = t.msg
                            mAdapter?.setData(
                                currentUserItem!!.sort,
                                currentUserItem!!
                            )
                        }
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                })
    }

    /**
     * Stores one turn on the server; chatType 1 sends the user turn with its scoring JSON, and
     * chatType 2 sends the AI turn with its suggestion fields.
     */
    private fun uploadDialogueRecord(chatType : Int = 1) {
        showLoading()
        createRequest()
            .addParameters(
                "areaType", if (info!!.isHkInfo) {
                    if (areaIsTw()) 3 else 2
                } else {
                    1
                },
                "chatType" , chatType,
                "content" , if (chatType == 1)currentUserItem?.msg else currentItem?.msg,
                "contentAudioUrl" , if (chatType == 1)currentUserItem?.recordUrlWeb else currentItem?.recordUrlWeb,
                "json" , if (chatType == 1)currentUserItem?.jsonRecord else "",
                "suggestedAudioUrl" , if (chatType == 1)"" else currentItem?.suggestedAudioWeb,
                "suggestedChinese" , if (chatType == 1)"" else currentItem?.suggestedChinese,
                "suggestedEnglish" , if (chatType == 1)"" else currentItem?.suggestedEnglish,
                "translate" , if (chatType == 1)"" else currentItem?.translate,
                "themeId" , info!!.themeId,
                "uuid" , uuid,
            ).startRequest(
                lelConsts.UPLOADAIRECORD,
                "",
                object : lelCommonRequestCallback<String>() {
                    // Only a user turn keeps the returned dataId and goes on to getPolish; for an
                    // AI turn the reply is not used further.
                    override fun onSuccess(t: String) {
                        if (t.isNotNullOrEmpty()){
                            val json = JSONObject(t)
                            val data = json.getString("dataId")
                            if (chatType == 1) {
                                currentUserItem?.dataId = data
                                getPolish()
                            }
                        }
                    }
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }
                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                })
    }

    /**
     * Uploads an audio file and chains the record upload; chatType 1 uses the user's recording,
     * any other value copies the asset file into ai_free_audio first.
     */
    private fun uploadAudioToService(chatType : Int = 1 , assetPath : String = "") {
        var path = if (chatType == 1)currentUserItem?.recordUrl else this.copyAssetFile(assetPath, File("${downloadPath}/ai_free_audio/")).absolutePath
        createRequest()
            .upLoadFiles(2, path, object : lelCommonRequestCallback<String>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(reult: String?) {
                    if (reult.isNotNullOrEmpty()) {
                        val reuslt = JSONObject(reult!!)
                        val obj = reuslt.getJSONObject("object")
                        val path = obj.getString("realPath")
                        if (path.isNotNullOrEmpty()) {
                            // A user recording gets its web path and is then recorded with
                            // chatType 1.
                            if (chatType == 1) {
                                currentUserItem?.recordUrlWeb = path
                                uploadDialogueRecord(1)
                            }else{
                                // AI turns take two passes: the first upload fills recordUrlWeb
                                // and uploads suggestedAudioLocal, and the second, seeing
                                // recordUrlWeb set, fills suggestedAudioWeb and records the turn
                                // with chatType 2; without suggestedAudioLocal the chain ends
                                // after the first pass.
                                if (currentItem?.recordUrlWeb.isNotNullOrEmpty()) {
                                    currentItem?.suggestedAudioWeb = path
                                    uploadDialogueRecord(2)
                                }else{
                                    currentItem?.recordUrlWeb = path
                                    currentItem?.suggestedAudioLocal?.let { uploadAudioToService(2 , it) }
                                }
                            }
                        } else {
                            toast(getString(R.string.error_photo))
                        }
                    }
                }

                // Upload errors are only shown for user recordings; AI audio uploads fail
                // silently.
                override fun onError(msg: String) {
                    if (chatType == 1) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                }

                override fun onFailures(e: Exception) {
                    if (chatType == 1) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }
                }

            })
    }


    /**
     * Builds the conversation list and routes taps on its child views by item type, 0 for AI turns
     * and anything else for user turns.
     */
    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rvAiDialogueList).layoutManager = LinearLayoutManager(mContext)
        mAdapter = AiDhAdapter(arrayListOf() , info!!.isHkInfo)
        findViewById<RecyclerView>(R.id.rvAiDialogueList).adapter = mAdapter
        // Nested scrolling is switched off so the surrounding NestedScrollView does all the
        // scrolling.
        findViewById<RecyclerView>(R.id.rvAiDialogueList).isNestedScrollingEnabled = false
        findViewById<NestedScrollView>(R.id.rvContent).viewTreeObserver.addOnGlobalLayoutListener(
            AiDialogueSetAdapterLayoutListener(this))
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item: AiDhInfo = adapter.data[position] as AiDhInfo
            // Tapping inside any item but the last clears isNeedScorll.
            setNeedScroll(position);
            if (item.type == 0) {
                when (view.id) {
                    R.id.ivAiDhItemFy -> {
                        // Each panel toggle flips a flag on the item and redraws only that
                        // position.
                        item.isShowAiFy = !item.isShowAiFy
                        mAdapter?.setData(position, item)
                    }
                    R.id.ivAiDhItemZd -> {
                        item.isShowAiZd = !item.isShowAiZd
                        mAdapter?.setData(position, item)
                    }
                    R.id.ivAiDhItemSy -> {
                        // The views are looked up at tap time because list rows are recycled;
                        // stopOtherAudioAnim then resets the previously playing control before
                        // this one starts.
                        lavAiAudioPlaying =
                            mAdapter!!.getViewByPosition(
                                findViewById(R.id.rvAiDialogueList),
                                position,
                                R.id.lavAiDhItemPlaying
                            ) as LottieAnimationView
                        ivAiAudioImg =
                            mAdapter!!.getViewByPosition(
                                findViewById(R.id.rvAiDialogueList),
                                position,
                                R.id.ivAiDhItemSy
                            ) as ImageView
                        stopOtherAudioAnim()
                        showPlaySts(lavAiAudioPlaying!!, ivAiAudioImg!!, true)
                        playType = 1
                        // Free chat items prefer the local asset audio when it is set; work mode
                        // always plays audioUrl.
                        if (isFreeChat) {
                            if (item.audioUrlLocal.isNotNullOrEmpty()) {
                                playUtil.PlayMedia(item.audioUrlLocal, true)
                            } else {
                                playUtil.playMedia(item.audioUrl);
                            }
                        } else {
                            playUtil.playMedia(item.audioUrl);
                        }
                    }
                    R.id.ivAiDhItemZdSy -> {
                        lavAiAudioZdPlaying =
                            mAdapter!!.getViewByPosition(
                                findViewById(R.id.rvAiDialogueList),
                                position,
                                R.id.lavAiDhItemZdPlaying
                            ) as LottieAnimationView
                        ivAiAudioZdImg =
                            mAdapter!!.getViewByPosition(
                                findViewById(R.id.rvAiDialogueList),
                                position,
                                R.id.ivAiDhItemZdSy
                            ) as ImageView
                        stopOtherAudioAnim()
                        showPlaySts(
                            lavAiAudioZdPlaying!!,
                            ivAiAudioZdImg!!,
                            true
                        )
                        playType = 2
                        if (isFreeChat) {
                            // suggestedAudio is the file written by setAudioZdIntoLocal; free chat
                            // items prefer suggestedAudioLocal when it is set.
                            if (item.suggestedAudioLocal.isNotNullOrEmpty()) {
                                playUtil.PlayMedia(item.suggestedAudioLocal, true)
                            } else {
                                playUtil.playMedia(item.suggestedAudio);
                            }
                        } else {
                            playUtil.playMedia(item.suggestedAudio);
                        }
                    }
                    else -> {

                    }
                }
            } else {
                when (view.id) {
                    R.id.llAiDhItemFy -> {
                        item.isShowUserYp = !item.isShowUserYp
                        mAdapter?.setData(position, item)
                    }
                    R.id.llAiDhItemRunSe -> {
                        item.isShowUserRs = !item.isShowUserRs
                        mAdapter?.setData(position, item)
                    }
                    // A user item plays back its own recording from recordUrl.
                    R.id.ivAiDhItemSy -> {
                        lavAiAudioUserPlaying =
                            mAdapter!!.getViewByPosition(
                                findViewById(R.id.rvAiDialogueList),
                                position,
                                R.id.lavAiDhItem2Playing
                            ) as LottieAnimationView
                        ivAiAudioUserImg =
                            mAdapter!!.getViewByPosition(
                                findViewById(R.id.rvAiDialogueList),
                                position,
                                R.id.ivAiDhItemSy
                            ) as ImageView
                        stopOtherAudioAnim()
                        showPlaySts(
                            lavAiAudioUserPlaying!!,
                            ivAiAudioUserImg!!,
                            true
                        )
                        playType = 3
                        playUtil.playMedia(item.recordUrl);
                    }
                }
            }
        }
    }

    /**
     * Runs after each AI reply finishes; once count reaches numberOfRounds, free chat without SVIP
     * gets the membership prompt and work mode requests the report.
     */
    private fun isPlayEndShowResult() {
        if (count >= info!!.numberOfRounds) {
            if (isFreeChat) {
                if (info!!.isSVip.not()) {
                    showSVipTip()
                }
            }else{
                // Counts user items that are not marked errorInfo 1; for example 5 rounds with two
                // earlier "1006" attempts leave 7 user items, 5 of them counted, so the report is
                // requested.
                var warnCount = 0
                mAdapter?.data?.forEach {
                    if (it.type == 1 && it.errorInfo != 1) {
                        it.score.toInt()
                        warnCount ++
                    }
                }
                if (info != null && warnCount == info!!.numberOfRounds){
                    addAiReport(0)
                }
            }
        }
    }

    /**
     * Starts a scored recording; the file goes to ai_record named after count, for example
     * 2_ise.mp3 for count 2, and onScore rebuilds the same path before it raises count.
     */
    private fun startRecord() {
        isCancelByOut = false
        val mRecordSetting = RecordSetting()
        mRecordSetting.setCoreType("asr.eval")
        mRecordSetting.setDict_dialect("en_br")
        mRecordSetting.setNeedSoundIntensity(true)
        mRecordSetting.setNeedAttachAudioUrlInResult(true)
        mRecordSetting.setPunctuate(1)
        val params: ArrayList<CustomParam> = arrayListOf()
        params.add(CustomParam("model", "non_native"))
        mRecordSetting.setNewParams(params)
        mRecordSetting.setRecordFilePath(downloadPath + "/ai_record/") //set record path
        mRecordSetting.setRecordName("${count}_ise.mp3") //set record name
        mRecordSetting.setAudioType("mp3")
        SkEgnManager.getInstance(this).startRecord(
            mRecordSetting,
            mOnRecorderListener
        )
    }

    /**
     * Shows 0 to 3 stars; star 2 selects the first two star images. The result bar and overlay
     * become visible and recording stays locked.
     */
    internal fun showResult(star: Int) {
        findViewById<RatingBar>(R.id.rbAiDhXing).setStar(star)
        findViewById<ImageView>(R.id.ivResultStar1).isSelected = star >= 1
        findViewById<ImageView>(R.id.ivResultStar2).isSelected = star >= 2
        findViewById<ImageView>(R.id.ivResultStar3).isSelected = star >= 3
        findViewById<FrameLayout>(R.id.llResultStarBg).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.flAiDhResultOrBtn).visibility = View.VISIBLE
        showRecordBtnByAi(true)
    }

    /**
     * Swaps a play icon for its animation and back; the default false resets to the idle icon.
     */
    private fun showPlaySts(lav : LottieAnimationView , img : ImageView , isShow : Boolean = false) {
        if (isShow) {
            lav.playAnimation()
            img.visibility = View.GONE
            lav.visibility = View.VISIBLE
        }else{
            img.visibility = View.VISIBLE
            lav.visibility = View.GONE
            lav.cancelAnimation()
        }
    }

    /**
     * Locks or unlocks recording and greys the button; calling it with no argument unlocks.
     */
    private fun showRecordBtnByAi(isAiPlaying : Boolean = false) {
        isAiPlay = isAiPlaying
        findViewById<ImageView>(R.id.ivRecImage).setImageResource(if (isAiPlaying) R.drawable.ai_dh_un_record else R.drawable.ai_dh_record)
        findViewById<TextView>(R.id.tvRecTip).setTextColor(Color.parseColor(if (isAiPlaying) "#999999" else "#333333"))
    }

    /**
     * Shows round progress; with count 2, historyCount 3 and numberOfRounds 10 it reads 5 / 10 and
     * sets the bar to 50. The float division keeps partial progress from rounding down to 0. SVIP
     * free chat hides the bar.
     */
    private fun setTopTip() {
        if (isFreeChat && info!!.isSVip) {
            findViewById<FrameLayout>(R.id.flAiDialogueProBg).visibility = View.GONE
            return
        }
        findViewById<TextView>(R.id.tvAiDialoguePro).text = "${getString(R.string.hiuhejindu)}${count+historyCount} / ${info?.numberOfRounds}"
        findViewById<ProgressBar>(R.id.pbLAiDialogue).progress = (((count+historyCount).toFloat() / info!!.numberOfRounds.toFloat()) * 100).toInt()
        findViewById<FrameLayout>(R.id.flAiDialogueProBg).visibility = View.VISIBLE
    }

    /**
     * Resets each of the three tracked play animations that is still running.
     */
    private fun stopOtherAudioAnim() {
        if (lavAiAudioPlaying != null && ivAiAudioImg != null) {
            if (lavAiAudioPlaying!!.isAnimating) {
                showPlaySts(lavAiAudioPlaying!!, ivAiAudioImg!!)
            }
        }
        if (lavAiAudioZdPlaying != null && ivAiAudioZdImg != null) {
            if (lavAiAudioZdPlaying!!.isAnimating) {
                showPlaySts(lavAiAudioZdPlaying!!, ivAiAudioZdImg!!)
            }
        }
        if (lavAiAudioUserPlaying != null && ivAiAudioUserImg != null) {
            if (lavAiAudioUserPlaying!!.isAnimating) {
                showPlaySts(lavAiAudioUserPlaying!!, ivAiAudioUserImg!!)
            }
        }
    }

    /**
     * Only asks the engine to stop; isRecording is cleared later in onRecordEnd and the result
     * arrives in onScore.
     */
    private fun stopRecord() {
        if (isRecording) {
            SkEgnManager.getInstance(this).stopRecord()
        }
    }

    /**
     * Discards the recording and always hides the recording loading indicator, even when nothing
     * was recording.
     */
    private fun cancelRecord() {
        if (isRecording) {
            SkEgnManager.getInstance(this).cancel()
            isRecording = false
        }
        playLoading(findViewById(R.id.ivAiDhLoading2))
    }

    /**
     * Writes the AI turn's audioContent to ai_audio named after its sort, for example 3_audio.mp3,
     * then plays it as a new AI reply; the use block closes the stream, and a write failure
     * unlocks recording.
     */
    private fun setAudioIntoLocal(t: AiDhInfo) {
        val data = t.audioContent.hexStringToByteArray()
        val audioDir = File("${downloadPath}ai_audio/")
        if (!audioDir.exists()) {
            audioDir.mkdirs() // 创建目录
        }
        val audioFile = File(audioDir, "${t.sort}_audio.mp3")
        try {
            FileOutputStream(audioFile).use { fos ->
                fos.write(data)
                fos.flush()
                LogUtil.e("AiDialogueActivity", "Audio file saved successfully: ${audioFile.absolutePath}")
                t.audioUrl = audioFile.absolutePath
                playType = 0
                playUtil.playMedia(t.audioUrl)
            }
        } catch (e: IOException) {
            showRecordBtnByAi()
            e.printStackTrace()
        }
    }

    /**
     * Writes the suggested answer audio to ai_audio_zd under the current item's sort and sets
     * suggestedAudio; nothing is played.
     */
    private fun setAudioZdIntoLocal(str : String) {
        if (currentItem == null) {
            return
        }
        val data = str.hexStringToByteArray()
        val audioDir = File("${downloadPath}ai_audio_zd/")
        if (!audioDir.exists()) {
            audioDir.mkdirs() // 创建目录
        }
        val audioFile = File(audioDir, "${currentItem!!.sort}_audio.mp3")
        try {
            FileOutputStream(audioFile).use { fos ->
                fos.write(data)
                fos.flush()
                currentItem!!.suggestedAudio = audioFile.absolutePath
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The ImageView's background must be an AnimationDrawable; the loading container is chosen by
     * comparing the view with ivAiDhLoading1, and every other view uses container 2.
     */
    private fun playLoading(iv : ImageView , isShowLoading : Boolean = false) {
        val playingAnimation = iv.background as AnimationDrawable
        val flLoading  : FrameLayout
        if (iv == findViewById<ImageView>(R.id.ivAiDhLoading1)) {
            flLoading = findViewById<FrameLayout>(R.id.flAiDhLoading1)
        } else {
            flLoading = findViewById<FrameLayout>(R.id.flAiDhLoading2)
        }
        if (isShowLoading) {
            playingAnimation.isOneShot = false
            playingAnimation.start()
            flLoading.visibility = View.VISIBLE
        } else {
            if (playingAnimation.isRunning) {
                playingAnimation.stop()
            }
            // INVISIBLE rather than GONE keeps the container's space, so the layout does not jump.
            flLoading.visibility = View.INVISIBLE
        }
    }

    /**
     * true shows the recording tip and animation in place of the normal button label.
     */
    private fun showRecordBtnByType(isShow : Boolean = false) {
        findViewById<LinearLayout>(R.id.llRecordTipBg).visibility = if (isShow) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvAiRecordingTip).visibility = if (isShow) View.VISIBLE else View.GONE
        findViewById<LottieAnimationView>(R.id.lavAiRecordingImg).visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Opens or closes the settings overlay; it is inflated and added once, and each reopen reloads
     * the stored setting so an unsaved choice is dropped.
     */
    private fun setAiDefault(isShow : Boolean = true) {
        if (this.viewSet != null) {
            viewSet?.findViewById<FrameLayout>(R.id.flAiDhSetBg)?.visibility = if (isShow) View.VISIBLE else View.GONE
            if (isShow) {
                choiceDefault = mApplication.isAiDefaultOpen()
                viewSet?.findViewById<TextView>(R.id.tvAiDhSetOpen)?.isSelected = choiceDefault
                viewSet?.findViewById<TextView>(R.id.tvAiDhSetClose)?.isSelected = choiceDefault.not()
            }
        }else{
            viewSet = View.inflate(mContext , R.layout.ai_dh_set_bg , null)
            val ivClose : ImageView? = viewSet?.findViewById(R.id.ivAiDhSetClose)
            val tvSave : TextView? = viewSet?.findViewById(R.id.tvAiDhSetSave)
            val tvOpen : TextView? = viewSet?.findViewById(R.id.tvAiDhSetOpen)
            val tvClose : TextView? = viewSet?.findViewById(R.id.tvAiDhSetClose)
            // Start from the stored setting so saving without a new choice keeps it
            choiceDefault = mApplication.isAiDefaultOpen()
            tvOpen?.isSelected = mApplication.isAiDefaultOpen()
            tvClose?.isSelected = mApplication.isAiDefaultOpen().not()
            ivClose?.setOnClickListener {
                setAiDefault(false)
            }
            tvSave?.setOnClickListener {
                mApplication.setAiDefaultOpen(choiceDefault)
                setAiDefault(false)
            }
            tvOpen?.setOnClickListener {
                choiceDefault = true
                tvOpen.isSelected = true
                tvClose?.isSelected = false
            }
            tvClose?.setOnClickListener {
                choiceDefault = false
                tvOpen?.isSelected = false
                tvClose.isSelected = true
            }
            findViewById<FrameLayout>(R.id.flAIDhBg).addView(viewSet)
        }
    }

    /**
     * Shows or hides the theme info overlay; texts are filled only on first inflation, so later
     * changes to info are not shown.
     */
    private fun showAiWork(isShow : Boolean = true) {
        if (this.view != null) {
            view?.findViewById<RelativeLayout>(R.id.rlAiDhWorkBg)!!.visibility = if (isShow) View.VISIBLE else View.GONE
        }else{
            view = View.inflate(mContext , R.layout.ai_dh_work_bg , null)
            val tvQj : TextView? = view?.findViewById(R.id.tvAiDHWorkQj)
            val tvDx : TextView? = view?.findViewById(R.id.tvAiDHWorkDx)
            val tvZdDc : TextView? = view?.findViewById(R.id.tvAiDHWorkZdDc)
            val tvZdJx : TextView? = view?.findViewById(R.id.tvAiDHWorkZdJx)
            tvAdWorkBtn = view?.findViewById(R.id.tvAdWorkBtn)
            tvAdWorkBtn?.setOnClickListener {
                showAiWork(false)
            }
            // Here English is checked before the Ft language, the reverse of the title.
            tvQj!!.text = if (info!!.isHkInfo) {
                if (this.languageEn()) {
                    info?.circumstancesEn
                } else if (this.languageFt()) {
                    info?.circumstancesFt
                } else {
                    info?.circumstances
                }
            } else {
                info?.circumstances
            }
            tvDx!!.text = if (info!!.isHkInfo) {
                if (this.languageEn()) {
                    info?.starAcquisitionRuleEn
                } else if (this.languageFt()) {
                    info?.starAcquisitionRuleFt
                } else {
                    info?.starAcquisitionRule
                }
            } else {
                info?.starAcquisitionRule
            }
            // Key words and key sentence rows are hidden when their text is empty.
            if (info?.keyWords.isNotNullOrEmpty()) {
                tvZdDc!!.text = info?.keyWords
                tvZdDc.visibility = View.VISIBLE
            }else{
                tvZdDc!!.visibility = View.GONE
            }
            if (info?.keySentence.isNotNullOrEmpty()) {
                tvZdJx!!.text = info?.keySentence
                tvZdJx.visibility = View.VISIBLE
            }else{
                tvZdJx!!.visibility = View.GONE
            }
            findViewById<FrameLayout>(R.id.flAIDhBg).addView(view)
        }
    }

    /**
     * Isheets of the membership prompt: isHkInfo themes open a new XPopup dialog on every call,
     * while other themes toggle an overlay inflated once; isShow only affects the overlay.
     */
    private fun showSVipTip(isShow : Boolean = true) {
        if (info != null){
            if (info!!.isHkInfo){
                isShowingVip = true
                XPopup.Builder(mContext)
                    .setPopupCallback(object : XPopupCallback {
                        override fun onCreated(popupView: BasePopupView?) {

                        }
                        override fun beforeShow(popupView: BasePopupView?) {

                        }
                        override fun onShow(popupView: BasePopupView?) {

                        }
                        override fun onDismiss(popupView: BasePopupView) {
                            isShowingVip = false
                        }
                        override fun beforeDismiss(popupView: BasePopupView?) {

                        }
                        // Returning true here is the XPopup callback's back-press result for this
                        // dialog.
                        override fun onBackPressed(popupView: BasePopupView?): Boolean {
                            return true
                        }
                        override fun onKeyBoardStateChanged(pop: BasePopupView?, height: Int) {

                        }
                        override fun onDrag(
                            popupView: BasePopupView?,
                            value: Int,
                            percent: Float,
                            upOrLeft: Boolean,
                        ) {

                        }
                        override fun onClickOutside(popupView: BasePopupView?) {

                        }
                    }).asCustom(
                        LepComMoreTextDialog(
                            mContext,
                            object : LepComMoreTextDialog.OnLepComMoreTextDialogCallback {

                                // Choice 1 starts the activity from getSweepAddIntent; choice 2
                                // calls getWebActivityIntent with a membership URL carrying the
                                // theme level.
                                override fun lepComMoreTextDialogCallback(comfirm: Int) {
                                    if (comfirm == 1) {
                                        startActivity(getSweepAddIntent(this@AiDialogueActivity))
                                    } else if (comfirm == 2) {
                                        val levelId = info!!.levelId
                                        getWebActivityIntent(this@AiDialogueActivity , "${lelConsts.HUIYAUN}&area=hk&level=$levelId")
                                    }
                                }
                            })
                    ).show()
                return
            }
        }
        if (this.viewSVIP != null) {
            viewSVIP?.findViewById<FrameLayout>(R.id.flAiDhSVipBg)?.visibility = if (isShow) View.VISIBLE else View.GONE
        }else{
            viewSVIP = View.inflate(mContext , R.layout.ai_dh_vip_bg , null)
            val ivClose : ImageView? = viewSVIP?.findViewById(R.id.ivAiDhSVipClose)
            val tvBtn : TextView? = viewSVIP?.findViewById(R.id.tvAiDhSVipBtn)
            ivClose?.setOnClickListener {
                showSVipTip(false)
            }
            tvBtn?.setOnClickListener {
                getWebActivityIntent(mContext, "${lelConsts.HUIYAUN}&Membertype=2")
                showSVipTip(false)
            }
            findViewById<FrameLayout>(R.id.flAIDhBg).addView(viewSVIP)
        }
    }

    /**
     * True only for the last position; for 5 items, position 4 sets true and 0 to 3 set false.
     */
    private fun setNeedScroll(position: Int) {
        isNeedScorll = if (position == mAdapter!!.data.size - 1) true else false
    }

    /**
     * Handles the title bar back button with a confirm dialog that depends on mode and rounds
     * left.
     */
    private fun onBackPressedBack() {
        if (isFreeChat) {
            // Free chat counts against a fixed 6; with count 4 the dialog shows 2 rounds left.
            val surplusCount = 6 - count
            if (surplusCount > 0) {
                XPopup.Builder(mContext).asCustom(
                    LepComTextDialog(
                        mContext,
                        object : LepComTextDialog.OnLepComTextDialogCallback{
                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                                if (comfirm) {
                                    // The refresh event is posted only when at least one round was
                                    // spoken.
                                    if (count > 0){
                                        eventBusPost(this@AiDialogueActivity, RefreshAIDialogueInfoEvent())
                                    }
                                    finish()
                                }
                            }
                        },
                        "${getString(R.string.zais)}$surplusCount${getString(R.string.jhjnwc)}",
                        getString(R.string.tuichu),
                        getString(R.string.cancel),
                    )
                ).show()
            }else{
                if (isIntoReport) {
                    finish()
                    return
                }
                XPopup.Builder(mContext).asCustom(
                    LepAiDialogueDialog(
                        mContext,
                        object : LepAiDialogueDialog.OnLepAiDialogueDialogCallback{
                            // Types 1 and 2 from the dialog are passed on as the report type;
                            // other values do nothing.
                            override fun lepAiDialogueDialogCallback(
                                type: Int,
                            ) {
                                if (type == 1) {
                                    addAiReport(1)
                                }else if (type == 2){
                                    addAiReport(2)
                                }
                            }
                        },
                    )
                ).show()
            }
        }else {
            // Work mode shows the rounds left; with none left it finishes only when no AI turn is
            // in progress.
            val surplusCount = info!!.numberOfRounds - count
            if (surplusCount > 0) {
                XPopup.Builder(mContext).asCustom(
                    LepComTextDialog(
                        mContext,
                        object : LepComTextDialog.OnLepComTextDialogCallback {
                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                                if (comfirm) {
                                    finish()
                                }
                            }
                        },
                        "${getString(R.string.zais)}$surplusCount${getString(R.string.jhjnwc)}",
                        getString(R.string.tuichus),
                        getString(R.string.cancel),
                    )
                ).show()
            } else {
                if (isCanBack)
                    finish()
            }
        }
    }

    /**
     * Requests the session report, using a separate endpoint for isHkInfo themes; the callback
     * object receives this activity and the type.
     */
    private fun addAiReport(type : Int = 0) {
        showLoading()
        createRequest()
            .addParameters(
                "areaType", if (info!!.isHkInfo) {
                    if (areaIsTw()) 3 else 2
                } else {
                    1
                },
                "uuid", uuid,
                "level" , info?.levelId,
                "themeId" , info?.themeId
            ).startRequest(
                if (info!!.isHkInfo) lelConsts.ADDAIREPORTHK else lelConsts.ADDAIREPORT,
                "",
                AiDialogueAddAiReportCallback(this , type)
            )
    }

    /**
     * Releases the scoring engine and player, then stops any animation still running.
     */
    override fun onDestroy() {
        super.onDestroy()
        SkEgnManager.getInstance(mContext).recycle()
        playUtil.DestroyUtils()
        if (findViewById<LottieAnimationView>(R.id.lavAiRecordingImg) != null && findViewById<LottieAnimationView>(R.id.lavAiRecordingImg).isAnimating) {
            findViewById<LottieAnimationView>(R.id.lavAiRecordingImg).cancelAnimation()
        }
        if (lavAiAudioPlaying != null && lavAiAudioPlaying!!.isAnimating) {
            lavAiAudioPlaying!!.cancelAnimation()
        }
        if (lavAiAudioZdPlaying != null && lavAiAudioZdPlaying!!.isAnimating) {
            lavAiAudioZdPlaying!!.cancelAnimation()
        }
        if (lavAiAudioUserPlaying != null && lavAiAudioUserPlaying!!.isAnimating) {
            lavAiAudioUserPlaying!!.cancelAnimation()
        }
    }

    /**
     * Reloads free chat limits and SVIP status from the server; bookStatus 1 marks SVIP, and the
     * limit checks read these info fields on the next touch.
     */
    private fun getFreeTalkInfo() {
        createRequest()
            .addParameters(
                "areaType", if (info!!.isHkInfo) {
                    if (areaIsTw()) 3 else 2
                } else {
                    1
                },
                "themeId", info?.themeId,
            ).startRequest(
                lelConsts.GETFREETOLK,
                "",
                object : lelCommonRequestCallback<AiFreeTolkInfo>() {
                    override fun onSuccess(t: AiFreeTolkInfo?) {
                        if (t != null) {
                            info?.studioRounds = t.studentRound
                            info?.numberOfRounds = t.numberOfRounds
                            info?.isSVip = t.bookStatus == 1
                        }
                    }

                    override fun onRequsetResultUI() {
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    override fun onFailures(e: Exception?) {
                    }
                })
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    private fun getUUid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Recorder events drive the second loading indicator and isRecording; scoring results arrive
     * in onScore.
     */
    val mOnRecorderListener : OnRecorderListener = object : OnRecorderListener(){
        override fun onStart() {
            isRecording = true
            playLoading(findViewById(R.id.ivAiDhLoading2) , true)
        }

        override fun onPause() {
        }

        override fun onTick(time: Long, progress: Double) {
        }

        override fun onStartRecordFail(error: String) {
            playLoading(findViewById(R.id.ivAiDhLoading2))
        }

        override fun onRecordEnd() {
            isRecording = false
            playLoading(findViewById(R.id.ivAiDhLoading2))
        }

        override fun onRecording(vad_status: Int, sound_intensity: Int) {
        }

        // Turns a scoring result into a user turn: a sliding-out cancel discards it, a first
        // warning with code "1006" adds an unscored item and plays the local error answer, and any
        // other result is added to history before the next AI turn is requested.
        override fun onScore(result: String) {
            try {
                Log.e("17kouyu", "返回json===>$result")
                if (result.isNotNullOrEmpty()) {
                    if (isCancelByOut) {
                        return
                    }
                    val json = Gson().fromJson(result, RecordResult::class.java)
                    if (json?.result != null) {
                        if (json.result!!.warning.isNotNullOrEmpty()) {
                            if (json.result!!.warning?.get(0) != null && json.result!!.warning?.get(0)!!.code == "1006") {
                                // This item gets errorInfo 1, is not added to uploadList and does
                                // not raise count, so the attempt does not count as a round.
                                currentUserItem = AiDhInfo()
                                currentUserItem?.msg = json.result!!.recognition
                                currentUserItem?.score = json.result!!.overall
                                currentUserItem?.role = "user"
                                currentUserItem?.type = 1
                                currentUserItem?.sort = mAdapter?.data!!.size
                                currentUserItem?.isShowUserYp = false
                                currentUserItem?.isShowUserRs = false
                                currentUserItem?.errorInfo = 1
                                if (mAdapter != null) {
                                    mAdapter!!.addData(currentUserItem!!)
                                }
                                getAiInfoLocal()
                                return
                            }
                        }
                        currentUserItem = AiDhInfo()
                        currentUserItem?.msg = json.result!!.recognition
                        currentUserItem?.msgSpanner = json.result!!.getMsgSpanner()
                        currentUserItem?.score = json.result!!.overall
                        currentUserItem?.role = "user"
                        currentUserItem?.type = 1
                        currentUserItem?.isShowUserYp = false
                        currentUserItem?.isShowUserRs = false
                        currentUserItem?.jsonRecord = result
                        // The recording path matches the name set in startRecord because count has
                        // not been raised yet.
                        currentUserItem?.sort = mAdapter?.data!!.size
                        currentUserItem?.recordUrl =
                            "${downloadPath}/ai_record/" + "${count}" + "_ise.mp3"
                        if (mAdapter != null) {
                            mAdapter!!.addData(currentUserItem!!)
                        }
                        uploadList.add(
                            AiUploadInfoChild(
                                currentUserItem!!.role,
                                currentUserItem!!.sort,
                                currentUserItem!!.msg,
                            )
                        )
                        // count is raised before getAiInfo, so the request sends the completed
                        // rounds, then the recording upload starts its own chain.
                        count++
                        getAiInfo()
                        uploadAudioToService(1)
                    }
                }
            } catch (e: JSONException) {
                // A JSONException hides the recording loading indicator so the screen does not
                // stay busy.
                e.printStackTrace()
                playLoading(findViewById(R.id.ivAiDhLoading2))
            }
        }
    }

    /**
     * MainTabEvent type 1 marks free chat as SVIP locally, which lifts the round limit at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsgMainTable(event: MainTabEvent) {
        if (event.type == 1) {
            if (isFreeChat && info!!.isSVip.not()) {
                info?.isSVip = true
            }
        }
    }

    /**
     * RefreshUserInfoEvent type 1 in non-SVIP free chat reloads limits from the server for
     * isHkInfo themes and marks other themes SVIP directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        if (event.type == 1) {
            when {
                isFreeChat -> {
                    if (info!!.isSVip.not()) {
                        if (info!!.isHkInfo) {
                            getFreeTalkInfo()
                        }else{
                            info?.isSVip = true
                        }
                    }
                }
            }
        }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_dialogue
    }

    override fun onBackPressed() {
        // System back is ignored; leaving goes through the title bar back button
    }

    override fun onClick(v: View, vid: Int) {
    }

}
