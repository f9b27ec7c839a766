/*
 * Plays a list of lesson videos taken from the intent in one player above a clickable list, going
 * through the items in order and wrapping back to the first. setVideoInfo runs before setData,
 * because starting playback needs the cache proxy and the controller that setVideoInfo builds.
 * Every start goes through playVedio, which reads the shared playIndex and outList. The state
 * listener then sets up subtitles and highlights the current row once a video is prepared. On
 * completion it reports progress at most once per successful upload and moves on to the next item.
 * List clicks and completions both release the player before the next start.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.online.TeachVedio3Adapter
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.event.GraPraEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.OpenEysVideoControlView
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.belvitia.lelstudent.view.video_view.LrcVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls

/**
 * @Description: VideoListActivity类 课程视频播放页
 */
class VideoListActivity : BasisActivity(){
    /**
     * Holds this activity. It is set in setActivity before initData, so the adapter and the
     * controller views built later can use it.
     */
    private lateinit var context: Context
    private var lrcVideoView: LrcVideoView? = null
    private var vodControlView: OpenEysVideoControlView? = null
    /**
     * Assigned in setVideoInfo. playVedio dereferences it with !!, so setVideoInfo must run before
     * any playback.
     */
    private var cacheServer: HttpProxyCacheServer? = null
    private var queryTemplateOut:QueryTemplateOut?=null

    /**
     * This is the same list object handed to the adapter, so the isPlayEarTrain flags set in
     * changeListUi show up in the rows when the adapter is refreshed.
     */
    private var outList: MutableList<TemplateOutList>?=null
    /**
     * Index into outList of the video now playing. List clicks and playback completion change it,
     * and the listener reads it to pick the subtitle item.
     */
    private var playIndex: Int = 0
    private var adapter: TeachVedio3Adapter?=null
    /**
     * When true, playVedio plays secondVideoUrl; when false, it plays videoUrl.
     */
    private var isYueYu: Boolean =false
    /**
     * Starts from the intent and becomes true only after a successful upload. While it is true,
     * completions send nothing.
     */
    private var isUpload:Boolean=false

    override fun setActivity() {
        queryTemplateOut= intent.getSerializableExtra("moduleCode") as QueryTemplateOut
        isYueYu= intent.getBooleanExtra("VideoListDataLan",false)
        isUpload= intent.getBooleanExtra("VideoListDataIsUpload",false)
        context =this
        // The back button, the player controller and the first playback are all set up here,
        // before the lifecycle observer is attached to the player.
        initData()
        lifecycle.addObserver(findViewById<LifeExoVideoView>(R.id.plvTeachVideo))
    }

    private fun initData() {
        findViewById<ImageView>(R.id.ivVideoListBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        setVideoInfo()
        setData()
    }

    private fun setData() {
        if (queryTemplateOut==null){
            return
        }
        outList = queryTemplateOut!!.list
        if (outList==null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        } else {
            setAdapter()//设置视频列表
            // A fresh list always starts from its first item.
            playIndex = 0
            playVedio()//播放
        }
    }

    private fun setAdapter() {
        if (adapter==null){
            // The adapter is created only on the first call. Later calls, such as the one from
            // changeListUi, only reload the data.
            adapter= TeachVedio3Adapter(R.layout.teachvedio3_item,outList,context)
            findViewById<RecyclerView>(R.id.rvTeachVideoList).layoutManager=LinearLayoutManager(context)
            findViewById<RecyclerView>(R.id.rvTeachVideoList).adapter=adapter
            adapter!!.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    playIndex=position
                    // The current stream is released before playVedio sets the new URL on the same
                    // player.
                    findViewById<LifeExoVideoView>(R.id.plvTeachVideo).release()
                    playVedio()
                }

            })
        }else{
            adapter!!.setNewData(outList)
        }
    }

    private fun playVedio() {
        if (outList!=null){
            if (outList!!.isEmpty()){
                finish()
            }
        }else{
            finish()
        }
        // If playIndex is past the last item, the method returns and nothing plays.
        if (playIndex>outList!!.size-1){
            return
        }
        //判断原声和译源
        val videoUrl: String = if (isYueYu) {
            outList!![playIndex].secondVideoUrl
        } else {
            outList!![playIndex].videoUrl
        }
        // An empty URL starts nothing, so no prepared or completed state follows and the list does
        // not advance on its own.
        if (!TextUtils.isEmpty(videoUrl)) {
            // The URL is wrapped by the cache server, so the player loads it through the local
            // caching proxy.
            val proxyUrl = cacheServer!!.getProxyUrl(videoUrl)
            //播放url缓存视频
            findViewById<LifeExoVideoView>(R.id.plvTeachVideo).setUrl(proxyUrl)
            findViewById<LifeExoVideoView>(R.id.plvTeachVideo).start()
        }
    }

    /**
     * 设置视频播放器控制布局信息
     */
    private fun setVideoInfo() {
        //设置缓存
        cacheServer = ProxyVideoCacheManager.getProxy(mContext.applicationContext)
        val controller = ShandardVideoContralls(context)
        controller.addControlComponent(PrepareView(context))
        controller.addControlComponent(ErrorView(context))
        vodControlView=OpenEysVideoControlView(context)
        controller.addControlComponent(vodControlView)
        //添加字幕view
        lrcVideoView= LrcVideoView(context)
        controller.addControlComponent(lrcVideoView)
        controller.addControlComponent(GestureView(context))
        // Lets the user seek through the video.
        controller.setCanChangePosition(true)

        findViewById<LifeExoVideoView>(R.id.plvTeachVideo).addOnStateChangeListener(mOnStateChangeListener)

        findViewById<LifeExoVideoView>(R.id.plvTeachVideo).setVideoController(controller)
    }


    /**
     * Registered on the player in setVideoInfo. All of the list's progression is driven from here.
     */
    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayerStateChanged(playerState: Int) {
        }

        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                VideoView.STATE_IDLE -> {
                }
                VideoView.STATE_PREPARED -> {
                        // Subtitles and the highlighted row are refreshed only once the new video
                        // is prepared, so both match the item at playIndex.
                        setTypeLrc(outList!![playIndex])
                            changeListUi()
                }
                VideoView.STATE_PLAYING -> {
                    //开始播放中（这里跟准备就绪很像 也会隐藏掉某些View，控制面板等）
                }
                VideoView.STATE_PAUSED -> {
                    //暂停播放中
                }
                VideoView.STATE_BUFFERING -> {
                    //正在缓冲（拉动进度条，暂停视频，自动重连，都会进来 比如开始播放了，4g没网了，就会走这里，然后走 error ，complete＝=paused！）
                }

                VideoView.STATE_BUFFERED -> {
                    //缓冲完成
                }
                VideoView.STATE_ERROR -> {
                }
                VideoView.STATE_PLAYBACK_COMPLETED -> {
                    //播放完成
                        if (!isUpload){
                            // If the upload fails, isUpload stays false and the next completion
                            // tries again.
                            upLoad()
                        }
                        if (outList!=null){
                            findViewById<LifeExoVideoView>(R.id.plvTeachVideo).release()
                            // Example with 3 items: index 2 goes back to 0, and index 1 goes on to
                            // 2.
                            if (playIndex==outList!!.size-1){
                                //播放列表顺序播放
                                playIndex=0
                            }else{
                                playIndex+=1
                            }
                            //播放列表顺序播放
                            playVedio()
                        }
                }
            }
        }
    }

    private fun changeListUi() {
        if (outList!=null){
            for (i in 0 until outList!!.size){
                // Only the row at playIndex is flagged; every other row is cleared.
                outList!![i].isPlayEarTrain= playIndex == i
            }
            // The adapter already exists at this point, so this call reloads its data and redraws
            // the highlight.
            setAdapter()
            findViewById<RecyclerView>(R.id.rvTeachVideoList).scrollToPosition(playIndex)
        }
    }
    private fun setTypeLrc(item: TemplateOutList) {
        val typeList = ArrayList<Int>()
        // A list holding only 0 is passed as the subtitle types for the control view.
        typeList.add(0)
        vodControlView!!.setLrcView(lrcVideoView, typeList, object : OpenEysVideoControlView.OnClickCallBack {
            override fun clickCallBack(clickId: Int) {
                when (clickId) {
                    1 ->                                     //英文
                        lrcVideoView!!.setLrcSub(findViewById(R.id.plvTeachVideo), item.lyricUrlEn)
                    // Choice 2 loads lyricUrl. Any other id loads lyricUrlFt.
                    2 ->
                        lrcVideoView!!.setLrcSub(findViewById(R.id.plvTeachVideo), item.lyricUrl)
                    else ->
                        lrcVideoView!!.setLrcSub(findViewById(R.id.plvTeachVideo), item.lyricUrlFt)
                }
            }
        })
    }
    private fun upLoad() {
        val request =createRequest(this)
        // The unit code is sent as labelCode with a fixed starsNum of 3.
        request.addParameters("labelCode",queryTemplateOut?.unitCode,"starsNum",3)
            .startRequest(lelConsts.ADDGRA_PRA_TEST,"",object: lelCommonRequestCallback<String>(){
                override fun onError(msg: String?) {
                }

                override fun onFailures(e: java.lang.Exception?) {
                }

                override fun onRequsetResultUI() {
                    // The loading dialog is dismissed here, apart from the success, error and
                    // failure callbacks.
                    dismissLoading()
                }

                // The event tells other listeners the practice was recorded, and the flag stops
                // further uploads in this screen.
                override fun onSuccess(response: String?) {
                    eventBusPost(context,GraPraEvent())
                    isUpload=true
                }

            })

    }
    /**
     * Click handling required by BasisActivity has no work here, because the back button has its
     * own listener.
     */
    override fun onClick(v: View, vid: Int) {
    }

    /**
     * Gives BasisActivity the layout that holds the player and the video list.
     */
    override fun setlayoutResID(): Int  = R.layout.activity_video_list

}
