/*
 * Builds a study-abroad landing screen with four parts: a header that plays a live stream or falls
 * back to an image banner, a paginated vertical list, a horizontal strip, and shortcut buttons.
 * `initData` wires the views and adapters and then fires three independent requests. Their
 * callbacks fill the shared fields `sAbItem`, `sAbItemList` and `pageNum`. Taps do not open
 * screens directly: they build an `SAbDataInfo` and hand it to the parent fragment through
 * `setIndexData`. The header can also book or cancel the live session, mirroring it in the device
 * calendar, and it can open a WeChat mini program. Player state follows the fragment's pause,
 * resume and hidden changes, and follows mute events arriving over EventBus.
 */
package com.belvitia.lelstudent.activity.studyabroad.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideoLanActivity
import com.belvitia.lelstudent.adapter.studyab.StudyAbAdapter
import com.belvitia.lelstudent.adapter.studyab.StudyAbMidAdapter
import com.belvitia.lelstudent.entity.RefuseLive
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.main.clickBanner
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.entity.studyab.SAbDataInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbChild
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbLive
import com.belvitia.lelstudent.event.ChangeVoiceEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.common.addCalendarEvent
import com.belvitia.lelstudent.utils.common.deleteCalendarEvent
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.belvitia.lelstudent.view.video_view.ShandardVideoContralls
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener
import java.io.Serializable
import net.csdn.roundview.RoundLinearLayout
import net.csdn.roundview.RoundTextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StudyAbLanFragment : BasisFragment() {
    /**
     * The parent that receives every navigation request. It is set with an unchecked `as` cast in
     * `setFragment`, so hosting this fragment under any other parent throws a ClassCastException.
     */
    private var fragmentParent: StudyAbLanContrallFragment? = null
    /**
     * The last entry with type 1 in the live list. It supplies the player URL, the appointment
     * label and state, and the mini program user name. It stays null until `getLiveData` succeeds,
     * so taps on `tvSAdStus` before then do nothing.
     */
    private var sAbItem: StudyAbLive? = null
    /**
     * The full live list, kept in the same order as the banner images, so a banner position
     * indexes straight into it.
     */
    private var sAbItemList: ArrayList<StudyAbLive>? = null
    private var adapter: StudyAbAdapter? = null
    private var adapterMid: StudyAbMidAdapter? = null
    private var dataList = ArrayList<StudyAbInfo>()
    /**
     * One-based page for `getData`. A refresh resets it to 1, load-more increments it, and a
     * failed load-more rolls it back.
     */
    private var pageNum = 1
    private var studyAbBanner : Banner<String, BannerImageAdapter<String>>? = null

    /**
     * `fragmentParent` must be resolved first because every click handler forwards to it.
     * `initData` runs before `setListener` so `adapterMid`, which the button lambdas read, already
     * exists.
     */
    override fun setFragment() {
        fragmentParent = parentFragment as StudyAbLanContrallFragment
        lifecycle.addObserver(EventBusUtil(this))
        initData()
        setListener()
        uploadReadStudyAbClick(mContext,1)
        uploadReadStudyAbClick(mContext,5)
    }

    private fun setListener() {
        // `ivVoice` being selected means the player is muted. It starts selected, so the stream
        // starts muted once `STATE_PREPARED` applies this flag.
        requireView().findViewById<ImageView>(R.id.ivVoice).isSelected = true
        requireView().findViewById<ImageView>(R.id.ivVoice)?.setOnClickListener {
            // Mute is set from the old flag before the flag flips. Example: selected true gives
            // `setMute(false)`, then the flag becomes false, so the toggle and the player stay in
            // step.
            requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.setMute(!requireView().findViewById<ImageView>(R.id.ivVoice).isSelected)
            requireView().findViewById<ImageView>(R.id.ivVoice).isSelected = !requireView().findViewById<ImageView>(R.id.ivVoice).isSelected
        }
        requireView().findViewById<TextView>(R.id.tvSAdStus)?.setOnClickListener {
            // `isAppointment` 0 books with type 1. Any other value sends type 2, which
            // `addAppointment` handles as a cancel.
            if(sAbItem != null){
                if(sAbItem!!.isAppointment == 0){
                    addAppointment()
                }else{
                    addAppointment(2)
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.llStudyAbBtn1)?.setOnClickListener {
            val info = SAbDataInfo()
            info.type = 1
            info.title = getString(R.string.liuxuechushi)
            fragmentParent?.setIndexData(1,info)
            uploadReadStudyAbClick(mContext,8)
        }
        requireView().findViewById<LinearLayout>(R.id.llStudyAbBtn2)?.setOnClickListener {
            val info = SAbDataInfo()
            info.title = getString(R.string.liuxuejiangzuo)
            // Passes the current mute flag on, so the next screen can match the header's sound
            // state.
            info.isCloseVoice = requireView().findViewById<ImageView>(R.id.ivVoice).isSelected
            fragmentParent?.setIndexData(3,info)
            uploadReadStudyAbClick(mContext,4)
            uploadReadStudyAbClick(mContext,10)
        }
        requireView().findViewById<LinearLayout>(R.id.llStudyAbBtn3)?.setOnClickListener {
            val info = SAbDataInfo()
            info.type = 0
            info.url1 = lelConsts.HTMLWEB_CAMP
            // `getOrNull(0)` keeps an empty strip from throwing. The id comes from the first item
            // in the horizontal strip.
            info.url2 = lelConsts.HTMLWEB_BAOMING + "?id=" + adapterMid?.data?.getOrNull(0)?.productId
            fragmentParent?.setIndexData(2,info)
        }

        requireView().findViewById<ImageView>(R.id.ivStudyAbMore1)?.setOnClickListener {
            val info = SAbDataInfo()
            info.type = 0
            info.url1 = lelConsts.HTMLWEB_CAMP
            info.url2 = lelConsts.HTMLWEB_BAOMING + "?id=" + adapterMid?.data?.getOrNull(0)?.productId
            fragmentParent?.setIndexData(2,info)
        }

        requireView().findViewById<LinearLayout>(R.id.llStudyAbBtn4)?.setOnClickListener {
            val info = SAbDataInfo()
            info.type = 1
            info.url1 = lelConsts.HTMLWEB_RANK
            fragmentParent?.setIndexData(2,info)
        }

        // Tapping the player launches the release build of a WeChat mini program named by
        // `sAbItem`. If WeChat is not installed, it only shows a toast and returns.
        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay).setOnClickListener {
            val iwxapi: IWXAPI =
                WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID")

            if (!iwxapi.isWXAppInstalled) {
                ToastUtils.showShort(mContext,mContext.getString(R.string.msg_uninstall_wechat))
                return@setOnClickListener
            }
            val req = WXLaunchMiniProgram.Req()
            req.userName = sAbItem?.userName // 填小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            iwxapi.sendReq(req)
        }
    }


    private fun initData() {
        // The banner must be found before any request, because the `getLiveData` callback passes
        // it to `setBanner`.
        studyAbBanner = requireView().findViewById<View>(R.id.studyAbBannerFrag) as Banner<String, BannerImageAdapter<String>>
        setAdapter()
        setMiddleAdapter()
        // The controller and the state listener are attached before `getLiveData`, so the `setUrl`
        // and `start` in its callback already report `STATE_PREPARED` and `STATE_ERROR` to the
        // listener.
        setVideoInfo()
        getLiveData()
        getData()
        getMidData()
        // Calendar read and write access is requested up front, because booking and cancelling add
        // or delete calendar events.
        GetCheckPermission().checkPermission(mActivity,false,
            Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR)
    }

    private fun setAdapter() {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(mContext)
        adapter = StudyAbAdapter(dataList)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // A pull to refresh resets paging and reloads all three sections. Only the list and strip
        // callbacks clear the refresh spinner, and the live request leaves it alone.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srfRefresh).setOnRefreshListener {
                pageNum = 1
                getLiveData()
                getData()
                getMidData()
        }
        // Load-more asks for the next page. `getData` appends or rolls the page back depending on
        // the result.
        adapter?.setOnLoadMoreListener({
            pageNum += 1
            getData()
        }, requireView().findViewById(R.id.rvList))
        // The video thumbnail opens `TeachVideoLanActivity` with the item's video URL wrapped in a
        // Serializable `VideoInfo`.
        adapter?.setOnItemChildClickListener { _, view, position ->
            val item = adapter?.data?.get(position)
            when (view.id) {
                com.melvivik.lelstudent.R.id.ivImg -> {
                    val intent = Intent(mContext, TeachVideoLanActivity::class.java)
                    val videoInfo = VideoInfo(item?.videoUrl)
                    intent.putExtra("VideoPlayInfo", videoInfo as Serializable)
                    startActivity(intent)
                    // After reporting the click, the local view count is bumped and the row is
                    // rebound, so the new count shows without a reload.
                    if (item != null) {
                        uploadReadStudyAbClick(mContext,7,item.informationId)
                        item.count += 1
                        adapter?.setData(position,item)
                    }
                }
            }
        }
        adapter?.setOnItemClickListener { adapter, view, position ->
            if(adapter.data[position] != null && (adapter.data[position] as StudyAbInfo).templateType == 4){
                return@setOnItemClickListener
            }
            val info = SAbDataInfo()
            info.type = 1
            info.title = getString(R.string.liuxuechushi)
            info.item = adapter.data[position] as StudyAbInfo?
            fragmentParent?.setIndexData(1,info)
            uploadReadStudyAbClick(mContext,8)
        }
    }
    /**
     * Gestures are disabled, so taps reach the click listener that opens the mini program rather
     * than the player controls.
     */
    private fun setVideoInfo(){
        val controller = ShandardVideoContralls(mContext)
        controller.addControlComponent(PrepareView(mContext))
        controller.addControlComponent(ErrorView(mContext))
        controller.setGestureEnabled(false)
        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.setVideoController(controller)
        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.addOnStateChangeListener(mOnStateChangeListener)
    }

    private fun getLiveData() {
        createRequest(this).startRequest(
            lelConsts.GET_LIVE_INFO,"",object : lelCommonRequestCallback<ArrayList<StudyAbLive>>() {
                override fun onSuccess(t: ArrayList<StudyAbLive>?) {
                    // An empty list returns early, leaving the current banner and player
                    // untouched.
                    if (t != null) {
                        if(t.size == 0){
                            return
                        }
                        val images = ArrayList<String>()
                        sAbItemList = t
                        // Each entry adds its image. A type 1 entry replaces `sAbItem` and updates
                        // the button label and title, so with several type 1 entries the last one
                        // wins.
                        sAbItemList?.forEach {
                            images.add(it.imgUrl)
                            if (it.type == 1){
                                sAbItem = it
                                if(sAbItem?.isAppointment == 0){
                                    requireView().findViewById<TextView>(R.id.tvSAdStus)?.text = getString(R.string.yuyue)
                                }else{
                                    requireView().findViewById<TextView>(R.id.tvSAdStus)?.text = getString(R.string.yiyuyue)
                                }
                                requireView().findViewById<RoundTextView>(R.id.tvSAPlayTitle)?.text = sAbItem?.indexTitle
                            }
                            setBanner(images)
                        }
                        // The player is released before the new URL is set, so a repeat call
                        // (refresh or `RefuseLive`) restarts the stream cleanly. If no entry has
                        // type 1, `sAbItem` keeps its earlier value.
                        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.release()
                        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.setUrl(sAbItem?.url)
                        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.start()
                    }
                }

                override fun onError(msg: String?) {

                }

                override fun onFailures(e: Exception?) {

                }

                override fun onRequsetResultUI() {

                }
            }
        )
    }
    /**
     * Fetches one page of type 1 items for the vertical list, using the current `pageNum`.
     */
    private fun getData() {
        createRequest(this).addParameters("pageNum", pageNum, "type", 1)
        .startRequest(
            lelConsts.GET_LEARNINGLIVE,"",object : lelCommonRequestCallback<ArrayList<StudyAbInfo>>() {
                override fun onSuccess(t: ArrayList<StudyAbInfo>?) {
                    if (t != null) {
                        // A short page marks the end. Example: 7 items stop further load-more,
                        // while exactly 10 allows another page.
                        if (t.size < 10) {
                            adapter?.loadMoreEnd()
                        } else {
                            adapter?.loadMoreComplete()
                        }
                        // Page 1 replaces the list (first load or refresh), and later pages append
                        // to it.
                        if (pageNum != 1) {
                            adapter?.addData(t)
                        } else {
                            adapter?.setNewData(t)
                        }
                    }
                }

                override fun onError(msg: String?) {
                    // A failed load-more undoes the increment. Example: a failure on page 3 sets
                    // `pageNum` back to 2, so the next load-more retries page 3. Page 1 failures
                    // leave it unchanged.
                    if (pageNum > 1) {
                        pageNum--
                        adapter?.loadMoreFail()
                    }
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onFailures(e: Exception?) {
                    if (pageNum > 1) {
                        pageNum--
                        adapter?.loadMoreFail()
                    }
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                // Runs after every outcome, so the refresh spinner always stops.
                override fun onRequsetResultUI() {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srfRefresh).isRefreshing = false
                }
            }
        )
    }

    /**
     * An empty image list leaves the banner as it was.
     */
    private fun setBanner(images: List<String>) {
        if(images.isEmpty()){
            return
        }

        studyAbBanner?.setAdapter(object : BannerImageAdapter<String>(images) {
            override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                holder?.imageView?.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(mContext)
                    .load(data)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder!!.imageView)
            }
        })
            ?.setIndicator(CircleIndicator(mContext))
            ?.setOnBannerListener(OnBannerListener<Any> { data, position ->
                if(sAbItemList?.get(position) != null && sAbItemList?.get(position)?.type == 1){
                    // A type 1 entry behaves like `llStudyAbBtn2`: it opens index 3 with the mute
                    // flag and sends the same two click reports.
                    val info = SAbDataInfo()
                    info.title = getString(R.string.liuxuejiangzuo)
                    info.isCloseVoice = requireView().findViewById<ImageView>(R.id.ivVoice).isSelected
                    fragmentParent?.setIndexData(3,info)
                    uploadReadStudyAbClick(mContext,4)
                    uploadReadStudyAbClick(mContext,10)
                }else{
                    // Other entries open their link through `clickBanner`, wrapped in a `MyBook`
                    // that carries only `linkUrl`. Entries without a link ignore taps.
                    if(sAbItemList?.get(position)?.linkUrl != null){
                        val it = MyBook(
                            linkUrl = sAbItemList?.get(position)?.linkUrl!!
                        )
                        clickBanner(this@StudyAbLanFragment, it)
                    }
                }
            })
            ?.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // The live title and appointment row are visible only while a type 1 entry is on
                // screen.
                override fun onPageSelected(position: Int) {
                    if(sAbItemList?.get(position) != null && sAbItemList?.get(position)?.type == 1){
                        requireView().findViewById<RoundTextView>(R.id.tvSAPlayTitle)?.visibility = View.VISIBLE
                        requireView().findViewById<RoundLinearLayout>(R.id.rlSAdStus)?.visibility = View.VISIBLE
                    }else{
                        requireView().findViewById<RoundTextView>(R.id.tvSAPlayTitle)?.visibility = View.GONE
                        requireView().findViewById<RoundLinearLayout>(R.id.rlSAdStus)?.visibility = View.GONE
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
    }

    /**
     * Loads the horizontal strip. An empty or null result keeps the existing items.
     */
    private fun getMidData() {
        createRequest(this).startRequest(
            lelConsts.GET_LEARNINGLIVE_LIFT,"",object : lelCommonRequestCallback<ArrayList<StudyAbChild>>() {
                override fun onSuccess(t: ArrayList<StudyAbChild>?) {
                    if (t != null) {
                        if(t.size == 0){
                            return
                        }
                        adapterMid?.setNewData(t)
                    }
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                override fun onRequsetResultUI() {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.srfRefresh).isRefreshing = false
                }
            }
        )
    }

    /**
     * `type` 1 books and any other value cancels. The server call runs first, and local state and
     * the calendar change only on success.
     */
    private fun addAppointment(type:Int = 1) {
        createRequest(this).addParameters("appointmentType",type,"liveId",sAbItem?.liveId)
        .startRequest(
            lelConsts.ADD_APPOINTMENT,"",object : lelCommonRequestCallback<String>() {
                override fun onSuccess(t: String) {
                    // Booking sets `isAppointment` to 1 and adds a calendar event, but only when
                    // `liveTime` is non-empty, since the event is keyed by that time.
                    if(type == 1){
                        requireView().findViewById<TextView>(R.id.tvSAdStus)?.text = getString(R.string.yiyuyue)
                        sAbItem?.isAppointment = 1
                        val isBj = sAbItem?.liveTime.isNullOrEmpty()
                        if(!isBj){
                            addCalendarEvent(mContext,sAbItem?.title, sAbItem?.liveTime!!,sAbItem?.liveEndTime)
                        }
                    }else{
                        // Cancelling removes the calendar event keyed by `liveTime`, then resets
                        // the label and `isAppointment` to 0 so the next tap books again.
                        val isBj = sAbItem?.liveTime.isNullOrEmpty()
                        if(!isBj){
                            deleteCalendarEvent(mContext,sAbItem?.liveTime!!)
                        }
                        requireView().findViewById<TextView>(R.id.tvSAdStus)?.text = getString(R.string.yuyue)
                        sAbItem?.isAppointment = 0
                    }
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext,msg)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext,"请求超时")
                }

                override fun onRequsetResultUI() {

                }
            }
        )
    }

    /**
     * The strip scrolls horizontally. Each item opens index 2 with a sign-up URL built from that
     * item's `productId`.
     */
    private fun setMiddleAdapter() {
        requireView().findViewById<RecyclerView>(R.id.rvTSList)?.layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL, false)
        adapterMid = StudyAbMidAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvTSList)?.adapter = adapterMid
        adapterMid?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as StudyAbChild?
            val info = SAbDataInfo()
            info.type = 0
            info.url1 = lelConsts.HTMLWEB_CAMP
            info.url2 = lelConsts.HTMLWEB_BAOMING + "?id=" + item?.productId
            fragmentParent?.setIndexData(2,info)
        }
    }

    /**
     * Runs on the main thread, so the view lookups below are done from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onChangeVoiceEvent(event: ChangeVoiceEvent) {
        // isClose mutes the player and marks the toggle selected; otherwise the player is unmuted
        // and the toggle cleared.
        if (event.isClose) {
            requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.setMute(true)
            requireView().findViewById<ImageView>(R.id.ivVoice).isSelected = true
        } else {
            requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.setMute(false)
            requireView().findViewById<ImageView>(R.id.ivVoice).isSelected = false
        }
    }

    /**
     * A `RefuseLive` event reloads the live header, which also restarts the player through
     * `getLiveData`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onRefuseLiveEvent(event: RefuseLive) {
        getLiveData()
    }

    /**
     * Lets a caller pause or resume the header stream without changing visibility.
     */
    fun setVideoPlay(isPlay : Boolean){
        if(isPlay){
            requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.onResume()
        }else{
            requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.onPause()
        }
    }

    private val mOnStateChangeListener: VideoView.OnStateChangeListener = object : VideoView.SimpleOnStateChangeListener() {
        override fun onPlayerStateChanged(playerState: Int) {
        }

        // Only the error and prepared states change the UI. The other states are just logged.
        override fun onPlayStateChanged(playState: Int) {
            when (playState) {
                // On error the image banner is shown in place of the stream, and the mute toggle
                // is hidden.
                VideoView.STATE_ERROR -> {
                    studyAbBanner?.visibility = View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivVoice)?.visibility = View.GONE
                    LogUtils.e("exoPlay","STATE_ERROR")
                }
                VideoView.STATE_PREPARING -> {
                    LogUtils.e("exoPlay","STATE_PREPARING")
                }
                VideoView.STATE_PREPARED -> {
                    // Once prepared, the banner is hidden and the toggle is shown. Mute is applied
                    // from the toggle, so a stream started by a refresh keeps the user's sound
                    // choice.
                    studyAbBanner?.visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivVoice)?.visibility = View.VISIBLE
                    requireView().findViewById<LifeExoVideoView>(R.id.exoPlay)?.setMute(requireView().findViewById<ImageView>(R.id.ivVoice).isSelected)
                    // This overwrites the appointment label set in `getLiveData` while the stream
                    // is playing.
                    requireView().findViewById<TextView>(R.id.tvSAdStus).text = getString(R.string.zhibozhong)
                    LogUtils.e("exoPlay","STATE_PREPARED")
                }
                VideoView.STATE_BUFFERED -> {
                    LogUtils.e("exoPlay","STATE_BUFFERED")
                }
                VideoView.STATE_BUFFERING -> {
                    LogUtils.e("exoPlay","STATE_BUFFERING")
                }
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.studyab_lan
    }

    override fun getParameter(bundle: Bundle) {
    }

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * A hidden fragment keeps running, so the stream is paused explicitly while hidden and resumed
     * when shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) { // 不在最前端界面显示
            requireView().findViewById<LifeExoVideoView>(R.id.exoPlay).onPause()
        }else{ // 重新显示到最前端
            requireView().findViewById<LifeExoVideoView>(R.id.exoPlay).resume()
        }
    }
    /**
     * The stream follows the fragment lifecycle, so it does not play while the screen is in the
     * background.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay).onPause()

    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<LifeExoVideoView>(R.id.exoPlay).onResume()
    }
}
