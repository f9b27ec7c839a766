/*
 * Plays the first video of a lesson template passed in the intent, streaming it through a local
 * caching proxy with a custom controller. On every progress update the controller grabs the
 * current frame, decodes a QR code from it on the IO dispatcher, and, when the code holds a
 * question marker, opens the question screen on the main thread. The shared lastQuestion field
 * stops the same question from opening again while its code stays in view. Lifecycle callbacks
 * pass pause, resume and release on to the player.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Intent
import android.view.View
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder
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
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.utils.spark.SparkVodControlView
import com.belvitia.lelstudent.view.video_view.LrcVideoView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoClassActivity : BasisActivity() {
    private var cacheServer: HttpProxyCacheServer? = null
    var out: TemplateOutList? = null
    var queryTemplateOut: QueryTemplateOut? = null
    /**
     * Id of the question most recently opened from a scanned frame; it is read on the IO
     * dispatcher and written only on the main dispatcher.
     */
    var lastQuestion = ""
    override fun setActivity() {
        // The cast fails if the extra is missing or of another type; when the list or its first
        // item is null, the player is never set up.
        queryTemplateOut = intent.getSerializableExtra("moduleCode") as QueryTemplateOut
        queryTemplateOut?.apply {
            list?.apply {
                get(0)?.apply {
                    out = this
                    initViewVideo()
                }
            }
        }

    }

    private fun initViewVideo() {
        cacheServer = ProxyVideoCacheManager.getProxy(mContext)
        val controller = object : StandardVideoController(this) {
            // Runs on each progress tick, so a screenshot and a QR decode happen for every update,
            // not just once per question.
            override fun setProgress(duration: Int, position: Int) {
                super.setProgress(duration, position)
                // Scan the current frame for a QR code that links to a question
                val bitmap = this@VideoClassActivity.findViewById<VideoView>(R.id.video_view).doScreenShot()
                launch(Dispatchers.IO) {
                    val result = QRCodeDecoder.syncDecodeQRCode(bitmap)
                    LogUtil.e(javaClass.simpleName, "result:$result" + "duration: $duration" + "position: $position")
                    if (result.isBlank()) return@launch
                    if (result.contains("questionNums=")) {
                        // Starts one character past the 13-character marker and drops the last
                        // character, e.g. "a?questionNums=[42]" gives start 2+14=16 and end 18, so
                        // "42".
                        var quesId = result.substring(result.indexOf("questionNums=") + 14, result.length - 1)
                        if (quesId.isBlank()) return@launch
                        // A cheap early exit before switching threads; the decisive check is
                        // repeated on the main dispatcher.
                        if (lastQuestion.isNotNullOrBlank() && lastQuestion == quesId) return@launch
                        launch(Dispatchers.Main) {
                            // Checked and recorded together on the main thread, so frames decoded
                            // in parallel cannot open the same question twice.
                            if (lastQuestion.isNotNullOrBlank() && lastQuestion == quesId) return@launch
                            lastQuestion = quesId
                            val intent = Intent(mContext, ContrallLessonActivity::class.java)
                            intent.putExtra("parttest_type", 7)
                            intent.putExtra("BE_AI_PRA_DATA", quesId)
                            startActivity(intent)
                        }
                    }
                }
            }
        }
        // Each component registered here draws over the video and receives the controller's state
        // changes.
        controller.addControlComponent(PrepareView(this)) //准备播放界面
        controller.addControlComponent(ErrorView(this))   //错误界面

        val vodControlView = SparkVodControlView(this)

        controller.addControlComponent(vodControlView)//点播控制条

        val lrcView = LrcVideoView(this)
        controller.addControlComponent(lrcView)  //歌词显示控件

        // Links the on-demand control bar to the lyric view it drives.
        vodControlView.setLrcView(lrcView)

        vodControlView.setOnlyFullScreen(true)

        findViewById<VideoView>(R.id.video_view).setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        findViewById<VideoView>(R.id.video_view).addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {

            }

            override fun onPlayStateChanged(playState: Int) {

            }

        })
        findViewById<VideoView>(R.id.video_view).setVideoController(controller)

        // The proxy URL lets the cache server fetch and store the video while playing it;
        // cacheServer was set at the top of this method.
        val proxyUrl = cacheServer!!.getProxyUrl(out?.videoUrl)
        findViewById<VideoView>(R.id.video_view).setUrl(proxyUrl)
        findViewById<VideoView>(R.id.video_view).start() //开始播放，不调用则不自动播放
        // The read report is sent only when the template status is 2, and only once per activity
        // start, after playback begins.
        if (queryTemplateOut?.staus == 2){
            StringTUtils.ReportReadInformation(queryTemplateOut, mContext)
        }
    }

    override fun onResume() {
        super.onResume()
        findViewById<VideoView>(R.id.video_view).resume()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the player so it stops and frees its resources once the activity is gone.
        findViewById<VideoView>(R.id.video_view).release()
    }

    override fun onPause() {
        super.onPause()
        findViewById<VideoView>(R.id.video_view).pause()
    }


    override fun onClick(v: View, vid: Int) {

    }

    override fun setlayoutResID(): Int = R.layout.activity_video_class
}
