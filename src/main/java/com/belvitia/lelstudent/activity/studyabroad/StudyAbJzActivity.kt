/*
 * Shows a study-abroad screen whose list header plays a live stream and whose paged list holds
 * media items. setActivity wires the header views into the adapter, attaches a playback state
 * listener and click handlers, then fires two requests. getLiveData picks the first live entry
 * with type 1 and starts it in the header player, while getData loads pages of items into the
 * adapter. sAbItem is shared state: the booking button, the cover image and the player tap all
 * read it, so before a live response arrives they act on null fields or do nothing. pageNum is the
 * paging cursor shared by refresh, load-more and the failure callbacks.
 */
package com.belvitia.lelstudent.activity.studyabroad

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideoUpActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.studyab.StudyAbJzAdapter
import com.belvitia.lelstudent.entity.RefuseLive
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbLive
import com.belvitia.lelstudent.event.ChangeVoiceEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.addCalendarEvent
import com.belvitia.lelstudent.utils.common.deleteCalendarEvent
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.Serializable
import java.util.ArrayList

import net.csdn.roundview.RoundFrameLayout

class StudyAbJzActivity : BasisActivity() {

    private var adapter: StudyAbJzAdapter? = null
    private var exoPlay: LifeExoVideoView? = null
    private var ivPlayImg: ImageView? = null
    private var ivVoice: ImageView? = null
    private var rlLiveBg: RoundFrameLayout? = null
    private var tvSAPlayTitle: TextView? = null
    private var tvSAdStus: TextView? = null
    /**
     * Live entry chosen by getLiveData; stays null until a response holds a type-1 entry, and its
     * isAppointment is changed in place after a booking request succeeds.
     */
    private var sAbItem: StudyAbLive? = null
    private var flHuiGu: FrameLayout? = null
    /**
     * One-based page index: reset to 1 on pull-to-refresh, raised before each load-more request
     * and lowered again when that request fails.
     */
    private var pageNum = 1
    /**
     * Initial mute choice from the intent extra, true when the extra is absent; it only seeds the
     * voice button's selected state, which then drives muting.
     */
    private var isCloseVoice = true

    override fun onClick(v: View, vid: Int) {}

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {
        setStatusBarTransparent()
        isCloseVoice = intent.getBooleanExtra("isCloseVice", true)
        // setAdapter must run first because it inflates the header and assigns the view fields
        // that setVideoInfo and setListener use; called earlier, their null-checked calls would
        // silently skip.
        setAdapter()
        setVideoInfo()
        setListener()
        getLiveData()
        getData()

        uploadReadStudyAbClick(4)
        uploadReadStudyAbClick(10)
    }

    private fun setListener() {
        ivVoice?.isSelected = isCloseVoice
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // Selected means muted: each tap flips the state, applies it to the player and broadcasts
        // it as a ChangeVoiceEvent.
        ivVoice?.setOnClickListener {
            ivVoice?.isSelected = !ivVoice?.isSelected!!
            exoPlay?.isMute = ivVoice?.isSelected!!
            eventBusPost(this, ChangeVoiceEvent(ivVoice?.isSelected!!))
        }

        tvSAdStus?.setOnClickListener {
            sAbItem?.let {
                // isAppointment 0 means not booked, so type 1 books; any other value sends type 2,
                // which cancels the booking.
                if (it.isAppointment == 0) {
                    addAppointment(1)
                } else {
                    addAppointment(2)
                }
            }
        }

        ivPlayImg?.setOnClickListener {
            val intent = Intent(mContext, WebActivity::class.java)
            intent.putExtra("url", lelConsts.HTMLWEB_LECDETAIL + "?id=${sAbItem?.liveId}")
            intent.putExtra("colorBar", R.color.colorRed3)
            startActivity(intent)
        }

        // Tapping the player opens the WeChat mini program named by the live entry's userName, or
        // shows a toast when WeChat is not installed.
        exoPlay?.setOnClickListener {
            val wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER")
            if (!wxApi.isWXAppInstalled) {
                ToastUtils.showShort(mContext, getString(R.string.msg_uninstall_wechat))
            } else {
                val req = WXLaunchMiniProgram.Req()
                req.userName = sAbItem?.userName
                req.miniprogramType = 0
                wxApi.sendReq(req)
            }
        }

        findViewById<ImageView>(R.id.ivCustomer).setOnClickListener { mActivity.requestCustomer("5,1") }
    }

    /**
     * 设置RecyclerViewAdapter
     */
    private fun setAdapter() {
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(mContext)
        adapter = StudyAbJzAdapter()
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter

        //头视图
        val headView = View.inflate(mContext, R.layout.head_study_ab_jz, null)
        exoPlay = headView.findViewById(R.id.exoJzPlay)
        flHuiGu = headView.findViewById(R.id.flHuiGu)
        ivPlayImg = headView.findViewById(com.melvivik.lelstudent.R.id.ivPlayImg)
        ivVoice = headView.findViewById(com.melvivik.lelstudent.R.id.ivVoice)
        rlLiveBg = headView.findViewById(R.id.rlLiveBg)
        tvSAPlayTitle = headView.findViewById(com.melvivik.lelstudent.R.id.tvSAPlayTitle)
        tvSAdStus = headView.findViewById(com.melvivik.lelstudent.R.id.tvSAdStus)
        adapter?.addHeaderView(headView)

        findViewById<SwipeRefreshLayout>(R.id.srfRefresh).setOnRefreshListener {
            // Refresh restarts paging at page 1 and also reloads the live header.
            pageNum = 1
            getLiveData()
            getData()
        }
        //设置上拉加载监听
        adapter?.setOnLoadMoreListener({
            // The page is raised before the request; the failure callbacks in getData lower it
            // again so the next load-more asks for the same page.
            pageNum++
            getData()
        }, findViewById<RecyclerView>(R.id.rvList))

        adapter?.setOnItemChildClickListener { _, view, i ->
            val item = this@StudyAbJzActivity.adapter?.let { adapter ->
                adapter.data?.let {
                    it[i]
                }
            }
            // Only the ivImg child reacts: it opens the video player with the item's videoUrl and
            // then reports the click with the item's informationId.
            if (view.id == com.melvivik.lelstudent.R.id.ivImg) {
                val intent = Intent(mContext, TeachVideoUpActivity::class.java)
                intent.putExtra("VideoPlayInfo", VideoInfo(item?.videoUrl) as Serializable)
                startActivity(intent)
                item?.let {
                    uploadReadStudyAbClick(11, it.informationId)
                }
            }
        }
    }

    /**
     * 设置视频播放功能
     */
    private fun setVideoInfo() {
        exoPlay?.addOnStateChangeListener(mOnStateChangeListener)
    }

    /**
     * 播放状态变化时对控件展示进行相关处理
     */
    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {

        override fun onPlayerStateChanged(playerState: Int) {
        }

        // Only error and prepared change the UI: error shows the cover image again, prepared hides
        // it; the buffering and preparing states are only logged.
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                VideoView.STATE_ERROR -> {
                    ivPlayImg?.visibility = View.VISIBLE
                    LogUtils.e("exoPlay", "STATE_ERROR")
                }
                VideoView.STATE_BUFFERED -> {
                    LogUtils.e("exoPlay", "STATE_BUFFERED")
                }
                VideoView.STATE_BUFFERING -> {
                    LogUtils.e("exoPlay", "STATE_BUFFERING")
                }
                VideoView.STATE_PREPARING -> {
                    LogUtils.e("exoPlay", "STATE_PREPARING")
                }
                VideoView.STATE_PREPARED -> {
                    ivPlayImg?.visibility = View.GONE
                    // Mute is reapplied on every prepare so each newly loaded stream follows the
                    // voice button's current selected state.
                    exoPlay?.isMute = ivVoice!!.isSelected
                    // This replaces the booking label set in getLiveData, so the booking text
                    // stays visible only until the stream is prepared.
                    tvSAdStus?.text = getString(R.string.zhibozhong)
                }
            }
        }
    }

    /**
     * 请求课堂直播
     */
    private fun getLiveData() {
        createRequest()
                .startRequest(lelConsts.GET_LIVE_INFO, "",
                object : lelCommonRequestCallback<ArrayList<StudyAbLive>>() {
                    override fun onSuccess(t: ArrayList<StudyAbLive>?) {
                        // A null or empty list leaves the header and sAbItem untouched.
                        if (t == null || t.size == 0) return
                        // 没有type为1的直播时不更新界面
                        sAbItem = t.firstOrNull { it.type == 1 } ?: return
                        if (sAbItem != null && sAbItem!!.isAppointment == 0) {
                            tvSAdStus?.text = getString(R.string.yuyue)
                        } else {
                            tvSAdStus?.text = getString(R.string.yiyuyue)
                        }
                        tvSAPlayTitle?.text = sAbItem?.indexTitle
                        Glide.with(mContext).load(sAbItem?.imgUrl).into(ivPlayImg!!)
                        // The player is released before the new URL is set, so a refresh restarts
                        // playback from the newly fetched entry.
                        exoPlay?.release()
                        exoPlay?.setUrl(sAbItem?.url)
                        exoPlay?.start()
                        rlLiveBg?.visibility = View.VISIBLE
                    }

                    // Live request errors and failures are ignored; the header keeps whatever it
                    // showed before.
                    override fun onError(msg: String?) {
                    }

                    override fun onFailures(e: Exception?) {
                    }

                    override fun onRequsetResultUI() {

                    }

                })
    }

    /**
     * 请求课堂学习多媒体数据
     */
    private fun getData() {
        // Each page request sends the current pageNum with a fixed type of 2.
        createRequest()
                .addParameters("pageNum", pageNum, "type", 2)
                .startRequest(lelConsts.GET_LEARNINGLIVE, "",
                        object : lelCommonRequestCallback<ArrayList<StudyAbInfo>>() {

                            override fun onRequsetResultUI() {
                                // Clears the refresh spinner whenever a list result comes back.
                                findViewById<SwipeRefreshLayout>(R.id.srfRefresh).isRefreshing = false
                            }

                            override fun onSuccess(t: ArrayList<StudyAbInfo>?) {
                                t?.let {
                                    // A page with fewer than 10 items ends load-more; exactly 10
                                    // keeps it open. Example: 7 items on page 3 stop paging, while
                                    // a last page of exactly 10 needs one more request, returning
                                    // fewer, before paging ends.
                                    if (t.size < 10) {
                                        adapter?.loadMoreEnd()
                                    } else {
                                        adapter?.loadMoreComplete()
                                    }
                                    // Page 1 replaces the list, which is what refresh relies on;
                                    // later pages are appended.
                                    if (pageNum != 1) {
                                        adapter?.addData(t)
                                    } else {
                                        adapter?.setNewData(t)
                                    }

                                    // The section marked by flHuiGu is hidden while the list is
                                    // empty and shown otherwise.
                                    if (adapter?.data != null && adapter?.data!!.size == 0) {
                                        flHuiGu?.visibility = View.GONE
                                    } else {
                                        flHuiGu?.visibility = View.VISIBLE
                                    }
                                }
                            }

                            override fun onFailures(e: java.lang.Exception?) {
                                // Only load-more failures roll back the page; a failed first page
                                // just shows the message.
                                if (pageNum > 1) {
                                    pageNum--
                                    adapter?.loadMoreFail()
                                }
                                StringTUtils.requestBackLogShow(mContext, "请求超时")
                            }

                            override fun onError(msg: String?) {
                                if (pageNum > 1) {
                                    pageNum--
                                    adapter?.loadMoreFail()
                                }
                                StringTUtils.requestBackLogShow(mContext, msg)
                            }
                        })

    }

    /**
     * Type 1 books and type 2 cancels; both callers pass the type explicitly.
     */
    private fun addAppointment(type: Int = 1) {
        createRequest()
                .addParameters("appointmentType", type, "liveId", sAbItem?.liveId)
                .startRequest(lelConsts.ADD_APPOINTMENT, "",
                        object : lelCommonRequestCallback<String>() {

                            override fun onRequsetResultUI() {

                            }

                            override fun onSuccess(t: String) {
                                if (type == 1) {
                                    tvSAdStus?.text = getString(R.string.yiyuyue)
                                    sAbItem?.isAppointment = 1
                                    // A calendar event is added only when liveTime is non-empty,
                                    // and cancellation removes it by the same liveTime.
                                    if (!sAbItem?.liveTime.isNullOrEmpty()) {
                                        addCalendarEvent(mContext, sAbItem?.title, sAbItem?.liveTime!!, sAbItem?.liveEndTime)
                                    }
                                } else {
                                    if (!sAbItem?.liveTime.isNullOrEmpty()) {
                                        deleteCalendarEvent(mContext, sAbItem?.liveTime!!)
                                    }
                                    tvSAdStus?.text = getString(R.string.yuyue)
                                    sAbItem?.isAppointment = 0
                                }
                                // RefuseLive is posted after both booking and cancelling so other
                                // subscribers can refresh their live data.
                                eventBusPost(this@StudyAbJzActivity, RefuseLive())
                            }

                            override fun onFailures(e: java.lang.Exception?) {
                                StringTUtils.requestBackLogShow(mContext, "请求超时")
                            }

                            override fun onError(msg: String?) {
                                StringTUtils.requestBackLogShow(mContext, msg)
                            }
                        })
    }

    override fun onPause() {
        super.onPause()
        // Pausing here stops playback while the screen is hidden; onResume continues it.
        exoPlay?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes whenever the screen returns; the first start comes from getLiveData.
        exoPlay?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing the player on destroy frees it together with the screen.
        exoPlay?.release()
    }

    override fun setlayoutResID(): Int = R.layout.activity_study_ab_jz
}
