/*
 * A video view that plays through a CustomExoMediaPlayer and follows an Android lifecycle,
 * resuming, pausing and releasing playback on the matching events once it is registered as an
 * observer. Each constructor installs a factory for that player and fetches the shared media
 * source helper. Callers set the cache flag, load control, renderers factory and track selector
 * before playback. setInitOptions passes the last three to the player once it exists.
 * prepareDataSource then hands over the media source, which either setUrl builds or setMediaSource
 * supplies directly.
 */
package com.belvitia.lelstudent.view.lifecycle

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dueeeke.videoplayer.exo.ExoMediaSourceHelper
import com.dueeeke.videoplayer.player.PlayerFactory
import com.dueeeke.videoplayer.player.VideoView
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.RenderersFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.belvitia.lelstudent.view.video_view.CustomExoMediaPlayer

class LifeExoVideoView : VideoView, LifecycleObserver {

    constructor(context: Context?)
        : super(context!!) {
        setPlayerFactory(object : PlayerFactory<CustomExoMediaPlayer>() {
            override fun createPlayer(context: Context): CustomExoMediaPlayer {
                return CustomExoMediaPlayer(context)
            }
        })
        mHelper = ExoMediaSourceHelper.getInstance(getContext())
    }

    constructor(context: Context, attrs: AttributeSet?)
            : super(context, attrs) {
        setPlayerFactory(object : PlayerFactory<CustomExoMediaPlayer>() {
            override fun createPlayer(context: Context): CustomExoMediaPlayer {
                return CustomExoMediaPlayer(context)
            }
        })
        mHelper = ExoMediaSourceHelper.getInstance(getContext())
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setPlayerFactory(object : PlayerFactory<CustomExoMediaPlayer>() {
            override fun createPlayer(context: Context): CustomExoMediaPlayer {
                return CustomExoMediaPlayer(context)
            }
        })
        mHelper = ExoMediaSourceHelper.getInstance(getContext())
    }

    /**
     * Property initialisers run before any secondary constructor body, so this null is replaced by
     * the helper that each constructor assigns.
     */
    private var mHelper: ExoMediaSourceHelper? = null
    private var mMediaSource: MediaSource? = null

    /**
     * This is read only when setUrl builds a source, so it must be set before setUrl to have any
     * effect.
     */
    private var mIsCacheEnabled = false

    private var mLoadControl: LoadControl? = null

    private var mRenderersFactory: RenderersFactory? = null

    private var mTrackSelector: TrackSelector? = null

    /**
     * The player already exists here, and unset options are passed on as null.
     */
    override fun setInitOptions() {
        super.setInitOptions()

        mMediaPlayer!!.setLoadControl(mLoadControl)
        mMediaPlayer!!.setRenderersFactory(mRenderersFactory)
        mMediaPlayer!!.setTrackSelector(mTrackSelector)
    }

    /**
     * This returns false when neither setUrl nor setMediaSource has provided a source.
     */
    override fun prepareDataSource(): Boolean {
        // 设置数据
        if (mMediaSource != null) {
            mMediaPlayer!!.setDataSource(mMediaSource)
            return true
        }
        return false
    }

    fun setMediaSource(mediaSource: MediaSource?) {
        mMediaSource = mediaSource
    }

    /**
     * The headers and the current cache flag are fixed into the source now, so changing either
     * later requires another setUrl call.
     */
    override fun setUrl(url: String, headers: Map<String, String>?) {
        mMediaSource = mHelper!!.getMediaSource(url, headers, mIsCacheEnabled)
    }

    fun setCacheEnabled(isEnabled: Boolean) {
        mIsCacheEnabled = isEnabled
    }

    fun setLoadControl(loadControl: LoadControl?) {
        mLoadControl = loadControl
    }

    fun setRenderersFactory(renderersFactory: RenderersFactory?) {
        mRenderersFactory = renderersFactory
    }

    fun setTrackSelector(trackSelector: TrackSelector?) {
        mTrackSelector = trackSelector
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        resume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        release()
    }

    /**
     * 地址不为空时先设置地址，然后重新开始播放
     */
    fun playVideo( url: String? = null) {

        // A null or blank url keeps the previous source; release followed by start rebuilds the
        // player, and prepareDataSource hands it that source again.
        if(!url.isNullOrBlank())
            setUrl(url)
        release()
        start()
    }


}
