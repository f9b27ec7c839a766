/*
 * Shows a transparent, cancelable dialog that plays a fixed video through a local caching proxy.
 * Playback starts in show and the player is destroyed in dismiss. The do-not-show button records a
 * flag on the application object so that code elsewhere can skip this dialog.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.utils.spark.WindowUtil
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls

class HyphenateWordsDialog(context: Activity) : BasisDialog(context), View.OnClickListener {

    /**
     * Assigned in setVideoInfo during init, which must run before show reads it, or the lateinit
     * access would throw.
     */
    lateinit var cacheServer : HttpProxyCacheServer

    init {
        setContentView(R.layout.dialog_hyohenate_words)
        setCancelable(true)     // 均可以取消
        setCanceledOnTouchOutside(true)
        val mWindow = window
        mWindow?.setBackgroundDrawableResource(R.color.transparent)

        val params = mWindow!!.attributes

        params.width = WindowUtil.getRealWindowWidth(context)
        params.height = WindowUtil.getRealWindowHeight(context)


        findViewById<ImageView>(R.id.tv_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_do_not_show_next).setOnClickListener(this)
        // Builds the controller with prepare and error views before any URL is set, so the player
        // is ready when show supplies the URL.
        setVideoInfo()
    }

    override fun show() {
        super.show()

        // The remote address is routed through the cache server, so repeated plays can be served
        // from the local cache.
        val proxyUrl = cacheServer.getProxyUrl("https://media.example/video/word.mp4")
        findViewById<LifeExoVideoView>(R.id.video_view).setUrl(proxyUrl)
        findViewById<LifeExoVideoView>(R.id.video_view).start()
    }

    override fun dismiss() {
        super.dismiss()
        // The player is torn down after every dismiss, including after the do-not-show button;
        // show sets the URL again and restarts it.
        findViewById<LifeExoVideoView>(R.id.video_view).onDestroy()
    }

    private fun setVideoInfo(){
        cacheServer = ProxyVideoCacheManager.getProxy(context)
        val contralls = ShandardVideoContralls(context)
        contralls.addControlComponent(PrepareView(context))
        contralls.addControlComponent(ErrorView(context))
        findViewById<LifeExoVideoView>(R.id.video_view).setVideoController(contralls)
    }

    override fun onClick(v: View) {

        when (v.id) {
            R.id.tv_exit -> {
                dismiss()
            }
            R.id.tv_do_not_show_next -> {
                // The flag is set before closing, so it is stored even though dismiss destroys the
                // player.
                MyApplication.getInstance().pHyphenateWordsDoNotShowAgain = true
                dismiss()
            }
        }
    }

}
