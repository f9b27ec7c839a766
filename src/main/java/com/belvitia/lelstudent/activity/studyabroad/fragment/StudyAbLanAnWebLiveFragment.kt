/*
 * Shows a two-pane screen: on the left, a paged list with a header that plays a live stream; on
 * the right, a WebView with the detail page of that live entry. initData builds the adapter and
 * header, then starts two requests. getData pages StudyAbInfo items into the list. getLiveData
 * picks the first StudyAbLive of type 1, fills the header, points the WebView at its detail page
 * and starts playback. The header views are fields assigned in setAdapter, so setListener and
 * every callback rely on setAdapter having run first, and sAbItem is the shared live entry used by
 * the appointment button, the mini-program launch and addAppointment.
 */
package com.belvitia.lelstudent.activity.studyabroad.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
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
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideoLanActivity
import com.belvitia.lelstudent.adapter.studyab.StudyAbJzAdapter
import com.belvitia.lelstudent.entity.RefuseLive
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.entity.studyab.SAbDataInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbLive
import com.belvitia.lelstudent.event.ChangeVoiceEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.common.addCalendarEvent
import com.belvitia.lelstudent.utils.common.deleteCalendarEvent
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.web.AppJs
import com.belvitia.lelstudent.view.ScrollSwipeRefreshLayout
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import net.csdn.roundview.RoundFrameLayout

class StudyAbLanAnWebLiveFragment : BasisFragment(){
    private var fragmentParent: StudyAbLanContrallFragment? = null
    /**
     * Supplies the left title and the starting mute state (isCloseVoice); set from the arguments,
     * then replaced by setNewData.
     */
    private var intoData: SAbDataInfo? = null                                      //传入数据
    /**
     * Also acts as a flag: null means the WebView has not been configured yet.
     */
    private var myWebChromeClient: MyWebChromeClient? = null
    /**
     * One-based page index sent by getData; load-more increments it and the failure callbacks roll
     * it back.
     */
    private var pageNum = 1
    private var adapter: StudyAbJzAdapter? = null
    private var exoPlay: LifeExoVideoView? = null
    override fun setLayoutId(): Int {
        return R.layout.studyab_lan_anweb
    }

    override fun setFragment() {
        // Both casts are unchecked. The fragment must sit inside a StudyAbLanContrallFragment and
        // receive an SAbDataInfo under "StudyAbLanConData", otherwise setup throws.
        fragmentParent = parentFragment as StudyAbLanContrallFragment
        intoData = arguments?.getSerializable("StudyAbLanConData") as SAbDataInfo
        initData()
    }

    /**
     * Reuses the fragment for another item. It clears the WebView history so back navigation
     * cannot reach the previous item's pages, then initData rebuilds the list and header and
     * requests everything again.
     */
    fun setNewData(data: SAbDataInfo) {
        requireView().findViewById<WebView>(R.id.anWebRightWeb).clearHistory()
        setListener()
        intoData = data
        initData()
    }
    /**
     * The first call configures the WebView with the url, attaches the chrome client (progress
     * bar, frame and title view) and registers the bridge as "JsCallAndroid". Later calls only
     * loadUrl, so a second live response just navigates.
     */
    private fun setWebView(url: String) {
        if (myWebChromeClient == null) {
            val mji = MJavascriptInterface(mActivity!!)
            AppUtils.setWebViewAtr(
                requireView().findViewById(R.id.anWebRightWeb),
                url,
                null,
                mActivity!!
            )
            myWebChromeClient = MyWebChromeClient(
                requireView().findViewById(R.id.progressBar),
                requireView().findViewById(R.id.mFrameLayout),
                requireView().findViewById(R.id.anWebRightWeb),
                mActivity!!,
                requireView().findViewById(R.id.tvAnWebRightTitle)
            )
            requireView().findViewById<WebView>(R.id.anWebRightWeb).webChromeClient = myWebChromeClient
            requireView().findViewById<WebView>(R.id.anWebRightWeb)
                .addJavascriptInterface(mji, "JsCallAndroid")
        } else {
            requireView().findViewById<WebView>(R.id.anWebRightWeb).loadUrl(url)
        }
    }

    override fun getParameter(bundle: Bundle){
    }

    override fun onClick(v: View, vid: Int){
    }

    private fun initData() {
        // Must come first: it creates the header views that setListener and the getLiveData
        // callback write to.
        setAdapter()
        getData()
        getLiveData()
        setListener()
        requireView().findViewById<TextView>(R.id.tvAnWebLeftTitle).text = intoData?.title
    }

    private fun setListener(){
        // A selected ivVoice means muted, and the same flag is passed to setMute. The !! throws if
        // intoData or isCloseVoice is null.
        ivVoice?.isSelected = intoData?.isCloseVoice!!
        requireView().findViewById<ImageView>(R.id.ivAnWebLeftBack).setOnClickListener {
            fragmentParent?.setIndexData(0, null)
        }
        ivVoice?.setOnClickListener {
            ivVoice!!.isSelected = !ivVoice!!.isSelected
            exoPlay?.setMute(ivVoice!!.isSelected)
            // Broadcasts the new mute state so other screens can follow it.
            eventBusPost(ChangeVoiceEvent(ivVoice!!.isSelected))
        }
        tvSAdLanStus?.setOnClickListener {
            if (sAbItem != null) {
                // isAppointment 0 sends request type 1 to book; any other value sends type 2 to
                // cancel.
                if (sAbItem!!.isAppointment == 0) addAppointment(1) else addAppointment(2)
            }
        }

        exoPlay?.setOnClickListener {
            // Tapping the player opens the WeChat mini program named by sAbItem.userName in its
            // release build. When WeChat is missing, a toast is shown instead.
            val api: IWXAPI = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID")
            if (!api.isWXAppInstalled) {
                ToastUtils.showShort(mContext, getString(R.string.msg_uninstall_wechat))
            }else{
                val req = WXLaunchMiniProgram.Req()
                req.userName = sAbItem?.userName // 填小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                api.sendReq(req)
            }

        }

        // Hands the right-hand WebView to the refresh layout. Pull-to-refresh then reloads the
        // page and hides the spinner at once, without waiting for the load.
        requireView().findViewById<ScrollSwipeRefreshLayout>(R.id.srlStudyAbRight)
            .setViewGroup(requireView().findViewById(R.id.anWebRightWeb))
        requireView().findViewById<ScrollSwipeRefreshLayout>(R.id.srlStudyAbRight)
            .setOnRefreshListener {
                requireView().findViewById<WebView>(R.id.anWebRightWeb).reload()
                requireView().findViewById<ScrollSwipeRefreshLayout>(R.id.srlStudyAbRight).isRefreshing =
                    false
            }
    }

    private fun setAdapter() {
        // Each call creates a new adapter and header, so the header fields always point at the
        // latest header.
        requireView().findViewById<RecyclerView>(R.id.rvListAnWebLeft).layoutManager = LinearLayoutManager(mContext)
        adapter = StudyAbJzAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvListAnWebLeft).adapter = adapter

        //添加头部视图
        val head = View.inflate(mContext, R.layout.head_study_ab_jz_lan, null)
        exoPlay = head.findViewById(R.id.exoJzPlay)
        flHuiGu = head.findViewById(R.id.flHuiGu)
        rlLiveBg = head.findViewById(R.id.rlLiveLanBg)
        ivPlayImg = head.findViewById(com.melvivik.lelstudent.R.id.ivPlayImg)
        ivVoice = head.findViewById(com.melvivik.lelstudent.R.id.ivVoice)
        tvSAPlayTitle = head.findViewById(com.melvivik.lelstudent.R.id.tvSAPlayTitle)
        tvSAdLanStus = head.findViewById(R.id.tvSAdLanStus)
        adapter?.addHeaderView(head)
        // Registered on the player from this header, so each rebuilt header gets its own listener.
        exoPlay?.addOnStateChangeListener(mOnStateChangeListener)

        requireView().findViewById<SwipeRefreshLayout>(R.id.srfRefreshAnWebLeft).setOnRefreshListener { //重新获取第一页的数据
            // A refresh restarts at page 1 and also reloads the live entry, so the header and
            // right pane are refreshed too.
            pageNum = 1
            setListener()
            getLiveData()
            getData()

        }
        // pageNum is incremented before the request; the failure paths decrement it again.
        adapter?.setOnLoadMoreListener({ pageNum++;getData() }, requireView().findViewById(R.id.rvListAnWebLeft))
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = this.adapter?.data?.get(position)
            when (view.id) {
                com.melvivik.lelstudent.R.id.ivImg -> {
                    val intent = Intent(mContext, TeachVideoLanActivity::class.java)
                    intent.putExtra("VideoPlayInfo", VideoInfo(data?.videoUrl))
                    startActivity(intent)
                    //upload
                    uploadReadStudyAbClick(mContext, 11, data?.informationId)
                }
            }
        }
    }
    /**
     * Live entry chosen by getLiveData. It stays null until a response contains an item of type 1.
     */
    private var sAbItem: StudyAbLive? = null
    private var ivPlayImg: ImageView? = null
    private var ivVoice: ImageView? = null
    private var tvSAPlayTitle: TextView? = null
    private var tvSAdLanStus: TextView? = null

    private fun getLiveData(){
        createRequest(this)
        .startRequest(lelConsts.GET_LIVE_INFO, "",object :lelCommonRequestCallback<ArrayList<StudyAbLive>>(){
            override fun onRequsetResultUI() {
            }

            override fun onSuccess(t: ArrayList<StudyAbLive>?) {
                if (t != null && t.size != 0) {
                    // If no item has type 1, the elvis return runs before the assignment, so
                    // sAbItem keeps its previous value and the header is left as it was. For
                    // example, [type 2, type 1] picks the second item.
                    sAbItem = t.firstOrNull { it.type == 1 } ?: return
                    if (sAbItem != null) {
                        if (sAbItem!!.isAppointment == 0) tvSAdLanStus?.text = getString(R.string.yuyue) else tvSAdLanStus?.text = getString(R.string.yiyuyue)

                    }
                    tvSAPlayTitle?.text = sAbItem?.indexTitle
                    Glide.with(mContext).load(sAbItem?.imgUrl).into(ivPlayImg!!)
                    // Example: liveId 42 gives HTMLWEB_LECDETAIL + "?id=42"; a null liveId yields
                    // "?id=null".
                    setWebView(lelConsts.HTMLWEB_LECDETAIL + "?id=" + sAbItem?.liveId)
                    // Releasing before setUrl stops any earlier stream before the new url starts.
                    exoPlay?.release()
                    exoPlay?.setUrl(sAbItem?.url)
                    exoPlay?.start()
                    // The live background becomes visible only after an entry was found and
                    // started.
                    rlLiveBg?.visibility = View.VISIBLE
                }

            }

            override fun onFailures(e: Exception?) {
            }

            override fun onError(msg: String?) {
            }

        })

    }

    private fun getData(){
        // Always asks for type 2 with the current page.
        createRequest(this).addParameters("pageNum", pageNum,"type", 2)
        .startRequest(lelConsts.GET_LEARNINGLIVE, "",object :lelCommonRequestCallback<ArrayList<StudyAbInfo>>(){
            override fun onRequsetResultUI() {
                // Stops the left refresh spinner.
                requireView().findViewById<SwipeRefreshLayout>(R.id.srfRefreshAnWebLeft).isRefreshing = false
            }

            override fun onSuccess(t: ArrayList<StudyAbInfo>?) {
                if (t != null){
                    // Fewer than 10 items is taken as the last page: 7 items calls loadMoreEnd,
                    // while 10 keeps load-more active.
                    if (t.size < 10) adapter?.loadMoreEnd() else adapter?.loadMoreComplete()
                    // Page 1 replaces the list (first load or refresh); later pages append.
                    if (pageNum != 1) adapter?.addData(t) else adapter?.setNewData(t)
                    // The flHuiGu section is hidden while the list is empty.
                    if (adapter?.data?.size == 0) flHuiGu?.visibility = View.GONE else flHuiGu?.visibility = View.VISIBLE
                }

            }

            override fun onFailures(e: Exception?) {
                // Rollback happens only for later pages. If page 3 fails, pageNum returns to 2, so
                // the next load-more asks for 3 again; a page-1 failure only shows the message.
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

    private fun addAppointment(type: Int = 1){
        // type 1 books and type 2 cancels, for the current sAbItem's liveId.
        createRequest(this).addParameters("appointmentType", type, "liveId", sAbItem?.liveId)
            .startRequest(lelConsts.ADD_APPOINTMENT, "",object :lelCommonRequestCallback<String>(){
                override fun onRequsetResultUI() {
                }

                // On success, the label and local isAppointment are updated without refetching. A
                // calendar event is added (title, start and end) or deleted, keyed by liveTime,
                // only when liveTime is non-empty.
                override fun onSuccess(t: String) {
                    if (type == 1) {
                        tvSAdLanStus?.text = getString(R.string.yiyuyue)
                        sAbItem?.isAppointment = 1
                        if (sAbItem?.liveTime != null && sAbItem?.liveTime?.isNotEmpty()!!) addCalendarEvent(mContext, sAbItem?.title, sAbItem?.liveTime!!, sAbItem?.liveEndTime) // 加添事件
                    } else{
                        if (sAbItem?.liveTime != null && sAbItem?.liveTime?.isNotEmpty()!!) deleteCalendarEvent(mContext, sAbItem?.liveTime!!)
                        tvSAdLanStus?.text = getString(R.string.yuyue)
                        sAbItem?.isAppointment = 0
                    }
                    // Posted after both booking and cancelling.
                    this@StudyAbLanAnWebLiveFragment.eventBusPost(RefuseLive())
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

            })
    }

    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {

                // Apart from PREPARED and ERROR, these states are only logged.
                VideoView.STATE_PREPARING -> LogUtils.e("exoPlay", "STATE_PREPARING")

                //视频准备就绪
                VideoView.STATE_PREPARED -> {
                    // Once prepared, the cover image is hidden, the mute choice is applied, and
                    // the zhibozhong text replaces the appointment label.
                    ivPlayImg?.visibility = View.GONE
                    // ivVoice!! requires the header to exist, which setAdapter guarantees before
                    // playback starts.
                    exoPlay?.setMute(ivVoice!!.isSelected)
                    tvSAdLanStus?.text = getString(R.string.zhibozhong)
                }

                VideoView.STATE_BUFFERING -> LogUtils.e("exoPlay", "STATE_BUFFERING")
                VideoView.STATE_BUFFERED -> LogUtils.e("exoPlay", "STATE_BUFFERED")
                VideoView.STATE_ERROR -> {
                    // Brings back the cover image when playback fails.
                    ivPlayImg?.visibility = View.VISIBLE
                    LogUtils.e("exoPlay", "STATE_ERROR")
                }
            }
        }

        override fun onPlayerStateChanged(playerState: Int) {
        }
    }

    private var flHuiGu: FrameLayout? = null
    private var rlLiveBg: RoundFrameLayout? = null

    /**
     * Lets the hosting code stop the player without destroying the fragment.
     */
    fun setVideoRelease(){
        exoPlay?.release()
    }

    override fun onDestroy() {
        super.onDestroy()
        exoPlay?.release()
        // Uses view? because the view may already be gone at this point.
        view?.findViewById<WebView>(R.id.anWebRightWeb)?.clearHistory()
    }

    /**
     * Binds AppJs to the right-pane WebView. requireView means it can only be built while the view
     * exists, which holds in setWebView.
     */
    private inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity){
        init{
            mWebView = requireView().findViewById(R.id.anWebRightWeb)
        }
    }
}
