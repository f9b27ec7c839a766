/*
 * Runs a picture-dubbing exercise: it shows one lesson item at a time (image, sentence, original
 * audio), records the learner reading the sentence, scores it with one of two speech-evaluation
 * engines, and keeps per-item results in a local database so an interrupted session can be
 * resumed. Control flows from a row tap through a delayed handler message into playRecord, then
 * from the engine callback into setStarShow, which colours the sentence, saves the row and
 * schedules playback of the new recording. A single main-looper Handler drives the record timer,
 * the playback progress and these delayed steps, and it shares state with them through
 * adapterPosition, storyChild, isRecord and isOriginalSound. When every item has a recording, the
 * footer uploads the audio files, posts the share list and opens the result screen.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.dueeeke.videoplayer.exo.ExoMediaSourceHelper
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.ImageDubbingAdapter
import com.belvitia.lelstudent.entity.BackImageUrl
import com.belvitia.lelstudent.entity.UpImgDub
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.db.FunDubbing4Story
import com.belvitia.lelstudent.entity.lep.AddImgDubShareBean
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.entity.practice.VoiceRecorder
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import com.tencent.taisdk.TAIOralEvaluationWord
import java.io.File
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_image_dubbing.*
import org.json.JSONException

/**
 * Holds all state for one exercise. adapterPosition and storyChild must always point at the same
 * row, because the recorder callbacks, the handler and setStarShow write results back through both
 * of them.
 */
class ImageDubbingActivity : BasisActivity() {

    /**
     * Read from the "moduleCode" intent extra. Its list entry at index pos supplies the items, and
     * the object itself is passed on to the result screen.
     */
    private var queryTemplateOut: QueryTemplateOut? = null
    /**
     * The template entry at index pos. When it is null, initData stops before the adapter, title
     * or first item are set up.
     */
    private var out: TemplateOutList? = null

    /**
     * Built as the template key path, "_", and pos. It names the recording folder, is the
     * funDubbingTag used to find or delete saved rows, and prefixes each row tag as pathKey_index.
     */
    private var pathKey: String? = null
    var mediaUtils: CreatNewMediaUtils? = null //音频合成的工具类
    var common: AudioPlayCommon? = null
    /**
     * Created in setActivity, but none of the methods in this class read it.
     */
    private var recorder: VoiceRecorder? = null
    /**
     * START_RECORD_TIME, START_PLAYVOICE, START_PLAYVOICE_STAUS and DETLY_TIME are the message
     * codes that mHandler switches on, so they must stay distinct.
     */
    var START_RECORD_TIME = 0
    val START_PLAYVOICE = 1
    val START_PLAYVOICE_STAUS = 2
    val DETLY_TIME = 5

    /**
     * Folder for this exercise under the local path. recordAudioPath and the files removed in
     * DeleteEditInfo sit inside it.
     */
    private var pathVoice: String? = null
    /**
     * Set from the player's total time in setPlayOnPrepared and used as the divisor for the
     * playback progress percentage.
     */
    var duration = 0//音频长度初始化


    /**
     * Each item's recording is written here as "<index>ise.mp3", and both engines, the handler and
     * the database row rebuild that same name.
     */
    var recordAudioPath: String? = null
    var mAdapter: ImageDubbingAdapter? = null
    var storyChild: StoryChildList? = null//定位录制的那一条
    private var childList: MutableList<StoryChildList>? = null//领域内所有数据

    /**
     * Index of the row currently shown and recorded. It starts at -1 and clickItem(0) sets it
     * during initData.
     */
    var adapterPosition = -1 //选择的item索引
    /**
     * The row whose isPlayVoice flag resetPlayStuas clears. clickItem updates it only after
     * calling resetPlayStuas, so the flag is cleared on the row that was playing before.
     */
    private var lastPosition = -1  // 上一次选中的position
    /**
     * Recording length in milliseconds. playRecord sets it, and the record timer and SkEgn's
     * progress ring both read it.
     */
    var timeTotal = 0

    /**
     * Counts 100 ms ticks since recording started. The timer turns it into progress and stops
     * recording once it passes timeTotal / 100.
     */
    var recordIndex = 0
    /**
     * Index into the template list taken from the "pos" intent extra, defaulting to 0. It also
     * becomes part of pathKey.
     */
    private var pos = 0
    var screenWidth: Int = 0
    var screenHeight: Int = 0
    /**
     * Lazily created wrapper around the TAI oral evaluator, used only when isRecordTc is true.
     */
    private val helper: OralHelper by lazy { OralHelper(mActivity as Context) }
    /**
     * The item's enName at the time playRecord last ran. errorLog also reports it as the word.
     */
    private var evaText = ""//原文


    /**
     * True while a recording or its scoring is in progress. onClick ignores record/play taps and
     * refuses row changes while it is set, and the SkEgn stopRecord branch checks it.
     */
    var isRecord = false
    private var mHelper: ExoMediaSourceHelper? = null
    /**
     * Text actually sent for scoring: the item's evaluatingText when present, otherwise enName.
     */
    private var evaTextRecord: String? = ""
    var isOriginalSound = true // 方便计时器的时候判断原声还是录音几秒未说话

    private var isRecordTc = true //true 原录音方式  false 新录音方式
    /**
     * After initData, stageId and moduleId hold either the stage/module pair or the module code
     * together with the book or unit id. errorLog picks its log format by whether stageId is
     * empty.
     */
    private var stageId = ""
    private var moduleId = ""
    /**
     * Requests storage and microphone permissions, creates the player helpers and records the
     * screen size that imgSize needs. initData must run last because it plays the first item
     * through common.
     */
    override fun setActivity() {
        GetCheckPermission().checkPermission(
            mActivity as AppCompatActivity,
            false,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
        )
        mHelper = ExoMediaSourceHelper.getInstance(this)
        lastPosition = adapterPosition
        recorder = VoiceRecorder()
        mediaUtils = CreatNewMediaUtils()
        common = AudioPlayCommon(mContext)
        screenHeight = resources.displayMetrics.heightPixels
        screenWidth = resources.displayMetrics.widthPixels
        initData()

    }

    override fun setlayoutResID(): Int = R.layout.activity_image_dubbing

    /**
     * Every tappable row view carries its index under R.id.position. Only the selected row's
     * record and play buttons react, so a tap on another row's button does nothing until that row
     * is selected.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivStoryDubbRecordBtn -> {
                if (isRecord) return  //录音中关闭其他录音录音
                val position = v.getTag(R.id.position) as Int
                if (mAdapter != null && position == mAdapter!!.selectIndex) {
                    // Stops the pending progress and auto-play messages before recording, so a
                    // scheduled playback of the previous take cannot start during the new one.
                    mHandler.removeMessages(START_PLAYVOICE_STAUS)
                    mHandler.removeMessages(START_PLAYVOICE)
                    // Recording starts 100 ms later through DETLY_TIME, which first stops playback
                    // and then calls playRecord.
                    mHandler.sendEmptyMessageDelayed(DETLY_TIME, 100)
                }
            }
            R.id.ivStoryDubbPlayRecordBtn -> {//原声or录音播放
                if (isRecord) return
                val position = v.getTag(R.id.position) as Int
                if (mAdapter != null) {
                    if (position == mAdapter!!.selectIndex) {
                        // Plays the learner's own take only after one exists. isOriginalSound =
                        // false makes setPlayOnPrepared mark the row as playing the recording.
                        if (!TextUtils.isEmpty(storyChild!!.voicePath)) {
                            isOriginalSound = false
                            common!!.let {
                                if (it.isMediaPlaying)
                                    it.setMediaPlayStop()
                                it.PlayMedia(storyChild!!.voicePath, false)
                            }
                        }

                    }
                }
            }
            R.id.v_parent -> { //item点击
                val position = v.getTag(R.id.position) as Int
                if (isRecord) {
                    toast(this@ImageDubbingActivity, getString(R.string.msg_audio_recording))
                    return
                }
                // Re-tapping the selected row does nothing, and the original audio is not
                // restarted.
                if (mAdapter == null || position != mAdapter!!.selectIndex) {
                    clickItem(position)
                }
            }
        }
    }

    /**
     * Loads the intent data, builds the file paths, offers to resume from saved results, fills the
     * list, selects item 0 and picks the recording engine. The "pos" extra defaults to 0, but a
     * missing "moduleCode" extra fails at the first !!.
     */
    private fun initData() {
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        pos = intent.getIntExtra("pos",0)
        pathKey = queryTemplateOut!!.getKeyPath() + "_" + pos
        pathVoice = getLocalPath(this@ImageDubbingActivity) + "LEPStudentPath_Dubbing" + File.separator + pathKey + File.separator
        recordAudioPath = pathVoice + "/" + "recordAudio" + File.separator
        // The item at pos is cast to TemplateOutList. A null entry leaves the screen without an
        // adapter.
        out = queryTemplateOut!!.getList()!![pos] as TemplateOutList?
        if (out == null) {
            return
        }
        childList = out!!.getChildList()
        //加载数据库重录的数据
        val localData = mApplication.dbVideoInstance!!.FunDubbing4StoryDao().findtag(pathKey.toString())
        if (localData != null)
            dialogContinue()
        setAdapter()
        tvTitle.text = out!!.getCnName()
        // Selects the first row, plays its original audio and loads its image. The list must
        // already be attached because clickItem calls the adapter.
        clickItem(0)
        setListener()
        // When the template has a stage id, that id and the module id are used. Otherwise moduleId
        // becomes the module code and stageId becomes the book id, or the unit id when there is no
        // book.
        stageId =if (!queryTemplateOut!!.getStageId().isNullOrEmpty()){
             moduleId=queryTemplateOut!!.getModuleId()
            queryTemplateOut!!.getStageId()!!
        }else{
            moduleId=queryTemplateOut!!.getModuleCode()
            if ( queryTemplateOut!!.getBook()!=null){
                queryTemplateOut!!.getBook()!!.bookId.toString()
            }else{
                queryTemplateOut!!.getUnitId()
            }
        }
        // A record type whose dubbing value is 0 selects the TAI path. Any other value, or no
        // record type, selects the SkEgn engine, which is initialised here.
        isRecordTc = mApplication.getRecordType()?.dubbing == 0 //0 原录音方式
        if (!isRecordTc)
             initSkEgnCloud(this@ImageDubbingActivity)

    }

    private fun setListener() {
        ivBack.setOnClickListener {
            finish()
        }

        // setPlayOnCompletion hides the recording overlay and clears the row's playing flag.
        // setPlayOnPrepared captures the duration and starts the START_PLAYVOICE progress loop.
        common!!.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnCompletion() {
                rlRecording.visibility = View.GONE
                storyChild?.isPlayVoice = false
                mAdapter!!.setData(adapterPosition, storyChild!!)
            }

            override fun setPlayOnPrepared() {
                // The duration must be stored before START_PLAYVOICE is sent, because the progress
                // formula divides by it.
                duration = common?.mediaTotalTime!!
                if (!isOriginalSound)
                    storyChild!!.isPlayVoice = true
                conProgress.progress = 0
                mAdapter!!.setData(adapterPosition, storyChild!!)
                mHandler.sendEmptyMessage(START_PLAYVOICE)
            }
        })
    }

    /**
     * Builds the list once, with a footer that starts submission. Later calls only replace the
     * data, so the footer is added a single time.
     */
    private fun setAdapter() {
        if (childList == null)
            return
        if (mAdapter == null) {
            // The activity is the click listener for every row, which is how onClick receives the
            // record, play and row taps.
            mAdapter = ImageDubbingAdapter(this as View.OnClickListener, R.layout.item_iamge_dubbing)
            val layoutManager0 = LinearLayoutManager(mContext)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.layoutManager = layoutManager0
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = mAdapter
            val footer = layoutInflater.inflate(
                R.layout.item_image_dubbing_foot,
                recyclerView.parent as ViewGroup,
                false
            )
            // The footer acts as the finish button: showStoryDubbCompelete checks that every item
            // is complete before anything is uploaded.
            footer.setOnClickListener {
                showStoryDubbCompelete()
            }
            mAdapter!!.addFooterView(footer)
            mAdapter!!.setNewData(childList!!)
        } else {
            mAdapter!!.setNewData(childList!!)
        }
    }

    /**
     * Works out how long to record, then starts either the TAI recorder with evaluation or the
     * SkEgn recorder. Both write to recordAudioPath + "<adapterPosition>ise.mp3" and end in
     * setStarShow through their result callbacks.
     */
    @SuppressLint("Assert")
    fun playRecord() {
        evaText = storyChild!!.enName.toString()//初始化评分文本
        // evaTextRecord is never null after this line, so the !! on the next lines holds.
        evaTextRecord = if (storyChild?.evaluatingText.isNotNullOrEmpty()) {
            storyChild?.evaluatingText
        } else {
            evaText
        }
        if (storyChild!!.startSecond == 0) {
            var txt = evaTextRecord!!
            var count = 1
            while (txt.contains(" ")) {
                txt = txt.substring(txt.indexOf(" ") + 1)
                count++
            }
            timeTotal = count * 2000//计算时长 每个单次2秒

        } else {
            // Otherwise startSecond is taken as seconds; for example, 5 gives 5000 ms.
            timeTotal = storyChild!!.startSecond * 1000
        }
        if (isRecordTc) {
            /**
             * 原录音方式
             */
            val param = helper.setParamsZL(evaTextRecord, timeTotal,false)
            isRecord = true
            // Removes the previous take first, because onEvaluationData writes the new audio to
            // that same file.
            helper.deleteHistoryData(recordAudioPath + adapterPosition.toString() + "ise.mp3")
            // 开始录音和评测
            helper.startRecordAndEvaluation(param)
            recordIndex = 0
            rlRecording.visibility = View.VISIBLE
            mHandler.sendEmptyMessage(START_RECORD_TIME)
            helper.setListener(object : TAIOralEvaluationListener {
                override fun onEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet) {
                    // Each audio chunk from the evaluator is written to the item's recording file
                    // while evaluation runs.
                    mediaUtils!!.writeRecordToSD(data.audio, recordAudioPath,
                        "${adapterPosition}ise.mp3",
                        true,
                        false
                    )
                }

                override fun onFinalEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet?) {
                    runOnUiThread {
                        // Only the final chunk is acted on. A score of 0 is rejected with a toast,
                        // and a missing result clears isRecord with a different toast. On success
                        // isRecord stays true until START_PLAYVOICE_STAUS finds the written file.
                        if (data.bEnd) {
                            rlRecording.visibility = View.GONE
                            if (result != null) {
                                // TAI reports the suggested score on a 0–100 scale. Anything below
                                // 1 after toInt() counts as no usable reading.
                                if (result.suggestedScore.toInt() == 0) {
                                    isRecord = false
                                    toast(this@ImageDubbingActivity, getString(R.string.msg_error_testing_low_score))
                                    return@runOnUiThread
                                }
                                setStarShow(result)
                            } else {
                                isRecord = false
                                toast(this@ImageDubbingActivity, getString(R.string.msg_error_testing_result_empty))
                            }
                        }
                    }
                }

                override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
                    runOnUiThread {
                        // A non-zero error code, or a missing error object, ends the attempt:
                        // isRecord is cleared, the overlay hidden and the description logged with
                        // type 0. An error with code 0 is ignored.
                        if (error != null) {
                            if (error.code != 0) {
                                isRecord = false
                                toast(this@ImageDubbingActivity, getString(R.string.msg_testing_again))
                                errorLog(error.desc, 0)
                                rlRecording.visibility = View.GONE
                            }
                        } else {
                            isRecord = false
                            toast(this@ImageDubbingActivity, getString(R.string.msg_testing_again))
                            errorLog(null, 0)
                            rlRecording.visibility = View.GONE
                        }
                    }
                }

                override fun onVolumeChanged(volume: Int) {
                    runOnUiThread {
                        LogUtil.e("onVolumeChanged", "volume:$volume")
                        // The volume is multiplied by 10 before it reaches both wave views. The
                        // SkEgn path applies the same scale to its sound intensity.
                        voiceLine1.setVolume(volume * 10)
                        voiceLine2.setVolume(volume * 10)
                    }
                }

                override fun onEndOfSpeech(isSpeak: Boolean) {
                }

            })
        } else {
            // The SkEgn recorder gets the same text, folder and file name as the TAI path, so the
            // handler and database find the take in one place for either engine.
            val setting = RecordSetting(setRecordType(evaTextRecord), evaTextRecord)
            //设定是否需要在录音过程中返回实时音量值，默认不需要
            setting.isNeedSoundIntensity = true
            //设定录音文件保存地址
            setting.recordFilePath = recordAudioPath
            //设定录音文件格式
            setting.audioType = "mp3"
            setting.recordName = (adapterPosition).toString() + "ise.mp3"
            // Recording starts asynchronously. mOnRecorderListener.onStart then sets isRecord and
            // starts the timer, and onScore delivers the result.
            SkEgnManager.getInstance(this).startRecord(setting, mOnRecorderListener)

        }

    }

    /**
     * Writes a local error entry. Type 0 is used for TAI evaluation errors and 1 for SkEgn start
     * failures.
     */
    fun errorLog(errLog: String? = null, type: Int = 0) {
        // An empty stageId selects the book/unit/module-code form. Otherwise the stage and module
        // ids are logged, and both forms carry the current evaText.
        val errCode: ErrorLocalLog = if (stageId.isEmpty()) ErrorLocalLog(
            queryTemplateOut?.getBook()?.bookId?.toString(),
            queryTemplateOut?.getUnitId(),
            queryTemplateOut?.getModuleCode(),
            word = evaText
        ) else ErrorLocalLog(
            stageId = stageId,
            moduleId = moduleId,
            moduleCode = queryTemplateOut?.getModuleCode(),
            word = evaText
        )
        this.addErrorLog(errLog, errCode.toString(), type)
    }

    /**
     * Submission is blocked with a toast while any item's eleventh data-class component is empty.
     * Otherwise the loading indicator stays up through the upload and share requests.
     */
    private fun showStoryDubbCompelete() {
        for (i in childList!!.indices) {
            if (TextUtils.isEmpty(childList!![i].component11())) {
                toast(this@ImageDubbingActivity, getString(R.string.msg_error_no_dubbing))
                return
            }
        }
        showLoading()
        postAutoResult()
    }

    /**
     * 星级展现
     */
    fun setStarShow(result: TAIOralEvaluationRet) {
        // Copies the engine's numbers onto the row. precise is used as given, while fluency and
        // completion are 0–1 fractions scaled to percent; for example, 0.87 becomes 87. Each of
        // the three is clamped to at least 0.
        storyChild!!.score = result.suggestedScore.toInt()
        storyChild!!.precise = result.pronAccuracy.toInt().coerceAtLeast(0)
        storyChild!!.fluent = (result.pronFluency * 100).toInt().coerceAtLeast(0)
        storyChild!!.comp = (result.pronCompletion * 100).toInt().coerceAtLeast(0)

        // Two copies of the sentence are consumed in step: a lowercase copy is used for searching
        // and the original-case copy supplies the displayed characters at the same offsets.
        var evaText02: String = storyChild!!.enName!!.lowercase()//全小写处理

        var txtT2 = storyChild!!.enName.toString()//大小写
        val array: MutableList<String> = mutableListOf()
        // For each scored word found in the remaining text, any text before it is emitted in the
        // neutral colour, then the word itself. Words that are not found are skipped. For "Hi,
        // Tom." with hi=90 and tom=50, the result is green "Hi", neutral ", " and red "Tom", and
        // the trailing "." is added afterwards.
        result.words.forEach { n ->
            if (evaText02.contains(n.word)) {
                val index = evaText02.indexOf(n.word)
                if (index > 0) {
                    val txtRed = txtT2.substring(0, index)
                    array.add("<font color=#31362b>$txtRed</font>")
                    evaText02 = evaText02.substring(index)
                    txtT2 = txtT2.substring(index)
                }
                // Takes the characters from the original-case copy, so the displayed word keeps
                // its capitals even though the match was made in lowercase.
                val txtRealWord = txtT2.substring(0, n.word.length)
                evaText02 = evaText02.substringAfter(n.word)
                txtT2 = txtT2.substring(n.word.length)
                var txtColor = ""
                // Below 60 is shown red, above 80 green, and 60–80 inclusive in the neutral
                // colour.
                if (n.pronAccuracy < 60) txtColor = "<font color=#eb0c16>"
                else if (n.pronAccuracy > 80) txtColor = "<font color=#2fc102>"
                else txtColor = "<font color=#31362b>"

                array.add("$txtColor$txtRealWord</font>")
            }
        }
        // Any text after the last matched word, such as final punctuation, is appended in the
        // neutral colour.
        if (evaText02.isNotEmpty() || txtT2.isNotEmpty()) {
            array.add("<font color=#31362b>$txtT2</font>")
        }
        val tmp = StringBuilder()
        array.forEach {
            tmp.append(it)
        }
        // The adapter renders this markup as the scored sentence, and the same string is saved so
        // a resumed session shows it again.
        storyChild!!.spannableStringFun = tmp.toString()//给数据加对比的文本
        mAdapter!!.setData(adapterPosition, storyChild!!)
        //同步存到数据库
        val tmpData = FunDubbing4Story()
        // tag (pathKey_index) identifies this item's row for saveDB and dialogContinue.
        // funDubbingTag (pathKey) groups every row of the exercise for findtag and delete.
        tmpData.moduleCode = pathKey + adapterPosition.toString()
        tmpData.score = storyChild!!.score
        tmpData.precise = storyChild!!.precise
        tmpData.fluent = storyChild!!.fluent
        tmpData.comp = storyChild!!.comp
        tmpData.locationPtah = recordAudioPath + adapterPosition.toString() + "ise.mp3"
        tmpData.tag = pathKey + "_" + adapterPosition
        tmpData.createTime = System.currentTimeMillis()
        tmpData.spannableString = tmp.toString()
        tmpData.funDubbingTag = pathKey.toString()
        saveDB(tmpData)

        // The 300 ms delay comes before START_PLAYVOICE_STAUS checks that the recording file has
        // content and plays it back.
        mHandler.sendEmptyMessageDelayed(START_PLAYVOICE_STAUS, 300)
    }

    /**
     * Switches the display to another row. It stops whatever was playing, starts the row's
     * original audio, shows its sentence and loads its image.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun clickItem(position: Int) {
        adapterPosition = position
        storyChild = childList!![adapterPosition]
        if (storyChild == null) return
        mAdapter?.clickTag(position)
        // Must run before lastPosition is overwritten, so the playing flag is cleared on the row
        // that was playing.
        resetPlayStuas()
        isOriginalSound = true
        common!!.PlayMedia(storyChild!!.audioUrl, false)
        tvContent.text = storyChild!!.enName
        lastPosition = adapterPosition
        // Glide loads the image as a Bitmap so its pixel size is known. imgSize then fits the card
        // before the image is set.
        Glide.with(this)
            .load(storyChild!!.imgUrl)
            .asBitmap()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                    if (resource != null) {
                        imgSize(resource)
                        ivImg.setImageBitmap(resource)
                    }
                }
            })

    }

    /**
     * Fits the card to the image's aspect ratio using integer arithmetic. Landscape images get the
     * screen width minus 406 dp, capped at the screen height minus 141 dp. On a 2000×1200 px
     * screen at density 2, a 1600×900 image gets width 1188 and height 668, which is under the 918
     * cap.
     */
    fun imgSize(resource: Bitmap) {
        val params = cardView.layoutParams
        if (resource.width > resource.height) {
            params.width = screenWidth - ConvertUtils.dp2px(406f)
            params.height = resource.height * params.width / resource.width
            val maxHeight = screenHeight - ConvertUtils.dp2px(141f)
            if (params.height > maxHeight) {
                params.height = maxHeight
                params.width = resource.width * maxHeight / resource.height
            }
        } else {
            // Portrait and square images fill the available height, and the width follows the
            // ratio.
            params.height = screenHeight - ConvertUtils.dp2px(141f)
            params.width = resource.width * params.height / resource.height
        }

        cardView.layoutParams = params
        val frameParams = fl_img.layoutParams
        // The outer frame is 15 dp larger than the card in each direction.
        frameParams.height = params.height + ConvertUtils.dp2px(15f)
        frameParams.width = params.width + ConvertUtils.dp2px(15f)
        fl_img.layoutParams = frameParams
    }


    /**
     * Runs on the main looper, so every case may touch views directly. Each repeating case
     * re-posts itself every 100 ms until its stop condition.
     */
    val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Progress is elapsed ms × 100 / timeTotal. For timeTotal 6000, tick 30 is 3000
                // ms, which gives 50. Recording is stopped on the first tick past timeTotal / 100,
                // here tick 61.
                START_RECORD_TIME -> {
                    runOnUiThread {
                        conProgress?.progress = recordIndex * 100 * 100 / timeTotal
                    }
                    if (recordIndex > timeTotal / 100) {
                        stopRecord()
                        this.removeMessages(START_RECORD_TIME)
                        return
                    }
                    // The row receives the tick count so the adapter can show recording progress.
                    storyChild?.indexSecond = recordIndex
                    storyChild?.let {
                        mAdapter!!.setData(adapterPosition, storyChild!!)
                    }
                    recordIndex++
                    this.sendEmptyMessageDelayed(START_RECORD_TIME, 100)
                }
                // The loop ends by itself once the player stops, because nothing is re-posted
                // then. For current time 1500 and duration 3000, progress is 51 because of the +1.
                START_PLAYVOICE -> {
                    if (common!!.isMediaPlaying) {
                        val progress = ((common!!.mediaCurrentTime * 100) / duration) + 1
                        storyChild?.playVoiceProgress = progress
                        storyChild?.let {
                            mAdapter!!.setData(adapterPosition, storyChild!!)
                        }
                        this.sendEmptyMessageDelayed(START_PLAYVOICE, 100)
                    }
                }
                //点击播放时须延时的一些操作
                START_PLAYVOICE_STAUS -> {
                    val audioPath = "${this@ImageDubbingActivity.recordAudioPath}${adapterPosition.toString()}ise.mp3"
                    // File.length() is 0 for a missing file, so the take is accepted only after
                    // the engine has written it. Only then is isRecord cleared and voicePath set.
                    if (File(audioPath).length() != 0L) {
                        isRecord = false
                        storyChild!!.voicePath = audioPath
                        storyChild?.let {
                            mAdapter!!.setData(adapterPosition, storyChild!!)
                        }
                        isOriginalSound = false
                        common!!.let {
                            if (it.isMediaPlaying)
                                it.setMediaPlayStop()
                            it.PlayMedia(storyChild!!.voicePath.toString(), false)
                        }
                    }
                    // Runs whether or not a file was found.
                    setLoadingText("")
                }
                // Delayed start of a recording from onClick. The overlay is shown early here only
                // when the learner's own take was last played.
                DETLY_TIME -> {
                    if (!isOriginalSound) rlRecording.visibility = View.VISIBLE
                    resetPlayStuas()
                    if (storyChild != null)
                        playRecord()
                }
            }
        }
    }

    /**
     * Cancels the progress loop and stops the player. It clears the playing flag on lastPosition
     * only when something was actually playing.
     */
    fun resetPlayStuas() {
        mHandler.removeMessages(START_PLAYVOICE)
        conProgress.setStopPlayRound(false)
        if (common!!.isMediaPlaying) {
            common!!.setMediaPlayStop()
            childList!![lastPosition].isPlayVoice = false
        }
    }

    /**
     * Called by the record timer. TAI is stopped only while its helper reports recording, and
     * SkEgn only while isRecord is set, so a repeated call has no effect.
     */
    fun stopRecord() {
        if (isRecordTc) {
            if (helper.isRecording) {
                helper.stopRecordAndEvaluation()
                rlRecording.visibility = View.GONE
            }
        } else {
            if (isRecord) {
                SkEgnManager.getInstance(this).stopRecord()
                rlRecording.visibility = View.GONE
            }
        }
    }

    /**
     * Continue restores each row from its pathKey_index database row, and Restart deletes every
     * row for this exercise. The callback runs after setAdapter has executed, so mAdapter is set
     * by then.
     */
    private fun dialogContinue() {
        val dialog = CommomDialogText(
            this, R.style.dialog,
            getString(R.string.dialog_fun_dubbing2_tips),
            object : CommomDialogText.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    dialog?.dismiss()
                    if (confirm) {
                        if (childList!!.isNotEmpty()) {
                            childList!!.forEachIndexed { j, n ->
                                val local = getMApplication().getDbVideoInstance().FunDubbing4StoryDao().find(pathKey.toString()+"_"+j.toString())
                                if (local!=null){
                                    // The saved audio path is reused only if the file still exists
                                    // with content. The scores and markup are restored either way.
                                    if (local.locationPtah.isNotEmpty()&&File(local.locationPtah).length()>0){
                                        n.voicePath = local.locationPtah
                                    }
                                    n.score = local.score
                                    n.precise = local.precise
                                    n.fluent = local.fluent
                                    n.comp = local.comp
                                    if (local.spannableString.isNotEmpty())
                                        n.spannableStringFun = local.spannableString

                                }

                            }

                        }
                        // Refreshes the whole list because any number of rows may have changed.
                        mAdapter!!.notifyDataSetChanged()

                    } else  deleteDB()

                }
            })
        dialog.setPositiveButton(getString(R.string.jixu))
        dialog.setNegativeButton(getString(R.string.restart))
        dialog.show()
    }

    /**
     * Upsert keyed by tag: an existing row for this item is updated, otherwise a new one is
     * inserted.
     */
    private fun saveDB(data: FunDubbing4Story) {
        val currentData = getMApplication().getDbVideoInstance().FunDubbing4StoryDao().find(data.tag)
        if (currentData != null)
            getMApplication().getDbVideoInstance().FunDubbing4StoryDao().update(data)
        else
            getMApplication().getDbVideoInstance().FunDubbing4StoryDao().insert(data)
    }

    /**
     * Deletes the saved results for this exercise by its pathKey.
     */
    private fun deleteDB() {
        getMApplication().getDbVideoInstance().FunDubbing4StoryDao().delete(pathKey.toString())
    }

    /**
     * Removes the cut-audio folder and the mixed audio and video files under pathVoice.
     */
    private fun DeleteEditInfo() {
        StringTUtils.deleteDirectory(pathVoice + "cutaudio/")
        StringTUtils.delFile(pathVoice + "mixise.mp3")
        StringTUtils.delFile(pathVoice + "mix_${pathKey}.mp4")
    }

    /**
     * Callbacks for the SkEgn engine. They mirror the TAI path: onStart starts the timer, onScore
     * converts the result and calls setStarShow, and onRecordEnd hides the overlay and clears
     * isRecord.
     */
    val mOnRecorderListener: OnRecorderListener = object : OnRecorderListener() {
        override fun onStart() {
            isRecord = true
            recordIndex = 0
            // The progress ring gets the full length in ms before the timer begins ticking.
            conProgress?.setPlayRound(timeTotal)
            rlRecording.visibility = View.VISIBLE
            mHandler.sendEmptyMessage(START_RECORD_TIME)
        }

        // A failed start is logged with type 1 and leaves the screen ready for another attempt.
        override fun onStartRecordFail(msg: String) {
            ToastUtils.showShort(mContext, getString(R.string.msg_testing_again))
            errorLog(msg,1)
            isRecord = false
            rlRecording.visibility = View.GONE
        }

        override fun onRecordEnd() {
            Log.e("17kouyu", "RecordEnd")
            rlRecording.visibility = View.GONE
            isRecord = false
            dismissLoading()
        }

        override fun onRecording(vadStatus: Int, soundIntensity: Int) {
            this@ImageDubbingActivity.runOnUiThread {
                voiceLine1.setVolume(soundIntensity * 10)
                voiceLine2.setVolume(soundIntensity * 10)
            }

        }

        override fun onPause() {
        }

        override fun onTick(pTime: Long, tick: Double) {
        }

        // isRecord is cleared first, so a second attempt is possible even when the score is
        // rejected or the JSON fails to parse.
        override fun onScore(result: String) {
            try {
                isRecord = false
                if (result.isNotNullOrEmpty()) {
                    // Converts the JSON into a TAIOralEvaluationRet so setStarShow handles both
                    // engines through one shape.
                    val resultBean = Gson().fromJson(result, RecordResult::class.java)
                    val recordResult = TAIOralEvaluationRet()
                    // A missing overall score becomes 0.0 and is rejected below like a zero score.
                    recordResult.suggestedScore = resultBean.result?.overall?.toDouble() ?: 0.0
                    if ( recordResult.suggestedScore.toInt()==0){
                        toast(this@ImageDubbingActivity,getString(R.string.msg_error_testing_low_score))
                        return
                    }
                    recordResult.pronAccuracy = resultBean.result?.rhythm?.toDouble() ?: 0.0
                    // Integrity and fluency are divided by 100 because setStarShow multiplies
                    // these two fields by 100. For example, 87 becomes 0.87 and is shown as 87.
                    recordResult.pronCompletion = (resultBean.result?.integrity?.toDouble() ?: 0.0) / 100
                    recordResult.pronFluency = (resultBean.result?.fluency?.toDouble() ?: 0.0) / 100

                    // Only the word text and its pronunciation score are copied, which is all that
                    // setStarShow reads from each word.
                    val words = mutableListOf<TAIOralEvaluationWord>()
                    resultBean.result?.words?.forEach {
                        val word = TAIOralEvaluationWord()
                        word.word = it.word
                        word.pronAccuracy = it.scores?.pronunciation?.toDouble() ?: 0.0
                        words.add(word)
                    }
                    recordResult.words = words
                    setStarShow(recordResult)
                } else {
                    toast(this@ImageDubbingActivity, getString(R.string.msg_error_testing_result_empty))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: JsonParseException) {
                e.printStackTrace()
            }
        }

    }

    /**
     *提交录音接口
     */
    private fun postAutoResult() {
       // Uploads every item's voicePath. A null path is sent as the string "null".
       if (childList==null||childList!!.size==0) return
        val  paths = mutableListOf<String>()
        childList!!.forEach {
            paths.add(it.voicePath.toString())
        }
        lelCommonRequest.getInstance().upLoadInfo(lelConsts.UPLOAD_VOICE_PATH, paths, object : lelCommonRequestCallback<List<BackImageUrl>>(){
            override fun onRequsetResultUI() {

            }

            // A null result only dismisses the loading indicator. Otherwise the loading indicator
            // stays up until the share request finishes.
            override fun onSuccess(reult: List<BackImageUrl>?) {
                if (reult==null) {
                    dismissLoading()
                    return
                }
                val array =  ArrayList<UpImgDub>()
                childList!!.forEachIndexed{ i ,n->
                      val pathAar = n.voicePath
                      // The returned entries are matched to items by the file name after the last
                      // "/". An item with no matching entry is left out of the share list.
                      var fileName:String?=null
                      if (pathAar != null){
                          val index = pathAar.lastIndexOf("/")
                          fileName = pathAar.substring(index+1)
                      }

                      for (m in reult){
                          if (m == null) continue
                          if (m.getFileName() == fileName){
                              val upImgDub = UpImgDub()
                              upImgDub.audioUrl = m.getWebPath()
                              // Each entry carries the uploaded audio URL, the sentence, the image
                              // URL, the score and the row index as its sort order.
                              upImgDub.context = n.enName.toString()
                              upImgDub.imgUrl = n.imgUrl.toString()
                              upImgDub.score = n.score.toString()
                              upImgDub.sort = i.toString()
                              array.add(upImgDub)
                              break
                          }
                      }
                }
                // The list is posted even when some items had no match.
                addImgDubShare(array)
            }

            // Both failure callbacks dismiss the loading indicator and show a message.
            override fun onFailures(e: Exception) {
                 dismissLoading()
                 StringTUtils.requestBackLogShow(getMContext(),"请求超时")
            }

            override fun onError(msg: String) {
                 dismissLoading()
                 StringTUtils.requestBackLogShow(getMContext(),"文件上传失败！")
            }

        })

    }
    /**
     *分享
     */
    private fun addImgDubShare(array: ArrayList<UpImgDub>){
          // Posts the list as "imgDubList". onRequsetResultUI dismisses the loading indicator.
          createRequest(this).addParameter("imgDubList",array).startRequest(lelConsts.ADD_SHARE_IMAGE,"",true,object :
              lelCommonRequestCallback<AddImgDubShareBean>(){
              override fun onRequsetResultUI() {
                  dismissLoading()
              }

              // On success, the result screen receives the share code, the template and pos, and
              // this screen finishes.
              override fun onSuccess(t: AddImgDubShareBean?) {
                  if (t == null) return
                  LaunchUtil.getInstance(mContext,ImageDubbingResultActivity::class.java).put("shareCode",t.shareCode)
                      .put("moduleCode",queryTemplateOut as Serializable?)
                      .put("pos",pos)
                      .launch()
                  this@ImageDubbingActivity.finish()
              }

              override fun onFailures(e: Exception?) {
                  StringTUtils.requestBackLogShow(getMContext(),"请求超时")
              }

              override fun onError(msg: String?) {
                  StringTUtils.requestBackLogShow(getMContext(),"文件上传失败！")
              }
          })
    }
    /**
     * Stops and releases the player and clears common, then drops every queued handler message so
     * no timer or playback step runs after the screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (common != null) {
            common!!.setMediaPlayStopAnyWay()
            common!!.DestroyUtils()
            common = null
        }
        mHandler.removeCallbacksAndMessages(null)

    }
}
