/*
 * Plays one video full screen and closes itself when playback completes. setActivity reads a
 * VideoInfo extra, builds the controller through initVideo and enters full screen. It then plays
 * either a network URL through a local caching proxy or a local path as a file URL. Lifecycle
 * callbacks resume, pause and release the player.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.onlinelesson.VodControllLan
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import kotlinx.android.synthetic.main.activity_teach_video_lan.*

class TeachVideoLanActivity : BasisActivity() {

    private var context : Context? = null
    private var videoInfo: VideoInfo? = null
    // This is assigned only in initVideo, and setActivity uses it with !!, so initVideo must run
    // first.
    private var cacheServer: HttpProxyCacheServer? = null
    private var vodControlView: VodControllLan? = null

    private val mOnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            // 5: playback completed
            if(playState == 5){
                finish()
            }
        }
    }

    override fun setActivity() {
        // The nullable cast turns a missing extra into null, which shows an error toast and leaves
        // the player unset.
        videoInfo = intent.getSerializableExtra("VideoPlayInfo") as VideoInfo?
        if (videoInfo == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }
        initVideo()
        vvTeachVideoLan.startFullScreen()

        val videoUrl = videoInfo!!.videoUrl
        // An empty or null URL stops here after the controller is built and full screen is
        // entered, so nothing plays.
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }

        val proxyUrl = if (videoUrl.startsWith("http") || videoUrl.startsWith("https")) {
            cacheServer!!.getProxyUrl(videoUrl)
        } else {
            "file://$videoUrl"
        }
        vvTeachVideoLan.setUrl(proxyUrl)
        vvTeachVideoLan.start()
    }

    private fun initVideo() {
        cacheServer = ProxyVideoCacheManager.getProxy(mContext)
        val videoController = ShandardVideoContralls(this)
        val prepareView = PrepareView(this)
        videoController.addControlComponent(prepareView)
        videoController.addControlComponent(ErrorView(this))
        vodControlView = VodControllLan(this)
        vodControlView?.setSeekBarNull(true)
        videoController.addControlComponent(GestureView(this))
        videoController.addControlComponent(vodControlView)
        // The state listener is added before the controller is attached and before playback starts
        // in setActivity.
        vvTeachVideoLan.addOnStateChangeListener(mOnStateChangeListener)
        vvTeachVideoLan.setVideoController(videoController)
    }

    override fun onResume() {
        super.onResume()
        if (vvTeachVideoLan != null) {
            vvTeachVideoLan.resume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (vvTeachVideoLan != null) {
            vvTeachVideoLan.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing in onDestroy frees the player once the screen is gone.
        if (vvTeachVideoLan != null) {
            vvTeachVideoLan.release()
        }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_teach_video_lan
    }

    // Click events are ignored for every view id.
    override fun onClick(v: View, vid: Int) {

    }
}
