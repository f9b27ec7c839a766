/*
 * Plays a lesson video and, when the lesson has a subtitle file, pauses at subtitle cues to open a
 * practice screen. setActivity reads the QueryTemplateOut extra, takes the first list entry as
 * out, gets the caching proxy, builds decTextPath and then calls initData. initData either starts
 * the video at once, parses a subtitle file that is already saved, or downloads it first while a
 * progress overlay is shown. Parsing runs off the main thread and then starts the video. The
 * controller's progress callback matches the playback position against the parsed cues in stStr,
 * and lastQuestion stops the same cue text from firing twice in a row.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.fragment.opwlesson.ContrallLessonActivity
import com.belvitia.lelstudent.request.OnDownloadListener
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.utils.spark.SparkVodControlView
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.linelrc_view.Lrc
import com.belvitia.lelstudent.view.linelrc_view.SRTReader
import com.belvitia.lelstudent.view.subtitle.runtime.AppTaskExecutor
import com.belvitia.lelstudent.view.video_view.LrcVideoView
import java.io.File

class VideoClass2Activity : BasisActivity() {
    /**
     * Proxy that turns remote video URLs into locally cached URLs; it is assigned in setActivity
     * before initViewVideo can run, which dereferences it with !!.
     */
    private var cacheServer: HttpProxyCacheServer? = null
    /**
     * Parsed subtitle cues; this stays null when the lesson has no lyricUrl or the download
     * failed, so the progress callback does nothing with it.
     */
    var stStr: List<Lrc>? = null

    override fun setActivity() {
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut
        if (queryTemplateOut != null) {
            val first = queryTemplateOut!!.list?.get(0)
            if (first != null) {
                out = first
                cacheServer = ProxyVideoCacheManager.getProxy(mContext)
                // Folder for this lesson's subtitle files, keyed by keyPath; it is used both to
                // look up earlier downloads and to save new ones.
                decTextPath =
                    lelConsts.BOOKDOWNLOAD_PATH + "lep_book/text_srt/" + queryTemplateOut!!.keyPath

                initData()
            }
        }
    }

    private fun initData() {
        // With no subtitle URL the video plays without any cue handling.
        var lyricUrl = out?.lyricUrl
        if (lyricUrl == null) {
            initViewVideo()
        } else {
            var fileName = lyricUrl.substring(lyricUrl.lastIndexOf("/"))
            var filePath = decTextPath + fileName
            // Lists the files under the lesson folder; a match means the subtitle was saved
            // earlier and can be parsed without a network call.
            var files = StringTUtils.fileFind(decTextPath, "")
            if (files.contains(filePath)) {
                getLrcInfo(filePath)
            } else {
                // Shows the download overlay; the success and failure callbacks hide it again.
                playOrCancleDialog(true)
                lelCommonRequest.getInstance()
                    .download(lyricUrl, decTextPath, fileName, object : OnDownloadListener {
                        override fun onDownloadSuccess(file: File) {
                            // Skips parsing when the context is gone.
                            if (mContext == null) return
                            playOrCancleDialog(false)
                            getLrcInfo(filePath)

                        }

                        override fun onDownloading(progress: Int) {
                            // The progress bar may be missing from the layout, so updates stop
                            // without touching any views.
                            if (findViewById<ProgressBar>(R.id.downProgressBar) == null) {
                                return
                            }
                            findViewById<ProgressBar>(R.id.downProgressBar).progress = progress
                            findViewById<TextView>(R.id.tvProgress).text = "$progress%"
                        }

                        override fun onDownloadFailed(e: Exception) {

                            findViewById<ProgressBar>(R.id.downProgressBar).progress = 0
                            findViewById<TextView>(R.id.tvProgress).text = "0%"
                            playOrCancleDialog(false)
                            if (mContext == null) return
                            toast(getString(R.string.msg_error_download))
                            // The video still plays after a failure, but stStr stays null, so no
                            // practice prompts appear.
                            initViewVideo()

                        }
                    })
            }
        }
    }

    /**
     * Text of the last cue that opened practice; an empty value means none yet.
     */
    var lastQuestion = ""

    fun initViewVideo() {
        val controller = object : StandardVideoController(this) {
            // Called as playback advances. Each call scans the cues in order and acts on the first
            // cue whose inclusive window [time, endtime] holds the position, e.g. position 5200
            // hits a cue spanning 5000..6000.
            override fun setProgress(duration: Int, position: Int) {
                super.setProgress(duration, position)
                // An empty list ends the check early; a null list makes forEach do nothing.
                if (stStr != null && stStr!!.size == 0) return
                stStr?.forEach {
                    if (position >= it.time && position <= it.endtime) {
                        LogUtil.e(javaClass.simpleName, "result:" + it.time + "duration: " + duration + "position: " + position)

                        // Returning while the position is still inside the same cue keeps the
                        // practice screen from opening again and again.
                        if (lastQuestion.length != 0 && it.text == lastQuestion) {
                            return
                        }

                        if (!it.text.isNotNullOrEmpty()) {
                            return
                        }
                        lastQuestion = it.text!!

                        // Seeking to the end of the cue before pausing lets playback resume past
                        // the cue after practice.
                        this@VideoClass2Activity.findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).seekTo(it.endtime.toLong())
                        this@VideoClass2Activity.findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).pause()

                        val intent = Intent(mContext, ContrallLessonActivity::class.java)
                        intent.putExtra("parttest_type", 7)
                        intent.putExtra("BE_AI_PRA_DATA", it.text)
                        startActivity(intent)

                        // Only one cue is handled per progress update.
                        return
                    }
                }
            }
        }

        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(ErrorView(this))

        val subtitleView = SparkVodControlView(this)
        controller.addControlComponent(subtitleView)

        val lrcVideoView = LrcVideoView(this)
        controller.addControlComponent(lrcVideoView)
        subtitleView.setLrcView(lrcVideoView)

        subtitleView.setOnlyFullScreen(true) //设置只能横屏模式

        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
            }
        })
        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).setVideoController(controller)
        var videoPath = cacheServer!!.getProxyUrl(out?.videoUrl)
        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).setUrl(videoPath)
        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).start()
        // Reading is reported only when the status equals 2.
        if (queryTemplateOut != null && queryTemplateOut!!.staus == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, mContext)
        }
    }

    private fun getLrcInfo(filePath: String) {
        var file = File(filePath)
        // A missing file also has length 0, so both an absent file and an empty download stop here
        // without starting the video.
        if (file.length() == 0L) {
            toast("解析练习数据出错， 请推出后稍后重试！")
            return
        }
        // SRT parsing runs on the disk IO executor, and initViewVideo is posted back to the main
        // thread because it touches views.
        AppTaskExecutor.deskIO().execute(object : Runnable {
            override fun run() {
                stStr = SRTReader.read(file)
                AppTaskExecutor.mainThread().execute(object : Runnable {
                    override fun run() {
                        initViewVideo()
                    }
                })
            }
        })
    }

    private fun playOrCancleDialog(flag: Boolean) {
        // Returns quietly when the layout has no overlay.
        if (findViewById<RelativeLayout>(R.id.rlProgressAll) == null) {
            return
        }
        if (flag) {
            findViewById<RelativeLayout>(R.id.rlProgressAll).visibility = View.VISIBLE

        } else {
            findViewById<RelativeLayout>(R.id.rlProgressAll).visibility = View.GONE

        }

    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_video_class
    }

    override fun onResume() {
        super.onResume()
        /**
         * 恢复播放
         */
        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        /**
         * 释放播放器
         */
        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).release()
    }

    override fun onPause() {
        super.onPause()
        /**
         * 暂停播放
         */
        findViewById<com.dueeeke.videoplayer.player.VideoView>(R.id.video_view).pause()
    }

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * First entry of queryTemplateOut.list; it supplies videoUrl and lyricUrl.
     */
    private var out: TemplateOutList? = null
    private var queryTemplateOut: QueryTemplateOut? = null

    private var decTextPath: String? = null
}
