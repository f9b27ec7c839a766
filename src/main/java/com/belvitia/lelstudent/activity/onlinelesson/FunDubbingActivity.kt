/*
 * Runs a dubbing exercise over a video: each line in the template's childList appears in a list,
 * the matching clip of the video plays with its own sound, and the learner records a take that the
 * oral-evaluation SDK scores. In common mode (mode 1) each line is recorded on its own. Finishing
 * cuts the video's original audio between lines, joins those pieces with the takes into one track
 * through a chain of FFmpeg jobs driven by mHandler messages, and muxes that track with the silent
 * extracted video. In read mode (mode 2) the whole video plays under a scrolling lyric view while
 * one continuous recording is made, with an optional front-camera clip overlaid
 * picture-in-picture. Working files live under pathVoice and are deleted on entry and in
 * onDestroy. A finished video is saved to the database, its takes are passed to uploadLearn, and
 * FunDubbingResultActivity opens.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.exo.ExoMediaSourceHelper
import com.dueeeke.videoplayer.player.VideoView
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.basis.BasisUploadActivity
import com.belvitia.lelstudent.adapter.online.FunDubbingAdapter
import com.belvitia.lelstudent.entity.online.SDAudioInfo
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.entity.practice.VoiceRecorder
import com.belvitia.lelstudent.request.OnDownloadListener
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.OralHelper
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.UploadLearn
import com.belvitia.lelstudent.utils.Utils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.onlinelesson.CameraPreview
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.utils.onlinelesson.EmptyVodControlView
import com.belvitia.lelstudent.utils.onlinelesson.FFmpegUtil
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.VoiceLineView
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.belvitia.lelstudent.view.lifecycle.LifeFFmpegAsyncUtils
import com.belvitia.lelstudent.view.linelrc_view.Lrc
import com.belvitia.lelstudent.view.linelrc_view.LrcView
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import java.io.File
import java.io.IOException
import java.util.Locale

class FunDubbingActivity : BasisUploadActivity() {

    /**
     * Used only in read mode for the single continuous recording; common mode records through
     * helper instead.
     */
    lateinit var recorder: VoiceRecorder
    /**
     * Set once in setActivity and appended to outputPath, so each visit to the screen writes a
     * differently named output file.
     */
    var enterTime: Long = 0
    /**
     * Used as the message code for the common-mode recording tick; its setter is private and
     * nothing here changes it, so the code stays 0.
     */
    var START_RECORD_TIME = 0
        private set
    /**
     * Total length of the take now playing, read from common when playback is prepared; it is the
     * divisor for the playback progress percentage.
     */
    var duration = 0
    /**
     * Message codes for mHandler; together with START_RECORD_TIME (0) they must stay distinct,
     * because handleMessage dispatches on them.
     */
    val START_PLAYVOICE = 1
    val START_PLAYVOICE_STAUS = 2
    val START_EDITAUDIO_STAUS = 3
    val START_MIXAUDIOVIDEO_STAUS = 4
    val UPDATE_READ_RECORD = 5
    /**
     * Ordered segments of the final common-mode track, built by getAllAudioInfo: entries whose
     * endTime is -1 are takes used as recorded, the others are cut from the extracted audio.
     */
    val audioList: ArrayList<SDAudioInfo> = ArrayList()
    /**
     * Milliseconds, as taken from the "total_time" extra or from MediaMetadataRetriever; it is
     * divided by 1000 for mux lengths in seconds and by 100 for the read-mode tick count.
     */
    var videoTotalTim: Long = 0 //视频总时长
    /**
     * Length of the line being recorded (endSecond minus startSecond, in milliseconds); the
     * recording tick stops after timeTotal / 100 ticks of 100 ms.
     */
    var timeTotal = 0
    /**
     * Local path of the downloaded video file (pathVoice plus the file name from the remote URL),
     * not the remote address itself.
     */
    lateinit var videoUrl: String
    /**
     * True while any recording runs (and during the read-mode countdown); most click handlers
     * refuse to act while it is set.
     */
    var isRecord: Boolean = false
    var mode = 1 //1:普通模式  2:朗读模式
    /**
     * Opened in onResume through initCamera and released in onPause, unless a camera recording is
     * in progress.
     */
    private var mCamera: Camera? = null
    val quality: Int = 4
    /**
     * Created on first use; it records and evaluates each common-mode line and reports audio and
     * scores through the listener set in playRecord.
     */
    private val helper by lazy { OralHelper(mActivity as Context) }
    lateinit var common: AudioPlayCommon
    /**
     * 100 ms tick counter shared by both recording loops; each loop resets it to 0 before sending
     * its first message.
     */
    private var recordIndex: Int = 0
    private var evaText: String = ""
    lateinit var adapter: FunDubbingAdapter
    var name: String = ""
    /**
     * Set while download progress arrives and cleared on success or failure; onDestroy deletes the
     * partly written video when it is still set.
     */
    var isDownLoding = false
    /**
     * Root folder for this template's working files, ending in "/"; every path getter appends to
     * it. It stays null when setActivity bails out early, which deleteIsRecord checks.
     */
    var pathVoice: String? = null
    /**
     * Cursor into audioList for the cut chain; advanced once per finished cut or skipped take.
     */
    private var editVideoAudioPosition: Int = 0
    lateinit var mHelper: ExoMediaSourceHelper
    lateinit var mediaRecorder: MediaRecorder
    lateinit var pojo: TemplateOutList
    /**
     * Toggled by the camera button and forced off by changeMode; when true, read-mode recording
     * also records the front camera.
     */
    var openCamera: Boolean = false
    /**
     * Added to the rlRSeeDo container by initialize; initCamera later hands it the opened camera
     * through refreshCamera.
     */
    lateinit var mPreview: CameraPreview
    lateinit var mediaUtils: CreatNewMediaUtils
    var pathKey: String? = null
    /**
     * Holds the lyric view while it is detached from ll_lyric in common mode, so read mode can
     * attach the same instance again.
     */
    private var lyricView: LrcView? = null
    /**
     * Keeps releaseMediaRecorder from resetting and releasing the same recorder twice, since
     * several failure paths and onDestroy all call it.
     */
    private var mediaRecorderReleased = false

    /**
     * Runs on the main looper, so each branch may touch views directly; the branches form timed
     * loops and a step-by-step FFmpeg pipeline by re-sending their own codes.
     */
    private var mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // Each tick moves the selected row's indexSecond forward. Example: timeTotal 2500
                // gives a limit of 25, so recording stops when recordIndex reaches 26, about 2.6 s
                // after the start.
                START_RECORD_TIME -> {
                    if (recordIndex > timeTotal / 100) {
                        stopRecord()
                        removeMessages(START_RECORD_TIME)
                    } else {
                        adapter.selectSingle?.indexSecond = recordIndex
                        adapter.notifyItemChanged(adapter.selectIndex)
                        recordIndex++
                        sendEmptyMessageDelayed(START_RECORD_TIME, 100)
                    }
                }
                // Polls take playback every 100 ms while it plays. Example: position 1500 of
                // duration 3000 gives 1500*100/3000+1 = 51; the +1 keeps a just-started playback
                // above zero.
                START_PLAYVOICE -> {
                    if (common.isMediaPlaying()) {
                        val currentTime = common.getMediaCurrentTime()
                        adapter.selectSingle?.playVoiceProgress = (currentTime * 100 / duration + 1)
                        adapter.notifyItemChanged(adapter.selectIndex)
                        sendEmptyMessageDelayed(START_PLAYVOICE, 100)
                    }
                }
                // Sent 500 ms after scores arrive; it attaches the take file to the row and plays
                // it back only when the appended file has bytes, and it always dismisses the
                // loading view.
                START_PLAYVOICE_STAUS -> { //语音评测结果
                    if (File(voiceFilePath).length() != 0L) {
                        isRecord = false
                        adapter.selectSingle?.voicePath = voiceFilePath
                        adapter.notifyItemChanged(adapter.selectIndex)
                        common.PlayMedia(adapter.selectSingle?.voicePath, false)
                    }
                    dismissLoading()
                }
                // One audioList entry per message: a cut entry starts an FFmpeg cut (type 1) whose
                // success advances the cursor and sends this code again, and a take entry is
                // skipped at once.
                START_EDITAUDIO_STAUS -> {
                    if (editVideoAudioPosition >= audioList.size) {
                        LogUtil.e("STORYD_Edit", "剪切音频结束")
                        val array: ArrayList<String> = ArrayList()
                        for (audio in audioList) {
                            array.add(audio.audioPath)
                        }
                        // All segment paths, gaps and takes, in list order, are concatenated into
                        // mixisePath; the type 2 success then triggers the final mux.
                        val data = FFmpegUtil.concatAudios(array.toTypedArray(), mixisePath)
                        AudioEdit(data, 2)
                        LogUtil.e("STORYD_Edit", "开始合成音频")
                        return
                    }
                    val audioInfo = audioList[editVideoAudioPosition]
                    // An endTime of -1 marks a recorded take, which needs no cutting.
                    if (audioInfo.endTime != -1) {
                        // The segment's startTime and endTime values are passed in seconds, e.g.
                        // 2500 becomes 2.5f.
                        val data = FFmpegUtil.cutAudio(
                            extractAudioPath,
                            audioInfo.startTime / 1000f,
                            audioInfo.endTime / 1000f,
                            audioInfo.audioPath
                        )
                        AudioEdit(data, 1)
                    } else {
                        editVideoAudioPosition++
                        sendEmptyMessage(START_EDITAUDIO_STAUS)
                    }
                }
                // Final common-mode step: the silent extracted video and the mixed track are
                // muxed; the type 1 result stores the averaged scores.
                START_MIXAUDIOVIDEO_STAUS -> {
                    LogUtil.e("STORYDUBB_edit", "开始合并音乐与视频")
                    if (File(extractVideoPath).length() != 0L) {
                        val commands = FFmpegUtil.mediaMux(
                            extractVideoPath,
                            mixisePath,
                            videoTotalTim.toInt() / 1000,
                            outputPath
                        )
                        VideoEdit(commands, 1)
                    } else {
                        toast(getString(R.string.msg_error_video_compose))
                    }
                }

                // Read-mode tick: stops after videoTotalTim / 100 ticks (about the video's
                // length), otherwise updates the ring progress and feeds the microphone amplitude
                // to both level lines.
                UPDATE_READ_RECORD -> {
                    if (recordIndex > videoTotalTim / 100) {
                        stopReadRecord()
                        removeMessages(UPDATE_READ_RECORD)
                    } else {
                        recordIndex++
                        val currentPosition = (findViewById<LifeExoVideoView>(R.id.video_view).currentPosition * 100 / videoTotalTim).toInt()
                        findViewById<XCRoundProgressBar>(R.id.conProgress).progress = currentPosition
                        val amplitude = recorder.maxAmplitude
                        LogUtil.e(javaClass.simpleName, amplitude.toString())
                        findViewById<VoiceLineView>(R.id.line1).setVolume(amplitude);
                        findViewById<VoiceLineView>(R.id.line2).setVolume(amplitude);
                        sendEmptyMessageDelayed(UPDATE_READ_RECORD, 100)
                    }
                }
            }
        }
    }

    //普通模式
    val inCommonMode: Boolean
        get() = mode == 1

    //朗读模式
    val inReadMode: Boolean
        get() = mode == 2

    //配音音频路径
    val recordAudioPath: String
        get() = "$pathVoice" + "recordAudio/"

    //提取的音频路径
    val extractAudioPath: String
        get() = "$pathVoice" + "extractAudio.aac"

    //提取的视频路径
    val extractVideoPath: String
        get() = "$pathVoice" + "extractVideo.mp4"

    //选中的录音音频地址
    val voiceFilePath: String
        get() = "$recordAudioPath" + "${adapter.selectIndex}ise.mp3"

    //配音混音音频路径
    val mixisePath: String
        get() = "$pathVoice" + "mixise.mp3"

    //摄像头录制视频路径
    val cameraVideoPath: String
        get() = "$pathVoice" + "camera$pathKey.mp4"

    //摄像头缩放视频路径
    val cameraScaleVideoPath: String
        get() = "$pathVoice" + "camera$pathKey" + "_scale.mp4"

    //输出路径
    val outputPath: String
        get() = lelConsts.FUN_DUBBING_PATH_OUTPUT(mContext) + pathKey + enterTime + ".mp4"

    /**
     * Adds R.layout.gamestar_common as a function view around the content before the base class
     * builds it.
     */
    override fun addContentView(contentView: View): View {
        addFunctionView(contentView, R.layout.gamestar_common)
        return super.addContentView(contentView)
    }

    override fun setlayoutResID(): Int = R.layout.activity_fun_dubbing

    override fun addDownloadLoading(): Boolean = true

    override fun addLottieLoading(): Boolean = true

    /**
     * Order matters here: pojo is checked before use, pathVoice is set before any path getter or
     * deletion, common exists before the player callbacks, the adapter exists before getStoryVideo
     * can call clickItem, and changeMode(1) runs last.
     */
    override fun setActivity() {
        super.setActivity()
        findViewById<ImageView>(R.id.v_finish).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.change_mode).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_help).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_read_record).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_read_stop_record).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_camera).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llGameStarCommon).visibility = View.GONE
        // Shadows the field until validation passes; a missing template, an empty childList or a
        // blank videoUrl closes the screen before any other setup.
        val pojo = intent.getSerializableExtra("pojo") as TemplateOutList?
        videoTotalTim = intent.getLongExtra("total_time", 0)
        if (pojo == null || pojo.childList.isNullOrEmpty() || pojo.videoUrl.isNullOrBlank()) {
            toast(getString(R.string.msg_data_error))
            finish()
            return
        }
        this.pojo = pojo
        findViewById<TextView>(R.id.tv_page_title).text =
            pojo.enName ?: getString(R.string.story_dubbing_title)
        pathKey = queryTemplateOut?.keyPath
        val pos = intent.getIntExtra("pos", 0)
        // Builds the per-template folder, e.g. pos 3 and key "k" give ONLINELESSON_FILE +
        // "fundubbing_voice/3/k/".
        pathVoice = "${lelConsts.ONLINELESSON_FILE(mContext)}fundubbing_voice/$pos/$pathKey/"
        enterTime = System.currentTimeMillis()
        mediaUtils = CreatNewMediaUtils()
        common = AudioPlayCommon(mContext)
        // Drives take playback: completion stops the progress poll and clears the play flag;
        // prepared records the length, marks the row as playing, replays the row's clip muted so
        // picture and take run together, and starts polling.
        common.setOnAudioPlayInterface(object : AudioPlayInterface {

            override fun setPlayOnCompletion() {
                mHandler.removeMessages(START_PLAYVOICE)
                adapter.selectSingle?.isPlayVoice = false
                adapter.notifyItemChanged(adapter.selectIndex)
            }

            override fun setPlayOnPrepared() {
                duration = common.getMediaTotalTime()
                adapter.selectSingle?.isPlayVoice = true
                playVideo()
                findViewById<LifeExoVideoView>(R.id.video_view).setMute(true)
                mHandler.sendEmptyMessage(START_PLAYVOICE)
            }

        })
        // Both recorders are created once per activity; releaseMediaRecorder releases
        // mediaRecorder, and no new one is created here afterwards.
        recorder = VoiceRecorder()
        mediaRecorder = MediaRecorder()
        // Lets common follow the activity lifecycle.
        lifecycle.addObserver(common)
        setVideoPlayer()
        setRecyclerView()
        deleteRecentInfo()
        getStoryVideo()
        initialize()
        changeMode(1)
    }

    /**
     * Builds the player controller, a state listener and the lyric data. The lyric view needs
     * pojo, so this runs only after setActivity has stored it.
     */
    private fun setVideoPlayer() {
        mHelper = ExoMediaSourceHelper.getInstance(this)
        val contralls = ShandardVideoContralls(this)
        contralls.addControlComponent(PrepareView(this))
        contralls.addControlComponent(object : EmptyVodControlView(this) {
            override fun onClick(v: View) {
                // Player clicks are ignored while recording, so the recording stays muted and in
                // sync.
                if (isRecord) return
                if (v.id == com.melvivik.lelstudent.R.id.iv_play) {
                    // A play-button press on a playing video first stops any take playback and
                    // restores the original sound, then the base control handles the click.
                    if (mControlWrapper.isPlaying) {
                        resetAudioStatus()
                        findViewById<LifeExoVideoView>(R.id.video_view).setMute(false)
                    }
                }
                super.onClick(v)
            }

            // In read mode the lyric highlight follows the player position, in the same
            // milliseconds as the Lrc start and end times.
            override fun setProgress(duration: Int, position: Int) {
                super.setProgress(duration, position)
                if (inReadMode) {
                    findViewById<LrcView>(R.id.v_lyric)?.updateTime(position)
                }
            }

        })
        contralls.setCanChangePosition(true)
        findViewById<LifeExoVideoView>(R.id.video_view).setVideoController(contralls)
        findViewById<LifeExoVideoView>(R.id.video_view).addOnStateChangeListener(object :
            VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {
                // On completion the player is paused, leaving it stopped and not restarting.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    findViewById<LifeExoVideoView>(R.id.video_view).pause()
                }
            }

        })
        // One Lrc per line, from its start and end times and its English text.
        val list = ArrayList<Lrc>()
        for (i in pojo.childList) {
            list.add(Lrc(i.startSecond.toLong(), i.endSecond.toLong(), i.enName))
        }
        findViewById<LrcView>(R.id.v_lyric)?.setLrcData(list)
        lifecycle.addObserver(findViewById<LifeExoVideoView>(R.id.video_view))
    }

    /**
     * Sets up the line list; the footer's click reaches onClick as R.id.footer and starts the
     * finish pipeline.
     */
    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager(mActivity as Context, false).setSmoothScrollbarEnabled(true)
        adapter = FunDubbingAdapter(this, R.layout.item_fun_dubbing)

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        val footer = layoutInflater.inflate(R.layout.item_footer_fun_dubbing, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false)
        footer.findViewById<View>(R.id.footer).setOnClickListener(this)
        adapter.addFooterView(footer)
        adapter.addData(pojo.childList)
    }

    /**
     * Row buttons carry their adapter position as a tag under R.id.position. Tapping a button on a
     * row that isn't selected only selects that row; a second tap on the selected row acts.
     */
    override fun onClick(v: View, id: Int) {
        when (id) {
            com.melvivik.lelstudent.R.id.v_finish -> onBackPressed()

            com.melvivik.lelstudent.R.id.change_mode -> {
                if (isRecord) {
                    toast(getString(R.string.msg_audio_recording))
                    return
                }
                changeMode()
            }

            com.melvivik.lelstudent.R.id.iv_help -> {
                if (isRecord) {
                    toast(getString(R.string.msg_audio_recording))
                    return
                }
            }

            com.melvivik.lelstudent.R.id.ll_camera -> {
                changeCameraUi()
            }

            com.melvivik.lelstudent.R.id.iv_read_record -> {
                if (isRecord) return
                startReadRecord()
            }

            com.melvivik.lelstudent.R.id.iv_read_stop_record -> stopReadRecord()

            // Starts recording the selected row after stopping any take playback.
            R.id.ivStoryDubbRecordBtn -> { //录音
                if (isRecord) {
                    toast(getString(R.string.msg_audio_recording))
                    return
                }
                val position = v.getTag(R.id.position) as Int
                if (checkClick(position)) {
                    resetAudioStatus()
                    val storyChild = adapter.data[position]
                    playRecord(storyChild)
                } else {
                    clickItem(position)
                }
            }

            R.id.ivStoryDubbPlayRecordBtn -> { //播放录音
                if (isRecord) {
                    toast(getString(R.string.msg_audio_recording))
                    return
                }
                val position = v.getTag(R.id.position) as Int
                if (checkClick(position)) {
                    // Plays the row's take only when one has been recorded.
                    adapter.data[position].voicePath?.let {
                        common.PlayMedia(it, false)
                    }
                } else {
                    clickItem(position)
                }
            }

            R.id.v_parent -> {
                if (isRecord) {
                    toast(getString(R.string.msg_audio_recording))
                    return
                }
                val position = v.getTag(R.id.position) as Int
                clickItem(position)
            }

            // The finish button builds the common-mode video from all takes.
            R.id.footer -> {
                if (isRecord) {
                    toast(getString(R.string.msg_audio_recording))
                    return
                }
                showStoryDubbCompelete()
            }
        }
    }

    /**
     * With no argument, toggles the camera. Hiding uses INVISIBLE, so the preview container keeps
     * its layout space.
     */
    private fun changeCameraUi(b: Boolean = !openCamera) {
        openCamera = b
        if (openCamera) {
            findViewById<ImageView>(R.id.iv_camera).setImageResource(R.drawable.fundubbing7)
            findViewById<TextView>(R.id.tv_camera).text = getString(R.string.turn_off_camera)
            findViewById<RelativeLayout>(R.id.rlRSeeDo).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_camera).setImageResource(R.drawable.fundubbing2)
            findViewById<TextView>(R.id.tv_camera).text = getString(R.string.turn_on_camera)
            findViewById<RelativeLayout>(R.id.rlRSeeDo).visibility = View.INVISIBLE
        }
    }

    /**
     * isRecord is set before the countdown so that clicks are blocked during it. The Lottie
     * countdown runs first, and recording starts only when its fraction reaches 1.
     */
    private fun startReadRecord() {
        isRecord = true
        recordIndex = 0
        findViewById<LinearLayout>(R.id.llGameStarCommon).visibility = View.VISIBLE
        findViewById<LifeExoVideoView>(R.id.video_view).pause()
        findViewById<LottieAnimationView>(R.id.lottieGameStarCommon).addAnimatorUpdateListener(object :
            ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The listener removes itself on the final frame, so each start triggers the
                // recording setup once.
                if (animation.animatedFraction == 1.0f) {
                    findViewById<LottieAnimationView>(R.id.lottieGameStarCommon).removeUpdateListener(this)
                    findViewById<LinearLayout>(R.id.llGameStarCommon).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_menu_read).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_record_parent).visibility = View.VISIBLE
                    mHandler.sendEmptyMessage(UPDATE_READ_RECORD)
                    // The camera recording starts before the video and voice recording, so all of
                    // them begin at about the same moment.
                    if (openCamera) {
                        starRecord()
                    }
                    playFullVideo()
                    findViewById<LifeExoVideoView>(R.id.video_view).setMute(true)
                    // The voice goes to a file named "temp_read_dub". On failure a partial
                    // recording is discarded and the recording flag is cleared.
                    try {
                        recorder.isCustomNamingFile(true, "temp_read_dub")
                        recorder.startRecording(mContext)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (recorder.isRecording()) {
                            recorder.discardRecording()
                        }
                        isRecord = false
                        toast(getString(R.string.msg_error_record))
                    }
                }
            }
        })
        findViewById<LottieAnimationView>(R.id.lottieGameStarCommon).playAnimation()
    }

    //停止朗读模式录音
    private fun stopReadRecord() {
        // Ends read-mode recording. A result of 401 shows a permission message, a positive result
        // starts composing, and any other result does nothing more.
        isRecord = false
        resetMessageHandler()
        findViewById<RelativeLayout>(R.id.rl_menu_read).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_record_parent).visibility = View.GONE
        val stopRecodings = recorder.stopRecodings()
        if (stopRecodings == 401) {
            toast(getString(R.string.msg_error_record_no_authority))
        } else if (stopRecodings > 0) {
            if (openCamera) {
                // The camera branch stops the camera clip, scales it (type 3) and then overlays it
                // on the video (type 4) once that succeeds.
                mediaRecorder.stop()
                val videoUrl = File(cameraScaleVideoPath)
                if (videoUrl.exists()) {
                    // An old scaled file is removed first, so the scale job writes a fresh one.
                    videoUrl.delete()
                }
                val data = FFmpegUtil.scalePicVideos(cameraVideoPath, 2, 2, cameraScaleVideoPath)
                VideoEdit(data, 3)
            } else {
                val readPractiseVoicePath = recorder.getVoiceFilePath()
                LogUtil.e(javaClass.simpleName,
                    File(videoUrl).exists().toString() + File(readPractiseVoicePath).exists() + File(
                        outputPath
                    ).exists())
                // Without the camera, the voice recording replaces the video's sound directly
                // (type 2).
                val data = FFmpegUtil.mediaMux(
                    extractVideoPath,
                    readPractiseVoicePath,
                    videoTotalTim.toInt() / 1000,
                    outputPath
                )
                VideoEdit(data, 2)
            }
        }
    }

    private fun resetMessageHandler() {
        mHandler.removeMessages(UPDATE_READ_RECORD)
    }

    /**
     * True when the position is the row already selected.
     */
    private fun checkClick(position: Int): Boolean {
        return position == adapter.selectIndex
    }

    /**
     * Stops take playback, selects and scrolls only when the row changes, then replays that row's
     * clip with sound. playVideo's default arguments read selectIndex after clickTag, so they use
     * the new row.
     */
    private fun clickItem(position: Int) {
        resetAudioStatus()
        if (!checkClick(position)) {
            adapter.clickTag(position)
            findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(position)
        }
        playVideo()
        findViewById<LifeExoVideoView>(R.id.video_view).setMute(false)
    }

    /**
     * Every row needs a take, otherwise a toast appears and nothing happens. Old cut, mix and
     * camera files are cleared, but the takes and extracted files are kept. Without extracted
     * audio the pipeline can't start.
     */
    private fun showStoryDubbCompelete() {
        audioList.clear()
        editVideoAudioPosition = 0
        for (i in adapter.data.indices) {
            if (TextUtils.isEmpty(adapter.data[i].voicePath)) {
                toast(getString(R.string.msg_error_no_dubbing))
                return
            }
        }
        deleteEditInfo()
        if (File(extractAudioPath).length() != 0L) {
            getAllAudioInfo()
        } else {
            toast(getString(R.string.msg_data_error))
        }
    }

    /**
     * The local file name is the part after the last '/', e.g. "a/b/clip.mp4" gives "clip.mp4". A
     * file already on disk is used directly, otherwise it is downloaded.
     */
    private fun getStoryVideo() {
        name = pojo.videoUrl
        if (TextUtils.isEmpty(name)) {
            toast(getString(R.string.msg_error_video_file))
            return
        }
        name = name.substring(name.lastIndexOf("/") + 1)
        videoUrl = pathVoice + name
        if (StringTUtils.fileIsExists(videoUrl)) {
            extractVideoInfo()
            // The intent's duration is used when non-zero; otherwise the first clip plays only if
            // the metadata yields a duration.
            if (videoTotalTim != 0L) {
                clickItem(0)
            } else {
                if (getTotalTime()) {
                    clickItem(0)
                }
            }
        } else {
            downloadVideo()
        }
    }

    /**
     * The download UI gets state 0 at the start, 1 with each progress value, and 2 when the
     * download succeeds or fails.
     */
    private fun downloadVideo() {
        downLoadShowTyple(
            findViewById(R.id.rlProgressAll),
            findViewById(R.id.ivCloseDown),
            findViewById(R.id.tvProgress),
            findViewById(R.id.downProgressBar),
            0, 0
        )
        createRequest().download(pojo.videoUrl, pathVoice, name,
            object : OnDownloadListener {
                override fun onDownloadSuccess(file: File) {
                    isDownLoding = false
                    downLoadShowTyple(
                        findViewById(R.id.rlProgressAll),
                        findViewById(R.id.ivCloseDown),
                        findViewById(R.id.tvProgress),
                        findViewById(R.id.downProgressBar),
                        0, 2
                    )
                    // A zero-length file skips extraction and playback.
                    if (file.length() != 0L) {
                        extractVideoInfo()
                        if (videoTotalTim != 0L) {
                            clickItem(0)
                        } else {
                            if (getTotalTime()) {
                                clickItem(0)
                            }
                        }
                    }
                }

                override fun onDownloading(progress: Int) {
                    downLoadShowTyple(
                        findViewById(R.id.rlProgressAll),
                        findViewById(R.id.ivCloseDown),
                        findViewById(R.id.tvProgress),
                        findViewById(R.id.downProgressBar),
                        progress, 1
                    )
                    isDownLoding = true
                }

                override fun onDownloadFailed(e: Exception) {
                    isDownLoding = false
                    // A failed download deletes the partial file, so the next visit downloads it
                    // again and doesn't treat the file as complete.
                    val videoUrl = File(videoUrl)
                    if (videoUrl.exists() && videoUrl.isFile) {
                        videoUrl.delete()
                    }
                    downLoadShowTyple(
                        findViewById(R.id.rlProgressAll),
                        findViewById(R.id.ivCloseDown),
                        findViewById(R.id.tvProgress),
                        findViewById(R.id.downProgressBar),
                        0, 2
                    )
                }
            })
    }

    /**
     * Reads the duration in milliseconds from the local file. It returns false and leaves
     * videoTotalTim unchanged when the path is empty, the metadata is missing or any exception
     * occurs; the retriever is released in every case.
     */
    private fun getTotalTime(): Boolean {
        var success = false
        if (videoUrl.isNotNullOrEmpty()) {
            val retr = MediaMetadataRetriever()
            try {
                retr.setDataSource(videoUrl)
                val time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                if (time != null) {
                    videoTotalTim = time.toLong()
                    success = true
                }
            } catch (ex: Exception) {
            } finally {
                retr.release()
            }
        }
        return success
    }

    /**
     * Only acts while a take is playing: stops it, resets the row's play flag and progress, and
     * stops the progress poll.
     */
    private fun resetAudioStatus() {
        adapter.selectSingle?.let {
            if (common.isMediaPlaying()) {
                common.setMediaPlayStop()
                it.isPlayVoice = false
                it.playVoiceProgress = 0
                mHandler.removeMessages(START_PLAYVOICE)
                adapter.notifyItemChanged(adapter.selectIndex)
            }
        }
    }

    /**
     * Plays the whole local file by URL, unclipped, for read mode.
     */
    private fun playFullVideo() {
        findViewById<LifeExoVideoView>(R.id.video_view).setUrl("file://$videoUrl")
        findViewById<LifeExoVideoView>(R.id.video_view).playVideo()
    }

    /**
     * Defaults to the selected row's range, or to row 0 when nothing is selected.
     * ClippingMediaSource takes microseconds, so e.g. 2000 to 5000 ms become 2,000,000 to
     * 5,000,000. A missing or empty file reports length 0 and plays nothing.
     */
    private fun playVideo(
        startPosition: Int = adapter.data[if (adapter.selectIndex >= 0) adapter.selectIndex else 0].startSecond,
        endPosition: Int = adapter.data[if (adapter.selectIndex >= 0) adapter.selectIndex else 0].endSecond,
    ) {
        try {
            if (File(videoUrl).length() == 0L) return
            val videoSource: MediaSource = mHelper.getMediaSource("file://$videoUrl")
            val clippingMediaSource = ClippingMediaSource(
                videoSource, startPosition * 1000L, endPosition * 1000L
            )
            findViewById<LifeExoVideoView>(R.id.video_view).setMediaSource(clippingMediaSource)
            findViewById<LifeExoVideoView>(R.id.video_view).playVideo()
        } catch (e: Exception) {

        }
    }

    /**
     * Mutes the clip, marks recording, builds the evaluation parameters from the line's text and
     * length, starts the SDK and the 100 ms tick, and then attaches the listener that collects
     * audio and results.
     */
    private fun playRecord(storyChild: StoryChildList) {
        findViewById<LifeExoVideoView>(R.id.video_view).setMute(true)
        isRecord = true
        timeTotal = storyChild.endSecond - storyChild.startSecond
        evaText = storyChild.enName.toString()
        val param = helper.setParamsZL(evaText, timeTotal, false)
        //先删除 再生成
        Utils.deleteDir(File(voiceFilePath))
        helper.startRecordAndEvaluation(param)
        recordIndex = 0
        mHandler.sendEmptyMessage(START_RECORD_TIME)
        helper.setListener(object : TAIOralEvaluationListener {
            override fun onEvaluationData(
                data: TAIOralEvaluationData?,
                result: TAIOralEvaluationRet?,
                error: TAIError?
            ) {
                //追加写入录音数据
                data?.audio?.let {
                    val voiceFile = File(voiceFilePath)
                    voiceFile.parentFile?.mkdirs()
                    // Creates parent folders as needed and appends each chunk to the selected
                    // row's take file.
                    voiceFile.appendBytes(it)
                }
                if (data?.bEnd == true) {
                    runOnUiThread {
                        // Scores are applied only when a result exists and the error code is 0;
                        // anything else ends the recording with a toast.
                        if (result != null && error?.code == 0) {
                            setStarShow(result, storyChild)
                        } else {
                            isRecord = false
                            toast(getString(R.string.msg_error_record))
                        }
                    }
                }
            }

            override fun onEndOfSpeech() {

            }

            override fun onVolumeChanged(volume: Int) {

            }
        })
    }

    //音频剪切、提取或者合并
    private fun AudioEdit(command: Array<String>, editType: Int) {
        val ffmpegAsyncUtils = LifeFFmpegAsyncUtils()
        lifecycle.addObserver(ffmpegAsyncUtils)
        showLoading()
        ffmpegAsyncUtils.setCallback(object : FFmpegExecuteCallback {
            override fun onFFmpegStart() {

            }

            override fun onFFmpegProgress(progress: Int?) {
                if (editType == 0) return
                if (videoTotalTim == 0L) return
                // Progress is shown as a percentage of the video length, e.g. 30000 of 60000 gives
                // 50; types 1 and 2 only log it.
                val process = (progress!! * 100 / videoTotalTim).toInt()
                if (editType == 1) { //剪切
                    LogUtil.e("STORYDUBB", "录音剪切：$process")
                } else if (editType == 2) { //合并
                    LogUtil.e("STORYDUBB", "音频合并：$process")
                }
            }

            override fun onFFmpegSucceed(executeOutput: String?) {
                if (editType == 1) {
                    LogUtil.e("STORYD_Edit", "剪切音频成功")
                    editVideoAudioPosition++
                    mHandler.sendEmptyMessage(START_EDITAUDIO_STAUS)
                } else if (editType == 2) { //音频合并
                    dismissLoading()
                    if (File(mixisePath).length() != 0L) {
                        mHandler.sendEmptyMessage(START_MIXAUDIOVIDEO_STAUS)
                    }
                }
            }

            override fun onFFmpegFailed(executeOutput: String?) {
                dismissLoading()
                LogUtil.e("STORYDUBB", "录音失败：$executeOutput")
                if (TextUtils.isEmpty(executeOutput)) {
                    return
                }
                toast(getString(R.string.msg_error_handle_audio))
            }

            override fun onFFmpegCancel() {

            }

        })
        ffmpegAsyncUtils.execute(command)
    }

    //视频音频剪切或者合并
    private fun VideoEdit(command: Array<String>, editType: Int) {
        val ffmpegAsyncUtils = LifeFFmpegAsyncUtils()
        lifecycle.addObserver(ffmpegAsyncUtils)
        showLoading()
        ffmpegAsyncUtils.setCallback(object : FFmpegExecuteCallback {
            override fun onFFmpegStart() {
                if (editType == 1 || editType == 2 || editType == 3 || editType == 4) {
                    showLoading(getString(R.string.see_and_do_video_audio_compose) + " 0%")
                }
            }

            override fun onFFmpegProgress(progress: Int) {
                if (editType == 0 || editType == 3) {//不需要
                    return
                }
                if (videoTotalTim == 0L) return
                val pro = (progress * 100 / videoTotalTim).toInt()
                setLoadingText(getString(R.string.see_and_do_video_audio_compose) + pro + "%")
            }

            override fun onFFmpegSucceed(executeOutput: String) {
                dismissLoading()
                if (editType == 1 || editType == 2 || editType == 4) { //音视频合并
                    LogUtil.e("STORYDUBB", "合并音频视频成功")
                    // An empty output ends the flow here, with no database row and no result
                    // screen.
                    if (File(outputPath).length() == 0L) return
                    val pojo = ShareInfoData()
                    pojo.videoPath = outputPath
                    pojo.moduleCode = modeCode
                    pojo.templateCode = templateCode
                    pojo.bookId = (book?.bookId ?: 0L)
                    pojo.mode = mode
                    pojo.bookName = book?.bookName
                    pojo.title = queryTemplateOut?.queryTempTitle
                    pojo.partName = this@FunDubbingActivity.pojo.enName
                    pojo.createTime = System.currentTimeMillis()
                    // Common-mode scores are the integer mean over all rows, e.g. 80, 75 and 90
                    // give 245 / 3 = 81; the row count can't be 0 because setActivity rejects an
                    // empty childList.
                    if (editType == 1) {
                        pojo.mode = 1
                        var precise = 0
                        var fluent = 0
                        var comp = 0
                        var score = 0
                        for (adpter in adapter.data) {
                            precise += adpter.precise
                            fluent += adpter.fluent
                            comp += adpter.comp
                            score += adpter.score
                        }
                        val avgPrecise = precise / adapter.data.size
                        val avgFluent = fluent / adapter.data.size
                        val avgComp = comp / adapter.data.size
                        val avgScore = score / adapter.data.size
                        pojo.precise = avgPrecise
                        pojo.fluent = avgFluent
                        pojo.comp = avgComp
                        pojo.totalScore = avgScore
                    } else if (editType == 2) {
                        pojo.mode = 2
                    } else if (editType == 4) {
                        pojo.mode = 2
                    }
                    // The row id from the insert is stored on the data before it is passed to the
                    // result screen.
                    pojo.id = saveDB(pojo)
                    uploadData()
                    val intent = Intent(mContext, FunDubbingResultActivity::class.java)
                    intent.putExtra("pojo", pojo)
                    startActivity(intent)
                    finish()
                } else if (editType == 3) { //缩放摄像头视频
                    val data =
                        FFmpegUtil.picInPicVideo(
                            extractVideoPath,
                            cameraScaleVideoPath,
                            "W-w-20:20",
                            outputPath
                        )
                    VideoEdit(data, 4)
                }
            }

            override fun onFFmpegFailed(executeOutput: String) {
                dismissLoading()
            }

            override fun onFFmpegCancel() {

            }

        })
        ffmpegAsyncUtils.execute(command)
    }

    /**
     * 上传配音录音
     */
    private fun uploadData() {
        val list = ArrayList<String>()
        for (myAudio in this.adapter.data) {
            myAudio.voicePath?.let {
                list.add(it)
            }
        }
        if (list.isEmpty()) {
            return
        }
        uploadLearn.UploadLesson(list, FunDubbingUploadListener(this, list))
    }

    //获取分割好的音频集合
    private fun getAllAudioInfo() {
        for (i in adapter.data.indices) {
            val (_, _, endTime, startTime, _, _, _, _, _, _, voicePath) = adapter.data[i]
            // The cut folder is created (again) on every pass; deleteEditInfo removed it before
            // this runs.
            StringTUtils.creatFile("$pathVoice" + "cutaudio/")
            val videoAudio = SDAudioInfo()// 分割的视频音频
            val dubAudio = SDAudioInfo()// 原配音

            dubAudio.audioPath = voicePath
            dubAudio.startTime = -1
            dubAudio.endTime = -1
            if (i == 0) {
                videoAudio.startTime = 0
                videoAudio.endTime = startTime
                videoAudio.audioPath = pathVoice + "cutaudio/" + i + "videoise.mp3"
                audioList.add(videoAudio)
                audioList.add(dubAudio)
            } else if (i == adapter.data.size - 1) {
                val videoTime = videoTotalTim.toInt() - endTime
                if (videoTime < 0) { //异常处理  以防万一
                    audioList.add(dubAudio)
                } else {
                    videoAudio.startTime = endTime
                    videoAudio.endTime = videoTime
                    videoAudio.audioPath = pathVoice + "cutaudio/" + i + "videoise.mp3"
                    audioList.add(dubAudio)
                    audioList.add(videoAudio)
                }
            } else {
                // Example: the previous row's endTime is 4000 and this startTime is 4600, so the
                // 600 ms gap is dropped and the take follows directly.
                val (_, _, preEndTime) = adapter.data[i - 1]
                val videoTime = startTime - preEndTime
                if (videoTime >= 1000) {
                    videoAudio.startTime = preEndTime
                    videoAudio.endTime = videoTime
                    videoAudio.audioPath = pathVoice + "cutaudio/" + i + "videoise.mp3"
                    audioList.add(videoAudio)
                    audioList.add(dubAudio)
                } else {
                    audioList.add(dubAudio)
                }
            }
        }
        // An empty list starts no FFmpeg work and leaves the loading view unchanged.
        if (audioList.size == 0) { //异常情况
            return
        }
        //开始分离视频中的音频
        showLoading(getString(R.string.msg_handle_dubbing))
        // Starts the cut chain at editVideoAudioPosition, which showStoryDubbCompelete reset to 0.
        mHandler.sendEmptyMessage(START_EDITAUDIO_STAUS)
    }

    //提取视频音频
    private fun extractVideoInfo() {
        if (!StringTUtils.fileIsExists(extractAudioPath)) { //提取音频
            val command = FFmpegUtil.extractAudio(videoUrl, extractAudioPath)
            AudioEdit(command, 0)
        }
        if (!StringTUtils.fileIsExists(extractVideoPath)) { //提取视频
            val command = FFmpegUtil.extractVideo(videoUrl, extractVideoPath)
            VideoEdit(command, 0)
        }
    }

    //设置星星
    fun setStarShow(taiOralEvaluationRet: TAIOralEvaluationRet, storyChild: StoryChildList) {
        storyChild.score = taiOralEvaluationRet.suggestedScore.toInt()
        storyChild.precise =
            if (taiOralEvaluationRet.pronAccuracy.toInt() > 0) taiOralEvaluationRet.pronAccuracy.toInt() else 0//准确度
        storyChild.fluent =
            if ((taiOralEvaluationRet.pronFluency * 100).toInt() > 0) (taiOralEvaluationRet.pronFluency * 100).toInt() else 0//流畅度
        storyChild.comp =
            if ((taiOralEvaluationRet.pronCompletion * 100).toInt() > 0) (taiOralEvaluationRet.pronCompletion * 100).toInt() else 0//完整度
        //变色
        val evtalontext = storyChild.enName!!.lowercase(Locale.getDefault())
        val englishWords = taiOralEvaluationRet.words
        val spannableString = SpannableString(storyChild.enName)
        for (i in englishWords.indices) {
            val englishWord = englishWords[i].word
            // indexOf finds only the first match, so a word that appears more than once colors the
            // same span each time.
            val index = evtalontext.indexOf(englishWord)
            if (index != -1) {
                //根据单词准确度设置颜色
                val color = when {
                    englishWords[i].pronAccuracy < 60 -> {
                        Color.parseColor("#eb0c16") // 不合格
                    }
                    englishWords[i].pronAccuracy > 80 -> {
                        Color.parseColor("#2fc102") // 优秀
                    }
                    else -> {
                        Color.parseColor("#31362b") // 良好
                    }
                }
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    index,
                    index + englishWord.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }
        storyChild.spannableString = spannableString
        // Writes the scored row back, then after 500 ms the handler attaches and plays the take.
        adapter.setData(adapter.selectIndex, storyChild)
        mHandler.sendEmptyMessageDelayed(START_PLAYVOICE_STAUS, 500) //停顿0.5秒
    }

    /**
     * Stopping the evaluation lets the SDK send its final bEnd callback, which ends the take.
     */
    private fun stopRecord() {
        if (helper.isRecording) {
            helper.stopRecordAndEvaluation()
        }
    }

    /**
     * Asks for confirmation and finishes the activity only when the user confirms.
     */
    private fun dialogExit() {
        val dialog = CommomDialogText(
            mContext, R.style.dialog, false,
            getString(R.string.msg_dubbing_not_finish),
            object : CommomDialogText.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    dialog.dismiss()
                    if (confirm) {
                        finish()
                    }
                }
            })
        dialog.setNegativeButton(getString(R.string.cancel))
        dialog.setPositiveButton(getString(R.string.exit))
        dialog.show()
    }

    /**
     * 清除最近一次查看配音的记录   不用于合成视频
     */
    private fun deleteRecentInfo() {
        StringTUtils.deleteDirectory("$pathVoice" + "cutaudio/")//分割的视频音频
        StringTUtils.delFile(recordAudioPath)//录音文件 这时候分割配音文件非常小 用删除元文件的方式
        StringTUtils.delFile(mixisePath)//混合的音频视频
        StringTUtils.delFile(extractAudioPath)//提取的视频中的音频
        StringTUtils.delFile(extractVideoPath)//提取的视频中的无声视频
        StringTUtils.delFile(cameraVideoPath)//录制的摄像头视频
        StringTUtils.delFile(cameraScaleVideoPath)//摄像头缩放视频
    }

    /**
     * 删除编辑内容
     */
    private fun deleteEditInfo() {
        StringTUtils.deleteDirectory(pathVoice + "cutaudio/")//分割的视频音频
        StringTUtils.delFile(mixisePath)//混合的音频视频
        StringTUtils.delFile(cameraVideoPath)//录制的摄像头视频
        StringTUtils.delFile(cameraScaleVideoPath)//摄像头缩放视频
    }

    /**
     * With no argument, switches to the other mode. Common mode replays row 0, shows the list and
     * detaches the lyric view (found only while attached). Read mode plays the whole video, hides
     * the list and attaches the saved lyric view again. Both modes turn the camera off.
     */
    fun changeMode(mode: Int = if (inCommonMode) 2 else 1) {
        this.mode = mode
        when (mode) {
            1 -> { //普通模式
                findViewById<ImageView>(R.id.iv_mode_common).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_mode_read).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_mode).text = getString(R.string.paragraph_mode)
                clickItem(0)
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                findViewById<LrcView>(R.id.v_lyric)?.let {
                    lyricView = it
                    findViewById<FrameLayout>(R.id.ll_lyric).removeView(it)
                }
                findViewById<RelativeLayout>(R.id.rl_menu_read).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_record_parent).visibility = View.GONE
                changeCameraUi(false)
            }
            2 -> { //朗读模式
                findViewById<ImageView>(R.id.iv_mode_common).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_mode_read).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.tv_mode).text = getString(R.string.sentence_mode)
                playFullVideo()
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                findViewById<LrcView>(R.id.v_lyric)?.visibility = View.VISIBLE
                lyricView?.let {
                    it.visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.ll_lyric).addView(it)
                }
                findViewById<RelativeLayout>(R.id.rl_menu_read).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_record_parent).visibility = View.GONE
                changeCameraUi(false)
            }
        }
    }

    /**
     * The camera is opened on every resume because onPause may have released it.
     */
    override fun onResume() {
        super.onResume()
        initCamera()
    }

    override fun onPause() {
        super.onPause()
        // initCamera opens the camera again in onResume. It stays held while the camera records.
        if (!(isRecord && openCamera)) {
            releaseCamera()
        }
    }

    /**
     * Without any camera the screen closes. When no camera is held, it opens the front camera and
     * gives it to the preview. Any exception shows a toast and closes the screen.
     */
    private fun initCamera() {
        try {
            if (!hasCamera(applicationContext)) {
                toast(getString(R.string.msg_error_no_camera))
                releaseMediaRecorder()
                releaseCamera()
                finish()
            }
            if (mCamera == null) {
                releaseCamera()
                mCamera = Camera.open(findFrontFacingCamera())
                mPreview.refreshCamera(mCamera)
            }
        } catch (e: Exception) {
            ToastUtils.showShort(mContext, getString(R.string.msg_error_open_camera))
            finish()
        }
    }

    /**
     * Creates the preview with the current camera and adds it to the camera container.
     */
    private fun initialize() {
        mPreview = CameraPreview(mContext, mCamera)
        findViewById<RelativeLayout>(R.id.rlRSeeDo).addView(mPreview)
    }

    /**
     * Any failure to prepare or start the camera recording releases both devices and closes the
     * screen.
     */
    private fun starRecord() {
        if (!prepareMediaRecorder()) {
            toast(getString(R.string.msg_error_camera_init))
            releaseMediaRecorder()
            releaseCamera()
            finish()
            return
        }
        runOnUiThread {
            try {
                mediaRecorder.start()
            } catch (e: Exception) {
                releaseMediaRecorder()
                releaseCamera()
                finish()
            }
        }
    }

    /**
     * Setup follows MediaRecorder's required order: unlock the camera, attach it, set the sources
     * before the profile, then the output file, then prepare. A stale clip is deleted first.
     * mCamera must already be open.
     */
    private fun prepareMediaRecorder(): Boolean {
        val camera = mCamera
        camera!!.unlock()
        mediaRecorder.setCamera(camera)
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA)
        mediaRecorder.setProfile(CamcorderProfile.get(quality))
        val videoFile = File(cameraVideoPath)
        if (videoFile.exists()) {
            videoFile.delete()
        }
        mediaRecorder.setOutputFile(cameraVideoPath)
        try {
            mediaRecorder.prepare()
            return true
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            releaseMediaRecorder()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            releaseMediaRecorder()
            return false
        }
    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none.
     */
    private fun findFrontFacingCamera(): Int {
        var cameraId = -1
        val numberOfCameras = Camera.getNumberOfCameras()
        for (i in 0 until numberOfCameras) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i
                break
            }
        }
        return cameraId
    }

    private fun hasCamera(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    private fun releaseCamera() {
        if (mCamera != null) {
            mCamera!!.release()
            mCamera = null
        }
    }

    /**
     * lock() hands the camera back to this app after prepareMediaRecorder unlocked it for
     * recording.
     */
    private fun releaseMediaRecorder() {
        if (!mediaRecorderReleased) {
            mediaRecorder.reset()
            mediaRecorder.release()
            mediaRecorderReleased = true
        }
        if (mCamera != null) {
            mCamera!!.lock()
        }
    }

    /**
     * Deletes a half-downloaded video, the camera clip and the working files, then drops pending
     * handler messages so that no tick runs against a destroyed screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isDownLoding) {
            val videoUrl = File(videoUrl)
            if (videoUrl.exists() && videoUrl.isFile) {
                videoUrl.delete()
            }
        }
        deleteIsRecord()
        deleteRecentInfo()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Skipped when setActivity bailed out before pathVoice was set; otherwise it deletes the
     * camera clip and releases both the recorder and the camera.
     */
    private fun deleteIsRecord() {
        if (pathVoice != null) {
            val videoUrl = File(cameraVideoPath)
            if (videoUrl.exists() && videoUrl.isFile) {
                videoUrl.delete()
            }
            releaseMediaRecorder()
            releaseCamera()
        }
    }

    /**
     * The insert returns a row id, which is narrowed to Int.
     */
    private fun saveDB(shareInfoData: ShareInfoData): Int {
        return mApplication.dbInstance.shareInfoDao().insert(shareInfoData).toInt()
    }
}
