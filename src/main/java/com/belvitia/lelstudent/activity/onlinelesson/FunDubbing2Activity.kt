/*
 * Runs a dubbing exercise: it plays a lesson video, lets the student pick a sentence, replays that
 * sentence's clip, records the student's voice for it and stores the scores per sentence.
 * Recording goes through OralHelper (the Tencent evaluator) or through SkEgnManager, chosen by the
 * app's record type. Once every sentence has a recording, FFmpeg tasks cut the gaps between
 * sentences out of the extracted original audio, join them with the recordings into one track, and
 * mux that track with the extracted video. The result is saved and the result screen opens.
 * mHandler on the main thread runs the timed steps: record ticks, playback progress polling and
 * the one-at-a-time chain of audio cuts. Its message codes, together with adapterPosition,
 * storyChild, audioList and editVideoAudioPosition, form the state that the steps share.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.exo.ExoMediaSourceHelper
import com.dueeeke.videoplayer.player.VideoView
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.FunDubbing2Adapter
import com.belvitia.lelstudent.db.dao.FunDubbing4Dao
import com.belvitia.lelstudent.entity.book.ErrorLocalLog
import com.belvitia.lelstudent.entity.db.FunDubbing4Data
import com.belvitia.lelstudent.entity.db.FunDubbing4Story
import com.belvitia.lelstudent.entity.online.FunDubbingResultData
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.SDAudioInfo
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.event.FunDubbing2ResultEvent
import com.belvitia.lelstudent.request.OnDownloadListener
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.getLocalPath
import com.belvitia.lelstudent.utils.initSkEgnCloud
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setRecordType
import com.belvitia.lelstudent.utils.common.addErrorLog
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.onlinelesson.FFmpegUtil
import com.belvitia.lelstudent.utils.onlinelesson.VodControlView
import com.belvitia.lelstudent.view.dialog.FunDubbing2Dialog
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.RecordSetting
import com.tencent.taisdk.TAIOralEvaluationRet

import kotlinx.android.synthetic.main.activity_fun_dubbing2.*

import java.io.File
import java.io.IOException
import java.io.Serializable

/**
 * The base class calls setActivity to start the screen. Every callback here touches views, so all
 * of them are expected on the main thread.
 */
class FunDubbing2Activity :BasisActivity() {
    //趣配音
    private val START_PLAYVOICE = 1
    /**
     * These are message codes for mHandler. handleMessage takes the first branch whose code equals
     * msg.what, so these values and START_RECORD_TIME (0) must stay distinct.
     */
    private val START_PLAYVOICE_STAUS = 2
    private val START_EDITAUDIO_STAUS = 3
    private val START_MIXAUDIOVIDEO_STAUS =4
    private val DETLY_TIME = 5

    /**
     * Index of the selected sentence, -1 until the first item click. It is also part of each
     * recording's file name, recordAudioPath + index + "ise.mp3".
     */
    var adapterPosition = -1
    /**
     * Template passed in the "moduleCode" extra. Its list, keyPath, ids and counters drive
     * everything below.
     */
    private var queryTemplateOut: QueryTemplateOut? = null
    private var childList: List<StoryChildList>? = null
    private var videoUrl: String? = null
    /**
     * Working directory for this student, template and part. The cached video, the extracted
     * tracks, the cut segments and the final mix all live under it.
     */
    private var pathVoice: String? = null
    /**
     * Key built from the student guid, the template keyPath and pos, for example "g1" + "k" + "_"
     * + 2 gives "g1k_2". Both database tables are keyed from it.
     */
    private var pathKey: String? = null
    /**
     * Index into queryTemplateOut.list, read from the "pos" extra.
     */
    private var pos = 0
    internal var recordAudioPath: String? = null
    private var storyChild: StoryChildList? = null
    private var mAdapter: FunDubbing2Adapter? = null
    /**
     * The previous selection. resetPlayStuas clears its isPlayVoice flag, because this value is
     * updated only after the new item has been marked.
     */
    private var lastPosition = -1
    private var common: AudioPlayCommon? = null
    private var pbStoryDubBar: ProgressBar? = null
    /**
     * Length of the recording being played, set when playback is prepared. It is the divisor for
     * the percentage in START_PLAYVOICE.
     */
    private var duration: Int = 0

    /**
     * Ordered segments to be joined into the final audio. showStoryDubCompelete rebuilds it, so
     * START_EDITAUDIO_STAUS must not run before that, or this lateinit field is read unset.
     */
    private lateinit var audioList: MutableList<SDAudioInfo>
    /**
     * Cursor into audioList. It advances once per finished cut or skipped entry until it reaches
     * the list size.
     */
    private var editVideoAudioPosition: Int = 0
    /**
     * Full video length in milliseconds, captured only when the whole video is prepared. It feeds
     * the progress percentages, the tail segment and the mux duration.
     */
    private var videoTotalTim: Long = 0
    private var extractVideoPath: String? = null
    private var extractAudioPath: String? = null
    /**
     * Only the most recently started task of each kind is kept here, and onDestroyUi cancels
     * these.
     */
    private var fftask: FFmpegAsyncUtils? = null
    private var fftaskVideo: FFmpegAsyncUtils? = null
    private var out: TemplateOutList? = null
    var mediaUtils: CreatNewMediaUtils? = null

    //是否需要查看缓存视频还是重新下载视频
    private var isDownLoadPlay = true
    /**
     * Created on first use, so it needs the activity to be available by the time recording starts.
     */
    private val helper by lazy { OralHelper(getMActivity()!!) }
    /**
     * True while a recording is in progress. Item and child clicks are ignored while it is set.
     */
    internal var isRecord: Boolean = false

    //录音时长计算
    internal var START_RECORD_TIME = 0

    /**
     * The sentence's enName, also written into error logs.
     */
    private var evaText = ""
    /**
     * Text sent to the evaluator: evaluatingText when present, otherwise enName.
     */
    private var evaTextRecord = ""

    /**
     * Number of 100 ms ticks counted during the current recording.
     */
    internal var recordIndex: Int = 0
    private var isClickRecord: Boolean = false
    /**
     * Filled in initData. With a stage-based template these hold stageId and moduleId; otherwise
     * they hold moduleCode and the book id or unit id.
     */
    private var stageId: String = ""
    private var moduleId: String = ""

    /** 是否在下载过程中   */
    private var isDownLoding = false
    internal lateinit var context: Context
    /**
     * Download client, set in initData and used by getStoryVideo.
     */
    private var request: lelCommonRequest? = null
    /**
     * Builds ExoPlayer media sources for clipped playback in PlayVideoInfo.
     */
    private var mHelper: ExoMediaSourceHelper? = null

    /**
     * Passed to SkEgnManager.startRecord on the non-Tencent path.
     */
    val mOnRecorderListener: OnRecorderListener = FunDubbing2RecorderListener(this)

    /**
     * True selects OralHelper and false selects SkEgnManager. It keeps its default of true until
     * setActivity reads the record type.
     */
    private var isRecordTc = true

    /**
     * Order matters here. initView creates common, which setListener then uses with !!. The first
     * setAdapter call returns early because childList is still null, and initData fills childList
     * and builds the adapter itself.
     */
    override fun setActivity() {
        context = this
        initView()
        setAdapter()
        initData()
        setListener()
        isRecordTc = getMApplication().getRecordType()?.dubbing==0
        // The SkEgn engine is initialised only when it will be used.
        if (!isRecordTc){//非腾讯录音时初始化SkEgn
            initSkEgnCloud(this)
        }
    }

    override fun setlayoutResID(): Int = R.layout.activity_fun_dubbing2

    override fun addDownloadLoading(): Boolean = true

    override fun addLottieLoading(): Boolean = true


    /**
     * Builds the player controller with prepare, error and playback components. The lyric button
     * is hidden and seeking is allowed.
     */
    private fun initView() {
        val context: Context = context
        mHelper = ExoMediaSourceHelper.getInstance(context)
        val controller = ShandardVideoContralls(context).apply {
            addControlComponent(PrepareView(context))
            addControlComponent(ErrorView(context))
            val vodControlView = VodControlView(context)
            vodControlView.setLrcBtnShowAndHide(false)
            addControlComponent(vodControlView)
            setCanChangePosition(true)
        }

        exoVideoView.run {
            setVideoController(controller)
        }
        // The player for the student's own recordings. setListener attaches its callbacks.
        common = AudioPlayCommon(this.context)
        isClickRecord = false

    }

    private fun initData() {
        deleteEditInfo()
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as? QueryTemplateOut
        val intent: Intent = intent
        pos = intent.getIntExtra("pos", 0)
        // The part index is part of the key, so each part of the template keeps its own files and
        // saved progress.
        pathKey = getMApplication().getPUserInfo()?.studentGuid.toString()+queryTemplateOut!!.keyPath + "_" + pos
        // Example: with the key "g1k_2", the directory is the local root +
        // "LEPStudentPath_Dubbing/g1k_2/".
        pathVoice = getLocalPath(this)+"LEPStudentPath_Dubbing/" + pathKey + "/"
        recordAudioPath = pathVoice + "recordAudio/"
        if (queryTemplateOut == null) return
        out = queryTemplateOut!!.list[pos]
        if (out == null) return
        childList = out?.childList
        request = lelCommonRequest.getInstance()
        // A template with no stageId is treated as book-based: moduleCode becomes the module id,
        // and bookId is used when a book exists, otherwise unitId.
        if (queryTemplateOut?.stageId.isNullOrEmpty()) {
            moduleId = queryTemplateOut?.moduleCode!!
            stageId = if (queryTemplateOut?.book != null) queryTemplateOut?.book!!.bookId.toString() else queryTemplateOut?.unitId!!
        } else {
            moduleId = queryTemplateOut?.moduleId!!
            stageId = queryTemplateOut?.stageId!!
        }
        // When saved sentence rows exist for this key, the student chooses between continuing and
        // restarting. Otherwise the video loads right away.
        if (getMApplication().getDbVideoInstance().FunDubbing4StoryDao().findtag(pathKey.toString()) != null) {
            dialogContinue() //选择重新开始，还是继续
        } else{
           getStoryVideo()
        }

        // This call is the one that actually builds the adapter, because childList was still null
        // during the setAdapter call in setActivity.
        if (childList!!.isNotEmpty()) {
            setAdapter()
            mediaUtils = CreatNewMediaUtils()
            // A status of 2 triggers the read report for this template.
            if (queryTemplateOut?.staus == 2) {
                StringTUtils.ReportReadInformation(queryTemplateOut, context)
            }
        }
    }

    /**
     * The local file name is the last path segment of the URL, so a URL ending in "/clip.mp4" is
     * cached as pathVoice + "clip.mp4". A cached copy plays at once; otherwise it is downloaded
     * first.
     */
    private fun getStoryVideo() {
        val videoNetUrl: String = out!!.videoUrl
        if (TextUtils.isEmpty(videoNetUrl)) {
            ToastUtils.showShort(context,getString(R.string.msg_error_video_file))
            return
        }
        val lastIndexOf = videoNetUrl.lastIndexOf("/") + 1
        val videoLocalName: String = videoNetUrl.substring(lastIndexOf)
        videoUrl = pathVoice + videoLocalName
        if (StringTUtils.fileIsExists(videoUrl!!)) {
            // Passing -1, -1 plays the whole file, and that is what lets the prepared-state
            // listener record videoTotalTim.
            PlayVideoInfo(-1, -1) //为了原始音频 播放之后
            extractVideoInfo()
        } else {
            // The last argument selects the progress UI stage: 0 before the download, 1 while it
            // runs and 2 when it has finished.
            downLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 0)
            request!!.download(
                out?.videoUrl, pathVoice, videoLocalName, object : OnDownloadListener {
                override fun onDownloadSuccess(file: File) {
                    isDownLoding = false
                    downLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2)
                    // An empty downloaded file is neither played nor extracted.
                    if (file.length()!=0L) {
                        PlayVideoInfo(-1, -1) //为了原始音频 播放之后
                        extractVideoInfo()
                    }
                }

                override fun onDownloading(progress: Int) {
                    isDownLoding = true
                    downLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, progress, 1)
                }

                override fun onDownloadFailed(e: Exception) {
                    isDownLoding = false
                    // A failed download removes any partial file, so the next visit does not take
                    // it as a cached copy.
                    val file = File(videoUrl)
                    if (file.isFile) {
                        file.delete()
                    }
                    downLoadShowTyple(rlProgressAll, ivCloseDown, tvProgress, downProgressBar, 0, 2)
                }
            })
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            // Releases the player, the handler and the FFmpeg tasks before leaving. onDestroy
            // repeats this later, and nulling the tasks prevents a second cancel.
            R.id.ivBack2 -> {
                onDestroyUi()
                finish()
            }
            R.id.ivHelp -> flHelpTip.visibility = View.VISIBLE
            R.id.flHelpTip -> flHelpTip.visibility = View.GONE
        }
    }

    private fun setListener() {
        ivBack2.setOnClickListener(this)
        ivHelp.setOnClickListener(this)
        flHelpTip.setOnClickListener(this)
        // When a recording is prepared, the video is muted so only the recording is heard, its
        // length is stored, the ring is reset and progress polling starts. On completion the
        // polling stops and the item is refreshed without its playing flag.
        common!!.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {
                if (!exoVideoView.isMute()) {
                    exoVideoView.setMute(true)
                }
                duration = common!!.getMediaTotalTime()
                storyChild!!.isPlayVoice = true
                conProgress.setProgress(0)
                mHandler.sendEmptyMessage(START_PLAYVOICE)
            }

            override fun setPlayOnCompletion() {
                mHandler.removeMessages(START_PLAYVOICE)
                rlRecording.visibility = View.GONE
                storyChild!!.isPlayVoice = false
                mAdapter!!.setData(adapterPosition, storyChild!!)
            }
        })

        exoVideoView.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    -1 -> {
                        ToastUtils.showShort(context,getString(R.string.msg_error_download_video))
                        if (videoUrl==null) return
                        val file = File(videoUrl)
                        if (file.exists()) {
                            file.delete()
                        }
                    }
                    // Only full-video playback sets isDownLoadPlay. A clipped source reports only
                    // the segment length, so reading the length in clipped mode would store a
                    // wrong videoTotalTim.
                    2 -> {
                        if (isDownLoadPlay) {
                            videoTotalTim = exoVideoView.duration
                            isDownLoadPlay = false
                        }
                    }
                }
            }

            override fun onPlayerStateChanged(playerState: Int) {}
        })
    }

    /**
     * The first call creates the adapter, the layout manager and the footer that starts the final
     * composition. Later calls only swap in childList again.
     */
    private fun setAdapter() {
        if (childList == null) return
        if (mAdapter == null) {
            mAdapter = FunDubbing2Adapter(R.layout.item_fun_dubbing2)
            val linearLayoutManager = LinearLayoutManager(context)
            linearLayoutManager.isSmoothScrollbarEnabled = true
            linearLayoutManager.isAutoMeasureEnabled = true
            rvStroyDubbing.setHasFixedSize(true)
            rvStroyDubbing.isNestedScrollingEnabled = false
            rvStroyDubbing.layoutManager = linearLayoutManager
            rvStroyDubbing.setHasFixedSize(true)//但内容改变时不会改变RecyclerView的大小
            (rvStroyDubbing.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            rvStroyDubbing.adapter = mAdapter
            val view = getFooterView()
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    showStoryDubCompelete()
                }
            })
            mAdapter!!.addFooterView(view)
            mAdapter!!.setNewData(childList)
        } else {
            mAdapter!!.setNewData(childList)
        }

        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->
            if (!storyChild!!.isChoiced) return@setOnItemChildClickListener
            if (isRecord) return@setOnItemChildClickListener
            when (view.id) {
                R.id.ivStoryDubbRecordBtn -> {
                    exoVideoView.setMute(true)
                    exoVideoView.pause()
                    // The video is muted and paused first, and DETLY_TIME starts the recording 100
                    // ms later.
                    mHandler.sendEmptyMessageDelayed(DETLY_TIME, 100)
                }
                R.id.ivStoryDubbPlayRecordBtn -> {
                    if (!TextUtils.isEmpty(storyChild!!.voicePath)) {
                        common!!.PlayMedia(storyChild!!.voicePath, false)
                    }
                }
            }
        }

        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (isRecord) {
                ToastUtils.showShort(context,getString(R.string.msg_audio_recording))
            } else {
                adapterPosition = position
                clickStoryDubbing()
            }
        }
    }

    /**
     * Final step. It stops working unless every sentence has an audio path, which is
     * component11(), the same value getAllAudioInfo joins. It then clears earlier outputs and
     * continues only if the extracted audio file is not empty.
     */
    private fun showStoryDubCompelete() {
        exoVideoView.release()
        audioList = mutableListOf()
        editVideoAudioPosition = 0


        for (i in 0 until childList!!.size) {
            if (TextUtils.isEmpty(childList!![i].component11())) {
                ToastUtils.showShort(context,getString(R.string.msg_error_no_dubbing))
                return
            }
        }
        deleteEditInfo()
        if (File(extractAudioPath).length()!= 0L){
            getAllAudioInfo()
        }else ToastUtils.showShort(context,getString(R.string.msg_data_error))
    }

    private fun getFooterView(): View {
        val layoutInflater = layoutInflater
        // Inflated against the list's parent so layout params apply, without being attached there.
        // The adapter adds it as a footer.
        return layoutInflater.inflate(R.layout.item_fun_dubbing2_foot, rvStroyDubbing.parent as ViewGroup, false)
    }

    /**
     * Stops any recording that is playing, unmutes the video and marks only the tapped sentence as
     * chosen. It then plays that sentence's clip and rebinds the list so the selection shows.
     */
    private fun clickStoryDubbing() {
        storyChild = childList!![adapterPosition]
        if (storyChild == null) return
        resetPlayStuas() //重置状态

        if (exoVideoView.isMute()) {
            exoVideoView.setMute(false)
        }

        //状态控制
        for (i in 0 until childList!!.size) {
            childList!![i].isChoiced = adapterPosition == i
        }
        PlayVideoInfo(storyChild!!.startSecond.toLong(), storyChild!!.endSecond.toLong())
        //点击变换
        setAdapter()
        lastPosition = adapterPosition
        // The item view exists only once it has been laid out. For an item off screen this can be
        // null, which the nullable cast allows.
        pbStoryDubBar = mAdapter?.getViewByPosition(rvStroyDubbing, adapterPosition, R.id.pbStoryDubbBar) as ProgressBar?
    }

    /**
     * Runs only while a recording is playing. It stops that playback and its progress polling and
     * clears the flag on the previous item.
     */
    private fun resetPlayStuas() {
        if (common!!.isMediaPlaying()) {
            //原音暂停播放

            //防止切换做的状态改变
            conProgress.setStopPlayRound(false)
            //暂停播放录音
            common!!.setMediaPlayStop()
            mHandler.removeMessages(START_PLAYVOICE)
            childList!![lastPosition].isPlayVoice = false
        }
    }

    /**
     * Each call releases the previous source first. -1, -1 means the whole file; any other pair
     * clips to that range.
     */
    private fun PlayVideoInfo(startPosition: Long, endPosition: Long) {
        //设置播放器地址
        exoVideoView.release()
            //播放
        if(startPosition != -1L && endPosition != -1L){
            val mediaSource = mHelper!!.getMediaSource("file://"+videoUrl)
            // startSecond and endSecond hold milliseconds here, because the record timer splits
            // their difference into 100 ms ticks. Multiplying by 1000 gives the microseconds that
            // ClippingMediaSource takes, for example 2500 becomes 2,500,000.
            val clippingMediaSource = ClippingMediaSource(mediaSource, startPosition * 1000, endPosition * 1000)
            exoVideoView.setMediaSource(clippingMediaSource)
        }else{
            isDownLoadPlay = true
            exoVideoView.setUrl("file://"+videoUrl)
        }
        exoVideoView.start()
    }


    /**
     * Length of the current sentence in milliseconds. It sets the evaluator limit, the countdown
     * ring and the tick count.
     */
    var timeTotal: Int = 0
    private fun playRecord() {
        timeTotal = (storyChild!!.endSecond - storyChild!!.startSecond)
        evaText = storyChild!!.enName.toString()
        evaTextRecord = if (isNotNullOrEmpty(storyChild?.evaluatingText)){
            storyChild?.evaluatingText!!
        }else evaText
        if (isRecordTc){
            val mParams = helper.setParamsZL(evaTextRecord,timeTotal,false)
            // The earlier recording for this sentence is removed so the new one replaces it under
            // the same name.
            helper.deleteHistoryData(recordAudioPath + adapterPosition + "ise.mp3")
            recordIndex = 0
            helper.startRecordAndEvaluation(mParams)
            isRecord = true

            //启动倒数
            if (conProgress != null) conProgress.setPlayRound(timeTotal)
            rlRecording.visibility = View.VISIBLE
            // START_RECORD_TIME is 0, so this sends the first tick immediately and the handler
            // counts from there.
            mHandler.sendEmptyMessage(START_RECORD_TIME)
            helper.setListener(FunDubbing2PlayRecordListener(this))
        }else{
            val mCustomParam = RecordSetting(setRecordType(evaTextRecord), evaTextRecord)
            mCustomParam.needSoundIntensity = true
            // The directory and the name "position + ise.mp3" match the path that
            // START_PLAYVOICE_STAUS reads after scoring.
            mCustomParam.recordFilePath = recordAudioPath
            mCustomParam.audioType = "mp3"
            mCustomParam.recordName = adapterPosition.toString()+"ise.mp3"
            SkEgnManager.getInstance(this).startRecord(mCustomParam, mOnRecorderListener)
        }
    }

    /**
     * With an empty template stageId the log is book-based, and bookId is taken from book when present.
     */
    fun errorLog(errLog: String?=null, type:Int=0){
        if (queryTemplateOut?.stageId.isNullOrEmpty()){
            val log = ErrorLocalLog(queryTemplateOut?.book?.bookId?.toString(), queryTemplateOut?.unitId, queryTemplateOut?.moduleCode, word = evaText)
            addErrorLog(this,errLog,log.toString(), type)
        }else{
            // Stage-based templates log stageId and moduleId in place of the book, unit and module
            // fields.
            val log = ErrorLocalLog(null, null, null, stageId, moduleId, queryTemplateOut?.moduleCode, word = evaText)
            addErrorLog(this,errLog,log.toString(), type)
        }
    }

    /**
     * editType 0 only runs the command, used for extraction. Type 1 is one cut: on success it
     * advances the cursor and asks the handler for the next step. Type 2 is the final join: on
     * success it closes the loading view and, if the joined file is not empty, starts the mux.
     */
    private fun AudioEdit(command: Array<String?>?, editType: Int) {
        fftask = FFmpegAsyncUtils()
        fftask!!.setCallback(object :FFmpegExecuteCallback{
            override fun onFFmpegStart() {}

            override fun onFFmpegProgress(progress: Int?) {
                if (editType == 0) return
                if (videoTotalTim == 0L) return
                val i = progress!! * 100 / videoTotalTim
            }

            override fun onFFmpegSucceed(executeOutput: String?) {
                if (editType == 1) { //单文件剪切
                    editVideoAudioPosition++
                    mHandler.sendEmptyMessage(START_EDITAUDIO_STAUS)
                } else if (editType == 2) { //多文件拼接
                    // When the loading layout is present but hidden, the callback returns at this
                    // point.
                    if (findViewById<RelativeLayout>(R.id.llRllottie_loading) != null) {
                        if (findViewById<RelativeLayout>(R.id.llRllottie_loading).visibility == View.GONE)
                            return
                    }
                    setLoadingText("")
                    dismissLoading()
                    if (File(pathVoice + "mixise.mp3").length() != 0L) { //比配音频与视频
                        mHandler.sendEmptyMessage(START_MIXAUDIOVIDEO_STAUS)
                    }
                }
            }

            override fun onFFmpegFailed(executeOutput: String?) {
                var ss = executeOutput
                if (findViewById<RelativeLayout>(R.id.llRllottie_loading) != null) {
                    if (findViewById<RelativeLayout>(R.id.llRllottie_loading).visibility == View.GONE)
                        return
                }
                setLoadingText("")
                dismissLoading()
                // The error toast appears only when FFmpeg returned some output.
                if (TextUtils.isEmpty(ss)) return
                ToastUtils.showShort(context,getString(R.string.msg_error_handle_audio))
            }

            override fun onFFmpegCancel() {}
        })
        fftask!!.execute(command)
    }


    /**
     * editType 0 is video extraction. Type 1 is the final mux, which shows a percentage while it
     * runs and saves and opens the result when it succeeds.
     */
    private fun VideoEdit(command: Array<String?>?, editType: Int) {
        fftaskVideo = FFmpegAsyncUtils()
        fftaskVideo!!.setCallback(object :FFmpegExecuteCallback{
            // This override forwards to the local function below, which updates the loading text.
            override fun onFFmpegProgress(integer: Int?) {
                showFFmpegProgress(integer!!.toInt())
            }

            override fun onFFmpegStart() {
                if (editType == 1) showLoading(getString(R.string.see_and_do_video_audio_compose) + " " + 0 + "%")
            }

            fun showFFmpegProgress(progress: Int) {
                if (editType == 0) return
                if (videoTotalTim == 0L) return
                // For example, a progress of 15000 against a videoTotalTim of 60000 shows 25%.
                val i = (progress * 100 / videoTotalTim).toInt()
                setLoadingText(getString(R.string.see_and_do_video_audio_compose) + i + "%")
            }

            override fun onFFmpegSucceed(executeOutput: String) {
                if (editType == 1) {
                    val compositeVideoOut = pathVoice + "mix_" + pathKey + ".mp4"
                    // An empty output file ends the success handling here, and the loading view
                    // stays open.
                    if (File(compositeVideoOut).length() == 0L) return

                    val data = ShareInfoData()
                    data.videoPath = compositeVideoOut
                    data.templateCode = queryTemplateOut?.moduleId //内部moduleId
                    var prcSum = 0
                    var fluentSum = 0
                    var comSum = 0
                    var sum = 0
                    // childList cannot be empty here, because an empty list leaves audioList empty
                    // and no mux starts. Each average uses integer division: scores of 80, 91 and
                    // 70 sum to 241, giving 80.
                    childList!!.map {
                        sum += it.score
                        prcSum += it.precise
                        fluentSum += it.fluent
                        comSum += it.comp
                    }
                    data.totalScore = sum / childList!!.size
                    data.precise = prcSum / childList!!.size
                    data.fluent = fluentSum / childList!!.size
                    data.comp = comSum / childList!!.size
                    data.title = queryTemplateOut?.enName
                    data.moduleCode = queryTemplateOut?.moduleCode
                    if (queryTemplateOut?.book!=null) {
                        data.bookId = queryTemplateOut?.book!!.bookId
                        data.bookName = queryTemplateOut?.book!!.bookName
                    }
                    val mFunDubbing4Data = FunDubbing4Data()
                    // saveDB appends "&" and a count to this value, so each completion gets its
                    // own row.
                    mFunDubbing4Data.moduleCode = pathKey.toString()
                    mFunDubbing4Data.tag = queryTemplateOut!!.keyPath
                    mFunDubbing4Data.locationPtah = compositeVideoOut
                    // Chinese UI uses cnName; every other language uses enName.
                    mFunDubbing4Data.partName = if ( languageZh(getMContext()))
                        out!!.cnName else if (languageFt(getMContext())) out!!.enName else out!!.enName
                    mFunDubbing4Data.precise = data.precise
                    mFunDubbing4Data.fluent = data.fluent
                    mFunDubbing4Data.comp = data.comp
                    mFunDubbing4Data.score = sum / childList!!.size
                    mFunDubbing4Data.createTime = System.currentTimeMillis()
                    saveDB(mFunDubbing4Data)
                    // deleteDB passes pathKey to the story DAO's delete, the same call the restart
                    // choice makes.
                    deleteDB()
                    val intent = Intent(context, FunDubbing2ResultActivity::class.java)

                    // Once completedNum reaches dataCount, a further completion changes neither
                    // the count nor the accumulated score.
                    if ((queryTemplateOut?.completedNum!!<queryTemplateOut?.dataCount!!))
                    {
                        queryTemplateOut?.let{it1-> it1.completedNum = it1.completedNum.plus(1)}
                        queryTemplateOut?.let{it2-> it2.dubScore = it2.dubScore.plus(mFunDubbing4Data.score)}
                    }

                    // The third argument says whether the template is stage-based.
                    var funDubbingResultData = FunDubbingResultData(
                        stageId,
                        moduleId,
                        !queryTemplateOut?.stageId.isNullOrEmpty(),
                        queryTemplateOut!!.starNum,
                        queryTemplateOut!!.completedNum,
                        queryTemplateOut!!.dubScore,
                        queryTemplateOut!!.dataCount
                    )
                    intent.putExtra("StoryDubbPreviewData", data as Serializable)
                    intent.putExtra("FunDubbingResultData", funDubbingResultData as Serializable)
                    intent.putExtra("pos",pos)
                    startActivity(intent)
                    // Opens the result screen with no transition animation. The event carries the
                    // final score before this screen finishes.
                    overridePendingTransition(0, 0)
                    setLoadingText("")
                    dismissLoading()
                    eventBusPost(
                        this@FunDubbing2Activity,
                        FunDubbing2ResultEvent(1, mFunDubbing4Data.score)
                    )
                    finish()
                } else {
                    setLoadingText("")
                    dismissLoading()
                }
            }

            override fun onFFmpegFailed(executeOutput: String) {
                setLoadingText("")
                dismissLoading()
            }

            override fun onFFmpegCancel() {}
        })
        fftaskVideo!!.execute(command)
    }


    /**
     * Builds the segment order: the original audio before each sentence, then that sentence's
     * recording. Recordings have start and end set to -1, which means they join unchanged. Cut
     * segments store a start and a length in milliseconds. Example: if the previous sentence's
     * component3 is 4000 and this one's component4 is 6500, the cut starts at 4000 and lasts 2500.
     * A gap under 1000 ms gets no cut.
     */
    private fun getAllAudioInfo() {
        for (i in 0 until childList!!.size) {
            val storyFunChildList = childList!![i]
            val dubEndTime = storyFunChildList.component3()
            val oriEndTime = storyFunChildList.component4()
            val audioPath = storyFunChildList.component11()
            StringTUtils.creatFile(pathVoice+"cutaudio/")
            val audioInfo = SDAudioInfo()
            val dubAudioInfo = SDAudioInfo()
            dubAudioInfo.audioPath = audioPath.toString()
            dubAudioInfo.startTime = -1
            dubAudioInfo.endTime = -1
            // The first sentence's lead-in runs from 0 for component4 milliseconds. A
            // single-sentence list skips this branch and goes to the last-sentence branch, where
            // the missing previous item counts as 0.
            if (i == 0 && childList!!.size > 1) { //第一个
                audioInfo.startTime = 0
                audioInfo.endTime = oriEndTime
                audioInfo.audioPath = """$pathVoice""" + "cutaudio/" + i + "videoise.mp3"
                audioList.add(audioInfo)
                audioList.add(dubAudioInfo)
            } else if (i == childList!!.size - 1) { //最后一个
                var lastPosBean = childList!!.getOrNull(i - 1)
                val lastPosEndTime = lastPosBean?.component3() ?: 0
                val preEndTime = oriEndTime - lastPosEndTime //当前时间减去上个配音结束时间
                if (preEndTime >= 1000) { //必须大于一秒，否则会有失败
                    audioInfo.startTime = lastPosEndTime
                    audioInfo.endTime = preEndTime
                    audioInfo.audioPath = """$pathVoice""" + "cutaudio/" + i + "videoise.mp3"
                    audioList.add(audioInfo)
                }

                // If the video runs at least a second past the last dub, the remaining original audio is appended as
                // a tail. Example: total 60000 ms, last dub ends at 55000 ms, so the tail starts
                // at 55.0 s and runs 5000 ms. The tail uses index i + 1, which no sentence index
                // reaches, so its file name is unique.
                if (videoTotalTim.toInt() - dubEndTime < 1000) {
                    audioList.add(dubAudioInfo)
                } else { //加上这个时间 后面就是0
                    val lastAudioInfo = SDAudioInfo()
                    lastAudioInfo.startTime = dubEndTime
                    lastAudioInfo.endTime = videoTotalTim.toInt() - dubEndTime
                    lastAudioInfo.audioPath = """$pathVoice""" + "cutaudio/" + (i + 1) + "videoise.mp3"
                    audioList.add(dubAudioInfo)
                    audioList.add(lastAudioInfo)
                }
            } else {
                val lastPosEndTime = childList!![i - 1].component3()
                val preEndTime = oriEndTime - lastPosEndTime
                if (preEndTime >= 1000) {//必须大于一秒，否则会有失败
                    audioInfo.startTime = lastPosEndTime
                    audioInfo.endTime = preEndTime
                    audioInfo.audioPath = """$pathVoice""" + "cutaudio/" + i + "videoise.mp3"
                    audioList.add(audioInfo)
                }
                audioList.add(dubAudioInfo)
            }
        }
        // An empty list starts no FFmpeg work, so the loading view never opens.
        if (audioList.size!=0) {
            showLoading(getString(R.string.msg_handle_dubbing))
            mHandler.sendEmptyMessage(START_EDITAUDIO_STAUS)
        }
    }

    /**
     * Each track is extracted only if its file is missing, so these extractions run once per
     * working directory and later runs reuse them.
     */
    private fun extractVideoInfo() {
        extractAudioPath = pathVoice + "extractAudio.aac"
        if (!StringTUtils.fileIsExists(extractAudioPath)) {
            val audioExcmd = FFmpegUtil.extractAudio(videoUrl, extractAudioPath)
            AudioEdit(audioExcmd, 0)
        }
        extractVideoPath = pathVoice + "extractVideo.mp4"
        if (!StringTUtils.fileIsExists(extractVideoPath)) {
            val videoExcmd = FFmpegUtil.extractVideo(videoUrl, extractVideoPath)
            VideoEdit(videoExcmd, 0)
        }
    }



    /**
     * Runs on the main looper, so branches can update views directly. onDestroyUi clears every
     * pending message.
     */
    internal val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when {
                // Each tick adds one 100 ms step. With timeTotal 3200 the limit is 32 ticks, so
                // the message at about 3200 ms stops the recording.
                msg.what == START_RECORD_TIME -> if (recordIndex >= timeTotal / 100) {
                    LogUtil.e("FunDubing2","recordIndex:"+recordIndex+"--- timeTotal:"+timeTotal)
                    stopRecord()
                    mHandler.removeMessages(START_RECORD_TIME)
                } else {
                    recordIndex = recordIndex + 1
                    storyChild!!.indexSecond = recordIndex
                    if (storyChild != null) {
                        mAdapter!!.setData(adapterPosition, storyChild!!)
                    }
                    LogUtil.e("FunDubing2","recordIndex:"+recordIndex+"--- timeTotal:"+timeTotal)
                    sendEmptyMessageDelayed(START_RECORD_TIME, 100)
                }
                // Percentage plus one, so 1500 ms into a 3000 ms recording shows 51. Polling stops
                // once playback ends, because no new message is queued.
                msg.what == START_PLAYVOICE -> if (common!!.isMediaPlaying()) {
                    var progress = ((common!!.getMediaCurrentTime() * 100 / duration)+1)
                    storyChild!!.playVoiceProgress = progress
                    if (storyChild != null) {
                        mAdapter!!.setData(adapterPosition, storyChild!!)
                    }
                    sendEmptyMessageDelayed(START_PLAYVOICE, 100)
                }
                msg.what == START_PLAYVOICE_STAUS->{
                    // Only a non-empty recording clears isRecord, becomes the sentence's voice and
                    // plays back automatically.
                    val filePath = recordAudioPath + adapterPosition + "ise.mp3"
                    val wavFile = File(filePath)
                    if (wavFile.length() == 0L) {} else {
                        isRecord = false
                        storyChild!!.voicePath = filePath
                        if (storyChild != null) {
                            mAdapter!!.setData(adapterPosition, storyChild!!)
                        }
                        common!!.PlayMedia(storyChild!!.voicePath, false)
                    }
                    setLoadingText("")
                }
                //editType 0什么都不做  1，单文件剪切  2,多文件拼接
                msg.what == START_EDITAUDIO_STAUS->{
                    // When every segment is ready, all paths are joined in list order into
                    // mixise.mp3. Otherwise a cut entry is cut, and its success posts the next
                    // step, while recording entries just move the cursor.
                    if (editVideoAudioPosition >= audioList.size) {
                        val audoPathList=ArrayList<String>()
                        audioList.map {
                            val  audioPath = it.audioPath
                            audoPathList.add(audioPath)
                        }
                        val ss = FFmpegUtil.concatAudios(audoPathList.toTypedArray(), pathVoice+ "mixise.mp3" )
                        AudioEdit(ss, 2)
                    } else {
                        val sdAudioInfo = audioList[editVideoAudioPosition]
                        if (sdAudioInfo.endTime!=-1){ //需要剪切
                            // Milliseconds become seconds as a float, so 2500 becomes 2.5.
                            val ss = FFmpegUtil.cutAudio(extractAudioPath,
                                (sdAudioInfo.startTime / 1000f), (sdAudioInfo.endTime /  1000f), sdAudioInfo.audioPath)
                            AudioEdit(ss, 1)
                        }else{
                            editVideoAudioPosition++
                            sendEmptyMessage(START_EDITAUDIO_STAUS)
                        }
                    }
                }
                msg.what == START_MIXAUDIOVIDEO_STAUS->{
                    if(File(extractVideoPath).length()!= 0L) {
                        val compositeVideoOut = pathVoice + "mix_" + pathKey + ".mp4"
                        // The mixed audio is muxed onto the extracted video. The length is passed
                        // in whole seconds, so 60500 ms becomes 60.
                        val ss = FFmpegUtil.mediaMux(extractVideoPath, pathVoice + "mixise.mp3",(videoTotalTim/1000).toInt(), compositeVideoOut)
                        VideoEdit(ss, 1)
                    }else{
                        ToastUtils.showShort(context,getString(R.string.msg_error_video_compose))
                        return
                    }
                }
                // The delayed start for a recording, posted by the record button after the video
                // has paused.
                msg.what == DETLY_TIME->{
                    rlRecording.visibility = View.VISIBLE
                    resetPlayStuas()
                    if (storyChild!=null)
                    {
                        playRecord()
                    }
                }
            }
        }
    }

    /**
     * Turns an evaluation result into the sentence's scores and coloured HTML text, saves it under
     * pathKey + "_" + position, and plays the recording 300 ms later. Fluency and completion are
     * scaled by 100, so 0.87 becomes 87, and negative values are clamped to 0.
     */
    fun setStarShow(result:TAIOralEvaluationRet){
        storyChild!!.score = result.suggestedScore.toInt()
        storyChild!!.precise = result.pronAccuracy.toInt().coerceAtLeast(0)
        storyChild!!.fluent = (result.pronFluency * 100).toInt().coerceAtLeast(0)
        storyChild!!.comp = (result.pronCompletion * 100).toInt().coerceAtLeast(0)

        // Two copies of the sentence stay aligned: the lowercase copy is searched, and the
        // original-case copy supplies the text shown. Both are trimmed by the same amounts.
        var originText = storyChild!!.enName!!.toLowerCase()
        var originTextleft = storyChild!!.enName

        val mList = ArrayList<String>()

        // Example with "Hi, Tom." and the words "hi" and "tom": "Hi" is coloured by its score, ",
        // " gets the default colour, "Tom" is coloured, and "." is added at the end. Words not
        // found in the sentence are skipped.
        for (item in result.words){
            if (originText.contains(item.word)){
                val i: Int = originText.indexOf(item.word)
                if (i > 0){
                    mList.add("<font color=#31362b>"+originTextleft!!.substring(0,i)+"</font>")
                    originText = originText.substring(i , originText.length)
                    originTextleft = originTextleft.substring(i , originTextleft.length)
                }
                val curText = originTextleft!!.substring(0,item.word.length)
                originText = originText.substringAfter(item.word)
                originTextleft = originTextleft.substring(item.word.length, originTextleft.length)

                when {
                    // An accuracy below 60 and one above 80 each get their own colour. Anything in
                    // between gets the default colour used for unmatched text.
                    item.pronAccuracy < 60 -> {
                        mList.add("<font color=#eb0c16>"+curText+"</font>")
                    }
                    item.pronAccuracy > 80 -> {
                        mList.add("<font color=#2fc102>"+curText+"</font>")
                    }
                    else -> {
                        mList.add("<font color=#31362b>"+curText+"</font>")
                    }
                }
            }
        }

        if (originText.isNotEmpty() || originTextleft!!.isNotEmpty()){
            mList.add("<font color=#31362b>"+originTextleft +"</font>")
        }

        val str = StringBuilder()
        for (item in mList){
            str.append(item)
        }

        storyChild!!.spannableStringFun = str.toString()
        //再跟新状态
        mAdapter!!.setData(adapterPosition, storyChild!!)
        val mFunDubbing4Story = FunDubbing4Story()
        mFunDubbing4Story.moduleCode = pathKey + adapterPosition.toString()
        mFunDubbing4Story.score = storyChild!!.score
        mFunDubbing4Story.precise = storyChild!!.precise
        mFunDubbing4Story.fluent = storyChild!!.fluent
        mFunDubbing4Story.comp = storyChild!!.comp
        mFunDubbing4Story.locationPtah = recordAudioPath + adapterPosition.toString() + "ise.mp3"
        // This tag is the key that the continue dialog looks up for each sentence index.
        mFunDubbing4Story.tag = pathKey+"_"+adapterPosition
        mFunDubbing4Story.createTime = System.currentTimeMillis()
        mFunDubbing4Story.spannableString = str.toString()
        mFunDubbing4Story.funDubbingTag = pathKey.toString()
        saveDB(mFunDubbing4Story)
        mHandler.sendEmptyMessageDelayed(START_PLAYVOICE_STAUS, 300)
    }

    /**
     * On the Tencent path the helper's own recording flag decides whether to stop; on the SkEgn
     * path isRecord decides.
     */
    private fun stopRecord() {
        if (isRecordTc){
            if (helper.isRecording){
                rlRecording.visibility = View.GONE
                helper.stopRecordAndEvaluation()
            }
        }else{
            if (isRecord){
                SkEgnManager.getInstance(this).stopRecord()
                rlRecording.visibility = View.GONE
            }
        }
    }


    /**
     * 缓存修改，使用缓存，
     * */
    private fun dialogContinue() {
        // The listener runs when the student chooses, after initData has built mAdapter. Restart
        // removes the saved rows and loads the video fresh. Continue restores each sentence's
        // scores and text, and takes the recording path only if that file still has content.
        FunDubbing2Dialog(getMActivity()!!, object : FunDubbing2Dialog.ConfirmListener {
            override fun onRestart(isRestart: Boolean) { //重新开始测试
                deleteDB()
                getStoryVideo()
            }

            override fun onConfirm(isConfirm: Boolean) { //继续上次测试
                if (childList!!.isNotEmpty()) {
                    childList!!.forEachIndexed { i, storyChildList ->
                        val story: FunDubbing4Story? =
                            getMApplication().getDbVideoInstance().FunDubbing4StoryDao().find(pathKey + "_" + i)
                        if (story != null) {
                            //本地录音文件有效时才使用
                            if (story.locationPtah.isNotEmpty() && File(story.locationPtah).length() > 0L) {
                                storyChildList.voicePath = story.locationPtah
                            }
                            storyChildList.score = story.score
                            storyChildList.precise = story.precise
                            storyChildList.fluent = story.fluent
                            storyChildList.comp = story.comp
                            if (story.spannableString.isNotEmpty()) {
                                storyChildList.spannableStringFun = story.spannableString
                            }
                        }
                    }
                }
                getStoryVideo()
                mAdapter!!.notifyDataSetChanged()
            }
        }).show()
    }

    /**
     * Updates the row when one with the same tag exists, and inserts otherwise.
     */
    private fun saveDB(funDubbing4Story: FunDubbing4Story) {

       val mFunDubbing4StoryDao =  getMApplication().getDbVideoInstance().FunDubbing4StoryDao()
        if (mFunDubbing4StoryDao.find(funDubbing4Story.tag)!=null){
            mFunDubbing4StoryDao.update(funDubbing4Story)
        }else{
            mFunDubbing4StoryDao.insert(funDubbing4Story)
        }
    }

    private fun saveDB(data: FunDubbing4Data) {
        // The tag is replaced with the student guid plus keyPath, so every part of the template
        // shares one history list.
        data.tag = getMApplication().getPUserInfo()?.studentGuid+queryTemplateOut!!.keyPath
        val mFunDubbing4Dao : FunDubbing4Dao = getMApplication().getDbVideoInstance().FunDubbing4Dao()
        val all: List<FunDubbing4Data>? = mFunDubbing4Dao.all(data.tag!!)
        if (isNotNullOrEmpty(all))  {
            // The suffix is the number of rows already saved under the tag. For example, two
            // earlier results make "g1k_2&2", so each completion adds a new row.
            data.moduleCode = data.moduleCode+"&"+all!!.size
        }else{
            data.moduleCode = data.moduleCode+"&"+0
        }
        val funDubbing4Data: FunDubbing4Data? = mFunDubbing4Dao.find(data.moduleCode)
        if (funDubbing4Data != null) {
            mFunDubbing4Dao.update(data)
        } else {
            mFunDubbing4Dao.insert(data)
        }
    }

    private fun deleteDB() {
        getMApplication().getDbVideoInstance().FunDubbing4StoryDao().delete(pathKey.toString())

    }

    /**
     * Reads the duration metadata in milliseconds into videoTotalTim, releasing the retriever on
     * both paths. It returns false when the file has no duration.
     */
    @Throws(IOException::class)
    private fun getTotalTime(): Boolean {
        val mmr = MediaMetadataRetriever()
        mmr.setDataSource(videoUrl)
        val video_length = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        return if (video_length == null) {
            mmr.release()
            false
        } else {
            videoTotalTim = video_length.toLong()
            mmr.release()
            true
        }
    }

    /**
     * Removes the cut segments, the mixed audio and the final video so a new composition starts
     * from scratch. The extracted tracks are kept.
     */
    private fun deleteEditInfo(){
        StringTUtils.deleteDirectory("$pathVoice"+"cutaudio/")
        StringTUtils.delFile("$pathVoice"+  "mixise.mp3")
        StringTUtils.delFile("$pathVoice"+  "mix_"+ pathKey + ".mp4")
    }



    /**
     * Releases the video player and the recording player, drops every pending handler message so
     * no tick touches views afterwards, and cancels the FFmpeg tasks.
     */
    private fun onDestroyUi(){
        exoVideoView.release()
        if (common != null) common!!.DestroyUtils()
        mHandler.removeCallbacksAndMessages(null)

        if (fftask != null) {
            fftask!!.onCancel()
            fftask = null
        }
        if (fftaskVideo != null) {
            fftaskVideo!!.onCancel()
            fftaskVideo = null
        }
    }

    override fun onDestroy() {
        onDestroyUi()
        super.onDestroy()
        // A download still running at teardown leaves a partial file. It is deleted so
        // fileIsExists does not treat it as a cached video next time.
        if (isDownLoding){
            val file = File(videoUrl)
            if (file.isFile) {
                file.delete()
            }
        }
    }

}
