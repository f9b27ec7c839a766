/*
 * Plays one video full-screen through a local caching proxy, with a lyric or subtitle overlay and
 * a volume bar in its controls. setActivity reads the video URL, lyric URL and title from the
 * launching intent, then setData builds the controller's components, attaches them to the player
 * view, registers for volume changes and starts playback. A state listener re-applies the lyric
 * source and lyric-button visibility when the player reports state 2. Lifecycle callbacks forward
 * resume, pause and release to the player view.
 */
package com.belvitia.lelstudent.activity.spark

import android.view.View
import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.onlinelesson.VolumeChangeObserver
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.utils.spark.SparkVodControlView
import com.belvitia.lelstudent.view.video_view.ExoVideoView
import com.belvitia.lelstudent.view.video_view.LrcVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls

class SparkVideoActivity : BasisActivity(),VolumeChangeObserver.VolumeChangeListener {

    lateinit var videoUrl: String
    lateinit var lyricUrl: String
    lateinit var title: String
    lateinit var cacheServer: HttpProxyCacheServer
    lateinit var mVolumeChangeObserver: VolumeChangeObserver
    lateinit var vodControlView:SparkVodControlView
    lateinit var lrcVideoView:LrcVideoView

    /**
     * Reads lyricUrl, vodControlView and lrcVideoView, so it relies on setData having assigned
     * them before the player emits state changes.
     */
    private val mOnStateChangeListener =object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            // On play state 2 the lyric button is shown only for a non-blank lyricUrl, and the
            // subtitle source is bound to the player again.
            if(playState== 2){
                if(lyricUrl.isBlank()){
                    vodControlView.setLrcBtnShowAndHide(false)
                }
                else{
                    vodControlView.setLrcBtnShowAndHide(true)
                }
                lrcVideoView.setLrcSub(findViewById<ExoVideoView>(R.id.plvTeachVedio),lyricUrl)
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {

        }
    }

    override fun setActivity() {

        // A missing extra becomes an empty string, so these lateinit fields are always initialized
        // here and a missing lyric URL counts as blank.
        videoUrl = intent.getStringExtra("videoUrl")?:""
        lyricUrl = intent.getStringExtra("lyricUrl")?:""
        title = intent.getStringExtra("title")?:""

        setData()
    }

    private fun setData() {
        // Playback goes through this proxy server, which hands back a local URL for the remote
        // video.
        cacheServer = ProxyVideoCacheManager.getProxy(mContext)
        val controller = ShandardVideoContralls(this)
        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(ErrorView(this))
        vodControlView = SparkVodControlView(this)
        controller.addControlComponent(vodControlView)
        lrcVideoView = LrcVideoView(this)
        controller.addControlComponent(lrcVideoView)
        // Linked only after both views exist, so the control view can drive the lyric overlay.
        vodControlView.setLrcView(lrcVideoView)
        vodControlView.setOnlyFullScreen(true)
        vodControlView.setTitle(title)
        controller.addControlComponent(GestureView(this))
        controller.setCanChangePosition(true)
        findViewById<ExoVideoView>(R.id.plvTeachVedio).setScreenScaleType(VideoView.SCREEN_SCALE_DEFAULT)
        // Registered before the controller is set and before start, so the state changes that
        // playback triggers reach the listener.
        findViewById<ExoVideoView>(R.id.plvTeachVedio).addOnStateChangeListener(mOnStateChangeListener)
        findViewById<ExoVideoView>(R.id.plvTeachVedio).setVideoController(controller) //设置控制器
        mVolumeChangeObserver = VolumeChangeObserver(this)
        mVolumeChangeObserver.setVolumeChangeListener(this)
        mVolumeChangeObserver.registerReceiver()
        playVedio()
    }

    private fun playVedio() {

        val proxyUrl = cacheServer.getProxyUrl(videoUrl)
        findViewById<ExoVideoView>(R.id.plvTeachVedio).setUrl(proxyUrl) //设置视频地址
        findViewById<ExoVideoView>(R.id.plvTeachVedio).start() //开始播放

        lrcVideoView.setLrcSub(findViewById<ExoVideoView>(R.id.plvTeachVedio),lyricUrl)
        // An empty lyric extra hides the lyric button from the start, before any state change
        // arrives.
        vodControlView.setLrcBtnShowAndHide(!lyricUrl.isBlank())
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_spark_video
    }

    override fun onVolumeChanged(volume: Int) {
        // Each volume value from the observer is passed straight to the control view's voice
        // progress.
        vodControlView.setVocieProgress(volume)
    }

    override fun onResume() {
        super.onResume()
        findViewById<ExoVideoView>(R.id.plvTeachVedio).resume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<ExoVideoView>(R.id.plvTeachVedio).pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in setData, then frees the lyric view and the
        // player.
        mVolumeChangeObserver.unregisterReceiver()
        lrcVideoView.destory()
        findViewById<ExoVideoView>(R.id.plvTeachVedio).release()
    }
}
