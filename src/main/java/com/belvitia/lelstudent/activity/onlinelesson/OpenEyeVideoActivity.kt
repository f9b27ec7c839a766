/*
 * Plays one video given in the intent through a local caching proxy, with a subtitle selector and
 * a replay/close overlay, and can route the user to another screen on back. setActivity reads the
 * intent, then wires the buttons and builds the player in setData, which starts playback. srtT is
 * shared state: the subtitle callback writes it and the player state listener reads it to put the
 * chosen subtitle back on. When the player reaches state 5 it is released and the overlay appears;
 * replay hides the overlay and sets the URL again.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Intent
import android.view.View

import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.LepMainVideoActivity
import com.belvitia.lelstudent.activity.leplearn.ExploreActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.online.VideoOpenInfo
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.onlinelesson.OePrepareView
import com.belvitia.lelstudent.utils.onlinelesson.OpenEysVideoControlView
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.view.video_view.LrcVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls

import kotlinx.android.synthetic.main.activity_open_eye_video.*

class OpenEyeVideoActivity : BasisActivity() {

    // Set in setActivity from the "videoInfo_data" extra; the non-null cast throws if that extra
    // is missing or of another type.
    lateinit var videoInfo: VideoOpenInfo

    lateinit var vodControlView: OpenEysVideoControlView

    lateinit var lrcVideoView: LrcVideoView

    lateinit var cacheServer: HttpProxyCacheServer

    // Last subtitle tab chosen, 0 until the user picks one; it decides which text the state
    // listener applies.
    private var srtT = 0

    // Defaults to false when the extra is absent, so back then only closes this screen.
    private var isBackReaderFirst=false

    lateinit var title: String

    override fun setActivity() {
        videoInfo=intent.getSerializableExtra("videoInfo_data") as VideoOpenInfo
        isBackReaderFirst=intent.getBooleanExtra("isBackReaderFirst",false)
        title = videoInfo.title
        // Order matters: both calls read videoInfo, and setData starts playback, so the listeners
        // are in place first.
        setListener()
        setData()
   }

    private fun setListener(){
        tvVideoClose.setOnClickListener{
            onBackPressed()
        }
        tvVideoRePlay.setOnClickListener {
            // The player was released at state 5, so playVedio sets the URL again rather than only
            // resuming.
            llVideoBtnBg.visibility=View.GONE
            playVedio()
        }
    }

    private fun setData() {

        // Must be assigned before any playVedio call, including the one from the replay button.
        cacheServer = ProxyVideoCacheManager.getProxy(mContext)

        val controller = ShandardVideoContralls(this)
        controller.addControlComponent(OePrepareView(this))
        controller.addControlComponent(ErrorView(this))

        vodControlView = OpenEysVideoControlView(this)
        controller.addControlComponent(vodControlView)

        lrcVideoView= LrcVideoView(this)
        controller.addControlComponent(lrcVideoView)
        // Tab 0 is always offered; the others only when their text is non-empty, e.g. English and
        // third text present gives [0, 1, 3].
        val tabs=ArrayList<Int>()
        tabs.add(0)
        if (videoInfo.contextEn.isNotEmpty()){
            tabs.add(1)
        }
        if (videoInfo.contextCn.isNotEmpty()){
            tabs.add(2)
        }
        if (videoInfo.contextFt.isNotEmpty()){
            tabs.add(3)
        }
        // Tab 0 matches no branch, so choosing it only stores 0 and calls no setLrcSub.
        vodControlView.setLrcView(lrcVideoView, tabs) {
            srtT = it
            when(it){
                1->{
                    lrcVideoView.setLrcSub(evOpenEVideo,videoInfo.contextEn)
                }
                2->{
                    lrcVideoView.setLrcSub(evOpenEVideo,videoInfo.contextCn)
                }
                3->{
                    lrcVideoView.setLrcSub(evOpenEVideo,videoInfo.contextFt)
                }
            }
        }
        vodControlView.setOnlyFullScreen(true)
        controller.addControlComponent(GestureView(this))
        controller.setCanChangePosition(true)

        evOpenEVideo.setScreenScaleType(0)
        evOpenEVideo.addOnStateChangeListener(mOnStateChangeListener)
        evOpenEVideo.setVideoController(controller)
        playVedio()

    }


    private fun playVedio(){
        // Playback goes through the local cache server's URL instead of the remote one.
        val proxyUrl = cacheServer.getProxyUrl(videoInfo.videoUrl)
        evOpenEVideo.setUrl(proxyUrl)
        evOpenEVideo.start()
    }

    override fun onResume() {
        super.onResume()
        evOpenEVideo.resume()
    }

    override fun onPause() {
        super.onPause()
        evOpenEVideo.pause()
    }

    override fun onBackPressed() {
        // The extra screen is started first; super.onBackPressed still runs afterwards and closes
        // this activity in every case.
        if (isBackReaderFirst){

           if (mApplication.isPad()){
               LaunchUtil.getInstance(this, ExploreActivity::class.java).put("intoPage", 1).put("intoPageChild", 1).launch()
           }else{
               val intent: Intent?
               intent = Intent(this, LepMainVideoActivity::class.java)
               val pojo=LepMainLearnClubPlusPojo(name = getString(R.string.songs), tagId = 66)
               intent.putExtra("pojo", pojo)
               startActivity(intent)
            }

        }
        super.onBackPressed()
    }

    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                2 -> {
                    // re-apply the selected subtitle track
                    when (srtT) {
                        1 -> {
                            lrcVideoView.setLrcSub(evOpenEVideo,videoInfo.contextEn)
                        }
                        2 -> {
                            lrcVideoView.setLrcSub(evOpenEVideo,videoInfo.contextCn)
                        }
                        3 -> {
                            lrcVideoView.setLrcSub(evOpenEVideo,videoInfo.contextFt)
                        }
                    }

                }
                // Releases the player and shows the replay/close overlay.
                5 -> {
                    evOpenEVideo.release()
                    llVideoBtnBg.visibility=View.VISIBLE
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        lrcVideoView.destory()
        // The player is released here too, even if state 5 already released it.
        evOpenEVideo.release()
    }


    override fun setlayoutResID(): Int=R.layout.activity_open_eye_video

    override fun onClick(v: View, vid: Int) {

    }
}
