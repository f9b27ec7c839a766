/*
 * Shows a pager of vocabulary word cards for one tag, plays each word's audio, and records the
 * learner saying the word so it can be scored by one of two speech engines. setActivity reads the
 * tag from the intent, prepares the topic dialog, asks for permissions and picks the engine. When
 * the dialog reports a choice, getTagData loads the words and installs an adapter that cycles them
 * endlessly, with every card index taken as currentItem % dataList.size. evaluating starts a
 * recording, MyHandler drives a 100 ms timer through startRecordTime until the time limit, and
 * scores from either engine reach commonShow for display and upload. The isFocueRecord flag is
 * shared by both engines: destroyRecord and onDestroy set it to drop late scores, and each
 * evaluating call clears it.
 */
package com.belvitia.lelstudent.activity.lep

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StatsConfig
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.VoiceLineView
import com.belvitia.lelstudent.view.dialog.LepVocabTopicDialog
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import kotlinx.coroutines.launch
import org.json.JSONException
import java.io.IOException
import java.lang.ref.WeakReference

/**
 * 单词课页面
 */
class LepMainVocabActivity : BasisActivity(), LepVocabTopicDialog.TopicDialogListener {

    /**
     * Time limit for one recording, in milliseconds. recordProgress grows by 100 per tick, so the
     * progress bar reaches 100 at 5000.
     */
    private val totalTime = 5 * 1000//总时间 5秒
    /**
     * Elapsed recording time in milliseconds. It is reset to 0 by evaluating and after a timeout.
     */
    private var recordProgress = 0 //录音计时
    /**
     * English word of the card being evaluated. It is also written into error logs by recordAgain.
     */
    private var evaText = ""
    /**
     * Set when the page opens and sent with the type 9 upload in onDestroy.
     */
    var startime: Long = 0//开始时间
    /**
     * Assigned from the intent in setActivity. It stays uninitialized if the extra is missing,
     * which is why onDestroy checks isInitialized.
     */
    lateinit var tagPojo: LepMainLearnClubPlusPojo
    /**
     * Created on first use with tagPojo.tagId, so it must not be touched before tagPojo is
     * assigned.
     */
    val dialog: LepVocabTopicDialog by lazy { LepVocabTopicDialog(this, tagPojo.tagId, this) }
    /**
     * Tencent oral evaluation wrapper, used only when isRecordTc is true.
     */
    private val helper: OralHelper by lazy { OralHelper(mActivity as Context) }

    val uploadUtil: UploadUtil = createUploadUtil(this)

    /**
     * Filled in place by getTagData. The pager adapter reads this field through the activity, so
     * replacing its contents updates what new cards show.
     */
    var dataList = arrayListOf<LepMainLearnRecommendPojo>() //单词列表
    val mHandler by lazy { MyHandler(this) }
    val mediaPlayer by lazy { MediaPlayer() }
    /**
     * When true, scores from either engine are ignored. destroyRecord and onDestroy set it, and
     * evaluating clears it.
     */
    private var isFocueRecord = false
    /**
     * Chosen in setActivity: true when the record type's wordCard is 0, otherwise the SkEgn engine
     * is used.
     */
    var isRecordTc = true//是否用腾讯录音
    /**
     * Tracks only SkEgn recordings. It is set by onStart and cleared by onRecordEnd, and
     * stopRecord checks it before stopping that engine.
     */
    private var isRecording = false//是否正在录音

    /**
     * Callbacks for the SkEgn engine. Unlike the Tencent path, the recording UI and timer start
     * here only once the engine reports onStart.
     */
    val mOnRecorderListener = object : OnRecorderListener() {

        override fun onStart() {
            showRecording(true)

            isRecording = true

            // Starts the 100 ms timer loop handled by MyHandler and startRecordTime.
            mHandler.sendEmptyMessage(START_RECORD_TIME)
        }

        override fun onStartRecordFail(message: String) {
            // Type 1 marks an SkEgn start failure in the error log. Tencent errors use the default
            // type 0.
            recordAgain(message, 1)
        }


        override fun onRecording(vadStatus: Int, soundIntensity: Int) {
            // The volume level is multiplied by 9 for both wave views, and the views are updated
            // on the UI thread.
            runOnUiThread {
                findViewById<VoiceLineView>(R.id.WordCardline1).setVolume(soundIntensity * 9)
                findViewById<VoiceLineView>(R.id.WordCardline2).setVolume(soundIntensity * 9)
            }
        }

        override fun onRecordEnd() {
            isRecording = false

            showRecording(false)
        }

        override fun onScore(result: String) {

            try {
                if (result.isNotNullOrEmpty()) {

                    // A forced stop through destroyRecord means this result belongs to an
                    // abandoned attempt.
                    if (isFocueRecord) return

                    // Only the overall score is copied into a TAIOralEvaluationRet so both engines
                    // share commonShow. If the score is missing, nothing is shown.
                    val resultScore = Gson().fromJson<RecordResult>(result, RecordResult::class.java)

                    val mapScore = TAIOralEvaluationRet()

                    mapScore.suggestedScore = resultScore?.result?.overall?.toDouble() ?: return
                    commonShow(mapScore)
                }

            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }

        override fun onPause() {

        }

        override fun onTick(time: Long, tick: Double) {
        }
    }

    /**
     * These four overrides supply fixed values to BasisActivity: the size, the orientation flag,
     * loading style and layout.
     */
    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_main_vocab
    }

    override fun setActivity() {
        startime = System.currentTimeMillis()

        setStatusBarLight(R.color.ml_main_color1)

        // Without the extra, the method returns here, so listeners, permissions, the page listener
        // and engine setup are all skipped.
        tagPojo = intent.getParcelableExtra("pojo") ?: return

        val title = findViewById<TextView>(R.id.tv_page_title)
        title.text = tagPojo.name ?: "Vocab"

        // This is the first access to the lazy dialog, so it must come after tagPojo is assigned.
        dialog.init()

        setListener()

        val arrayPermission = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )

        // Shows the permission explanation, and requests the permissions in a coroutine only if
        // the user agrees.
        mActivity.isShowDialog(arrayPermission, getString(R.string.permissiontip5), object : OnPermissionListener {
            override fun onPermissionApply(b: Boolean) {
                if (b) {
                    launch {
                        getPermission(this@LepMainVocabActivity, arrayPermission)
                    }
                }
            }
        })

        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The pager position can be any large number, so the modulo maps it back to a list
            // index before the type 5 upload.
            override fun onPageSelected(position: Int) {
                val pojo = dataList[position % dataList.size]
                uploadUtil.upLoad(5, pojo.bookId, pojo.moduleCode)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        //录音方式
        isRecordTc = mApplication.getRecordType()?.wordCard == 0
        if (!isRecordTc) initSkEgnCloud()
    }

    /**
     * 初始化监听
     */
    private fun setListener() {

        // The activity itself is the click listener; taps are routed by view id in onClick(v,
        // vid).
        findViewById<Button>(R.id.word_record).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.rlWordCardRecordBg).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlWordCardResultBg).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {

        when (vid) {

            //单词播放
            R.id.word_play -> {

                // Stops any recording in progress and sets isFocueRecord, so a score arriving
                // later is not shown over the playback.
                destroyRecord()

                if (dataList.size == 0) return

                val lepMainLearnRecommendPojo = dataList[findViewById<ViewPager>(R.id.viewPager).currentItem % dataList.size]

                if (TextUtils.isEmpty(lepMainLearnRecommendPojo.wordAudioUrl)) {
                    return
                }
                try {
                    mediaPlayer.reset()
                    mediaPlayer.setDataSource(lepMainLearnRecommendPojo.wordAudioUrl)
                    // prepare runs synchronously on the remote URL. An IOException only prints and
                    // skips the animation.
                    mediaPlayer.prepare()
                    mediaPlayer.start()

                    val animation = AnimationUtils.loadAnimation(mActivity, R.anim.imagscal)

                    // The tag is built from the raw pager position, the same form instantiateItem
                    // uses, so the animation hits the visible card's image.
                    val findView = findViewById<ViewPager>(R.id.viewPager).findViewWithTag<View>("word_card_img" + findViewById<ViewPager>(R.id.viewPager).currentItem)
                    findView?.startAnimation(animation)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }

            R.id.word_next -> {
                // Moves by one page. Because the count is Int.MAX_VALUE and paging starts at
                // size*100, there is room in both directions.
                setCardData(findViewById<ViewPager>(R.id.viewPager).currentItem + 1)
            }

            R.id.word_preview -> {
                setCardData(findViewById<ViewPager>(R.id.viewPager).currentItem - 1)
            }

            R.id.v_more -> {
                dialog.show()
            }

            R.id.v_finish -> {
                finish()
            }

            R.id.word_record -> {

                // Cuts off word audio so it does not play during the recording.
                if (mediaPlayer.isPlaying) mediaPlayer.reset()

                evaluating()
            }

            R.id.ivWordCardStopRecord -> {
                stopRecordFocus()
            }

            // Registered but empty: the clickable overlay takes the tap so it does not reach the
            // views beneath it.
            R.id.rlWordCardRecordBg -> {

            }

            R.id.rlWordCardResultBg -> {
                findViewById<RelativeLayout>(R.id.rlWordCardResultBg).visibility = View.GONE
            }
        }
    }

    /**
     * Dialog callback fired when the level or topic choice changes.
     */
    override fun tagListener() {
        getTagData()
    }

    /**
     * 获取主题标签数据
     */
    private fun getTagData() {

        // Without a selected topic, no request is made and only the title and a toast are updated.
        var isHint = dialog.tagTopicPojo?.tagId == null

        // Fills the title template. The "的" joiner is kept only when a topic is present, so a
        // missing topic leaves just the level name.
        findViewById<TextView>(R.id.tv_text).text = getString(R.string.vocab_title)
            .replace("\$level", dialog.tagLevelPojo?.name ?: "")
            .replace("\$的", if (isHint) "" else "的")
            .replace("\$topic", dialog.tagTopicPojo?.name ?: "")

        if (isHint) {
            toast(getString(R.string.earing_training_no_data))
            return
        }

        // Requests every item on one page (pageCount Int.MAX_VALUE, pageNum 1) filtered by tag,
        // level and topic.
        createRequest(this@LepMainVocabActivity)
            .addParameters(
                "pageCount", Integer.MAX_VALUE,
                "pageNum", 1,
                "tagId", tagPojo.tagId,
                "tagLevelId", dialog.tagLevelPojo?.tagId,
                "tagTopicId", dialog.tagTopicPojo?.tagId
            )
            .startRequest(lelConsts.QUERYTAGDATA, "data", object : lelCommonRequestCallback<JSONObject>() {
                override fun onSuccess(data: JSONObject) {

                    // This local list hides the field of the same name, so the field is reached
                    // through this@LepMainVocabActivity below.
                    val dataList = JSON.parseArray(data.getJSONArray("dataList").toString(), LepMainLearnRecommendPojo::class.java)

                    // An empty result keeps the previous words and adapter in place.
                    if (dataList.isEmpty()) {
                        this@LepMainVocabActivity.toast(getString(R.string.earing_training_no_data))
                        return
                    }

                    this@LepMainVocabActivity.dataList.clear()
                    this@LepMainVocabActivity.dataList.addAll(dataList)

                    // A new adapter is installed on each successful load.
                    findViewById<ViewPager>(R.id.viewPager).adapter = object : PagerAdapter() {
                        override fun getCount(): Int {
                            // A near-endless count lets the cards cycle. Each position maps to
                            // dataList[position % size].
                            return Int.MAX_VALUE
                        }

                        override fun isViewFromObject(arg0: View, arg1: Any): Boolean {
                            // instantiateItem returns the inflated view itself, so identity is the
                            // match test.
                            return arg0 === arg1
                        }

                        override fun instantiateItem(container: ViewGroup, position: Int): Any {
                            val cardList = this@LepMainVocabActivity.dataList
                            val lepMainLearnRecommendPojo = cardList[position % cardList.size]
                            val view =
                                layoutInflater.inflate(
                                    R.layout.item_lep_main_vocab_card, findViewById<ViewPager>(R.id.viewPager),
                                    false
                                )

                            val engView = view.findViewById<TextView>(R.id.word_card_eng)
                            val chnView = view.findViewById<TextView>(R.id.word_card_chn)
                            val imgView = view.findViewById<ImageView>(R.id.word_card_img)

                            engView.text = lepMainLearnRecommendPojo.wordEngName
                            chnView.text = lepMainLearnRecommendPojo.wordChnName
                            Glide.with(mActivity as FragmentActivity)
                                .loadFit(lepMainLearnRecommendPojo.wordImageUrl, px(R.dimen.dp_260))
                                .cache()
                                .into(imgView)

                            // Matched by the word_play branch to find this card's image for the
                            // scale animation.
                            imgView.tag = "word_card_img$position"

                            container.addView(view)
                            return view
                        }

                        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                            container.removeView(`object` as View)
                        }

                        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
                            super.setPrimaryItem(container, position, `object`)
                        }
                    }

                    // Starting at size*100 lands on the first word with room to page backward. For
                    // example, 12 words start at 1200, and 1200 % 12 = 0.
                    setCardData(this@LepMainVocabActivity.dataList.size * 100)
                }

                override fun onError(error: String) {
                    StringTUtils.requestBackLogShow(mActivity, error)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onRequsetResultUI() {
                }
            })
    }

    /**
     * 设置单词卡数据
     */
    fun setCardData(index: Int) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = index
    }

    /**
     * 开始计时
     */
    @SuppressLint("SetTextI18n")
    private fun startRecordTime() {

        // Percentage of the limit. For example, at 2500 ms the bar shows 2500*100/5000 = 50.
        findViewById<XCRoundProgressBar>(R.id.conWordCardProgress).progress = recordProgress * 100 / totalTime

        // Posts the next tick while the elapsed time is at most 5000. Ticks at 0 through 5000 each
        // add 100, so the tick that sees 5100 takes the else branch, about 5.1 s after the start.
        if (recordProgress <= totalTime) {
            mHandler.sendEmptyMessageDelayed(START_RECORD_TIME, 100)
            recordProgress += 100
        } else {
            mHandler.removeMessages(START_RECORD_TIME)

            stopRecordFocus()

            recordProgress = 0
        }
    }

    /**
     * 强制停止录音
     */
    private fun stopRecordFocus() {
        // Used for both a manual stop and a timeout. It does not set isFocueRecord, so the score
        // of this recording is still shown.
        showRecording(false)

        mHandler.removeMessages(START_RECORD_TIME)

        stopRecord()
    }

    private fun stopRecord() {

        // Stops whichever engine is active. Each branch checks its own recording state, so the
        // call does nothing when idle.
        if (isRecordTc) {

            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
                findViewById<RelativeLayout>(R.id.rlWordCardRecordBg).visibility = View.GONE
            }

        } else {

            if (isRecording) {
                SkEgnManager.getInstance(this).stopRecord()
                findViewById<RelativeLayout>(R.id.rlWordCardRecordBg).visibility = View.GONE
            }
        }

    }

    /**
     * 语音评测
     */
    @SuppressLint("SetTextI18n")
    private fun evaluating() {
        // Recording needs a card, so nothing happens before words are loaded.
        if (dataList.size == 0) return

        val map = HashMap<String, String>()
        map["voiceEvaluating"] = "单词卡语音评测"
        StatsConfig.onCountEvent(mActivity, "mryl_card_yypc_01", map)

        // Clears a previous forced stop so this attempt's score is accepted, and restarts the
        // timer from 0.
        isFocueRecord = false
        recordProgress = 0

        findViewById<RelativeLayout>(R.id.rlWordCardResultBg).visibility = View.GONE

        evaText = dataList[findViewById<ViewPager>(R.id.viewPager).currentItem % dataList.size].wordEngName.toString()

        // On the Tencent path the recording UI and timer start immediately. The SkEgn path waits
        // for its onStart callback.
        if (isRecordTc) {

            val oralEvaluationParam = helper.setParamsZL(evaText)

            helper.startRecordAndEvaluation(oralEvaluationParam)

            showRecording(true)

            mHandler.sendEmptyMessage(START_RECORD_TIME)

            //腾讯评测
            helper.setListener(object : TAIOralEvaluationListener {

                override fun onEvaluationData(oralEvaluationData: TAIOralEvaluationData?, oralEvaluationRet: TAIOralEvaluationRet?) {

                }

                override fun onEvaluationError(oralEvaluationData: TAIOralEvaluationData?, error: TAIError?) {

                    // Code 0 counts as success. A null error is also sent to recordAgain.
                    if (error == null || error.code != 0) {
                        recordAgain(error.toString())
                    }
                }

                override fun onEndOfSpeech(isMaxTimeOut: Boolean) {

                }

                override fun onFinalEvaluationData(oralEvaluationData: TAIOralEvaluationData?, oralEvaluationRet: TAIOralEvaluationRet?) {

                    mActivity.runOnUiThread {

                        // Only the final chunk (bEnd) is scored. The check runs on the UI thread,
                        // so a destroyRecord on that thread is seen before the score is shown.
                        if (oralEvaluationData != null && oralEvaluationData.bEnd) {
                            if (isFocueRecord) return@runOnUiThread
                            showRecording(false)
                            oralEvaluationRet ?: return@runOnUiThread
                            commonShow(oralEvaluationRet)
                        }
                    }

                }

                override fun onVolumeChanged(volume: Int) {

                    runOnUiThread {
                        findViewById<VoiceLineView>(R.id.WordCardline1).setVolume(volume * 9)
                        findViewById<VoiceLineView>(R.id.WordCardline2).setVolume(volume * 9)
                    }
                }

            })

        } else {

            // The record type is derived from the word. Sound intensity is enabled so onRecording
            // receives volume levels.
            val recordSetting = RecordSetting(setRecordType(evaText), evaText)
            recordSetting.isNeedSoundIntensity = true
            SkEgnManager.getInstance(this).startRecord(recordSetting, mOnRecorderListener)
        }
    }

    /**
     * 评测结果展示
     */
    fun commonShow(mapRet: TAIOralEvaluationRet) {
        // Shows the score, then uploads it as type 2 and a read record as type 3 with the tag,
        // level and material ids. Every lookup uses the card visible when the score arrives.
        setStarShow(mapRet)

        //上传评测
        uploadUtil.upLoad(
            2,
            dataList[findViewById<ViewPager>(R.id.viewPager).currentItem % dataList.size].bookId,
            dataList[findViewById<ViewPager>(R.id.viewPager).currentItem % dataList.size].moduleCode,
            null,
            mapRet.suggestedScore
        )

        //上传阅读
        uploadUtil.uploadRead(
            dataList[findViewById<ViewPager>(R.id.viewPager).currentItem % dataList.size].bookId,
            dataList[findViewById<ViewPager>(R.id.viewPager).currentItem % dataList.size].moduleCode,
            3,
            tagPojo.tagId,
            dialog.tagLevelPojo?.tagId,
            dataList[findViewById<ViewPager>(R.id.viewPager).currentItem % dataList.size].tagMaterialId
        )
    }

    companion object {
        /**
         * The only message id MyHandler acts on.
         */
        private const val START_RECORD_TIME = 2

        /**
         * Holds the activity weakly so pending delayed ticks do not keep it alive. A tick that
         * arrives after the activity is collected is dropped.
         */
        class MyHandler(activity: LepMainVocabActivity) : Handler() {
            private val weakReference: WeakReference<LepMainVocabActivity> = WeakReference(activity)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val activity = weakReference.get()

                if (activity != null) {
                    if (msg.what == START_RECORD_TIME) {
                        activity.startRecordTime()
                    }
                }
            }
        }
    }

    /**
     * 销毁录音
     */
    private fun destroyRecord() {
        // Hides both overlays, cancels the timer and stops the engine, then sets isFocueRecord so
        // a late score is ignored until the next evaluating call.
        if (findViewById<RelativeLayout>(R.id.rlWordCardRecordBg).visibility == View.VISIBLE) findViewById<RelativeLayout>(R.id.rlWordCardRecordBg).visibility = View.GONE
        if (findViewById<RelativeLayout>(R.id.rlWordCardResultBg).visibility == View.VISIBLE) findViewById<RelativeLayout>(R.id.rlWordCardResultBg).visibility = View.GONE

        mHandler.removeMessages(START_RECORD_TIME)

        showRecording(false)

        stopRecord()

        isFocueRecord = true
    }

    /**
     * 评测失败，再来一次
     */
    fun recordAgain(errLog: String? = null, type: Int = 0) {

        // Resets the recording UI, asks the user to retry, and logs the error with the tag, level,
        // topic and word. A null id is written as the text "null".
        showRecording(false)

        toast(getString(R.string.read_deil_vertical_test_renew))

        addErrorLog(
            this, errLog, ErrorLocalLog(
                tagId = tagPojo.tagId.toString(),
                tagLevelId = dialog.tagLevelPojo?.tagId.toString(), //二级标签id,
                tagTopicId = dialog.tagTopicPojo?.tagId.toString(), //主题id
                word = evaText //文字
            ).toString(), type
        )
    }

    /**
     * 录音状态显示
     */
    fun showRecording(isVisible: Boolean) {
        // The record button is disabled while the recording overlay is shown, so a second
        // recording cannot start.
        findViewById<Button>(R.id.word_record).isEnabled = !isVisible
        findViewById<RelativeLayout>(R.id.rlWordCardRecordBg).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * 设置成绩
     */
    @SuppressLint("SetTextI18n")
    private fun setStarShow(mapScore: TAIOralEvaluationRet) {
        // The shown score is truncated while the bands use the exact value. For example, 89.7
        // shows "89" and still gets the goodjob image because it is below 90.
        findViewById<TextView>(R.id.tvWordCardResultScore).text = mapScore.suggestedScore.toInt().toString() + ""
        // Bands: below 60 shows try again (both lower branches), 60 up to but not including 90
        // shows goodjob, and 90 or more shows excellent.
        if (mapScore.suggestedScore < 30) {//非常差
            findViewById<ImageView>(R.id.ivWordCardExtOrTry).setImageResource(R.mipmap.tryagainpic)
        } else if (mapScore.suggestedScore < 60) {//不好
            findViewById<ImageView>(R.id.ivWordCardExtOrTry).setImageResource(R.mipmap.tryagainpic)
        } else if (mapScore.suggestedScore < 90) {//60~89
            findViewById<ImageView>(R.id.ivWordCardExtOrTry).setImageResource(R.mipmap.goodjob)
        } else {//90~100
            findViewById<ImageView>(R.id.ivWordCardExtOrTry).setImageResource(R.mipmap.excellent)
        }

        findViewById<RelativeLayout>(R.id.rlWordCardResultBg).visibility = View.VISIBLE

        // The sound effect uses the same bands as the image: below 60, below 90, and the rest.
        openAssetMusics(
            if (mapScore.suggestedScore < 60) {
                "gameflipfail.mp3"
            } else if (mapScore.suggestedScore < 90) {
                "fanHappyGood.mp3"
            } else {
                "gameflipsuccess.mp3"
            }
        )
    }

    private fun openAssetMusics(mp3Name: String) {
        // The same player is shared with word audio, so the reset also stops any word still
        // playing.
        mediaPlayer.reset()
        try {
            var fileDescriptor = assets.openFd(mp3Name)
            mediaPlayer.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
            // The player already has the descriptor's data source, so the asset descriptor is
            // closed before prepare.
            fileDescriptor.close()
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // A score still arriving from an unfinished recording must not reach the released player.
        isFocueRecord = true
        // Once released, the player must not be used again, which is why isFocueRecord is set just
        // above.
        mediaPlayer.release()
        // Sends the type 9 session upload with the start and end times, only when tagPojo was
        // assigned.
        if (this::tagPojo.isInitialized) uploadUtil.upLoad(9, null, tagPojo.tagId.toString(), null, null, startime, System.currentTimeMillis())
    }
}
