/*
 * Drives a learning home screen: a list of recommended books whose header holds a grid of club
 * shortcuts, a horizontal strip of learning-path stages, a level-ranking panel and an image
 * banner, plus top-bar buttons for scan, update and VIP. setFragment must bind the header views
 * first, then registers for EventBus and fires separate requests that each fill one section;
 * EventBus events and onResume later re-run parts of these requests. When the masking_main flag is
 * 1, a chain of popups runs one step after another through callbacks: AI guide, version check, VIP
 * popup, advertisement, coupon dialog, and finally a ShowVipDate event. The shared
 * mApplication.firstInto flag gates the version and advertisement steps, and refuseIndex with
 * isReusePw carries the current stage index from the stage request to the scroll done in onResume.
 */
package com.belvitia.lelstudent.fragment.lep

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.RelativeGuide
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.ChoiceCityActivity
import com.belvitia.lelstudent.activity.base.ChoiceCityLanActivity
import com.belvitia.lelstudent.activity.lep.EventBusActivity
import com.belvitia.lelstudent.activity.lep.LearnMaterialsActivity
import com.belvitia.lelstudent.activity.lep.LelReaderChildActivity
import com.belvitia.lelstudent.activity.lep.LepMainListeningActivity
import com.belvitia.lelstudent.activity.lep.LepMainVideoActivity
import com.belvitia.lelstudent.activity.lep.LepMainVocabActivity
import com.belvitia.lelstudent.activity.lep.LepReaderActivity
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.activity.lep.grammar.GrammarActivity
import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.activity.onlinelesson.OpenEyeVideoActivity
import com.belvitia.lelstudent.activity.stucenter.GamesCenterActivity
import com.belvitia.lelstudent.activity.studyabroad.StudyAbMainActivity
import com.belvitia.lelstudent.adapter.RecBookAdapter
import com.belvitia.lelstudent.adapter.lep.LepMainLearnClubPlusAdapter
import com.belvitia.lelstudent.adapter.lep.LepMainLearnRecommendAdapter
import com.belvitia.lelstudent.adapter.leplearn.PwMainAdapter
import com.belvitia.lelstudent.entity.VersionInfo
import com.belvitia.lelstudent.entity.book.MemberPop
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.lellearn.MainStage
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.entity.lep.LevelRanking
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.entity.lep.VipInfo
import com.belvitia.lelstudent.entity.main.ShowVipAnim
import com.belvitia.lelstudent.entity.main.ShowVipDate
import com.belvitia.lelstudent.entity.main.clickBanner
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.VideoOpenInfo
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.RefuseCityChoice
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.event.UpdateUiEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.CommonCheckVerson
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.TimeUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.imageUtils.CommSharedUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayUtils
import com.belvitia.lelstudent.utils.onlinelesson.OnLineIntoActivity
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.CouponDialog
import com.belvitia.lelstudent.view.dialog.LepAdvertisementDialog
import com.belvitia.lelstudent.view.dialog.LepVIPPopDialog
import com.belvitia.lelstudent.view.dialog.UpdateDialog
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.checkLogin
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.startLearnCardAct
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.getSCanCode
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMOTW
import com.belvitia.lelstudent.utils.areaIsHKAndMO
import com.belvitia.lelstudent.utils.showVipDialog
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.setMargins
import com.belvitia.lelstudent.utils.addUserData
import com.belvitia.lelstudent.utils.addAdviseData
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import kotlinx.android.synthetic.main.fragment_lep_main_learn.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.csdn.roundview.RoundImageView
import net.csdn.roundview.RoundTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as click listener for its own views: setListener passes this to each view, and the
 * onClick(v, vid) override dispatches on the view id, including views tagged with club or
 * recommend pojos.
 */
@Suppress("DEPRECATION")
class LepMainLearnFragment : BasisFragment(), LepMainLearnRecommendAdapter.BannerListener {
    /**
     * Set by getSpeakingChallenge when the computed current stage differs from refuseIndex;
     * onResume consumes it by scrolling the stage strip and then clearing it.
     */
    private var isReusePw = false
    /**
     * When true, every onResume re-requests the stage list through getSpeakingChallenge.
     */
    var isReuseList = false
    private val uploadUtil: UploadUtil = createUploadUtil()
    /**
     * Today's date string from TimeUtils.getYMdTime, compared with the stored AdvertisementLimit
     * value to decide whether the advertisement request runs.
     */
    private var timess: String? = null
    /**
     * Filled only when checkVersion reports a version; the v_update click opens the update dialog
     * only while this is non-null.
     */
    private var versionInfo: VersionInfo? = null
    /**
     * Last non-empty advertisement list, read by showAdvertisement.
     */
    private var advertisements: ArrayList<MyBook>? =null
    /**
     * Last non-empty coupon list, read by showCouponOutList.
     */
    private var couponOuts: List<MyCouponOutList>? = null
    /**
     * Scroll state as last announced through ShowVipAnim: 1 after idle, 0 while dragging or
     * settling; it starts at 1, so the first drag posts 0.
     */
    private var recentState = 1

    /**
     * Header views: assigned in setRecyclerView from the inflated header, so any access before
     * that runs throws for an uninitialized lateinit property.
     */
    lateinit var ivEventBusIcon: ImageView
    lateinit var ivIntoSVip: RoundImageView
    lateinit var ivStudyAbIcon: ImageView
    lateinit var ivAiIntoIcon: ImageView
    lateinit var ivAiInto1Icon: ImageView
    lateinit var rv_club_plus: RecyclerView
    lateinit var llPwNoData: LinearLayoutCompat
    lateinit var utils: AudioPlayUtils
    lateinit var rvMainPwStage: RecyclerView
    lateinit var tvMainPwStart: TextView
    lateinit var tvMainPwStar: TextView
    lateinit var viewClick: View
    lateinit var tvMainPwMission: TextView
    lateinit var tvPtResultTotalLevel: RoundTextView
    lateinit var tvLMainPro: TextView
    lateinit var tvLMainProTip: TextView
    lateinit var ivChaoYueTip: TextView
    lateinit var tvLine: TextView
    lateinit var tvTlyHuNotId2: TextView
    lateinit var tvPtResultBtn: RoundTextView
    lateinit var tvPtNoData: TextView
    lateinit var rlPtData: LinearLayout
    lateinit var llPtTotalData: LinearLayout
    lateinit var llPtCityBg: RelativeLayout
    lateinit var v_banner: Banner<String, BannerImageAdapter<String>>

    lateinit var clubPlusAdapter: LepMainLearnClubPlusAdapter
    var missionNum:Int=1
    var starTotal:Int=0
    /**
     * Sent as the parameter of the stage request; when null or empty, tapping the ranking panel
     * opens LepRouteFirstActivity instead of posting MainTabEvent.
     */
    var missionId:String?=null
    lateinit var progressAdapter: PwMainAdapter
    /**
     * Index of the current stage from the last stage request; it starts at 0, so a first result
     * whose current stage is 0 causes no scroll.
     */
    private var refuseIndex=0
    /**
     * Kept in the same order as the banner image URLs, so a banner click at position i maps to
     * bannerList[i].
     */
    private var bannerList = ArrayList<MyBook>()
    lateinit var adapter: RecBookAdapter
    lateinit var rlPtResultBg: FrameLayout
    lateinit var ivPwTipBg: ImageView

    override fun setFragment() {
        // Must run first: it inflates the header and assigns the lateinit views that setListener,
        // intoPathWay, getSVipInfo and setUpdateUi touch.
        setRecyclerView()
        // Registers the @Subscribe methods below; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
        setListener()
        setUser()
        initClubPlus()
        intoPathWay()
        // Starts the popup chain only when the masking_main flag is 1; the remaining calls are
        // independent requests that each fill one section.
        setCheckUp()
        getRecommendBook()
        setUpdateUi()
        setVipAnim()
    }

    private fun setListener() {
        tvMainPwStart.setOnClickListener(this)
        viewClick.setOnClickListener(this)
        tv_name.setOnClickListener(this)
        v_scan.setOnClickListener(this)
        v_scan_code.setOnClickListener(this)
        v_update.setOnClickListener(this)
        iv_vip.setOnClickListener(this)
        iv_head.setOnClickListener(this)
        ivIntoSVip.setOnClickListener(this)
        ivAiIntoIcon.setOnClickListener(this)
        ivAiInto1Icon.setOnClickListener(this)
        llPwNoData.setOnClickListener(this)
        ivStudyAbIcon.setOnClickListener(this)
        ivEventBusIcon.setOnClickListener(this)
        ivFinLibCustomer.setOnClickListener(this)
        // Ranking panel tap needs login, then opens the route setup when no missionId is known,
        // otherwise posts MainTabEvent(3, 1, "").
        rlPtResultBg.setOnClickListener {
            if (checkAndToLogin()) {
                if(missionId.isNullOrEmpty()){
                    LaunchUtil.getInstance(mContext, LepRouteFirstActivity::class.java).launch()
                }else{
                    EventBus.getDefault().post(MainTabEvent(3, 1, ""))
                }
            }
        }
        llPtCityBg.setOnClickListener {
            // Tablets get ChoiceCityLanActivity and other devices ChoiceCityActivity; both are
            // launched with isUpdateInfo set to true.
            val activityClass = if (MyApplication.getInstance().isPad()) {
                ChoiceCityLanActivity::class.java
            } else {
                ChoiceCityActivity::class.java
            }
            LaunchUtil.getInstance(mContext, activityClass).put("isUpdateInfo", true).launch()
        }
    }

    /**
     * 滚动AI按钮动画
     */
    private fun setVipAnim() {
        // Posts ShowVipAnim only on transitions: dragging or settling posts 0 once, idle posts 1
        // once. For a fling that goes dragging, settling, idle, recentState blocks the settling
        // state, so exactly one 0 and then one 1 are posted.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> if (recentState == 1) {
                        recentState = 0
                        eventBusPost(ShowVipAnim(0))
                        LogUtil.e("LepMainLearnFragment", "recentState:$recentState")
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> if (recentState == 0) {
                        recentState = 1
                        eventBusPost(ShowVipAnim(1))
                        LogUtil.e("LepMainLearnFragment", "recentState:$recentState")
                    }
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads member type and VIP status on every resume and redraws the user row from the
        // result.
        refreshVipStatus()
        if (isReusePw) {
            // Waits 400 ms, then scrolls the stage strip to refuseIndex; clearing isReusePw inside
            // the coroutine makes the scroll happen once per change of the current stage.
            launch {
                delay(400)
                rvMainPwStage.scrollToPosition(refuseIndex)
                isReusePw = false
            }
        }
        if (isReuseList){
            getSpeakingChallenge()
        }
    }

    private fun setRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Recommended books fill the list body; an item click passes the clicked MyBook from
        // adapter.data to clickBanner.
        adapter = RecBookAdapter(R.layout.rec_book_item)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            clickBanner(adapter.data[i])
        }
        // Every section view lives in this header, inflated without a parent and added above the
        // book items; its left and right margins come from R.dimen.dp_m_10.
        val headerView = View.inflate(mContext, R.layout.header_lep_main_learn,null)
        adapter.addHeaderView(headerView)
        headerView.setMargins(px(mContext, R.dimen.dp_m_10), 0, px(mContext, R.dimen.dp_m_10), 0)
        rv_club_plus = headerView.findViewById(R.id.rv_club_plus)
        ivIntoSVip = headerView.findViewById(R.id.ivIntoSVip)
        ivEventBusIcon = headerView.findViewById(R.id.ivEventBusIcon)
        ivStudyAbIcon = headerView.findViewById(R.id.ivStudyAbIcon)
        ivAiIntoIcon = headerView.findViewById(R.id.ivAiIntoIcon)
        ivAiInto1Icon = headerView.findViewById(R.id.ivAiInto1Icon)
        llPwNoData = headerView.findViewById(R.id.llPwNoData)
        rvMainPwStage = headerView.findViewById(R.id.rvMainPwStage)
        tvMainPwStart = headerView.findViewById(R.id.tvMainPwStart)
        tvMainPwStar = headerView.findViewById(R.id.tvMainPwStar)
        viewClick = headerView.findViewById(R.id.viewClick)
        tvMainPwMission = headerView.findViewById(R.id.tvMainPwMission)
        tvPtResultTotalLevel = headerView.findViewById(R.id.tvPtResultTotalLevel)
        ivChaoYueTip=headerView.findViewById(R.id.tvChaoYueTip)
        tvLMainPro = headerView.findViewById(R.id.tvLMainPro)
        tvLine=headerView.findViewById(R.id.tvLine)
        tvTlyHuNotId2=headerView.findViewById(R.id.tvTlyHuNotId2)
        tvLMainProTip = headerView.findViewById(R.id.tvLMainProTip)
        rlPtResultBg = headerView.findViewById(R.id.rlPtResultBg)
        tvPtResultBtn = headerView.findViewById(R.id.tvPtResultBtn)
        tvPtNoData = headerView.findViewById(R.id.tvPtNoData)
        rlPtData = headerView.findViewById(R.id.rlPtData)
        llPtTotalData = headerView.findViewById(R.id.llPtTotalData)
        llPtCityBg = headerView.findViewById(R.id.llPtCityBg)
        v_banner = headerView.findViewById(R.id.v_banner)

        // Club shortcuts show in a five-column grid; the adapter receives this fragment.
        rv_club_plus.setGridManager(mActivity, 5)
        clubPlusAdapter = LepMainLearnClubPlusAdapter(this, R.layout.item_lep_main_learn_club_plus)
        rv_club_plus.adapter = clubPlusAdapter

        // The learning-path stages scroll horizontally; getSpeakingChallenge supplies their data.
        rvMainPwStage.setHorizontalManager(mActivity)
        progressAdapter = PwMainAdapter(R.layout.item_pwmain)
        rvMainPwStage.adapter = progressAdapter
    }


    /**
     * 请求水平等级
     */
    fun getLevelRanking(){
        // Fills the ranking panel. A null body leaves the panel untouched; any non-null body shows
        // the average level, hides the no-data text and the result button, and shows rlPtData.
        createRequest().startRequest(lelConsts.QUERYLEVELRANK,"",object : lelCommonRequestCallback<LevelRanking?>(){
            @SuppressLint("SetTextI18n")
            override fun onSuccess(o: LevelRanking?) {
                if (o!=null){
                    val ranking = o.rankingOut
                    tvPtResultTotalLevel.text = " ${o.averageLevel}"
                    if (ranking != null) {
                        // With a ranking, the province label gets an " of " prefix in English and
                        // a single space otherwise; a provinceRanking of 85, for example, shows as
                        // " 85%".
                        tvLMainProTip.text = (if (languageEn(mContext)) " of " else " ") + ranking.province
                        tvLMainPro.text = " ${ranking.provinceRanking}%"
                        llPtCityBg.visibility = View.GONE
                        llPtTotalData.visibility = View.VISIBLE
                        tvTlyHuNotId2.visibility = View.VISIBLE
                        tvLine.visibility = View.VISIBLE
                        ivChaoYueTip.visibility = View.VISIBLE
                    } else {
                        //是否是大陆地区
                        if (areaIsCN()){
                            //是否选择了省份、城市
                            if (mApplication.pAreaCityTip==null){
                                // An areaIsCN learner without a chosen city sees the city chooser
                                // prompt instead of the totals row, and the rank labels keep
                                // whatever they showed before.
                                llPtCityBg.visibility=View.VISIBLE
                                llPtTotalData.visibility=View.GONE
                            }else{
                                // A chosen city but no ranking: totals stay visible with " --" as
                                // the rank, and the labels around the rank are hidden.
                                llPtCityBg.visibility=View.GONE
                                llPtTotalData.visibility=View.VISIBLE
                                tvLMainProTip.text = ""
                                tvLMainPro.text = " --"
                                tvTlyHuNotId2.visibility = View.GONE
                                tvLine.visibility = View.GONE
                                ivChaoYueTip.visibility = View.GONE
                            }
                        }else{
                            // Outside areaIsCN there is no city prompt; the same " --" placeholder
                            // state is used.
                            tvLMainProTip.text = ""
                            tvLMainPro.text = " --"
                            tvTlyHuNotId2.visibility = View.GONE
                            tvLine.visibility = View.GONE
                            ivChaoYueTip.visibility = View.GONE
                        }
                    }

                    tvPtNoData.visibility = View.GONE
                    tvPtResultBtn.visibility = View.GONE
                    rlPtData.visibility = View.VISIBLE
                }
            }

            // Errors go to StringTUtils.requestBackLogShow; failures and the result hook do
            // nothing here.
            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onFailures(e: Exception?) {
            }

            override fun onRequsetResultUI() {
            }

        })
    }


    /**
     * 获取广告信息
     */
    private fun setAdvertisementShow() {
        // Runs only while mApplication.firstInto is true. With no stored AdvertisementLimit, or
        // one that differs from today's timess, the advertisement list is requested; when it
        // equals today, the chain skips straight to coupons. While firstInto is false nothing
        // runs, so no ShowVipDate is posted from here.
        timess = TimeUtils.getYMdTime(System.currentTimeMillis())
        val first = CommSharedUtil.getInstance(mContext).getString("AdvertisementLimit")
        if (mApplication.firstInto) {
            if (TextUtils.isEmpty(first)) {
                getAdvertisementInfo()
            } else {
                if (first != timess) {
                    getAdvertisementInfo()
                } else {
                    //直接获取优惠券弹窗
                    getCouponListInfo()
                }
            }

        }
    }

    /**
     * Dispatches clicks by view id; most entries first call checkAndToLogin, and a false result
     * stops the action.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.iv_vip->{
                // Opens the HUIYAUN web page and records the tap through addUserData(1), with no
                // login check.
                getWebActivityIntent(mContext,lelConsts.HUIYAUN)
                addUserData(1)
            }
            R.id.v_scan -> {
                // Both scan entries need login and then the verification dialog; their intent
                // starts only from onPass.
                if (checkAndToLogin(mActivity)) {
                    startVerification(mActivity, object : VerificationDialog.PassListener {
                        override fun onPass() {
                            val intent = getSweepAddIntent(mContext)
                            startActivity(intent)
                        }
                    })
                }
            }

            R.id.v_scan_code -> {
                if (checkAndToLogin(mActivity)) {
                    startVerification(mActivity, object : VerificationDialog.PassListener {
                        override fun onPass() {
                            val intent = getSCanCode(mContext)
                            startActivity(intent)
                        }
                    })
                }
            }

            R.id.ivEventBusIcon -> {
                if (checkAndToLogin(mActivity)) {
                    startActivity(Intent(mContext, EventBusActivity::class.java))
                }
            }

            R.id.ivStudyAbIcon -> {
                if (checkAndToLogin(mActivity)) {
                    startActivity(Intent(mContext, StudyAbMainActivity::class.java))
                }
            }

            R.id.ivAiIntoIcon -> {
                if (checkAndToLogin(mActivity)) {
                    // areaIsHKAndMOTW areas open AiDialogueHkStartActivity and others
                    // SVipActivity; areaIsCN starts also carry SVip_IntoPage 7, while
                    // ivAiInto1Icon below passes 8.
                    val intent = if (areaIsHKAndMOTW()) {
                        Intent(mContext, AiDialogueHkStartActivity::class.java)
                    } else {
                        Intent(mContext, SVipActivity::class.java)
                    }
                    if (areaIsCN()) {
                        intent.putExtra("SVip_IntoPage", 7)
                    }
                    startActivity(intent)
                }
            }

            R.id.ivAiInto1Icon -> {
                if (checkAndToLogin(mActivity)) {
                    val intent = Intent(mContext, SVipActivity::class.java)
                    if (areaIsCN()) {
                        intent.putExtra("SVip_IntoPage", 8)
                    }
                    startActivity(intent)
                }
            }

            R.id.ivIntoSVip -> {
                // Opens SVipActivity with no login check.
                startActivity(Intent(mContext, SVipActivity::class.java))
            }

            R.id.iv_head -> {
                mContext.getChildUser(-1, LepMainLearnFragmentOnClick5(), false, 1)
            }

            R.id.tvMainPwStart,
            R.id.llPwNoData,
            R.id.viewClick -> {
                if (checkAndToLogin()) {
                    // The path start needs login, then asks through isShowDialog for camera,
                    // microphone and storage permissions with the permissiontip1 hint;
                    // LepMainLearnFragmentOnClick1 is passed as the follow-up.
                    val permissions = arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    val hint: String = getString(R.string.permissiontip1)
                    mActivity.isShowDialog(permissions, hint, LepMainLearnFragmentOnClick1(this))
                }
            }

            R.id.tv_name -> {
                // The name is enabled only while logged out (see setUser), so this click only
                // leads to login.
                checkAndToLogin()
            }

            R.id.v_update -> {
                if (versionInfo != null) {
                    // The button is shown only after checkVersion stored a version, so the null
                    // check covers any tap before that.
                    showVersionDialog(versionInfo!!)
                }
            }
            R.id.ivFinLibCustomer->{
                mActivity.requestCustomer("5,1")
            }

            R.id.v_club_plus -> {
                // Club taps carry their LepMainLearnClubPlusPojo in the view's R.id.pojo tag; a
                // view without it makes the cast throw. Each tagId picks a screen, most pass the
                // pojo as the pojo extra, and ids not listed here do nothing.
                val club = v.getTag(R.id.pojo) as LepMainLearnClubPlusPojo
                when (club.tagId) {
                    64 -> {
                        if (checkAndToLogin()) {
                            val intent = Intent(mActivity, LepReaderActivity::class.java)
                            intent.putExtra("pojo", club)
                            startActivity(intent)
                        }
                    }

                    // Tags 65 and 69 open without a login check, unlike 64, 66, 67, 68 and 75.
                    65 -> {
                        val intent2 = Intent(mActivity, LepMainVocabActivity::class.java)
                        intent2.putExtra("pojo", club)
                        startActivity(intent2)
                    }

                    66, 68 -> {
                        if (checkAndToLogin()) {
                            val intent3 = Intent(mActivity, LepMainVideoActivity::class.java)
                            intent3.putExtra("pojo", club)
                            startActivity(intent3)
                        }
                    }

                    69 -> {
                        val intent4 = Intent(mActivity, LepMainVideoActivity::class.java)
                        intent4.putExtra("pojo", club)
                        startActivity(intent4)
                    }

                    67 -> {
                        if (checkAndToLogin()) {
                            val intent5 = Intent(mActivity, LepMainListeningActivity::class.java)
                            intent5.putExtra("pojo", club)
                            startActivity(intent5)
                        }
                    }

                    75 -> {
                        if (checkAndToLogin()) {
                            val intent = Intent(mActivity, LearnMaterialsActivity::class.java)
                            intent.putExtra("pojo", club)
                            startActivity(intent)
                        }
                    }

                    70 -> {
                        // Tag 70 opens the games center with neither a login check nor the pojo.
                        val intent6 = Intent(mActivity, GamesCenterActivity::class.java)
                        startActivity(intent6)
                    }

                    // Tags 2560 and 2561 need login and start the learn card screen and
                    // GrammarActivity.
                    2560->{
                        if (checkAndToLogin()){
                            startLearnCardAct(mContext)
                        }
                    }

                    2561->{
                        if (checkAndToLogin()){
                            LaunchUtil.getInstance(mContext,GrammarActivity::class.java).launch()
                        }
                    }
                }
            }

            R.id.v_parent -> {
                // Recommend taps carry a LepMainLearnRecommendPojo tag; after login, intoLimit
                // true shows VIP dialog 11 and returns before any screen opens.
                val recommend = v.getTag(R.id.pojo) as LepMainLearnRecommendPojo
                if (checkAndToLogin()) {
                    //是否有权限
                    if (recommend.intoLimit()) {
                        showVipDialog(mContext,11)
                        return
                    }

                    when(recommend.tagId) {
                        64 -> {
                            val intent = Intent(mContext, LelReaderChildActivity::class.java)
                            intent.putExtra("bookInfo", recommend.bookInfo as Parcelable)
                            intent.putExtra("lessonCode", recommend.lessonCode)
                            startActivity(intent)
                        }

                        66, 68 -> {
                            // Tags 66 and 68 need a template lookup first, so they go through
                            // getQueryData instead of starting an activity here.
                            getQueryData(recommend)
                        }

                        69 -> {
                            val intent1 = Intent(mContext, OpenEyeVideoActivity::class.java)
                            // The video screen receives the title, URL and the three context texts
                            // packed into one VideoOpenInfo.
                            val videoOpenInfo = VideoOpenInfo(
                                    recommend.title.toString(),
                                    recommend.videoUrl.toString(),
                                    recommend.contextCn,
                                    recommend.contextEn,
                                    recommend.contextFt)
                            intent1.putExtra("videoInfo_data", videoOpenInfo)
                            startActivity(intent1)

                            // The upload with code 7 is sent after the video screen starts, the
                            // same report getQueryData sends for tags 66 and 68.
                            uploadUtil.upLoad(7, recommend.bookId, recommend.moduleCode)
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取学习路径
     */
    private fun intoPathWay(isRefuse: Boolean=false) {
        // Requests the path only with both user info and a non-empty token; otherwise shows the
        // no-data path panel and the result button and hides the ranking data.
        // LepMainLearnFragmentIntoPathWay1 handles the response and gets isRefuse, which is true
        // only from RefusePathWayEvent type 0.
        if (mApplication.pUserInfo!=null&&mApplication.pUserToken.isNotEmpty()){
            showLoading()
            createRequest().startRequest(
                lelConsts.GET_PATHWAY,
                "",
                LepMainLearnFragmentIntoPathWay1(this,isRefuse)
            )
        }else{
            llPwNoData.visibility=View.VISIBLE
            tvPtResultBtn.visibility=View.VISIBLE
            rlPtData.visibility=View.GONE
        }


    }

    private fun getSVipInfo() {
        // Reads the isShow integer from the response JSON; an empty result ends the popup chain
        // here.
        createRequest().startRequest(lelConsts.SVIP_IS_SHOW,"",object : lelCommonRequestCallback<String>(){
            override fun onSuccess(result: String) {
                if (isNotNullOrEmpty(result)){
                    val status = JSONObject(result).getInt("isShow")
                    // isShow 1 shows the SVip entry and both AI icons and starts the second guide,
                    // on ivAiInto1Icon.
                    if (status == 1) {
                        setGuideUi(true)
                        ivIntoSVip.visibility=View.VISIBLE
                        ivAiIntoIcon.visibility=View.VISIBLE
                        ivAiInto1Icon.visibility=View.VISIBLE
                    } else {
                        // Otherwise areaIsHKAndMOTW areas get an AI icon chosen by language and
                        // the first guide on ivAiIntoIcon, while other areas hide it; in both
                        // cases the SVip entry hides and checkVersion runs.
                        if (areaIsHKAndMOTW()){
                            setGuideUi()
                            ivAiIntoIcon.setImageResource( when {
                                languageZh(mContext) -> R.drawable.ai_into_phone_hk_cn
                                languageFt(mContext) -> R.drawable.ai_into_phone_hk_ft
                                else -> R.drawable.ai_into_phone_hk_en
                            })
                            ivAiIntoIcon.visibility=View.VISIBLE
                        }else{
                            ivAiIntoIcon.visibility=View.GONE
                        }
                        ivIntoSVip.visibility=View.GONE
                        checkVersion()
                    }
                }
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(mActivity,"请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onRequsetResultUI() {
            }
        })
    }

    /**
     * Two guide variants: isRead true uses flag NewbieGuide_show1, label guide2, ivAiInto1Icon and
     * ai_view_guide1; false uses NewbieGuide_show, guide1, ivAiIntoIcon and ai_view_guide.
     */
    private fun setGuideUi(isRead: Boolean=false) {
        val label: String
        var strGui="NewbieGuide_show"
        if (isRead){
            strGui="NewbieGuide_show1"
            label="guide2"
        }else{
            label="guide1"
        }

        val isShow = SharedPrefUtils.getInstance(mContext).getBoolean(strGui, false)
        // A guide already seen goes straight to checkVersion; otherwise checkVersion waits until
        // the guide is removed.
        if (isShow) {
            checkVersion()
        } else {
            val builder = NewbieGuide.with(activity)
                .setLabel(label)
            val guidePage = GuidePage.newInstance()
            val view = if (isRead) ivAiInto1Icon else ivAiIntoIcon
            // Highlights the chosen icon as a rounded rectangle, with the guide layout placed
            // below it (Gravity.BOTTOM).
            val build = guidePage
                .addHighLight(view,
                    HighLight.Shape.ROUND_RECTANGLE,
                    px(mContext, R.dimen.dp_10),
                    px(mContext, R.dimen.dp_1),
                    RelativeGuide(if (isRead) R.layout.ai_view_guide1 else R.layout.ai_view_guide,
                        Gravity.BOTTOM,
                        px(mContext, R.dimen.dp_10)))
            // The flag is written as soon as the guide shows, so it is not shown again on later
            // runs; onRemoved continues the chain.
            builder.addGuidePage(build)
                .setShowCounts(1).alwaysShow(false)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        SharedPrefUtils.getInstance(mContext)
                            .putBoolean(strGui, true)
                    }

                    override fun onRemoved(controller: Controller) {
                        checkVersion()
                    }
                })
                .show()
        }
    }

    /**
     * 获取广告信息弹窗
     */
    fun getAdvertisementInfo() {
        // Requests list type 1 of GETRECOBOOKLIST; an empty list moves on to coupons, a non-empty
        // one is stored, reported through addAdviseData and shown. Failures show a message and end
        // the chain.
        createRequest().addParameter("type",1).startRequest(lelConsts.GETRECOBOOKLIST,"",object :lelCommonRequestCallback<ArrayList<MyBook>>(){
            override fun onSuccess(t: ArrayList<MyBook>) {
                if (t.isEmpty()) {
                    getCouponListInfo()
                } else {
                    advertisements = t
                    mContext.addAdviseData()
                    showAdvertisement()
                }
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(mActivity, "请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    /**
     * 第一个展示广告弹窗
     */
    private fun showAdvertisement() {
        if (advertisements!=null) {
            LepAdvertisementDialog(mActivity, true, advertisements!!, object : LepAdvertisementDialog.AdvertisementListener {
                override fun closeListener() {
                    // Closing the advertisement dialog continues to the coupon step.
                    getCouponListInfo()
                }
            }).show()
            // Cleared right after the advertisement dialog shows, so later checkVersion and
            // setAdvertisementShow calls return early while it stays false.
            mApplication.firstInto = false
        }
    }

    /**
     * 获取优惠券列表信息
     */
    fun getCouponListInfo() {
        // Reads the apiMyCouponOutList field; a null or empty list posts ShowVipDate at once,
        // otherwise the coupon dialog shows first. Errors and failures are silent and post
        // nothing.
        createRequest().startRequest(lelConsts.GET_SelectAppCouponList, "apiMyCouponOutList",object :lelRequestCallback<List<MyCouponOutList>>(){
            override fun onSuccess(t: List<MyCouponOutList>?) {
                if (t.isNullOrEmpty()) {
                    //直接显示vip优惠券
                    eventBusPost(ShowVipDate())
                } else {
                    couponOuts = t
                    showCouponOutList()
                }
            }

            override fun onError(code: Int, msg: String?) {
            }

            override fun onFailures(e: Exception?) {
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    /**
     * 第二个展示优惠券弹窗
     */
    private fun showCouponOutList() {
        if (couponOuts!=null){
            val dialog = CouponDialog(mActivity,couponOuts!!, object :CouponDialog.OnCloseListener{
                override fun onClick(confirm: Boolean) {
                    // ShowVipDate is posted whether the dialog closes with confirm true or false.
                    eventBusPost(ShowVipDate())
                }
            })
            dialog.show()
            // signCoupon runs on the dialog right after it is shown.
            dialog.signCoupon()
        }
    }


    /**
     * 初始化俱乐部PLUS
     */
    private fun initClubPlus() {
        createRequest().startRequest(lelConsts.QUERYCLUBPLUS, "clubPlusList", object :lelCommonRequestCallback<ArrayList<LepMainLearnClubPlusPojo>>(){

            override fun onSuccess(o: ArrayList<LepMainLearnClubPlusPojo>) {
                // Replaces the whole club grid with the clubPlusList result.
                clubPlusAdapter.setNewData(o)
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(mActivity, "请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    /**
     * 初始化Banner
     */
    private fun initBanner(){
        createRequest().addParameter("type",5).startRequest(lelConsts.GETRECOBOOKLIST,"",object :lelCommonRequestCallback<ArrayList<MyBook>>(){
            override fun onSuccess(banners: ArrayList<MyBook>) {
                // Clearing and refilling bannerList before building the URL list keeps both lists
                // in the same order for OnBannerClick.
                bannerList.clear()
                bannerList.addAll(banners)
                val list = ArrayList<String>()
                bannerList.forEach {
                    list.add(it.imgUrl)
                }
                setBanner(list)
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(mActivity, "请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    private fun setBanner(images: List<String>) {
        // An empty list sets no new adapter, so any images set earlier stay.
        if (images.isNotEmpty()) {
            v_banner.setAdapter(object : BannerImageAdapter<String>(images) {
                override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                    if (holder != null) {
                        holder.imageView?.scaleType = ImageView.ScaleType.FIT_XY
                    }
                    // Images load through Glide with DiskCacheStrategy.ALL, caching both the
                    // source and the transformed image on disk.
                    Glide.with(mContext)
                        .load(data)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder!!.imageView)
                }
            })
                .setIndicator(CircleIndicator(mContext))
                .setOnBannerListener(object :OnBannerListener<Any>{
                    override fun OnBannerClick(o: Any, i: Int) {
                        clickBanner(bannerList[i])
                    }

                })
                .setBannerRound2(20f)

        }
    }

    /**
     * 获取任务阶段信息
     */
    fun getSpeakingChallenge(){
        // Requests the stages of missionId and reads the missionOut field; onRequsetResultUI ends
        // the loading indicator.
        createRequest().addParameter("missionId",missionId).startRequest(lelConsts.GET_MAIN_STAGE,"missionOut",object :lelCommonRequestCallback<MainStage>(){
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(o: MainStage?) {
               if (o==null)return
                // The mission label is the mission string, a space and missionNum; a null body or
                // an empty stage list leaves the strip unchanged.
                tvMainPwMission.text=getString(R.string.mission)+" "+o.missionNum
                val arrayList = o.stageInfoOutList
                if (arrayList.isNullOrEmpty())return
                //当前所在阶段：第一个未完成阶段的前一个
                var index=-1
                // With stageStatus values 1, 1, 0, 0 the first 0 is at i = 2, so index = 1 and
                // stage 1 is marked current. A first stage at 0 gives index 0.
                for ((i, t) in arrayList.withIndex()) {
                    t.isCurrent=false
                    if (t.stageStatus!=null&&t.stageStatus==0){
                        if (i==0){
                            t.isCurrent=true
                            index=0
                        }else{
                            index=i-1
                            arrayList[index].isCurrent=true
                        }
                        break
                    }
                }
                // No stage has stageStatus 0, so the last stage is current; for four stages index
                // = 3.
                if (index==-1){
                    index=arrayList.size-1
                    arrayList[index].isCurrent=true
                }

                progressAdapter.setNewData(arrayList)
                // A changed index is saved and flagged for the scroll in onResume; an unchanged
                // index sets nothing.
                if (index!=refuseIndex){
                    refuseIndex=index
                    isReusePw=true
                }

            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(mActivity,"请求超时")
            }

        })
    }


    /**
     * 获取推荐书籍
     */
    private fun getRecommendBook() {
        // Fetches list type 2 as one page of up to 9999 items and replaces the book list below the
        // header.
        createRequest().addParameters("type",2,"pageCount",9999,"pageNum",1).startRequest(lelConsts.GETRECOBOOKLIST,"",object :lelCommonRequestCallback<ArrayList<MyBook>>(){
            override fun onSuccess(banners: ArrayList<MyBook>) {
                adapter.setNewData(banners)
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(mActivity, "请求超时")
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    /**
     * 获取用于跳转的数据模型
     */
    private fun getQueryData(recommend: LepMainLearnRecommendPojo) {
        // Shows loading until onRequsetResultUI; a null template shows the msg_get_data_error
        // toast and opens nothing.
        showLoading()
        createRequest().addParameters("moduleCode",recommend.moduleCode,"bookId",recommend.bookId).startRequest(lelConsts.GET_QUERYDATA,"templateOut",object :lelCommonRequestCallback<QueryTemplateOut>(){
            override fun onSuccess(queryDataOut: QueryTemplateOut?) {
                if (queryDataOut == null) {
                    ToastUtils.showShort(mContext, getString(R.string.msg_get_data_error))
                    return
                }
                // The template gets the book, the report with code 7 is sent, and the title
                // becomes Song for tag 66, Dubbing for 68 and Videos otherwise, before
                // OnLineIntoActivity opens a screen by template code with an empty callback.
                queryDataOut.book=recommend.bookInfo
                uploadUtil.upLoad(7, recommend.bookId, recommend.moduleCode)
                queryDataOut.queryTempTitle = when (recommend.tagId) {
                    66 -> "Song"
                    68 -> "Dubbing"
                    else -> "Videos"
                }
                val onLineIntoActivity  = OnLineIntoActivity(mContext)
                onLineIntoActivity.IntoActivityByTemplateCode(queryDataOut, OnLineIntoActivity.CallBackUi { })

            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }

        })
    }


    /**
     * 获取VIP弹窗信息
     */
    private fun getPopVipInfo() {
        // Shows loading until the response; isShow 1 opens the VIP popup, anything else, including
        // a null body, moves on to the advertisement step. Errors and failures are silent and end
        // the chain.
        showLoading()
        createRequest().startRequest(lelConsts.GETMEMBERPOP,"",object : lelCommonRequestCallback<MemberPop?>(){
            override fun onSuccess(info: MemberPop?) {
                if (info != null && info.isShow == 1) {
                    showVipPopDialog(info)
                } else {
                    setAdvertisementShow()
                }
            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onError(msg: String?) {
            }

            override fun onFailures(e: Exception?) {

            }
        })
    }

    private fun showVipPopDialog(info: MemberPop) {
        LepVIPPopDialog(mActivity, info, object : LepVIPPopDialog.LepVipPopListener {
            override fun vipPopListener(isClickView:Boolean) {
                // When isClickView is false the chain continues to advertisements; when true it
                // ends here.
                if (!isClickView) {
                    setAdvertisementShow()
                }
            }
        }).show()
    }

    private fun showVersionDialog(vInfo: VersionInfo) {
        // The update dialog cannot be cancelled; confirm opens linkUrl in a VIEW intent, or
        // DOWNLOAD_URL when linkUrl is empty.
        val dialog = UpdateDialog(context as Activity, R.style.dialog, vInfo, object : UpdateDialog.OnCloseListener {
            override fun onClick(dialog1: Dialog?, confirm: Boolean) {
                if (confirm) {
                    var uri = Uri.parse(lelConsts.DOWNLOAD_URL)
                    if (!TextUtils.isEmpty(vInfo.linkUrl)) {
                        uri = Uri.parse(vInfo.linkUrl)
                    }
                    val intent = Intent("android.intent.action.VIEW", uri)
                    context!!.startActivity(intent)
                }

            }
        })
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun checkVersion() {
        // Runs only while mApplication.firstInto is true, so it is skipped once the advertisement
        // dialog has shown.
        if (!mApplication.firstInto) {
            return
        }
        CommonCheckVerson(context).checkUpdata(false, object : CommonCheckVerson.OnVersionCallBack {
            override fun onVersionSuccess(version: VersionInfo?) {
                // A found version is stored and the v_update button shown; onVersionSuccess itself
                // does not continue the chain.
                if (version != null) {
                    versionInfo = version
                    v_update?.visibility = View.VISIBLE
                }
            }

            // Error and completion both hide the update button and, for logged-in users, continue
            // to the VIP popup; for a guest the chain ends here.
            override fun onVersionError() {
                v_update?.visibility = View.GONE
                if (checkLogin()) {
                    getPopVipInfo()
                }
            }

            override fun onCompeleted() {
                v_update?.visibility = View.GONE
                if (checkLogin()) {
                    getPopVipInfo()
                }
            }

        })
    }

    private fun setUpdateUi() {
        // Reloads the banner, then sets entry icons by area: areaIsCN shows study abroad, AI and
        // event icons; elsewhere the first two hide and the event icon shows only for
        // areaIsHKAndMO. getSVipInfo also sets ivAiIntoIcon, so whichever runs later decides its
        // visibility.
        initBanner()
        if (areaIsCN()) {
            ivStudyAbIcon.visibility=View.VISIBLE
            ivAiIntoIcon.visibility=View.VISIBLE
            ivEventBusIcon.visibility=View.VISIBLE
        } else {
            ivStudyAbIcon.visibility=View.GONE
            ivAiIntoIcon.visibility=View.GONE
            ivEventBusIcon.visibility=if (areaIsHKAndMO()) View.VISIBLE else View.GONE
        }
    }


    /**
     * 设置用户信息
     */
    private fun setUser() {
        // Logged out shows the unlogged text with head and VIP badge hidden; logged in lets
        // setVipImgByType fill head, name and badge.
        val info = mApplication.pUserInfo
        tv_name.apply {
            if (info == null) {
                text = getString(R.string.main_fragment_age_unlogin)
                iv_head.visibility = View.GONE
                iv_vip.visibility = View.GONE
            } else {
                setVipImgByType(
                    mContext,
                    iv_head,
                    tv_name,
                    iv_vip,
                    info)
                iv_head.visibility = View.VISIBLE
                iv_vip.visibility = View.VISIBLE
            }
            // The name view is enabled only while logged out, which is when its click leads to
            // login.
            setEnabled( if(info==null) true else false)

        }

    }

    fun setCheckUp() {
        // Requests getSVipInfo only when the stored masking_main int is 1; with the default 0 the
        // popup chain does not start from here.
        val isCheck = SharedPrefUtils.getInstance(mContext).getInt("masking_main", 0)
        if (isCheck == 1) {
            getSVipInfo()
        }
    }


    override fun getParameter(bundle: Bundle) {
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_lep_main_learn
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Type 0 refreshes the user row, path and book list; type 1 only the user row; other types
        // do nothing.
        if (event.type == 0) {
            setUser()
            intoPathWay()
            getRecommendBook()
        } else if (event.type == 1) {
            setUser()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefuseCityChoice) {
        // A city choice reloads the ranking panel.
        getLevelRanking()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUiEvent(event: UpdateUiEvent) {
        setUpdateUi()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefusePathWayEvent(event: RefusePathWayEvent) {
        // Type 0 re-requests the path with isRefuse true, type 1 reloads the stage list, type 2
        // shows the event's star count; other types do nothing.
        when(event.type){
            0->{
                intoPathWay(true)
            }
            1->{
                getSpeakingChallenge()
            }
            2->{
                starTotal=event.starNum
                tvMainPwStar.text=starTotal.toString()
            }
        }
    }

    private fun refreshVipStatus() {
        createRequest().startRequest(lelConsts.QUERYVIPSTATUS,"", object:lelCommonRequestCallback<VipInfo>(){
            override fun onSuccess(o: VipInfo?) {
                // Copies memType and vipStatus onto the existing user; with no user the field
                // stays null, and a null body leaves the user unchanged, but setUser redraws in
                // every case.
                mApplication.pUserInfo = mApplication.pUserInfo?.apply {
                    if (o != null) {
                        memType = o.memType
                        isMember = o.vipStatus
                    }
                }
                setUser()
            }

            override fun onError(msg: String) {
            }

            override fun onFailures(e: Exception) {
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in setFragment, so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onBannerClick(layoutPosition: Int, index: Int) {
    }


}
