/*
 * Builds a screen whose scrolling list carries a header with a video player, an image banner,
 * shortcut buttons and a horizontal product row, and fills all of it from three requests.
 * setActivity wires everything once: setAdapter inflates the header and stores its views in
 * fields, and setListener and setVideoInfo then use those fields, so that order must hold.
 * getLiveData picks the type-1 live entry into sAbItem, which the player, the appointment button,
 * the banner click and the mini-program launch all read. getData pages the main list through
 * pageNum, pull-to-refresh resets it and reruns all three requests, and EventBus events change
 * mute or reload the live data.
 */
package com.belvitia.lelstudent.activity.studyabroad

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.onlinelesson.TeachVideoUpActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.studyab.StudyAbAdapter
import com.belvitia.lelstudent.adapter.studyab.StudyAbMidAdapter
import com.belvitia.lelstudent.entity.RefuseLive
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.main.clickBanner
import com.belvitia.lelstudent.entity.online.VideoInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbChild
import com.belvitia.lelstudent.entity.studyab.StudyAbInfo
import com.belvitia.lelstudent.entity.studyab.StudyAbLive
import com.belvitia.lelstudent.event.ChangeVoiceEvent
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.addCalendarEvent
import com.belvitia.lelstudent.utils.common.deleteCalendarEvent
import com.belvitia.lelstudent.utils.common.uploadReadStudyAbClick
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.startToMainActivity
import com.belvitia.lelstudent.view.lifecycle.LifeExoVideoView
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.listener.OnPageChangeListener

import net.csdn.roundview.RoundLinearLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  description：留学直播
 */
class StudyAbMainActivity : BasisActivity() {

    /**
     * Backing list handed to the main adapter at construction; later pages reach the screen
     * through the adapter's setNewData and addData.
     */
    private var dataList = arrayListOf<StudyAbInfo>()
    private var adapter: StudyAbAdapter? = null
    private var adapterMid: StudyAbMidAdapter? = null
    /**
     * Live entry whose type is 1 in the last live response. Several handlers read it, and its
     * isAppointment flag is changed locally after an appointment request succeeds.
     */
    private var sAbItem: StudyAbLive? = null
    /**
     * Full live response kept in the order the banner images were built from, so a banner position
     * can be used directly as an index into it.
     */
    private var sAbItemList: ArrayList<StudyAbLive>? = null

    private var exoPlay: LifeExoVideoView? = null
    private var studyAbBanner: Banner<String, BannerImageAdapter<String>>? = null
    private var ivVoice: ImageView? = null

    private var tvSAPlayTitle: TextView? = null
    private var tvSAdStus: TextView? = null
    private var rlSAdStus: RoundLinearLayout? = null
    private var llStudyAbBtn1: LinearLayout? = null
    private var llStudyAbBtn2: LinearLayout? = null
    private var llStudyAbBtn3: LinearLayout? = null
    private var llStudyAbBtn4: LinearLayout? = null
    private var ivStudyAbMore1: ImageView? = null
    private var ivStudyAbMore2: ImageView? = null
    private var rvTSList: RecyclerView? = null
    /**
     * Page requested by getData, 1-based. Load-more increments it before the request, and a failed
     * request on a later page decrements it again.
     */
    private var pageNum = 1

    override fun setlayoutResID(): Int {
        return R.layout.activity_study_ab_main
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {
        // The EventBusUtil observer is bound to this lifecycle so the @Subscribe methods below can
        // receive events.
        setStatusBarTransparent()
        lifecycle.addObserver(EventBusUtil(this))
        // setAdapter must come first. It assigns exoPlay, ivVoice and the other header fields, and
        // setListener dereferences ivVoice with !!.
        setAdapter()
        setVideoInfo()
        setListener()
        getLiveData()
        getData()
        getMidData()

        // Reports two visits through the shared click-upload helper, once with code 1 and once
        // with code 5.
        uploadReadStudyAbClick(1)
        uploadReadStudyAbClick(5)

        (getMActivity() as Activity).isShowDialog(arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR), getString(R.string.permissiontip3), object :
            OnPermissionListener {
            override fun onPermissionApply(b: Boolean) {
                // The runtime permission check runs only when the listener reports true from the
                // rationale dialog.
                if (b) {
                    GetCheckPermission().checkPermission(getMActivity() as AppCompatActivity, false,
                        Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                }
            }
        })
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }
        // A selected voice icon means muted, so playback starts muted until the user taps it.
        ivVoice!!.isSelected = true
        ivVoice?.setOnClickListener {
            // Toggles the icon and applies the new state straight to the player, keeping icon and
            // mute in step.
            ivVoice!!.isSelected = !ivVoice!!.isSelected
            exoPlay?.setMute(ivVoice!!.isSelected)
        }
        tvSAdStus?.setOnClickListener {
            // Nothing happens until getLiveData has found a type-1 entry. isAppointment 0 sends
            // type 1 (book); any other value sends type 2 (cancel).
            if (sAbItem != null) {
                if (sAbItem?.isAppointment == 0) {
                    addAppointment(1)
                } else {
                    addAppointment(2)
                }
            }
        }
        llStudyAbBtn1?.setOnClickListener {
            LaunchUtil.getInstance(getMContext(), StudyAbLxActivity::class.java).launch()
        }
        llStudyAbBtn2?.setOnClickListener {
            LaunchUtil.getInstance(getMContext(), StudyAbJzActivity::class.java)
                .put("isCloseVice", ivVoice!!.isSelected)
                .launch()
        }
        llStudyAbBtn3?.setOnClickListener {
            val intent = Intent(getMContext(), WebActivity::class.java)
            intent.putExtra("url", lelConsts.HTMLWEB_CAMP)
            intent.putExtra("needCustomer", true)
            intent.putExtra("colorBar", R.color.colorRed3)
            startActivity(intent)
        }
        // Opens the same page as llStudyAbBtn3 with the same extras.
        ivStudyAbMore1?.setOnClickListener {
            val intent = Intent(getMContext(), WebActivity::class.java)
            intent.putExtra("url", lelConsts.HTMLWEB_CAMP)
            intent.putExtra("needCustomer", true)
            intent.putExtra("colorBar", R.color.colorRed3)
            startActivity(intent)
        }
        // Opens the same screen as llStudyAbBtn1.
        ivStudyAbMore2?.setOnClickListener {
            LaunchUtil.getInstance(getMContext(), StudyAbLxActivity::class.java).launch()
        }
        llStudyAbBtn4?.setOnClickListener {
            val intent = Intent(getMContext(), WebActivity::class.java)
            intent.putExtra("url", lelConsts.HTMLWEB_RANK)
            intent.putExtra("needCustomer", true)
            intent.putExtra("colorBar", R.color.colorRed3)
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.ivCustomer)?.setOnClickListener {
            (getMActivity() as Activity).requestCustomer("5,1")
        }
        // Tapping the player launches the released build of a mini program named by
        // sAbItem.userName. It shows a toast instead when the WeChat app is not installed, and
        // only reports click code 4 when the launch is attempted.
        exoPlay?.setOnClickListener {
            val api: IWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
            if (!api.isWXAppInstalled) {
                ToastUtils.showShort(getMContext(), getString(R.string.msg_uninstall_wechat))
            } else {
                uploadReadStudyAbClick(4)
                val req = WXLaunchMiniProgram.Req()
                req.userName = sAbItem?.userName
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                api.sendReq(req)
            }
        }
    }

    private fun setAdapter() {
        // The RecyclerView is looked up again for each use rather than kept in a field.
        findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(getMContext())
        adapter = StudyAbAdapter(dataList)
        findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // The header is inflated with no parent, so its child views must be found through headView
        // and not through the activity's findViewById.
        val headView = View.inflate(getMContext(), R.layout.head_study_ab, null)
        exoPlay = headView.findViewById(R.id.exoPlay)
        studyAbBanner = headView.findViewById<View>(R.id.studyAbBanner) as Banner<String, BannerImageAdapter<String>>
        ivVoice = headView.findViewById(R.id.ivVoice)
        tvSAPlayTitle = headView.findViewById(R.id.tvSAPlayTitle)
        tvSAdStus = headView.findViewById(R.id.tvSAdStus)
        rlSAdStus = headView.findViewById(R.id.rlSAdStus)
        llStudyAbBtn1 = headView.findViewById(R.id.llStudyAbBtn1)
        llStudyAbBtn2 = headView.findViewById(R.id.llStudyAbBtn2)
        llStudyAbBtn3 = headView.findViewById(R.id.llStudyAbBtn3)
        llStudyAbBtn4 = headView.findViewById(R.id.llStudyAbBtn4)
        ivStudyAbMore1 = headView.findViewById(R.id.ivStudyAbMore1)
        ivStudyAbMore2 = headView.findViewById(R.id.ivStudyAbMore2)
        rvTSList = headView.findViewById(R.id.rvTSList)
        // Attaching the header puts the player, banner and buttons above the list items, so they
        // scroll with the list.
        adapter?.addHeaderView(headView)
        setMiddleAdapter()

        // A refresh resets paging to page 1 and reloads the live entries, the main list and the
        // product row. Whichever of getData or getMidData finishes first turns the spinner off.
        findViewById<SwipeRefreshLayout>(R.id.srfRefresh).setOnRefreshListener {
            pageNum = 1
            getLiveData()
            getData()
            getMidData()
        }
        // Increments pageNum before the request. getData's failure callbacks undo this, so the
        // next load-more asks for the same page again.
        adapter?.setOnLoadMoreListener({
            pageNum++
            getData()
        }, findViewById(R.id.rvList))
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                var item = this@StudyAbMainActivity.adapter?.data?.get(position)
                // Only a tap on the ivImg child opens the video player with the item's videoUrl.
                if (view.id == R.id.ivImg) {
                    val intent = Intent(getMContext(), TeachVideoUpActivity::class.java)
                    intent.putExtra("VideoPlayInfo", VideoInfo(item?.videoUrl))
                    startActivity(intent)
                    // After the screen opens, the click is reported with the item's informationId.
                    // The count is raised locally and written back with setData, so that row
                    // redraws without a reload.
                    if (item != null) {
                        uploadReadStudyAbClick(7, item.informationId)
                        item.count = item.count + 1
                        this@StudyAbMainActivity.adapter?.setData(position, item)
                    }
                }
            }
        })
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                var item = this@StudyAbMainActivity.adapter?.data?.get(position)
                // Items with templateType 4 ignore whole-row taps. Other items open their linkUrl
                // in WebActivity.
                if (item != null && item.templateType == 4) {
                    return
                }
                val intent = Intent(getMContext(), WebActivity::class.java)
                intent.putExtra("url", item?.linkUrl)
                intent.putExtra("colorBar", R.color.colorRed3)
                startActivity(intent)
                if (item != null) {
                    uploadReadStudyAbClick(7, item.informationId)
                    item.count = item.count + 1
                    this@StudyAbMainActivity.adapter?.setData(position, item)
                }
            }

        })
    }

    /**
     * Swaps the header between banner and live video as the player's state changes. The banner
     * shows while preparing or after an error. Once prepared, the banner hides, the voice icon
     * appears and the status text switches.
     */
    private val mOnStateChangeListener: VideoView.OnStateChangeListener =
        object : VideoView.SimpleOnStateChangeListener() {

            override fun onPlayStateChanged(playState: Int) {
                when (playState) {
                    VideoView.STATE_ERROR -> {
                        studyAbBanner?.visibility = View.VISIBLE
                        ivVoice?.visibility = View.GONE
                        LogUtils.e("exoPlay", "STATE_ERROR")
                    }
                    VideoView.STATE_BUFFERING -> LogUtils.e("exoPlay", "STATE_BUFFERING")
                    VideoView.STATE_BUFFERED -> {
                        LogUtils.e("exoPlay", "STATE_BUFFERED")
                    }
                    VideoView.STATE_PREPARED -> {
                        studyAbBanner?.visibility = View.GONE
                        ivVoice?.visibility = View.VISIBLE
                        // Mute is reapplied from the icon on each prepare, since setUrl and start
                        // in getLiveData give the player a fresh source.
                        exoPlay?.setMute(ivVoice!!.isSelected)
                        tvSAdStus?.text = getString(R.string.zhibozhong)
                        LogUtils.e("exoPlay", "STATE_PREPARED")
                    }
                    VideoView.STATE_PREPARING -> {
                        studyAbBanner?.visibility = View.VISIBLE
                        LogUtils.e("exoPlay", "STATE_PREPARING")
                    }
                }
            }

            // Player-level changes such as window mode are not handled.
            override fun onPlayerStateChanged(playerState: Int) {
            }
        }

    private fun setVideoInfo() {
        // Called after setAdapter, because exoPlay only exists once the header is inflated.
        exoPlay?.addOnStateChangeListener(mOnStateChangeListener)
    }

    private fun getLiveData() {
        createRequest(this).startRequest(lelConsts.GET_LIVE_INFO, "",
            object : lelCommonRequestCallback<ArrayList<StudyAbLive>>() {
                override fun onSuccess(t: ArrayList<StudyAbLive>?) {
                    // A null or empty response leaves the player, banner and sAbItem as they were.
                    if (!(t == null || t.size == 0)) {
                        var urls = arrayListOf<String>()
                        sAbItemList = t
                        // Every entry adds its image to urls. An entry with type 1 becomes
                        // sAbItem, so if several have type 1 the last one wins, and if none does
                        // sAbItem keeps its earlier value.
                        sAbItemList?.forEach {
                            urls.add(it.imgUrl)
                            if (it.type == 1) {
                                sAbItem = it
                                if (sAbItem?.isAppointment == 0) {
                                    tvSAdStus?.text = getString(R.string.yuyue)
                                } else {
                                    tvSAdStus?.text = getString(R.string.yiyuyue)
                                }
                                tvSAPlayTitle?.text = sAbItem?.indexTitle
                            }
                            // Runs once per entry with the URLs gathered so far. The last call
                            // holds every URL in list order, which keeps banner positions aligned
                            // with sAbItemList. For example, three entries give calls with 1, 2
                            // and then 3 images.
                            setBanner(urls)
                        }
                        // Releasing the player before setUrl lets a repeat call, from refresh or a
                        // RefuseLive event, switch the source and play from the start.
                        exoPlay?.release()
                        exoPlay?.setUrl(sAbItem?.url)
                        exoPlay?.start()
                    }
                }

                override fun onRequsetResultUI() {
                }

                override fun onFailures(e: Exception) {
                }

                override fun onError(msg: String) {
                }
            })
    }

    private fun getData() {
        // Always asks for type 1 and the current pageNum.
        createRequest(this).addParameters("pageNum", pageNum, "type", 1)
            .startRequest(lelConsts.GET_LEARNINGLIVE, "",
                object : lelCommonRequestCallback<ArrayList<StudyAbInfo>>() {
                    override fun onSuccess(t: ArrayList<StudyAbInfo>?) {
                        if (!(t == null)) {
                            // A page with fewer than 10 items ends load-more. For example, pageNum
                            // 3 returning 7 items appends them and calls loadMoreEnd, while
                            // exactly 10 calls loadMoreComplete so another page can be asked for.
                            if (t.size < 10) {
                                adapter?.loadMoreEnd()
                            } else {
                                adapter?.loadMoreComplete()
                            }
                            // Page 1 replaces the list, so a refresh drops older pages. Later
                            // pages are appended.
                            if (pageNum != 1) {
                                adapter?.addData(t)
                            } else {
                                adapter?.setNewData(t)
                            }
                        }
                    }

                    override fun onRequsetResultUI() {
                        findViewById<SwipeRefreshLayout>(R.id.srfRefresh).isRefreshing = false
                    }

                    override fun onFailures(e: Exception) {
                        // Only later pages roll back. A failed page 1 keeps pageNum at 1, and the
                        // list keeps its old data.
                        if (pageNum > 1) {
                            pageNum--
                            adapter?.loadMoreFail()
                        }
                        StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                    }

                    override fun onError(msg: String) {
                        if (pageNum > 1) {
                            pageNum--
                            adapter?.loadMoreFail()
                        }
                        StringTUtils.requestBackLogShow(getMContext(), msg)
                    }
                })
    }

    private fun getMidData() {
        createRequest(this).startRequest(lelConsts.GET_LEARNINGLIVE_LIFT, "",
            object : lelCommonRequestCallback<ArrayList<StudyAbChild>>() {
                override fun onSuccess(t: ArrayList<StudyAbChild>?) {
                    // A null or empty product list keeps the row as it was.
                    if (!(t == null || t.size == 0)) {
                        adapterMid?.setNewData(t)
                    }
                }

                override fun onRequsetResultUI() {
                    findViewById<SwipeRefreshLayout>(R.id.srfRefresh).isRefreshing = false
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(getMContext(), msg)
                }
            })
    }

    private fun setBanner(images: List<String>) {
        // An empty list leaves the banner with whatever adapter it had.
        if (images.isNotEmpty()) {
            studyAbBanner?.setAdapter(object : BannerImageAdapter<String>(images) {
                override fun onBindView(
                    holder: BannerImageHolder?,
                    data: String,
                    position: Int,
                    size: Int
                ) {
                    // Setting FIT_XY here combines with Glide's fitCenter transform when the image
                    // is drawn.
                    holder?.imageView?.scaleType = ImageView.ScaleType.FIT_XY
                    Glide.with(getMContext()).load(data)
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder!!.imageView)
                }
            })?.setIndicator(CircleIndicator(getMContext()))?.setOnBannerListener(object : OnBannerListener<Any> {
                override fun OnBannerClick(data: Any, position: Int) {
                    // Banner positions map onto sAbItemList because the images were built from it
                    // in the same order.
                    val banner = sAbItemList?.get(position)
                    if (banner?.type == 1) {
                        val intent = Intent(getMContext(), WebActivity::class.java)
                        // A type-1 banner opens the lecture detail page with sAbItem's liveId,
                        // then reports click code 4.
                        intent.putExtra("url", lelConsts.HTMLWEB_LECDETAIL + "?id=" + sAbItem?.liveId)
                        intent.putExtra("needCustomer", true)
                        intent.putExtra("colorBar", R.color.colorRed3)
                        startActivity(intent)
                        uploadReadStudyAbClick(4)
                    } else {
                        // Other banners only act when they have a linkUrl. It is wrapped in a
                        // MyBook so the shared clickBanner routing can handle it.
                        banner?.linkUrl?.let {
                            val book = MyBook()
                            book.linkUrl = it
                            clickBanner(this@StudyAbMainActivity, book)
                        }

                    }
                }
            })?.addOnPageChangeListener(object : OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // The live title and booking button show only while the type-1 banner page is
                    // selected.
                    val item = sAbItemList?.get(position)
                    if (item?.type == 1) {
                        tvSAPlayTitle?.visibility = View.VISIBLE
                        rlSAdStus?.visibility = View.VISIBLE
                    } else {
                        tvSAPlayTitle?.visibility = View.GONE
                        rlSAdStus?.visibility = View.GONE
                    }
                }
            })

        }
    }

    /**
     * Type 1 books the live session held in sAbItem and type 2 cancels it. The label and local
     * flag change only after the request succeeds.
     */
    private fun addAppointment(type: Int = 1) {
        createRequest(this).addParameters(
            "appointmentType", type, "liveId", sAbItem?.liveId
        ).startRequest(lelConsts.ADD_APPOINTMENT, "",
            object : lelCommonRequestCallback<String>() {
                override fun onSuccess(t: String) {
                    if (type == 1) {
                        tvSAdStus?.text = getString(R.string.yiyuyue)
                        sAbItem?.isAppointment = 1
                        // A calendar event is added only when liveTime is not empty, and the
                        // success toast shows only in that case.
                        if (!sAbItem?.liveTime.isNullOrEmpty()) {
                            addCalendarEvent(
                                getMContext(),
                                sAbItem?.title,
                                sAbItem?.liveTime!!,
                                sAbItem?.liveEndTime
                            )
                            ToastUtils.showShort(getMContext(), "预约成功！")
                        }
                    } else {
                        if (!sAbItem?.liveTime.isNullOrEmpty()) {
                            // The calendar event is removed by its liveTime, the same key used
                            // when it was added.
                            deleteCalendarEvent(getMContext(), sAbItem?.liveTime!!)
                        }
                        tvSAdStus?.text = getString(R.string.yuyue)
                        sAbItem?.isAppointment = 0
                    }
                }

                override fun onRequsetResultUI() {
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(getMContext(), "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(getMContext(), msg)
                }
            })
    }

    private fun setMiddleAdapter() {
        // The product row scrolls horizontally inside the header.
        rvTSList?.layoutManager = LinearLayoutManager(
            getMContext(),
            LinearLayoutManager.HORIZONTAL, false
        )
        adapterMid = StudyAbMidAdapter()
        rvTSList?.adapter = adapterMid
        adapterMid?.setOnItemClickListener{ _, _, position ->
            val item = adapterMid?.data?.get(position)
            val intent = Intent(getMContext(), WebActivity::class.java)
            intent.putExtra(
                "url",
                lelConsts.HTMLWEB_BAOMING + "?immersionHeader=1&id=" + item?.productId
            )
            intent.putExtra("needCustomer", true)
            intent.putExtra("colorBar", R.color.colorRed3)
            startActivity(intent)
        }
    }

    /**
     * Sets the player's mute and the voice icon's selected state to the same value, so a later tap
     * on the icon toggles from the state this event set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeVoiceEvent(event: ChangeVoiceEvent) {
        if (event.isClose) {
            exoPlay?.setMute(true)
            ivVoice!!.isSelected = true
        } else {
            exoPlay?.setMute(false)
            ivVoice!!.isSelected = false
        }
    }

    /**
     * A RefuseLive event reloads the live entries, which restarts the player from the new URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseLiveEvent(event: RefuseLive) {
        getLiveData()
    }

    override fun onClick(v: View, vid: Int) {
    }

    override fun onBackPressed() {
        // The main screen is started before the default back handling finishes this activity.
        startToMainActivity(this)
        super.onBackPressed()
    }

    /**
     * Playback pauses while the screen is hidden and resumes when it returns to the foreground.
     */
    override fun onPause() {
        super.onPause()
        exoPlay?.pause()
    }

    override fun onResume() {
        super.onResume()
        exoPlay?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player after the activity itself has been torn down.
        exoPlay?.release()
    }
}
