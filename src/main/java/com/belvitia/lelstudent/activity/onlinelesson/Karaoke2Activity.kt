/*
 * Runs a karaoke screen: it takes a QueryTemplateOut from the intent, uses the first
 * TemplateOutList entry, and downloads its lyric file and media tracks into a per-key folder. It
 * plays either the original track or the accompaniment in a VideoView while a main-looper Handler
 * steps through lyric lines and highlights them one character at a time. A take starts from the
 * song button: it sets isRecord and plays the accompaniment, and the player's state callbacks
 * start the voice recorder and later stop it. The finished take is mixed with the accompaniment
 * (video) or used as is (audio), then handed to Karaoke2PreviewActivity, possibly after a star
 * animation and an upload. The flags isRecord, isDownload and isCanReady are shared by the click
 * handlers, the download callbacks and the player listener, and they decide which actions are
 * allowed.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.ShareInfoData
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.entity.practice.VoiceRecorder
import com.belvitia.lelstudent.request.OnDownloadListener
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.CommonUtils
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.common.CommonMethodCallback
import com.belvitia.lelstudent.utils.common.uploadPathWay
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.media.LrcHandle
import com.belvitia.lelstudent.utils.onlinelesson.CreatNewMediaUtils
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import kotlinx.android.synthetic.main.activity_karaoke2.*

import java.io.File
import java.io.Serializable

class Karaoke2Activity : BasisActivity(){
    /**
     * Message codes for mHandler. INIT_LYRC loads the next lyric line, UPDATE_LYRC moves the
     * highlight one character, and UPDATE_RECORD refreshes the recording progress ring.
     */
    private val UPDATE_LYRC = 1 //更新歌词
    private val INIT_LYRC = 0 //重置歌词
    private val UPDATE_RECORD = 3 //更新录音百分比
    private var recorder: VoiceRecorder? = null
    /**
     * mWords and mTimeList are parallel lists: index i gives a lyric line and its duration, which
     * is passed as a millisecond delay. They are replaced only while mWords is empty (see
     * loadLrcFile).
     */
    private var mWords: List<String>? = null
    private var mTimeList: List<Int>? = null


    private var isAudio = false
    private var lyrcText: String? = null
    /**
     * lyrcLine indexes the two lists, currentIndex runs from 0 to endIndex inside the current
     * line, and endIndex is the length of the trimmed line.
     */
    private var lyrcTime = 0
    private var lyrcLine = 0
    /**
     * Chooses the track for normal playback (original or accompaniment). A take always uses the
     * accompaniment, whatever this flag says.
     */
    private var isOriginal = true //默认原曲
    private var endIndex = 0
    private var currentIndex = 0
    private var out: TemplateOutList? = null
    private var lrcFile: File? = null
    private var saveKey: String? = null
    /**
     * Folder built from ONLINELESSON_FILE, saveKey and "karaoke". Every download and the mixed
     * output are stored here.
     */
    private var decZipToFile: String? = null
    private var videoDuration: Long = 0
    private var isRecord = false
    private var newVideoPath: String? = null
    private var videoUtils: CreatNewMediaUtils? = null
    private var mIntent: Intent? = null
    private var queryTemplateOut: QueryTemplateOut? = null
    private var context: Context? = null
    private var request: lelCommonRequest? = null
    /**
     * Set by the progress callbacks of the lyric and original-track downloads and cleared when
     * they end. While it is true, the back button and back press do nothing.
     */
    private var isDownload = false
    /**
     * Cleared only while the accompaniment prefetch (loadTyple 0) is running. Both its success and
     * its failure set it back, so a take can start again.
     */
    private var isCanReady = true // 是否可以开始录制伴奏
    private var secondDownload = 0

    /**
     * The request singleton must be assigned before initData, because getLrcText may call
     * request!!.download straight away.
     */
    override fun setActivity() {
        context = this
        val checkPermission = GetCheckPermission()
        checkPermission.checkPermission(mActivity as Karaoke2Activity,
            false,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        request = lelCommonRequest.getInstance()
        initData()
        initListener()
    }

    private fun initData() {
        // Without this extra the method returns before the player, recorder or listeners are set
        // up.
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        if (queryTemplateOut == null) {
            return
        }
        val outlists = queryTemplateOut!!.list
        // A missing or empty list shows an error toast and closes the screen; only entry 0 is used
        // after this.
        if (outlists.isNullOrEmpty()) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            finish()
            return
        }
        out = outlists[0]
        if (out == null) {
            return
        }
        saveKey = queryTemplateOut!!.keyPath
        val audioUrl = out!!.audioUrl
        // Any non-null audioUrl, even an empty one, selects audio mode; otherwise the video URLs
        // are used everywhere below.
        isAudio = audioUrl != null
        // In audio mode the video view is hidden and the background image is shown in place of the
        // video.
        if (isAudio) {
            ivKaraokeVideoThumb.visibility = View.VISIBLE
            karaokeVideoView.visibility = View.GONE
            Glide.with(
                context!!).load(
                out!!.bgImg).diskCacheStrategy(
                DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.karaokezhanweitu)
                .error(R.mipmap.karaokezhanweitu).into(
                ivKaraokeVideoThumb)
        } else {
            // In video mode the placeholder stays visible until the player reports state 2, which
            // hides it.
            ivKaraokeVideoThumb.visibility = View.VISIBLE
            ivKaraokeVideoThumb.setImageResource(R.mipmap.karaokezhanweitu)
        }
        // Registered before getLrcText, which may start playback at once when the lyric file is
        // already cached.
        karaokeVideoView.addOnStateChangeListener(mOnStateChangeListener)

        lvKaraokeText.setDefaultSize(14, true)
        lvKaraokeText.setCurrentSize(14, true)
        lvKaraokeText.setDefaultColor(Color.parseColor("#ffffff"))
        lvKaraokeText.setCurrentColor(Color.parseColor("#ff0000"))
        // Starting with empty lists makes loadLrcFile parse on its first call, and keeps
        // mHandler's size check at 0 until then.
        mTimeList = ArrayList()
        mWords = ArrayList()
        // Must be set before getLrcText, which reads and saves files under this folder.
        decZipToFile = lelConsts.ONLINELESSON_FILE(context) + "$saveKey" + File.separator + "karaoke"

        // getLrcText always ends in playVideoInfo(false), either at once or from a download
        // callback, so this starts the first playback.
        getLrcText()
        recorder = VoiceRecorder()
        videoUtils = CreatNewMediaUtils()
        setImageData()
        // Only a template with staus 2 is reported through ReportReadInformation.
        if (queryTemplateOut!!.staus == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, context)
        }
    }

    /**
     * The icon follows isOriginal: mouth_1 for the original track, mouth_0 for the accompaniment.
     */
    private fun setImageData() {
        if (!isOriginal) {
            ivKaraokePlayBtn.setImageResource(R.drawable.ic_karaoke_mouth_0)
        } else {
            ivKaraokePlayBtn.setImageResource(R.drawable.ic_karaoke_mouth_1)
        }
    }

    private fun initListener() {
        ivKaraokeBack.setOnClickListener(this)
        ivKaraokePlayBtn.setOnClickListener(this)
        ivKaraokeSongBtn.setOnClickListener(this)

    }

    /**
     * Back is ignored while a tracked download runs; otherwise an exit dialog appears, with
     * different wording when a take is in progress.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivKaraokeBack -> {
                if (isDownload) {
                    return
                }
                if (isRecord) {
                    dialogCloseRecord(true,
                        getString(R.string.karaoke_dialog_content_recording),
                        getString(R.string.exit))
                } else {
                    dialogCloseRecord(true,getString(R.string.karaoke_dialog_content),getString(R.string.exit))
                }
            }
            R.id.ivKaraokePlayBtn -> {
                // Toggling tracks drops a recording left running outside a take.
                if (!isRecord && recorder!!.isRecording) {
                    recorder!!.discardRecording()
                }
                // The track cannot be switched during a take; a toast is shown instead.
                if (isRecord) {
                    ToastUtils.showShort(context, getString(R.string.karaoke_tip_reacording))
                } else {
                    // The icon is set for the new state before the flag flips, then playback
                    // restarts with the newly chosen track.
                    if (isOriginal) {
                        ivKaraokePlayBtn.setImageResource(R.drawable.ic_karaoke_mouth_0)
                    } else {
                        ivKaraokePlayBtn.setImageResource(R.drawable.ic_karaoke_mouth_1)
                    }
                    isOriginal = !isOriginal
                    playVideoInfo(false)
                }
            }
            R.id.ivKaraokeSongBtn -> {
                if (isRecord) {
                    dialogCloseRecord(false,getString(R.string.karaoke_dialog_content_stop_record),getString(R.string.karaoke_stop))

                } else {
                    // A take cannot start while the accompaniment prefetch is still running.
                    if (!isCanReady) {
                        ToastUtils.showShort(context, getString(R.string.shipinchushihuazhong))
                        return
                    }
                    // isRecord must be true before playVideoInfo(true), so that the state-2
                    // callback starts the recorder once the accompaniment begins.
                    isRecord = !isRecord
                    playVideoInfo(true)
                    resetRecordUi()
                }
            }
        }
    }

    /**
     * With no lyric URL the lyric panel is hidden and playback starts without lyrics.
     */
    private fun getLrcText() {
        if (TextUtils.isEmpty(out!!.lyricUrl)) {
            playVideoInfo(false)
            cvKaraokeTextBg.visibility = View.GONE
            return
        }
        val url = out!!.lyricUrl
        // The file name is the text after the last '/': "a/b/song.lrc" gives "song.lrc", saved as
        // decZipToFile/song.lrc and reused on later visits if it exists.
        val mLrcName = url.substring(url.lastIndexOf("/") + 1, url.length)
        val saveFile = "$decZipToFile/$mLrcName"
        if (StringTUtils.fileIsExists(saveFile)) {
            lrcFile = File(saveFile)
            playVideoInfo(false)
        } else {
            showLoading()
            request!!.download(out!!.lyricUrl,
                decZipToFile,
                mLrcName,
                object : OnDownloadListener {
                    override fun onDownloadSuccess(file: File) {
                        isDownload = false
                        dismissLoading()
                        lrcFile = file
                        playVideoInfo(false)
                    }

                    // isDownload becomes true only at the first progress report, not when the
                    // request starts.
                    override fun onDownloading(progress: Int) {
                        isDownload = true
                    }

                    // A failed lyric download hides the loading view and the lyric panel; lrcFile
                    // stays null and playback starts without lyrics.
                    override fun onDownloadFailed(e: Exception) {
                        isDownload = false
                        dismissLoading()
                        ToastUtils.showShort(context, getString(R.string.msg_data_error))
                        cvKaraokeTextBg.visibility = View.GONE
                        playVideoInfo(false)
                    }

                })
        }
    }

    /**
     * 播放视频
     */
    private fun playVideoInfo(clickRecord : Boolean) {
        // Every restart clears pending lyric and progress messages so two lyric loops never run at
        // once; the lrc file is parsed only the first time.
        if (lrcFile != null) {
            resetMessageHandler()
            loadLrcFile()
        }
        if (karaokeVideoView.isPlaying) {
            karaokeVideoView.release()
        }
        // The Video and Audio variables of each pair hold the same URL: the Video one is passed to
        // the download, and the Audio one gives the file name and local path.
        val originalVideoUrl: String
        val secondVideoUrl: String
        val originalAudioUrl: String
        val secondAudioUrl: String
        if (isAudio) {
            originalAudioUrl = out!!.audioUrl
            originalVideoUrl = out!!.audioUrl
            // An empty secondary URL falls back to the primary one, so without an accompaniment
            // both paths point to the same file.
            secondAudioUrl = if (TextUtils.isEmpty(out!!.secondAudioUrl)) {
                out!!.audioUrl
            } else {
                out!!.secondAudioUrl
            }
            secondVideoUrl = if (TextUtils.isEmpty(out!!.secondAudioUrl)) {
                out!!.audioUrl
            } else {
                out!!.secondAudioUrl
            }
        } else {
            originalAudioUrl = out!!.videoUrl
            originalVideoUrl = out!!.videoUrl
            secondAudioUrl = if (TextUtils.isEmpty(out!!.secondVideoUrl)) {
                out!!.videoUrl
            } else {
                out!!.secondVideoUrl
            }
            secondVideoUrl = if (TextUtils.isEmpty(out!!.secondVideoUrl)) {
                out!!.videoUrl
            } else {
                out!!.secondVideoUrl
            }
        }

        // The name is everything after the last '/': "a/b/song.mp4" gives "song.mp4".
        val originalAudioName = originalAudioUrl.substring(originalAudioUrl.lastIndexOf("/") + 1)
        val secondAudioName = secondAudioUrl.substring(secondAudioUrl.lastIndexOf("/") + 1)


        val originalAudioPath = "$decZipToFile/$originalAudioName"
        val secondAudioPath = "$decZipToFile/$secondAudioName"

        // A take always plays the accompaniment, from the cache or after a loadTyple 1 download,
        // and returns before the isOriginal branch.
        if (clickRecord){
            if (StringTUtils.fileIsExists(secondAudioPath)) {
                karaokeVideoView.setUrl("file://" + secondAudioPath)
                karaokeVideoView.start()
            } else {
                DownloadMediaUtil(secondVideoUrl, secondAudioName, false, 1, secondAudioPath)
            }
            return
        }
        if (isOriginal) {
            // 原始音频
            if (StringTUtils.fileIsExists(originalAudioPath)) {
                karaokeVideoView.setUrl("file://$originalAudioPath")
                karaokeVideoView.start()
            } else {
                // When the accompaniment is a separate file and not cached, it is prefetched
                // without a progress display (loadTyple 0), alongside the original-track download.
                // isCanReady stays false until that request ends.
                if (secondAudioPath != originalAudioPath && !StringTUtils.fileIsExists(secondAudioPath)) {
                    // 伴奏文件不存在时一并下载
                    isCanReady = false
                    DownloadMediaUtil(secondVideoUrl, secondAudioName, false, 0, secondAudioPath)
                }
                // isFirst true: shows progress, sets isDownload and plays the file on success
                // unless it is empty.
                DownloadMediaUtil(originalVideoUrl, originalAudioName, true, -1, originalAudioPath)
            }
        } else {
            // 伴奏
            if (StringTUtils.fileIsExists(secondAudioPath)) {
                karaokeVideoView.setUrl("file://$secondAudioPath")
                karaokeVideoView.start()
            } else {
                DownloadMediaUtil(secondVideoUrl, secondAudioName, false, 1, secondAudioPath)
            }
        }
    }
    /**
     * 下载
     * @param downloadUrl -- 下载地址
     * @param name -- 下载文件名称
     * @param isFirst -- 是否为原曲下载
     * @param loadTyple -- 下载标识
     * @param audioPath -- 文件保存路径，下载失败时删除
     */
    private fun DownloadMediaUtil(
        downloadUrl: String,
        name: String,
        isFirst: Boolean,
        loadTyple: Int,
        audioPath: String
    ) {
        // How each case behaves, as traced below. isFirst true is the original track with progress
        // display and playback. Otherwise loadTyple 1 shows progress and plays, 2 shows progress
        // and then mixes, and 0 runs silently and only resets isCanReady.
        if (isFirst) {
            // downLoadShowTyple is called with 0 before the request, 1 with each progress value,
            // and 2 when the request succeeds or fails.
            downLoadShowTyple(rlProgressAll, ivCloseDown,tvProgress, downProgressBar, 0, 0)
        } else {
            if (loadTyple == 1 || loadTyple == 2) {
                downLoadShowTyple(rlProgressAll, ivCloseDown,tvProgress, downProgressBar, 0, 0)
            }
        }
        request!!.download(downloadUrl, decZipToFile, name, object : OnDownloadListener {
            override fun onDownloadSuccess(file: File) {
                if (isFirst) {
                    isDownload = false
                    downLoadShowTyple(rlProgressAll, ivCloseDown,tvProgress, downProgressBar, 0, 2)
                    // A zero-length original file is not played, but the progress view is still
                    // closed.
                    if (file.length() != 0L ){
                        karaokeVideoView.setUrl("file://" + file.absolutePath)
                        karaokeVideoView.start()
                    }
                } else {
                    if (loadTyple == 1 || loadTyple == 2) {
                        downLoadShowTyple(rlProgressAll, ivCloseDown,tvProgress, downProgressBar, 0, 2)
                        if (loadTyple == 1 ) {
                            karaokeVideoView.setUrl("file://" + file.absolutePath)
                            karaokeVideoView.start()
                        }
                        // loadTyple 2 comes only from completedRecord, so the mix runs as soon as
                        // the missing accompaniment arrives.
                        if (loadTyple == 2) {
                            MixMedia(name)
                        }
                    } else if (loadTyple == 0) {
                        isCanReady = true
                    }
                }
            }

            override fun onDownloading(progress: Int) {
                if (isFirst) {
                    isDownload = true
                    downLoadShowTyple(rlProgressAll, ivCloseDown,tvProgress, downProgressBar, progress, 1)
                } else {
                    if (loadTyple == 1 || loadTyple == 2) {
                        downLoadShowTyple(rlProgressAll,
                            ivCloseDown,
                            tvProgress,
                            downProgressBar,
                            progress,
                            1)
                    }
                }
            }

            override fun onDownloadFailed(e: Exception) {
                // Deleting the partial file stops fileIsExists from treating it as complete next
                // time, so the next attempt downloads it again.
                val delFile = File(audioPath)
                if (delFile.exists() && delFile.isFile) {
                    delFile.delete()
                }
                if (isFirst) {
                    isDownload = false
                    downLoadShowTyple(rlProgressAll, ivCloseDown,tvProgress, downProgressBar, 0, 2)
                } else {
                    if (loadTyple == 1 || loadTyple == 2 ) {
                        downLoadShowTyple(rlProgressAll, ivCloseDown,tvProgress, downProgressBar, 0, 2)
                    } else if (loadTyple == 0) {
                        isCanReady = true
                    }
                }
            }
        })
    }


    /**
     * 读取lrc文件
     */
    private fun loadLrcFile() {
        // Parses only while mWords is empty. If the parsed result is empty, the panel becomes
        // INVISIBLE and the next call parses the file again.
        if (mWords!!.isEmpty()) {
            val handle = LrcHandle()
            handle.readLRC(lrcFile!!.absolutePath)
            //传回处理后的歌词文件
            mWords = handle.words as List<String>
            mTimeList = handle.time as List<Int>

            if (mWords!!.isEmpty()) {
                cvKaraokeTextBg.visibility = View.INVISIBLE
            } else {
                cvKaraokeTextBg.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 开始录音
     */
    private fun bigainRecord() {
        // Sent before the storage check, so the progress loop is scheduled even when recording
        // does not start. It keeps running only while isRecord is set and the player is playing.
        mHandler.sendEmptyMessage(UPDATE_RECORD)
        if (!CommonUtils.isSdcardExist()) {
            ToastUtils.showShort(context, getString(R.string.msg_error_record_low_memory))
            return
        }
        try {
            if (recorder != null) {
                // The recording file is named from saveKey with a "_Record" suffix.
                recorder!!.isCustomNamingFile(true, "${saveKey}_Record")
                recorder!!.startRecording(context)
            }
        } catch (e: Exception) {
            // A failed start discards any partial recording and shows an error toast; the
            // accompaniment keeps playing.
            e.printStackTrace()
            if (recorder!!.isRecording) {
                recorder!!.discardRecording()
            }
            ToastUtils.showShort(context, getString(R.string.msg_error_record))
        }
    }


    /**
     * 录音完成，开始合并
     */
    private fun completedRecord() {
        // isRecord is cleared first so the UPDATE_RECORD loop stops and the UI returns to the idle
        // state before the recorder is stopped.
        isRecord = false
        resetMessageHandler()
        resetRecordUi()
        val result = recorder!!.stopRecodings()
        // A result of 401 shows msg_error_record_no_authority. Only a positive result goes on to
        // mixing; any other value ends here silently.
        if (result == 401) {
            ToastUtils.showShort(context, getString(R.string.msg_error_record_no_authority))
            return
        }
        if (result > 0) {
            // The accompaniment URL and its fallback are worked out the same way as in
            // playVideoInfo, so the cached file name matches.
            val secondVideoUrl: String =
                if (isAudio) {
                    if (TextUtils.isEmpty(out!!.secondAudioUrl)) out!!.audioUrl else out!!.secondAudioUrl
                } else {
                    if (TextUtils.isEmpty(out!!.secondVideoUrl)) out!!.videoUrl else out!!.secondVideoUrl
                }
            val originalVideoName = secondVideoUrl.substring(secondVideoUrl.lastIndexOf("/") + 1)
            val secondAudioPath = "$decZipToFile/$originalVideoName"
            if (StringTUtils.fileIsExists(secondAudioPath)) {
                MixMedia(originalVideoName)
            } else {
                val secondAudioUrl: String =
                    secondVideoUrl
                // A missing accompaniment is fetched with loadTyple 2, and its success callback
                // calls MixMedia.
                DownloadMediaUtil(secondAudioUrl, originalVideoName, false, 2, secondAudioPath)
            }
        }
    }

    /**
     * 视频合成
     */
    private fun MixMedia(originalVideoName: String) {
        val voiceFilePath = recorder!!.voiceFilePath
        // The output is decZipToFile/mix_<name>; any older file at that path is deleted first.
        newVideoPath = decZipToFile + "/mix_" + originalVideoName
        val secondMp3Path = "$decZipToFile/$originalVideoName"
        val delFile = File(newVideoPath)
        if (delFile.exists() && delFile.isFile) {
            delFile.delete()
        }
        showLoading(getString(R.string.msg_audio_handling))
        // Audio mode does no mixing: the voice recording itself becomes newVideoPath, unless it is
        // empty, in which case an error toast is shown.
        if (isAudio) {
            dismissLoading()
            if (File(voiceFilePath).length() != 0L) {
                LogUtil.e("KaraokeActivity_TAG", "录音地址：$voiceFilePath")
                newVideoPath = voiceFilePath
                intoPreview()
            } else {
                ToastUtils.showShort(context, getString(R.string.msg_error_compose))
            }
        } else {
            // Video mode combines the accompaniment file and the voice file into newVideoPath.
            // Both callbacks close the loading view, and only success opens the preview.
            videoUtils!!.SynthesisVideo(secondMp3Path,
                voiceFilePath,
                newVideoPath,
                object :
                    CreatNewMediaUtils.OnEditVideoCallBack {
                    override fun EditVideoCallBackSuccess() {
                        LogUtil.e("KARAOKE_FFmpeg", "合成成功：")
                        dismissLoading()
                        intoPreview()
                    }

                    override fun EditVideoCallBackError() {
                        dismissLoading()
                        ToastUtils.showShort(context, getString(R.string.msg_error_compose))
                    }
                })
        }
    }


    /**
     * 完成跳转
     */
    private fun intoPreview() {
        // Packs the result and template details into ShareInfoData for Karaoke2PreviewActivity.
        val shareInfoData = ShareInfoData()
        shareInfoData.moduleCode = queryTemplateOut?.moduleId
        shareInfoData.videoPath = newVideoPath
        shareInfoData.imgUrl = out!!.bgImg //封面
        // As the karaoke's preview data: the preview's title, share text and learning record read these.
        shareInfoData.title = queryTemplateOut?.queryTempTitle
        shareInfoData.templateCode = queryTemplateOut?.templateCode
        queryTemplateOut?.book?.let { shareInfoData.bookId = it.bookId; shareInfoData.bookName = it.bookName }
        mIntent = Intent(context, Karaoke2PreviewActivity::class.java)
        mIntent!!.putExtra("KaraokePreviewData", shareInfoData as Serializable)
        // When stageId is set and starNum is 0, the star animation plays instead of opening the
        // preview. With totalStarsNum 1 it is started with 0, otherwise with totalStarsNum.
        // starAnimationEnd then performs the navigation.
        if (queryTemplateOut != null && !TextUtils.isEmpty(queryTemplateOut!!.stageId)) {
            if (queryTemplateOut != null && queryTemplateOut!!.starNum == 0) {
                if (queryTemplateOut != null && queryTemplateOut!!.totalStarsNum == 1) {
                    startPlayStarAnimation(0)
                } else {
                    queryTemplateOut?.let { startPlayStarAnimation(it.totalStarsNum) }
                }

            } else {
                startActivity(mIntent)
                finish()
            }
        } else {
            startActivity(mIntent)
            finish()
        }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_karaoke2
    }

    override fun addStarAnimation(): Boolean {
        return true
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun starAnimationEnd() {
        super.starAnimationEnd()
        // mIntent was built in intoPreview before the animation started. Navigation happens only
        // in onComplete; onSuccess does nothing.
        uploadPathWay(mContext,
            1,
            queryTemplateOut?.moduleId,
            1,
            2,
            null,
            queryTemplateOut?.totalStarsNum,
            object : CommonMethodCallback {
                override fun onComplete() {
                    startActivity(mIntent)
                    finish()
                }

                override fun onSuccess() {}
            })
    }


    /**
     * 重置录音按钮
     */
    private fun resetRecordUi() {
        // During a take the progress ring and the stop icon are shown; otherwise the ring is
        // hidden and the song icon is restored.
        if (isRecord) {
            rpKaraokeProgress.visibility = View.VISIBLE
            ivKaraokeSongBtn.setImageResource(R.drawable.ic_karaoke_stop)
        } else {
            rpKaraokeProgress.visibility = View.GONE
            ivKaraokeSongBtn.setImageResource(R.drawable.ic_karaoke_song)
        }
    }

    /**
     * 页面销毁或重新加载视频时必须调用此方法
     */
    private fun resetMessageHandler() {
        // Removes all three message types, so both the lyric loop and the progress loop stop until
        // they are scheduled again.
        lvKaraokeText.text = ""
        mHandler.removeMessages(UPDATE_LYRC) //清空歌词
        mHandler.removeMessages(INIT_LYRC) //清空break条件
        mHandler.removeMessages(UPDATE_RECORD)
    }

    /**
     * Used by the exit confirmation and by player state 4. It stops playback, discards any running
     * recording and resets the record UI.
     */
    private fun onDestroyAllMedia() {
        resetMessageHandler()
        if (karaokeVideoView != null) {
            if (karaokeVideoView.isPlaying) {
                karaokeVideoView.pause()
            }
            karaokeVideoView.release()
        }
        if (recorder!!.isRecording) {
            recorder!!.discardRecordings()
            isRecord = false
            resetRecordUi()
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending message and callback of mHandler.
        mHandler.removeCallbacksAndMessages(null)
        karaokeVideoView.release()
        // The safe call covers the case where initData returned early and no recorder was created.
        if (recorder?.isRecording == true) {
            recorder!!.discardRecordings()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        if (isDownload) {
            return
        }
        if (isRecord) {
            dialogCloseRecord(true,
                getString(R.string.karaoke_dialog_content_recording),
                getString(R.string.exit))
        } else {
            dialogCloseRecord(true,getString(R.string.karaoke_dialog_content),getString(R.string.exit))
        }
    }

    /**
     * 退出页面或停止录制的dialog
     */
    private fun dialogCloseRecord(isExit : Boolean, content: String, btnName: String) {
        // Confirm with isExit tears down all media and closes the screen. Confirm without isExit
        // ends the take without stopRecodings or mixing, then restarts normal playback with the
        // isOriginal track. Cancel only closes the dialog.
        val dialog = CommomDialogText(context,
            R.style.dialog,
            false,
            content,
            object : CommomDialogText.OnCloseListener {
                override fun onClick(dialog: Dialog, confirm: Boolean) {
                    if (confirm) {
                        if (isExit) {
                            onDestroyAllMedia()
                            finish()
                        } else {
                            // The recorder is not stopped here; a recording still running is later
                            // discarded by the play-button check or by onDestroy.
                            isRecord = false
                            resetMessageHandler()
                            resetRecordUi()
                            if (karaokeVideoView.isPlaying) {
                                karaokeVideoView.release()
                            }
                            playVideoInfo(false)
                        }

                    }
                    dialog.dismiss()
                }
            })
        dialog.setNegativeButton(getString(R.string.cancel))
        dialog.setPositiveButton(btnName)
        dialog.show()
    }

    /**
     * 视频播放监听类
     */
    private val mOnStateChangeListener: VideoView.OnStateChangeListener =
        object : VideoView.SimpleOnStateChangeListener() {
            override fun onPlayerStateChanged(playerState: Int) {}
            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    // State 3 shows the lyric view.
                    3 -> {
                        lvKaraokeText.visibility = View.VISIBLE
                    }
                    // State 2 resets the lyric position, stores the duration for the progress ring
                    // and starts the lyric loop. During a take it also starts the recorder, so the
                    // voice lines up with the accompaniment.
                    2 -> {
                        if (!isAudio) {
                            ivKaraokeVideoThumb.visibility = View.GONE
                        }
                        lyrcLine = 0
                        currentIndex = 0
                        videoDuration = karaokeVideoView.duration
                        mHandler.sendEmptyMessage(INIT_LYRC)
                        if (isRecord) {
                            bigainRecord()
                        }
                    }
                    4 -> {
                        onDestroyAllMedia()
                    }
                    // State 5 releases the player. During a take it finishes the recording;
                    // otherwise it calls start again, so playback repeats.
                    5 -> {
                        karaokeVideoView.release()
                        if (isRecord) {
                            completedRecord()
                        } else {
                            karaokeVideoView.start()
                        }
                    }
                }
            }
        }

    /**
     * 歌词处理
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // INIT_LYRC shows the next line, or clears the text after the last one. An empty line
            // is skipped by waiting its own duration before the next INIT_LYRC.
            if (msg.what == INIT_LYRC) {
                if (lyrcLine < mTimeList!!.size) {
                    lyrcText = mWords!![lyrcLine].trim()
                    lyrcTime = mTimeList!![lyrcLine]
                    if (TextUtils.isEmpty(lyrcText)) {
                        lyrcLine++
                        sendEmptyMessageDelayed(INIT_LYRC, lyrcTime.toLong())
                    } else {
                        endIndex = lyrcText!!.length
                        sendEmptyMessage(UPDATE_LYRC)
                    }
                } else {
                    //已经读取所有歌词，停止读取
                    removeMessages(INIT_LYRC)
                    lvKaraokeText.text = ""
                }
            } else if (msg.what == UPDATE_LYRC) {
                // Each step highlights up to currentIndex and waits lyrcTime/endIndex. For
                // example, "hello" with 2000 ms gives five 400 ms steps (indexes 0 to 4), then
                // index 5 renders the full line and the next line is loaded at once.
                lvKaraokeText.text = lyrcText + ""
                lvKaraokeText.updateSpanPosition(0, endIndex, currentIndex)
                if (currentIndex < endIndex) {
                    sendEmptyMessageDelayed(UPDATE_LYRC, lyrcTime / endIndex.toLong())
                    currentIndex++
                } else {
                    currentIndex = 0
                    lyrcLine++
                    sendEmptyMessage(INIT_LYRC)
                    removeMessages(UPDATE_LYRC)
                }
            } else if (msg.what == UPDATE_RECORD) {
                // rate = position*100/duration + 1. For example, 30000 ms of 120000 gives 26. The
                // loop stops once the take ends or the player stops.
                if (isRecord && karaokeVideoView.isPlaying) {
                    val rate =
                        karaokeVideoView.currentPosition * 100 / videoDuration + 1L
                    rpKaraokeProgress.setProgress(rate.toInt())
                    sendEmptyMessageDelayed(UPDATE_RECORD, 500)
                }
            }
        }
    }
}
