/*
 * Builds a home screen that picks its layout by screen ratio and fills three lists: recommended
 * books in a horizontal row, a three-column grid of entries and a horizontal strip of mission
 * stages. setFragment starts separate requests for the pathway, the entry grid, the recommended
 * books and a display flag. The pathway result leads to the stage strip and the ranking panel. The
 * display-flag result sets up the swipeable entry and then starts a popup chain of version check,
 * member popup, advertisement dialog and coupon dialog, each step started from the previous one's
 * callback. EventBus events received between setFragment and onDestroy reload single parts of the
 * screen.
 */
package com.belvitia.lelstudent.fragment.lep.lan

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighLight
import com.app.hubert.guide.model.RelativeGuide
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ShadowUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.ChoiceCityActivity
import com.belvitia.lelstudent.activity.base.ChoiceCityLanActivity
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.activity.lep.grammar.GrammarActivity
import com.belvitia.lelstudent.activity.leplearn.ExploreActivity
import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.adapter.RecBookLanAdapter
import com.belvitia.lelstudent.adapter.lep.LepMainLearnClubPlusLanAdapter
import com.belvitia.lelstudent.adapter.leplearn.PwMainAdapter
import com.belvitia.lelstudent.entity.VersionInfo
import com.belvitia.lelstudent.entity.book.MemberPop
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.lellearn.MainStage
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LevelRanking
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.entity.main.ShowVipDate
import com.belvitia.lelstudent.entity.main.clickBanner
import com.belvitia.lelstudent.event.MainLanTabEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.RefuseCityChoice
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.event.UpdateUiEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.CommonCheckVerson
import com.belvitia.lelstudent.utils.PermissionInfo
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.TimeUtils
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.addAdviseData
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMOTW
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.checkLogin
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.imageUtils.CommSharedUtil
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayUtils
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener
import com.belvitia.lelstudent.utils.startLearnCardAct
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.CouponDialog
import com.belvitia.lelstudent.view.dialog.LepAdvertisementDialog
import com.belvitia.lelstudent.view.dialog.LepVIPPopDialog
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener

import kotlinx.android.synthetic.main.fragment_lan_main.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The fields below carry state between request callbacks and click handlers, so a click that
 * arrives before its request returns sees the initial values.
 */
class LepMainLanFragment : BasisFragment() {

    /**
     * Banner books in the order the type 5 request returned them; carousel click positions index
     * into this list, so it must stay in step with the image list passed to setBanner.
     */
    var bannerList: java.util.ArrayList<MyBook> = java.util.ArrayList()
    /**
     * Books from the type 7 request; only the first is drawn in ivBanner and opened when ivBanner
     * is clicked.
     */
    var advList: java.util.ArrayList<MyBook> = java.util.ArrayList()
    /**
     * Null when the pathway request reported no mission; intoPathwayCommon then opens the
     * first-route screen instead of the stage screen.
     */
    private var missionId: String? = null
    /**
     * Last star count delivered by a type 2 RefusePathWayEvent and mirrored in tvMainPwStar.
     */
    private var starTotal: Int = 0
    /**
     * Server isShow flag from getSVipInfo; 1 switches ivBanner and the swipeable entry to the SVip
     * images and enables swiping on ivAbStudyImg.
     */
    private var showType: Int = 0
    /**
     * Set in setUpdateUi to 1 when xiaoduMember is 1, 2 or 5, else 0; in intoOther it is checked
     * before area and showType.
     */
    private var showSVipType: Int = 0  //是否为 会员
    /**
     * X position of the last ACTION_DOWN on ivAbStudyImg, compared with the ACTION_UP position to
     * tell a swipe from a tap.
     */
    private var ex = 0F
    /**
     * Which swipe image is shown: 0 for ai_guid_tip1_lan with aipl, 1 for ai_guid_tip_lan with
     * aikypl; intoOther passes 8 for 0 and 7 for 1 to SVipActivity.
     */
    private var eventType = 0
    /**
     * Set when getSpeakingChallenge finds a new current stage index; onResume consumes it once and
     * clears it.
     */
    private var isReusePw = false
    /**
     * Index of the current stage last computed by getSpeakingChallenge, used as the scroll target
     * of the stage strip.
     */
    private var refuseIndex = 0
    val uploadUtil: UploadUtil = createUploadUtil(this)
    /**
     * These adapters are assigned in setRecyclerView; request callbacks that call setNewData on
     * them rely on that having run first.
     */
    lateinit var adapter: RecBookLanAdapter
    lateinit var clubPlusAdapter: LepMainLearnClubPlusLanAdapter
    lateinit var progressAdapter: PwMainAdapter
    lateinit var utils: AudioPlayUtils
    /**
     * Advertisement books held between getAdvertisementInfo and showAdvertisement.
     */
    private var advertisements: ArrayList<MyBook>? = null
    /**
     * Coupons held between getCouponListInfo and showCouponOutList.
     */
    private var couponOuts: List<MyCouponOutList>? = null
    /**
     * Overwritten from the pathway response only when it contains missionNum; otherwise it keeps
     * 1.
     */
    private var missionNum: Int = 1

    /**
     * Tries the 16:9 check first, then 4:3, and uses the default layout for any other ratio; a
     * device passing both checks gets the 16:9 layout.
     */
    override fun setLayoutId() =
        if (MyApplication.instance.is16_9Rate()) R.layout.fragment_lan_main_16_9 else if (MyApplication.instance.is4_3Rate()) R.layout.fragment_lan_main_4_3 else R.layout.fragment_lan_main


    override fun getParameter(bundle: Bundle) {

    }

    /**
     * Order matters: the adapters must exist before any callback calls setNewData, and
     * registration comes before the requests so events they trigger, such as the star count posted
     * through getTotalStar, reach this fragment.
     */
    override fun setFragment() {
        setRecyclerView()
        EventBus.getDefault().register(this)
        setListener()
        initClubPlus()
        intoPathWay()
        getRecommendBook()
        setUpdateUi()
    }

    /**
     * Applies a pending stage scroll 400 ms after resuming, on a coroutine; an index found while
     * the fragment is already resumed waits for the next onResume.
     */
    override fun onResume() {
        super.onResume()
        if (isReusePw){
            launch {
                delay(400)
                rvMainPwStage.scrollToPosition(refuseIndex)
                isReusePw = false

            }
        }
    }

    /**
     * Wires the three lists to their adapters; the entry grid uses three columns and a separate
     * item layout on 4:3 screens.
     */
    private fun setRecyclerView() {
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = manager
        adapter = RecBookLanAdapter(R.layout.rec_book_item_lan)
        recyclerView.adapter = adapter
        // Tapping a recommended book passes the MyBook at that position to clickBanner, the same
        // handler used for carousel taps.
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adp: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                val bookBean: MyBook = adapter.data[position] as MyBook
                clickBanner(this@LepMainLanFragment, bookBean)

            }
        })

        rv_club_plus.setGridManager(mActivity, 3)
        clubPlusAdapter = LepMainLearnClubPlusLanAdapter(
            this,
            if (MyApplication.instance.is4_3Rate()) R.layout.item_lep_main_learn_lan_cp1 else R.layout.item_lep_main_learn_lan_cp
        )
        rv_club_plus.adapter = clubPlusAdapter

        rvMainPwStage.setHorizontalManager(mActivity)
        progressAdapter = PwMainAdapter(R.layout.item_pwmain_lan)
        rvMainPwStage.adapter = progressAdapter
    }

    /**
     * Applies a drop shadow through ShadowUtils with two ARGB colors, a 4 dp size and a corner
     * radius of round dp, 10 dp by default.
     */
    private fun setShadow(view: View, round: Float = 10F) {
        val config = ShadowUtils.Config()
        config.setShadowColor(0x12000000, 0x22000000).setShadowSize(SizeUtils.dp2px(4f))
                .setShadowRadius(SizeUtils.dp2px(round).toFloat())
        ShadowUtils.apply(view, config)
    }

    /**
     * Clicks route to onClick. ivAbStudyImg is handled by its touch listener, which returns true
     * for down and up, so the View's own click handling is bypassed and taps reach intoOther from
     * ACTION_UP.
     */
    private fun setListener() {
        tvMainPwStart.setOnSingleClickListener(this)
        viewClick.setOnSingleClickListener(this)
        llPwNoData.setOnClickListener(this)
        ivAbStudyImg.setOnClickListener(this)
        ivPtGo.setOnClickListener(this)
        tv_More.setOnClickListener(this)
        ivBanner.setOnClickListener(this)
        llMainCityBtn.setOnClickListener(this)
        ivAbStudyImg.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when(event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        ex=event.x
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        if (showType==1) {
                            // Example: down at x=300 and up at x=180 gives moveX=-120, which
                            // counts as a swipe; up at x=250 gives -50 and counts as a tap. Swipes
                            // count only when showType is 1.
                            val moveX = event.x-ex
                            // a horizontal swipe toggles between the two entries
                            if (moveX<-100||moveX>100){
                                if (eventType==0) {
                                    ivAbStudyImg.setImageResource(R.drawable.ai_guid_tip_lan)
                                    tvAbStudyTitle.setText(R.string.aikypl)
                                    eventType=1
                                } else {
                                    ivAbStudyImg.setImageResource(R.drawable.ai_guid_tip1_lan)
                                    tvAbStudyTitle.setText(R.string.aipl)
                                    eventType=0
                                }
                                return true
                            }
                        }
                        // A tap, or any release when showType is not 1, opens the entry only after
                        // checkAndToLogin passes.
                        if (checkAndToLogin()) {
                            intoOther()
                        }
                        return true
                    }
                }
                // Move and cancel events are not consumed.
                return false
            }
        })
    }


    /**
     * Picks the swipeable entry's destination in a fixed order. Members always get the tab event.
     * Otherwise, areas where areaIsHKAndMOTW holds open the AI dialogue screen. Then showType 1
     * opens SVipActivity, and all other cases fall back to the tab event.
     */
    private fun intoOther() {
        if (showSVipType==1){
            EventBus.getDefault().post(MainLanTabEvent(3, 0, "main"))
        }else if (areaIsHKAndMOTW()) {
            LaunchUtil.getInstance(mContext, AiDialogueHkStartActivity::class.java).launch()
        } else {
            if (showType==1){
                val intent = Intent(mContext, SVipActivity::class.java)
                intent.putExtra("SVip_IntoPage",if (eventType==0) 8 else 7)
                startActivity(intent)
            }else{
                EventBus.getDefault().post(MainLanTabEvent(3, 0, "main"))
            }

        }
    }

    /**
     * Dispatches by view id. The four pathway views share intoPathwayCommon. tv_More needs a login
     * first. The city button opens the pad or phone city screen. ivBanner opens SVipActivity when
     * showType is 1, otherwise the first advList book if there is one.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvMainPwStart, com.melvivik.lelstudent.R.id.ivPtGo,
            com.melvivik.lelstudent.R.id.llPwNoData, com.melvivik.lelstudent.R.id.viewClick ->intoPathwayCommon()
            com.melvivik.lelstudent.R.id.tv_More -> if (checkAndToLogin()) {
                EventBus.getDefault().post(MainLanTabEvent(4, 1))
            }
            com.melvivik.lelstudent.R.id.llMainCityBtn -> {
                if (MyApplication.instance.isPad()) LaunchUtil.getInstance(mContext, ChoiceCityLanActivity::class.java)
                    .put("isUpdateInfo", true).launch()
                else  LaunchUtil.getInstance(mContext, ChoiceCityActivity::class.java).put("isUpdateInfo", true)
                    .launch()
            }
            com.melvivik.lelstudent.R.id.ivBanner->{
                if (showType==1){
                    startActivity(Intent(mContext, SVipActivity::class.java))
                }else{
                    if (isNotNullOrEmpty(advList)){
                        clickBanner(this@LepMainLanFragment,advList[0])
                    }

                }
            }
            // Grid items carry their LepMainLearnClubPlusPojo as the R.id.pojo tag. Its tagId
            // selects a destination that needs a login, and a tagId not listed does nothing.
            R.id.v_club_plus -> {
                val clubPlusPojo = v.getTag(R.id.pojo) as LepMainLearnClubPlusPojo
                when (clubPlusPojo.tagId) {
                    // Each of tags 64 to 70 and 75 opens ExploreActivity with its own intoPage and
                    // intoPageChild pair; for example, 64 gives page 0, child 1 and 75 gives page
                    // 0, child 0.
                    64 -> {
                        if (checkAndToLogin()){ LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 0)
                            .put("intoPageChild", 1).launch()
                        }

                    }
                    65 -> {
                        if (checkAndToLogin()){ LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 3)
                            .put("intoPageChild", 0).launch()
                        }

                    }
                    66 -> {
                        if (checkAndToLogin()){ LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 1)
                            .put("intoPageChild", 1).launch()
                        }

                    }
                    67 -> {
                        if (checkAndToLogin()){ LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 2)
                            .put("intoPageChild", 0).launch()
                        }
                    }
                    68 -> {
                        if (checkAndToLogin()){  LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 1)
                            .put("intoPageChild", 0).launch()
                        }

                    }
                    69 -> {
                        if (checkAndToLogin()){LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 2)
                            .put("intoPageChild", 1).launch()
                        }

                    }
                    70 -> {
                        if (checkAndToLogin()){LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 3)
                            .put("intoPageChild", 1).launch()
                        }

                    }
                    75 -> {
                        if (checkAndToLogin()){LaunchUtil.getInstance(mContext, ExploreActivity::class.java)
                            .put("intoPage", 0)
                            .put("intoPageChild", 0).launch()
                        }
                    }//练习卡
                    2560 -> {
                        if (checkAndToLogin()){ mContext.startLearnCardAct()}
                       }
                    //语法两文档
                    2561 -> {
                        if (checkAndToLogin()){  LaunchUtil.getInstance(mContext, GrammarActivity::class.java).launch()}
                    }

                }

            }
        }
    }

    /**
     * Acts only while mApplication.firstInto is true. showAdvertisement clears that flag, so once
     * the advertisement dialog has appeared, this step and the popup chain behind it do not run
     * from here again.
     */
    private fun checkVersion() {
        if (!mApplication.firstInto) return
        CommonCheckVerson(mContext).checkUpdata(false, object : CommonCheckVerson.OnVersionCallBack {
            // A found update is handed to the host activity. The member popup is started only from
            // onVersionError and onCompeleted.
            override fun onVersionSuccess(info: VersionInfo?) {
                info?.also {
                    (mActivity as LepMainLanActivity).showUpdata(it)
                }
            }

            // Casts mActivity to LepMainLanActivity, so the fragment must be hosted by that
            // activity; passes null to showUpdata and starts the member popup if logged in.
            override fun onVersionError() {
                (mActivity as LepMainLanActivity).showUpdata(null)
                if (checkLogin()) {
                    getPopVipInfo()
                }
            }

            override fun onCompeleted() {
                (mActivity as LepMainLanActivity).showUpdata(null)
                if (checkLogin()) {
                    getPopVipInfo()
                }
            }
        })
    }

    /**
     * Without a user or a token, the no-data panel is shown and neither the pathway nor the star
     * total is fetched.
     */
    private fun intoPathWay() {
        if (mApplication.pUserInfo == null || mApplication.pUserToken.isEmpty()) {
            rlPtNoData.visibility = View.VISIBLE
            rlPtData.visibility = View.GONE
            return
        }
        // The loading indicator opened here is dismissed by this request's onRequsetResultUI and
        // again by the stage request's.
        showLoading()
        createRequest(this).startRequest(lelConsts.GET_PATHWAY, "", object : lelCommonRequestCallback<String>() {
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(t: String?) {
                val json = JSONObject(t)
                val msId = json.getString("missionId")
                if (json.has("missionNum")){
                    missionNum = json.getInt("missionNum")
                }
                // The server may send missionId as an empty string or as the literal text null;
                // both are treated as having no mission.
                if (msId.isEmpty() || msId == "null") {
                    missionId = null
                    llPwNoData.visibility = View.VISIBLE
                    rlPtNoData.visibility = View.VISIBLE
                    rlPtData.visibility = View.GONE
                } else {
                    // With a mission, the stage strip and the ranking panel are requested in
                    // parallel; rlPtData becomes visible only when the ranking arrives.
                    missionId = msId
                    getSpeakingChallenge()
                    llPwNoData.visibility = View.GONE
                    getLevelRanking()
                }
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(context, "请求超时")
            }

            override fun onError(errorMsg: String?) {
                StringTUtils.requestBackLogShow(context, errorMsg)
            }
        })

        // The star total is requested on every logged-in call, whatever the pathway result, and
        // posted as RefusePathWayEvent type 2, which onRefusePathWayEvent writes to tvMainPwStar.
        getTotalStar(mContext, object : OnPathWayAllStarCallBack {
            override fun onStarNum(starNum: Int) {
                EventBus.getDefault().post(RefusePathWayEvent(2, starNum))
            }

        })


    }

    /**
     * Fills the ranking panel. averageLevel is always shown; province and percentage only when
     * rankingOut is present. Without rankingOut, CN areas with no city chosen get the city button,
     * and every other case shows " --" with the tip views hidden. A non-null result switches to
     * the data panel, while a null result leaves the panels unchanged.
     */
    private fun getLevelRanking() {
        createRequest(this).startRequest(lelConsts.QUERYLEVELRANK, "", object : lelCommonRequestCallback<LevelRanking>() {
            override fun onSuccess(levelRanking: LevelRanking?) {
                levelRanking?.also { lvRanking ->
                    if (languageEn(mContext)) {
                        ivChaoYueTip.setImageResource(R.drawable.chaoyue_small_en)
                        ivChaoYueTip.setPadding(0, 0, 0, 0)
                        llChaoYueTip.orientation = LinearLayout.VERTICAL
                    } else {
                        ivChaoYueTip.setImageResource(R.drawable.chaoyue_small_zh)
                        ivChaoYueTip.setPadding(0, 0, 0, ConvertUtils.dp2px(5f))
                        llChaoYueTip.orientation = LinearLayout.HORIZONTAL
                    }
                    val rankingOut = lvRanking.rankingOut
                    tvLMainLevel.text = " ${lvRanking.averageLevel}"
                    rankingOut?.also { meng ->
                        tvLMainProTip.text = (if (languageEn(mContext)) " of " else " ") + meng.province
                        tvLMainPro.text = " ${meng.provinceRanking}%"
                        ivChaoYueTip.visibility = View.VISIBLE
                        tvTlyHuTip.visibility = View.VISIBLE
                        tvLine.visibility = View.VISIBLE
                        setPtShowByCity(false)
                    } ?: let {
                        if (areaIsCN()) {
                            //如果城市没选择
                            if (mApplication.pAreaCityTip == null) {
                                setPtShowByCity(true)
                            } else {
                                setPtShowByCity(false)
                                ivChaoYueTip.visibility = View.GONE
                                tvTlyHuTip.visibility = View.GONE
                                tvLine.visibility = View.GONE
                                tvLMainProTip.text = ""
                                tvLMainPro.text = " --"
                            }
                        } else {
                            ivChaoYueTip.visibility = View.GONE
                            tvTlyHuTip.visibility = View.GONE
                            tvLine.visibility = View.GONE
                            tvLMainProTip.text = ""
                            tvLMainPro.text = " --"
                        }
                    }
                    rlPtNoData.visibility = View.GONE
                    rlPtData.visibility = View.VISIBLE
                }
            }

            override fun onRequsetResultUI() {

            }

            override fun onFailures(e: Exception?) {

            }

            override fun onError(errorMsg: String?) {
                StringTUtils.requestBackLogShow(mActivity, errorMsg)
            }
        })
    }

    /**
     * 根据地区判断显示选择城市控件还是超越排名
     */
    private fun setPtShowByCity(isShowCityBtn: Boolean) {
        // Acts only in CN areas; elsewhere the caller's visibility settings stand. true shows
        // llMainCityChoice and hides the ranking tips, and false does the reverse.
        if (areaIsCN()) {
            llChaoYueTip.visibility = if (isShowCityBtn) View.GONE else View.VISIBLE
            tvTlyHuTip.visibility = if (isShowCityBtn) View.GONE else View.VISIBLE
            llMainCityChoice.visibility = if (isShowCityBtn) View.VISIBLE else View.GONE
        }
    }

    /**
     * Requires a login, then requests storage, audio and camera permissions. Only when
     * result.success is true does it open the first-route screen (missionId null) or StageActivity
     * with missionId.
     */
    private fun intoPathwayCommon() {
        if (!checkAndToLogin()) return
        val permission = GetCheckPermission()
        permission.listener = object : GetCheckPermission.PermissionCallBack {
            override fun onResult(result: PermissionInfo) {
                if (result.success) {
                    if (missionId == null) LaunchUtil.getInstance(mContext, LepRouteFirstActivity::class.java)
                        .launch()
                    else LaunchUtil.getInstance(mContext, StageActivity::class.java).put("missionId", missionId)
                        .launch()
                }
            }
        }
        permission.checkPermission(
            mActivity, false, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        )
    }

    /**
     * Loads the entry grid from the clubPlusList field of the response; each item's tagId later
     * picks its destination in onClick.
     */
    private fun initClubPlus() {
        createRequest(this).startRequest(
            lelConsts.QUERYCLUBPLUS,
            "clubPlusList",
            object : lelCommonRequestCallback<java.util.ArrayList<LepMainLearnClubPlusPojo>>() {
                override fun onSuccess(clubPlusPojos: java.util.ArrayList<LepMainLearnClubPlusPojo>) {
                    clubPlusAdapter.setNewData(clubPlusPojos)
                }

                override fun onRequsetResultUI() {

                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(errorMsg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, errorMsg)
                }
            })
    }

    /**
     * One endpoint, two uses: type 5 fills the carousel and type 7 the single ad image.
     * setUpdateUi uses the default true; getSVipInfo passes false only when showType is not 1.
     */
    private fun initBanner(isBanner: Boolean = true) {
        createRequest(this).addParameter("type", if (isBanner) 5 else 7)
            .startRequest(lelConsts.GETRECOBOOKLIST, "", object : lelCommonRequestCallback<ArrayList<MyBook>>() {
                override fun onSuccess(banners: ArrayList<MyBook>) {
                    if (isBanner) {
                        // bannerList is replaced rather than appended, so carousel positions match
                        // this response.
                        bannerList.clear()
                        bannerList.addAll(banners)
                        val list = ArrayList<String>()
                        for (book in banners) {
                            list.add(book.imgUrl)
                        }
                        setBanner(list, v_banners as Banner<String, BannerImageAdapter<String>>)
                    } else {
                        advList.clear()
                        advList.addAll(banners)
                        // An empty type 7 response leaves ivBanner with whatever image it already
                        // had.
                        if (advList.isNotEmpty()) {
                            Glide.with(mContext).load(advList[0].imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivBanner)
                        }
                    }
                }

                override fun onRequsetResultUI() {

                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(errorMsg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, errorMsg)
                }
            })
    }

    /**
     * Reads isShow into showType and sets up ivBanner and the swipeable entry. Every branch
     * reaches checkVersion, either directly or through setGuideUi, and that starts the popup
     * chain. An empty response does none of this.
     */
    private fun getSVipInfo() {
        createRequest(this).startRequest(
            lelConsts.SVIP_IS_SHOW, "",
            object : lelCommonRequestCallback<String>() {
                override fun onSuccess(t: String) {
                    if (isNotNullOrEmpty(t)) {
                        val jsonObject = JSONObject(t)
                        showType = jsonObject.getInt("isShow")
                        // showType 1 skips initBanner(false), so ivBanner keeps the SVip image
                        // instead of an advertisement.
                        if (showType == 1) {
                            ivBanner.setImageResource(R.drawable.svip_into_tip_lan)
                            ivAbStudyImg.setImageResource(R.drawable.ai_guid_tip1_lan)
                            tvAbStudyTitle.text = getString(R.string.aipl)
                            setGuideUi(true)

                        } else {
                            if (showSVipType==1){  ///如果是会员
                                ivAbStudyImg.setImageResource(R.drawable.events_into)//活动入口
                                tvAbStudyTitle.setText(R.string.huodong)
                                checkVersion()
                            }else{//不是会员
                                // Non-members in CN or areaIsHKAndMOTW areas get the AI image
                                // chosen by languageZh, then languageFt, with English as the
                                // fallback.
                                if (areaIsCN()||areaIsHKAndMOTW()){
                                    ivAbStudyImg.setImageResource(if (languageZh(mContext)) R.drawable.ai_guid_tip_lan_hk_cn else if (languageFt(mContext))R.drawable.ai_guid_tip_lan_hk_ft else R.drawable.ai_guid_tip_lan_hk_en)
                                    tvAbStudyTitle.text = getString(R.string.aikypl)
                                    setGuideUi(false)
                                }else {
                                    ivAbStudyImg.setImageResource(R.drawable.events_into)//活动入口
                                    tvAbStudyTitle.setText(R.string.huodong)
                                    checkVersion()
                                }
                            }
                            initBanner(false) //活动入口
                        }
                    }
                }

                override fun onRequsetResultUI() {}

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(error_msg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, error_msg)
                }
            })
    }

    /**
     * Shows a one-time highlight over ivAbStudyImg. isRead picks the key NewbieGuide_show1, label
     * guide3 and ai_view_guide1_lan; otherwise it uses NewbieGuide_show, guide2 and
     * ai_view_guide_lan, so each variant is shown once on its own.
     */
    private fun setGuideUi(isRead: Boolean = false) {
        var strGui = "NewbieGuide_show"
        var strLabel = "guide2"
        if (isRead) {
            strGui = "NewbieGuide_show1"
            strLabel = "guide3"
        }
        var isGuide = SharedPrefUtils.getInstance(mContext).getBoolean(strGui, false)
        if (!isGuide) {
            NewbieGuide.with(mActivity)
                .setLabel(strLabel)
                .addGuidePage(
                    GuidePage.newInstance()
                        .addHighLight(
                            ivAbStudyImg, HighLight.Shape.ROUND_RECTANGLE, px(
                                mContext, R.dimen.dp_10
                            ), px(mContext, R.dimen.dp_1), RelativeGuide(
                                if (isRead) R.layout.ai_view_guide1_lan else R.layout.ai_view_guide_lan,
                                Gravity.TOP,
                                px(mContext, R.dimen.dp_10)
                            )
                        )
                )
                .setShowCounts(1)
                .alwaysShow(false)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                        // Marks the guide as seen as soon as it appears, so leaving before
                        // dismissing it still suppresses it next time.
                        SharedPrefUtils.getInstance(mContext).putBoolean(strGui, true)

                    }

                    // checkVersion runs only after the guide is removed, so version and popup
                    // dialogs follow the guide rather than appearing with it.
                    override fun onRemoved(controller: Controller?) {
                        checkVersion()
                    }
                })
                .show()
        } else {
            // Guide already seen, so the version check runs at once.
            checkVersion()
        }
    }

    /**
     * Loads the stage list of missionId from missionOut, marks one stage current and records its
     * index for the scroll in onResume; it also dismisses the loading indicator opened by
     * intoPathWay.
     */
    private fun getSpeakingChallenge() {
        createRequest(this).addParameter("missionId", missionId)
            .startRequest(lelConsts.GET_MAIN_STAGE, "missionOut", object : lelCommonRequestCallback<MainStage>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(stage: MainStage?) {
                    if (stage == null) return
                    tvMainPwMission.text = getString(R.string.mission) + " " + stage.missionNum
                    val stageInfoOutList = stage.stageInfoOutList
                    // A null stage or an empty list leaves the strip with its previous data.
                    if (stageInfoOutList == null || stageInfoOutList.size == 0) return
                    // pos ends as the current index; con counts the leading stages whose
                    // stageStatus is null or not 0.
                    var pos = -1
                    var con = 0
                    // the current stage is the one before the first unfinished stage
                    for (outs: StageOuts in stageInfoOutList) {
                        outs.isCurrent = false
                        val stageStatus = outs.stageStatus
                        // Example: statuses 1, 1, 0, 0 reach the third stage with con=2, mark
                        // index 1 current and set pos=1; a first status of 0 marks index 0. The
                        // break means only the first stage with status 0 matters.
                        if (stageStatus == null || stageStatus.toInt() != 0) {
                            ++con
                            continue
                        } else {
                            if (con == 0) outs.isCurrent = true
                            else stageInfoOutList[--con].isCurrent = true
                            pos = con
                            break
                        }
                    }

                    // No stage has status 0, as with 1, 1, 1, so the last stage, index 2, becomes
                    // current.
                    if (pos == -1) {
                        pos = stageInfoOutList.size - 1
                        stageInfoOutList[pos].isCurrent = true
                    }
                    progressAdapter.setNewData(stageInfoOutList)
                    // A scroll is queued only when the index changed, so reloading the same
                    // progress does not scroll again.
                    if (pos != refuseIndex) {
                        refuseIndex = pos
                        isReusePw = true
                    }
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(errorMsg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, errorMsg)
                }
            })
    }


    /**
     * Builds the carousel from image URLs. An empty list returns before setAdapter and keeps any
     * earlier adapter. Images are stretched with FIT_XY and cached on disk by Glide, with a circle
     * indicator and corners rounded by 20.
     */
    private fun setBanner(images: List<String>, v_banner: Banner<String, BannerImageAdapter<String>>) {
        if (images.isEmpty()) return
        //banner的图片数据
        v_banner.setAdapter(object : BannerImageAdapter<String>(images) {
            override fun onBindView(holder: BannerImageHolder?, data: String?, position: Int, size: Int) {
                //直接将图片数据给holder.imageView并设置缩放类型即可
                holder?.imageView?.scaleType = ImageView.ScaleType.FIT_XY
                Glide.with(mContext).load(data)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder!!.imageView)
            }
        }).setIndicator(CircleIndicator(mContext))
            .setOnBannerListener(object : OnBannerListener<Any> {
                override fun OnBannerClick(data: Any, position: Int) {
                    // position indexes bannerList, which initBanner filled from the same response
                    // in the same order as the image list.
                    val bookBean = bannerList[position]
                    clickBanner(this@LepMainLanFragment,bookBean)
                }
            }).setBannerRound2(20f)

    }

    /**
     * 获取推荐书籍
     */
    private fun getRecommendBook() {
        // pageNum 1 with pageCount 9999 asks for the type 2 books in a single page; the result
        // replaces the row's data.
        createRequest(this)
            .addParameters("type", 2, "pageCount", 9999, "pageNum", 1)
            .startRequest(lelConsts.GETRECOBOOKLIST, "", object : lelCommonRequestCallback<ArrayList<MyBook>>() {
                override fun onSuccess(books: ArrayList<MyBook>) {
                    adapter.setNewData(books)
                }

                override fun onRequsetResultUI() {

                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }

                override fun onError(errorMsg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, errorMsg)
                }

            })

    }

    /*************会员弹框*******************************************************************************************/
    private fun getPopVipInfo() {
        // Shows the member popup dialog when isShow is 1; otherwise the chain moves on to the
        // advertisement step. Errors and failures end the chain here without a message.
        showLoading()
        createRequest(this).startRequest(
            lelConsts.GETMEMBERPOP,
            "",
            object : lelCommonRequestCallback<MemberPop>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onError(error_msg: String?) {
                }

                override fun onSuccess(info: MemberPop?) {
                    if (info != null && info.isShow == 1) {
                        showVipPopDialog(info)
                    } else {
                        setAdvertisementShow()
                    }
                }

                override fun onFailures(e: Exception?) {

                }
            })

    }

    /**
     * Today's formatted date, recomputed on each setAdvertisementShow call.
     */
    private var timess: String? = null

    private fun setAdvertisementShow() {
        // Today's date string is compared with the stored AdvertisementLimit value. A missing or
        // different value requests advertisements, while a value equal to today's string skips to
        // getCouponListInfo. Nothing happens once firstInto is false.
        timess = TimeUtils.getYMdTime(System.currentTimeMillis())
        val string = CommSharedUtil.getInstance(mContext).getString("AdvertisementLimit")
        if (mApplication.firstInto) {
            if (TextUtils.isEmpty(string)) {
                getAdvertisementInfo()
            } else if (string != timess) {
                getAdvertisementInfo()
            } else {
                getCouponListInfo()
            }

        }
    }

    /**
     * Requests type 1 books as advertisements. None skips to coupons; otherwise they are stored,
     * addAdviseData runs on the context and the dialog is shown. Errors end the chain with a
     * message.
     */
    fun getAdvertisementInfo() {
        createRequest(this)
            .addParameter("type", 1)
            .startRequest(lelConsts.GETRECOBOOKLIST, "", object : lelCommonRequestCallback<java.util.ArrayList<MyBook>>() {
                override fun onRequsetResultUI() {}
                override fun onSuccess(book: java.util.ArrayList<MyBook>?) {
                    if (null == book || book.isEmpty()) {
                        getCouponListInfo()
                        return
                    }
                    advertisements = book
                    mContext.addAdviseData()

                    showAdvertisement()
                }

                override fun onError(mg: String?) {
                    StringTUtils.requestBackLogShow(mActivity, mg)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mActivity, "请求超时")
                }
            })
    }

    /**设置更新ui，还有获取轮播图**/
    private fun setUpdateUi() {
        // No user counts as a non-member. The flag must be set before getSVipInfo, whose callback
        // reads it.
        showSVipType = if (mApplication.pUserInfo != null
            && (mApplication.pUserInfo!!.xiaoduMember==1||mApplication.pUserInfo!!.xiaoduMember==2||mApplication.pUserInfo!!.xiaoduMember==5)
        ) 1 else 0
        getSVipInfo()
        initBanner()
        //隐藏AI按钮 ,ai入口隐藏
        if (areaIsCN() || areaIsHKAndMOTW()) {
            llAbStudy.visibility = View.VISIBLE
        }else{
            llAbStudy.visibility = View.GONE
        }
    }

    /*会员弹框 */
    private fun showVipPopDialog(info: MemberPop) {
        LepVIPPopDialog(mActivity, info, object : LepVIPPopDialog.LepVipPopListener {
            // isClickView false continues to the advertisement step; true ends the chain at this
            // dialog.
            override fun vipPopListener(isClickView: Boolean) {
                if (!isClickView) {
                    setAdvertisementShow()
                }
            }
        }).show()
    }

    //广告弹框
    private fun showAdvertisement() {
        // The chain continues to coupons only through the dialog's close callback. firstInto is
        // cleared right after show, so checkVersion and setAdvertisementShow stop acting from then
        // on.
        if (advertisements != null) {
            LepAdvertisementDialog(
                mActivity,
                true,
                advertisements!!,
                object : LepAdvertisementDialog.AdvertisementListener {
                    override fun closeListener() {
                        getCouponListInfo()
                    }
                }).show()
            mApplication.firstInto = false
        }
    }

    //优惠券
    fun getCouponListInfo() {
        // Uses lelRequestCallback, whose error callback carries a code. A null or empty list posts
        // ShowVipDate at once; otherwise the coupons are kept and shown. Errors and failures post
        // nothing.
        createRequest(this).startRequest(
            lelConsts.GET_SelectAppCouponList,
            "apiMyCouponOutList",
            object : lelRequestCallback<List<MyCouponOutList>>() {

                override fun onSuccess(couponOuts: List<MyCouponOutList>?) {
                    if (couponOuts == null || couponOuts.isEmpty()) {
                        eventBusPost(this@LepMainLanFragment, ShowVipDate())
                        return
                    }
                    this@LepMainLanFragment.couponOuts = couponOuts
                    showCouponOutList()
                }

                override fun onRequsetResultUI() {

                }


                override fun onFailures(e: java.lang.Exception?) {}

                override fun onError(code: Int, msg: String?) {
                }
            })
    }

    private fun showCouponOutList() {
        if (couponOuts != null) {
            // Closing the dialog with either confirm value posts ShowVipDate, the same event as
            // the empty-list path; signCoupon is called right after show.
            CouponDialog(mActivity, couponOuts!!, object : CouponDialog.OnCloseListener {
                override fun onClick(confirm: Boolean) {
                    eventBusPost(this@LepMainLanFragment, ShowVipDate())
                }

            }).apply {
                show()
                signCoupon()
            }
        }
    }




    /**
     * Type 0 reloads the pathway, which also refetches the star total, and the recommended books;
     * other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        if (event.type == 0) {
            intoPathWay()//查询关卡试卡
            getRecommendBook()  //获取相关书籍
        }
    }
    /**
     * 0 reloads the whole pathway, 1 only the stage strip for the current missionId, and 2 carries
     * a star count from getTotalStar; other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefusePathWayEvent(event: RefusePathWayEvent) {   //刷新路冲
        when (event.type) {
            0 -> intoPathWay()
            1 -> getSpeakingChallenge()
            2 -> {
                starTotal = event.starNum
                tvMainPwStar.text = starTotal.toString()
            }
        }

    }

    /**
     * A city choice re-queries the ranking so the panel reflects the newly chosen city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onResultEvent(event: RefuseCityChoice) {
        getLevelRanking()
    }
    /**
     * Re-runs setUpdateUi. That re-reads membership, re-requests the display flag and the
     * carousel, and can start the popup chain again while firstInto is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUiEvent(event: UpdateUiEvent) {
        setUpdateUi()
    }


    /**
     * Unregisters the subscriber registered in setFragment; without this, EventBus would keep
     * delivering events to a fragment whose views are gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
