/*
 * Shows the items of one lesson module in a list and plays each item's video with lyric subtitles.
 * It also offers a drawing and eraser layer over the screen. setActivity reads the book list from
 * the intent, starts the module request for the first book and builds the player in setData. When
 * the request succeeds, the adapter is filled and clickItem(0) selects the first item, shows its
 * text, plays it and uploads a learning record. When an item finishes playing, the next one is
 * selected, wrapping back to the first. The draw and erase buttons share the isCanWrite and
 * isCanClear flags.
 */
package com.belvitia.lelstudent.activity.spark

import android.view.View

import com.danikula.videocache.HttpProxyCacheServer
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.spark.SparkExtraAdapter
import com.belvitia.lelstudent.entity.spark.SparkBookPojo
import com.belvitia.lelstudent.entity.spark.SparkModulePojo
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.VolumeChangeObserver
import com.belvitia.lelstudent.utils.onlinelesson.cache.ProxyVideoCacheManager
import com.belvitia.lelstudent.utils.spark.SparkVodControlView2
import com.belvitia.lelstudent.utils.spark.UpLoadLearnInterface
import com.belvitia.lelstudent.view.paintduck.MyDrawing
import com.belvitia.lelstudent.view.video_view.LrcVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls

import kotlinx.android.synthetic.main.activity_spark_extra.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Also listens for system volume changes so that the player's volume bar follows the hardware
 * keys.
 */
class SparkExtraActivity : BasisActivity(), VolumeChangeObserver.VolumeChangeListener {

    lateinit var adapter: SparkExtraAdapter
    lateinit var pojo: SparkModulePojo
    var bookId = 0L
    lateinit var request: lelCommonRequest

    /**
     * These two flags are never both true: each branch that turns one on first calls
     * closeWhiteEraser, which clears both.
     */
    var isCanClear = false
    var isCanWrite = false

    //视频
    lateinit var cacheServer: HttpProxyCacheServer
    lateinit var vodControlView: SparkVodControlView2
    lateinit var mVolumeChangeObserver: VolumeChangeObserver
    lateinit var lrcVideoView: LrcVideoView

    override fun setActivity() {
        //设置点击监听
        iv_finish.setOnClickListener(this)
        iv_unit_white.setOnClickListener(this)
        iv_unit_eraser.setOnClickListener(this)
        iv_unit_delete.setOnClickListener(this)
        request = lelCommonRequest.getInstance()
        setRecyclerView()
        val plist = intent.getParcelableArrayListExtra<SparkBookPojo>("dataList")
        // Returning here skips setData, so the player fields stay uninitialized; onDestroy guards
        // against that.
        if (plist.isNullOrEmpty()) return
        tv_title.text = intent.getStringExtra("title")
        bookId = intent.getLongExtra("bookId", 0L)
        // Only the first book's module code is requested, even when the list holds more books.
        val pojo = plist[0]
        // The success callback calls clickItem, which needs cacheServer and the player that
        // setData creates below.
        getModule(pojo.lessonModuleCode)
        setData()
    }

    /**
     * clickTag must run before playVedio, because playVedio reads the selection from
     * adapter.selectSingle.
     */
    private fun clickItem(index: Int) {
        adapter.clickTag(index)
        val temp = adapter.data[index] as SparkModuleTemplateListPojo
        rv_audio.smoothScrollToPosition(index)
        tv_enName.text = temp.enName
        tv_context.text = temp.context
        //播放
        playVedio()
        //上报学习记录
        temp.upLoad(mContext)
    }


    /**
     * 设置recyclerView
     */
    private fun setRecyclerView() {
        rv_audio.setVerticalManager(mActivity)
        adapter = SparkExtraAdapter(this, R.layout.item_spark_extra)
        rv_audio.adapter = adapter

    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_spark_extra
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.iv_finish -> onBackPressed()
            R.id.iv_unit_white -> paintDoo()
            R.id.iv_unit_eraser -> clearDoo()
            R.id.iv_unit_delete -> {
                closeWhiteEraser()
                handwrite.clear(true)
            }
            R.id.v_parent -> {
                val index = v.getTag(R.id.position) as Int
                // Tapping the item that is already selected is ignored, so its video is not
                // restarted.
                if (index != adapter.selectIndex) clickItem(index)
            }
        }
    }

    /**
     * 获取模块数据
     */
    private fun getModule(moduleCode: String?) {
        try {
            showLoading()
            val pojo = StringTUtils.OuterParametersToken(mActivity)
            //参数
            val dataJson = JSONObject()
            dataJson.put("moduleCode", moduleCode)
            pojo.put("data", dataJson)

            request.upLoadData(pojo.toString(), lelConsts.QUERYDATAINFO, "", object : lelCommonRequestCallback<SparkModulePojo>() {
                // Runs whether the request succeeds or fails, so the loading view is always
                // dismissed.
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(b: SparkModulePojo?) {
                    if (b==null)return
                    this@SparkExtraActivity.pojo = b

                    val data = b.templateOut
                    if (data != null) {
                        // Every item must implement UpLoadLearnInterface, or this cast throws; it
                        // stores bookId and the module code so that upLoad can report them later.
                        data.list?.forEach {
                            //给数据设置上报信息
                            (it as UpLoadLearnInterface).setUploadData(bookId, moduleCode)
                        }
                        adapter.setNewData(data.list)
                        val datas = data.list
                        // An empty list leaves nothing selected and plays no video.
                        if (datas.isNullOrEmpty()) return
                        clickItem(0)
                    }
                }

                override fun onFailures(e: java.lang.Exception) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mActivity, msg)
                }

            })

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    private fun closeWhiteEraser() {
        isCanWrite = false
        isCanClear = false
        // Looked up null-safely, so this also works when no handwrite view is found.
        findViewById<View>(R.id.handwrite)?.let {
            val deaw = it as MyDrawing
            deaw.isEnabled = false
        }
    }

    //画画
    private fun paintDoo() {
        // Acts as a toggle. The first tap enables the layer in DRAW mode and sets isCanWrite to
        // true. A second tap disables the layer and sets the flag back to false. If the eraser was
        // on, closeWhiteEraser turns it off first.
        if (isCanWrite) {
            val deaw = findViewById<MyDrawing>(R.id.handwrite)
            deaw.isEnabled = false
        } else {
            closeWhiteEraser()
            val deaw = findViewById<MyDrawing>(R.id.handwrite)
            deaw.isEnabled = true
            isCanClear = false
            deaw.visibility = View.VISIBLE
            deaw.setMode(MyDrawing.Mode.DRAW)
        }
        isCanWrite = !isCanWrite

    }

    private fun clearDoo() {
        if (isCanClear) {
            val deaw = findViewById<MyDrawing>(R.id.handwrite)
            // isCanWrite is false whenever the eraser is on, so this tap disables the layer and
            // ends eraser mode.
            deaw.isEnabled = isCanWrite
        } else {
            closeWhiteEraser()
            val deaw = findViewById<MyDrawing>(R.id.handwrite)
            deaw.visibility = View.VISIBLE
            deaw.isClickable = true
            deaw.isEnabled = true
            isCanWrite = false
            deaw.setMode(MyDrawing.Mode.ERASER)
        }
        isCanClear = !isCanClear
    }


    private fun setData() {

        // The proxy lets the player read remote videos through a local URL, so it can cache them.
        cacheServer = ProxyVideoCacheManager.getProxy(mContext)


        val controller = ShandardVideoContralls(this)
        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(ErrorView(this))
        //标准播放器
        vodControlView = SparkVodControlView2(this)
        controller.addControlComponent(vodControlView)
        lrcVideoView = LrcVideoView(this)
        controller.addControlComponent(lrcVideoView)
        // Links the lyric overlay to the control bar, so the lyric button can show and hide it.
        vodControlView.setLrcView(lrcVideoView)
        vodControlView.setLrcBtnShowAndHide(true)
        //调节声音和亮度的提示
        controller.addControlComponent(GestureView(this))
        //允许滑动调节进度
        controller.setCanChangePosition(true)

        // Registered before any video is played, so that the prepared and completed states reach
        // the listener.
        plvTeachVedio.addOnStateChangeListener(mOnStateChangeListener)
        plvTeachVedio.setVideoController(controller)

        mVolumeChangeObserver = VolumeChangeObserver(this)
        mVolumeChangeObserver.setVolumeChangeListener(this)
        mVolumeChangeObserver.registerReceiver()
        // Adding the player as an observer lets it follow the activity's lifecycle events.
        lifecycle.addObserver(plvTeachVedio)
    }

    /**
     * 播放视频
     */
    private fun playVedio() {
        val temp = adapter.selectSingle
        // If nothing is selected, nothing is played.
        if (temp != null) {
            val proxyUrl = cacheServer.getProxyUrl(temp.videoUrl)
            plvTeachVedio.playVideo(proxyUrl)
            lrcVideoView.setLrcSub(plvTeachVedio, temp.lyricUrl)
            // The lyric button is shown only when the item has a non-blank lyric URL.
            vodControlView.setLrcBtnShowAndHide((!temp.lyricUrl.isBlank()))
        }
    }

    //播放监听
    private val mOnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                //视频准备完成
                VideoView.STATE_PREPARED -> {
                    // Applies the lyric state again for the current item once it is prepared; the
                    // !! assumes an item is still selected.
                    if (adapter.selectSingle!!.lyricUrl.isBlank()) {
                        vodControlView.setLrcBtnShowAndHide(false)
                    } else {
                        vodControlView.setLrcBtnShowAndHide(true)
                    }
                    lrcVideoView.setLrcSub(plvTeachVedio, adapter.selectSingle!!.lyricUrl)
                }
                //视频播放完毕
                VideoView.STATE_PLAYBACK_COMPLETED -> {
                    // Advances cyclically. With 5 items and selectIndex 4, (4+1)%5 = 0, so
                    // playback returns to the first item. With 1 item the index stays 0. clickItem
                    // is called directly, without the same-index check in onClick, so that single
                    // video plays again.
                    clickItem((adapter.selectIndex + 1) % adapter.data.size)
                }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }
    }


    /**
     * 音量改变监听
     */
    override fun onVolumeChanged(volume: Int) {
        // Passes the new system volume to the control bar's volume progress.
        vodControlView.setVocieProgress(volume)
    }


    override fun onDestroy() {
        super.onDestroy()
        // 数据为空时 setData 未执行，播放相关对象未初始化
        //移除广播
        if (::mVolumeChangeObserver.isInitialized) mVolumeChangeObserver.unregisterReceiver()
        if (::lrcVideoView.isInitialized) lrcVideoView.destory()
    }

}
