/*
 * Shows an article's English title and text with marked words highlighted, a vocabulary card list
 * and a full translation view, and plays audio for the whole article and for single words. In
 * normal mode a chronometer carries on from the time passed in, an intro clip plays, and the
 * complete button uploads this step with a read length and then fetches the report. In review mode
 * the same button fetches the report straight away. One shared player serves every clip, and
 * playType tells the callbacks which clip is sounding: -1 for the intro, 0 for the article and 1
 * for a word. Handler message 0 polls the player once a second to drive the seek bar and the round
 * progress bar, and it runs only while article audio plays.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiReadArticleInfo
import com.belvitia.lelstudent.entity.ai.AiReadReport
import com.belvitia.lelstudent.entity.ai.AiWordList
import com.belvitia.lelstudent.entity.ai.ArticleInfo
import com.belvitia.lelstudent.event.RefreshAiReadEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.TextHighlightUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.lxj.xpopup.XPopup
import java.util.Locale
import net.csdn.roundview.RoundTextView

class AiReadStep3Activity : BasisActivity() {
    /**
     * Set true when article audio (playType 0) is prepared and false when it completes; while
     * true, the play button and closePlay leave playback and controls alone.
     */
    private var isHasPlay = false
    private var articleInfo: AiReadArticleInfo? = null
    /**
     * Milliseconds already spent before this screen, taken from the intent; it backdates the
     * chronometer base so the clock shows the running total.
     */
    private var timeLong = 0L
    /**
     * Subtracted in uploadStep so the uploaded read length leaves out time already counted by an
     * earlier step.
     */
    private var lastStepTime = 0L
    private var isReview = false
    private var mAdapter: AiReadStep3Adapter? = null
    private var downloadPath = ""

    private var countDjs = 0
    /**
     * Created on first use; the intro, the article and every word clip all go through this one
     * player and its callbacks.
     */
    private val playUtil by lazy {
        AudioPlayCommon(mContext)
    }
    /**
     * The array index of each button equals speedType: 0→0.5x, 1→0.75x, 2→1.0x, 3→1.25x, 4→1.5x,
     * as mapped in the click handler below.
     */
    private val btnSpeed by lazy {
        arrayOf(
            findViewById<RoundTextView>(R.id.tvAiRStep3Speed1),
            findViewById<RoundTextView>(R.id.tvAiRStep3Speed2),
            findViewById<RoundTextView>(R.id.tvAiRStep3Speed3),
            findViewById<RoundTextView>(R.id.tvAiRStep3Speed4),
            findViewById<RoundTextView>(R.id.tvAiRStep3Speed5)
        )
    }

    /**
     * Defaults to 2, which the speed mapping and closePlay both treat as 1.0x.
     */
    internal var speedType = 2
    /**
     * Listeners are attached before the extras are read, so the screen still reacts to taps when
     * the method returns early for a missing article.
     */
    override fun setActivity() {
        setListener()
        timeLong = intent.getLongExtra("time_long", 0)
        lastStepTime = intent.getLongExtra("time_long_last", 0)
        isReview = intent.getBooleanExtra("ai_read_step3_isReview", false)
        if (intent.getSerializableExtra("articleInfo_data") != null) {
            articleInfo =
                intent.getSerializableExtra("articleInfo_data") as AiReadArticleInfo?
        }
        if (articleInfo == null) {
            return
        }
        // Per-article folder, for example a dataInfoId of 42 gives
        // ".../LEPStudentPath_Ai/ai_read/step3/42/" under the local path.
        downloadPath =
            "${getLocalPath()}LEPStudentPath_Ai/${"ai_read/step3/"}${articleInfo!!.article?.dataInfoId}/"
        // Clears whatever this folder held from an earlier visit before the screen is filled.
        StringTUtils.deleteDirectory(downloadPath)
        setAdapter()
        setData()
        // Review mode restyles the complete button as a report button, shows its tip icon and
        // hides the timer, so no clock runs and no intro plays.
        if (isReview) {
            findViewById<LinearLayout>(R.id.llAiReadStep3CompQue).setBackgroundResource(R.drawable.rectangle_so_64afff_8)
            findViewById<TextView>(R.id.tvAiReadStep3BtnStart).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.tvAiReadStep3BtnStart).text =
                getString(R.string.chakanbaog)
            findViewById<ImageView>(R.id.ivAiReadStep3BtnTip).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.flAiReadStep3Time).visibility = View.GONE
        } else {
            // Backdating the base makes the clock start at the carried-over time, for example a
            // timeLong of 45000 shows 00:45 at once.
            findViewById<Chronometer>(R.id.ctAiReadStep3Time).base =
                SystemClock.elapsedRealtime() - timeLong
            findViewById<Chronometer>(R.id.ctAiReadStep3Time).start()
            // With playType -1 the intro clip matches neither the completion branch nor the
            // prepared branch, so it never starts polling or touches isHasPlay.
            playType = -1
            playUtil.playMedia(lelConsts.ai_read_audio_e2)
        }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_read_step3
    }

    private fun setListener() {
        // In review the back icon closes the guide screen and this one with no prompt; otherwise
        // it goes through onBackPressed and its confirm dialog.
        findViewById<ImageView>(R.id.ivAiReadStep3Back).setOnClickListener {
            if (isReview) {
                ActivityUtils.finishActivity(AiReadGuidActivity::class.java)
                finish()
            } else {
                onBackPressed()
            }
        }
        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface {
            // Article audio ending clears isHasPlay first, so closePlay then also resets the seek
            // bar, the progress bar and the speed; a word clip ending only stops its animation.
            override fun setPlayOnCompletion() {
                if (playType == 0) {
                    isHasPlay = false
                    closePlay()
                } else if (playType == 1) {
                    isHasPlay = false
                    playLoading(false)
                }
            }

            override fun setPlayOnPrepared() {
                // Every clip is set to 1.0x as soon as it is prepared, whatever speedType was
                // chosen before.
                playUtil.setPlaySpeed(1.0f)
                if (playType == 0) {
                    isHasPlay = true
                    // Only article audio starts the once-a-second progress polling.
                    mHandler.sendEmptyMessage(0)
                }
            }
        })
        // Review mode asks for the report at once, with no upload; normal mode uploads this step
        // first and asks for the report only if that succeeds.
        findViewById<LinearLayout>(R.id.llAiReadStep3CompQue).setOnClickListener {
            if (isReview) {
                val info = articleInfo?.article ?: return@setOnClickListener
                getReport(info)
            } else {
                uploadStep()
            }
        }
        playUtil.setOnAudioPlayInterface(object :
            AudioPlayCommon.AudioPlayInterfaceComm {
            // The play/pause icon is selected while paused; playing starts the progress polling
            // and pausing removes any pending tick.
            override fun setAudioPlayIsPlay(isPlay: Boolean) {
                findViewById<ImageView>(R.id.ivAiRStep3PlayOrPause).isSelected = !isPlay
                if (isPlay) {
                    mHandler.sendEmptyMessage(0)
                } else {
                    if (mHandler.hasMessages(0)) {
                        mHandler.removeMessages(0)
                    }
                }
            }
        })
        // Tapping the tab that is already selected returns early; otherwise this tab shows the
        // word cards and hides the translation title and text.
        findViewById<TextView>(R.id.tvAiReadStep3ZdDc).setOnClickListener {
            if (findViewById<TextView>(R.id.tvAiReadStep3ZdDc).isSelected) {
                return@setOnClickListener
            }
            findViewById<TextView>(R.id.tvAiReadStep3ZdDc).isSelected = true
            findViewById<TextView>(R.id.tvAiReadStep3QwFy).isSelected = false
            findViewById<TextView>(R.id.tvAiReadStep3FyTitle).visibility = View.GONE
            findViewById<TextView>(R.id.tvAiReadStep3FyContent).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvAiReadStep3Card).visibility = View.VISIBLE
        }
        // The reverse of the word-card tab: it shows the translation and hides the card list.
        findViewById<TextView>(R.id.tvAiReadStep3QwFy).setOnClickListener {
            if (findViewById<TextView>(R.id.tvAiReadStep3QwFy).isSelected) {
                return@setOnClickListener
            }
            findViewById<TextView>(R.id.tvAiReadStep3QwFy).isSelected = true
            findViewById<TextView>(R.id.tvAiReadStep3ZdDc).isSelected = false
            findViewById<TextView>(R.id.tvAiReadStep3FyTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAiReadStep3FyContent).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvAiReadStep3Card).visibility = View.GONE
        }
        // Always shows the player panel, but starts article audio only when none is loaded, so a
        // second tap mid-play just reveals the panel again.
        findViewById<ImageView>(R.id.ivAiReadStep3Bf).setOnClickListener {
            if (articleInfo == null || articleInfo!!.article == null) {
                return@setOnClickListener
            }
            findViewById<ConstraintLayout>(R.id.ctlAiReadStep3PlayContra).visibility =
                View.VISIBLE
            if (!isHasPlay) {
                playType = 0
                playUtil.playMedia(articleInfo!!.article!!.contextAudioUrl)
            }
        }
        // Hides the panel; if article audio is still loaded, playback and polling carry on.
        findViewById<ImageView>(R.id.ivAiRStep3Close).setOnClickListener {
            closePlay()
        }
        findViewById<ImageView>(R.id.ivAiRStep3PlayOrPause).setOnClickListener {
            playUtil.setPlayOrPause()
        }
        // Toggles the speed menu, and refreshes the button highlight each time it opens so it
        // matches speedType.
        findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).setOnClickListener {
            if (findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).isSelected) {
                findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).isSelected = false
                findViewById<LinearLayout>(R.id.llAiRStep3SpeedSetBg).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.llAiRStep3SpeedSetBg).visibility =
                    View.VISIBLE
                setSpeedUi()
                findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).isSelected = true
            }
        }
        findViewById<SeekBar>(R.id.pbLAiRStep3PlaySpeed).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Only drags by the user seek; the progress the handler sets in code arrives with
            // fromUser false, so it cannot seek back into the player.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    playUtil.seekTo(progress)
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }

        })
        // A tap stores the index as speedType, relabels the speed button, sets the player rate and
        // closes the menu; any index outside 0, 1, 3 and 4 falls to 1.0x.
        btnSpeed.forEachIndexed { index, view ->
            view.setOnClickListener {
                speedType = index
                setSpeedUi()
                playUtil.setPlaySpeed(
                    when (speedType) {
                        0 -> {
                            findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).text = "0.5x"
                            0.5f
                        }

                        1 -> {
                            findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).text = "0.75x"
                            0.75f
                        }

                        3 -> {
                            findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).text = "1.25x"
                            1.25f
                        }

                        4 -> {
                            findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).text = "1.5x"
                            1.5f
                        }

                        else -> {
                            findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).text = "1.0x"
                            1.0f
                        }
                    }
                )
                findViewById<LinearLayout>(R.id.llAiRStep3SpeedSetBg).visibility = View.GONE
                findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).isSelected = false
            }
        }
    }

    /**
     * Gives the button whose index equals speedType a solid white background and the others a
     * translucent white one.
     */
    internal fun setSpeedUi() {
        btnSpeed.forEachIndexed { index, view ->
            view.setBackgroundColor(
                Color.parseColor(
                    if (speedType == index) {
                        "#FFFFFF"
                    } else {
                        "#33FFFFFF"
                    }
                )
            )
        }
    }

    /**
     * Hides both panels each time. The reset of the seek bar, the progress ring, the speed and the
     * polling runs only once isHasPlay is false, that is after the article audio has ended or
     * before it ever started.
     */
    private fun closePlay() {
        findViewById<ConstraintLayout>(R.id.ctlAiReadStep3PlayContra).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llAiRStep3SpeedSetBg).visibility = View.GONE
        if (!isHasPlay) {
            findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).isSelected = false
            findViewById<SeekBar>(R.id.pbLAiRStep3PlaySpeed).progress = 0
            findViewById<XCRoundProgressBar>(R.id.xpbAiReadStep3Play).progress = 0
            speedType = 2
            findViewById<TextView>(R.id.tvAiRStep3PlaySpeed).text = "1.0x"
            mHandler.removeMessages(0)
        }
    }

    /**
     * Relies on articleInfo being non-null, which setActivity checks before it calls this; with no
     * article nothing on screen is filled.
     */
    private fun setData() {
        if (articleInfo!!.article != null) {
            findViewById<TextView>(R.id.tvAiReadStep3ZdDc).isSelected = true
            findViewById<TextView>(R.id.tvAiReadStep3FyTitle).text = articleInfo!!.article!!.title
            findViewById<TextView>(R.id.tvAiReadStep3FyContent).text =
                articleInfo!!.article!!.contextTranslate
            val dataInfoSentenceList = articleInfo!!.wordList
            val wordSignList = articleInfo!!.wordSignList
            val content = articleInfo!!.article!!.content
            val titleEn = articleInfo!!.article!!.titleEn
            if (dataInfoSentenceList.isNotNullOrEmpty()) {
                // An empty or null word list hands the adapter to setAdapterHint instead of
                // showing rows.
                mAdapter?.setNewData(dataInfoSentenceList)
            } else {
                mAdapter?.apply { setAdapterHint(this) }
            }

            if (wordSignList.isNotNullOrEmpty()) {
                // The same set goes to both highlight calls, so what the title pass collects
                // carries into the content pass.
                val uniqueWords = mutableSetOf<String>()
                val titleHighlighted =
                    TextHighlightUtils.highlightWords(titleEn, wordSignList!!, uniqueWords)
                val contentHighlighted =
                    TextHighlightUtils.highlightWords(content, wordSignList, uniqueWords)
                findViewById<TextView>(R.id.tvAiReadStep3Title).text = titleHighlighted
                findViewById<TextView>(R.id.tvAiReadStep3Content).text = contentHighlighted
            } else {
                findViewById<TextView>(R.id.tvAiReadStep3Content).text = content
                findViewById<TextView>(R.id.tvAiReadStep3Title).text = titleEn
            }
        }
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * The returns at the top protect the non-null assertions below; with no article, tapping
     * complete does nothing.
     */
    private fun uploadStep() {
        if (articleInfo == null || articleInfo!!.article == null) {
            return
        }
        val info = articleInfo!!.article!!
        // Read length in seconds is the total elapsed minus lastStepTime. For example, timeLong
        // 90000 plus 30 s here gives 120000; minus a lastStepTime of 60000 that is 60.
        val l: Long = (SystemClock.elapsedRealtime() - findViewById<Chronometer>(R.id.ctAiReadStep3Time).base - lastStepTime) / 1000
        showLoading()
        LogUtil.e("readLength11",l)
        createRequest(this)
            .addParameters(
                "articleId",
                info.dataInfoId,
                "readLength",
                l,
                "star",
                1,
                "stepType",
                3,
                "entrySource",
                if (articleInfo != null && articleInfo!!.entrySource == -1) {
                    null
                } else {
                    articleInfo?.entrySource.toString()
                },
            )
            .startRequest(
                lelConsts.ADDAIREADSTEP,
                "",
                object : lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                    }

                    // Posts refresh event 2 and chains the report request. The loading spinner
                    // shown above stays up until that request's onRequsetResultUI dismisses it.
                    override fun onSuccess(t: String) {
                        eventBusPost(this@AiReadStep3Activity, RefreshAiReadEvent(2))
                        getReport(info)
                    }

                    override fun onFailures(e: Exception?) {
                        // Failures dismiss the spinner here, because no report request follows.
                        dismissLoading()
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        dismissLoading()
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                }
            )
    }

    /**
     * Used by both modes; the caller shows the loading spinner only on the upload path, but this
     * request's result callback always dismisses it.
     */
    private fun getReport(info: ArticleInfo) {
        createRequest(this)
            .addParameter("articleId", info.dataInfoId)
            .startRequest(
                lelConsts.GETAIREADREPORT,
                "",
                object : lelCommonRequestCallback<AiReadReport>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: AiReadReport?) {
                        // The report is stamped with the article id, then passed on to the report
                        // screen, and this screen finishes; a null report does nothing and the
                        // user stays here.
                        t?.let {
                            it.articleId = info.dataInfoId
                            LaunchUtil.getInstance(
                                mContext, AiReadReportActivity::class.java
                            ).put("ai_read_report_data", it).launch()
                            finish()
                        }
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                }
            )
    }

    /**
     * Binds one vocabulary card for each word: its 1-based order, the word, its part of speech,
     * its meaning, and the example sentence with its translation; taps on the play icon go to the
     * item-child listener.
     */
    class AiReadStep3Adapter : BaseQuickAdapter<AiWordList, BaseViewHolder>(R.layout.item_ai_read_step3) {
        override fun convert(helper: BaseViewHolder, item: AiWordList?) {
            if (item == null) {
                return
            }
            // layoutPosition is zero-based, so the first row shows "1".
            helper.setText(R.id.tvAiReadSt3ItemOrder, "${(helper.layoutPosition + 1)}")
                .setText(R.id.tvAiReadSt3ItemWord, item.word)
                .setText(R.id.tvAiReadSt3ItemMc, item.wordNature)
                .setText(R.id.tvAiReadSt3ItemMcText, item.wordMeaning)
                .addOnClickListener(R.id.ivAiReadSt3ItemPlay)
            val view = helper.getView<TextView>(R.id.tvAiReadSt3ItemExam)
            val fullText = "${item.exampleSentence}\n${item.exampleSentenceTranslate}"
            val spannableString = SpannableStringBuilder(fullText)
            // 如果 wordSign 有值，则使用 wordSign，否则使用 item.word
            val wordToHighlight = if (item.wordSign.isNotNullOrEmpty()) {
                item.wordSign
            } else {
                item.word
            }

            // 检查例句是否包含要高亮的单词
            val startIndex =
                fullText.lowercase(Locale.ROOT).indexOf(wordToHighlight!!.lowercase(Locale.ROOT))
            if (startIndex != -1) {
                val endIndex = startIndex + wordToHighlight.length
                val redColor = ForegroundColorSpan(Color.parseColor("#FF0000")) // 红色
                spannableString.setSpan(redColor, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                view.text = spannableString
            } else {
                view.text = fullText
            }
        }
    }

    /**
     * The animation view of the word row now playing, kept so that completion or the next tap can
     * stop it.
     */
    private var imgPlay: LottieAnimationView? = null
    private var playType = -1
    /**
     * Runs on the main looper so it can update views directly; message 0 reschedules itself every
     * 1000 ms until removeMessages(0) is called.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                val duration: Int = playUtil.mediaDurationTime
                val curruntPosition: Int = playUtil.mediaCurrentTime
                // Integer percent for the round bar, for example a position of 30000 out of 120000
                // gives 30000*100/120000 = 25.
                val progress: Int = curruntPosition * 100 / duration
                // The seek bar works in the player's own units, so its max is the duration and its
                // progress the current position.
                findViewById<SeekBar>(R.id.pbLAiRStep3PlaySpeed).max = duration
                findViewById<SeekBar>(R.id.pbLAiRStep3PlaySpeed).progress = curruntPosition
                findViewById<XCRoundProgressBar>(R.id.xpbAiReadStep3Play).progress = progress
                sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    /**
     * Sets up the card list and the play taps of its rows; this must run before setData hands the
     * adapter its data.
     */
    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rvAiReadStep3Card).layoutManager =
            LinearLayoutManager(mContext)
        mAdapter = AiReadStep3Adapter()
        findViewById<RecyclerView>(R.id.rvAiReadStep3Card).adapter = mAdapter
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.ivAiReadSt3ItemPlay) {
                val data: AiWordList = mAdapter?.data?.get(position) ?: return@setOnItemChildClickListener
                // Stops the animation of the word that played before, before imgPlay moves to the
                // newly tapped row.
                playLoading(false)
                // The view lookup gives null for a row that is not laid out, and then nothing
                // plays; a row with no wordAudio also plays nothing.
                imgPlay = mAdapter?.getViewByPosition(
                    findViewById<RecyclerView>(R.id.rvAiReadStep3Card),
                    position,
                    R.id.ivAiReadSt3ItemPlay
                ) as LottieAnimationView?
                if (imgPlay != null) {
                    if (data.wordAudio.isNotNullOrEmpty()) {
                        playType = 1
                        playUtil.playMedia(data.wordAudio)
                        playLoading()
                    }
                }
            }
        }
    }

    /**
     * The default true starts the Lottie animation; false cancels it only if it is running, and
     * puts it back to frame 0.
     */
    private fun playLoading(isShowLoading: Boolean = true) {
        if (imgPlay == null) {
            return
        }
        if (isShowLoading) {
            imgPlay?.playAnimation()
        } else {
            if (imgPlay!!.isAnimating) {
                imgPlay?.cancelAnimation()
                imgPlay?.progress = 0F
            }
        }
    }

    /**
     * Asks before leaving mid-step; the callback closes the guide screen and this one only when it
     * reports false, and true keeps the user here.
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
     * Removes pending polling ticks so the handler stops touching views, stops the shared player
     * and stops the chronometer.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mHandler.hasMessages(0)) {
            mHandler.removeMessages(0)
        }
        playUtil.setMediaPlayStop()
        findViewById<Chronometer>(R.id.ctAiReadStep3Time).stop()
    }
}
