/*
 * Runs a main screen with six bottom tabs: buttons in btnArray map by index to fragments in
 * fragments, and setSelectIndex hides the current fragment and adds or shows the chosen one,
 * creating it on first use. Clicks arrive through onClick, which asks for login before most tabs.
 * EventBus subscribers, registered in setActivity and unregistered in onDestroy, switch tabs, pass
 * study-abroad data through sAbdata, or keep a library event to replay on the next onResume.
 * Header views show the user, VIP state, star total and an update button.
 */
package com.belvitia.lelstudent.activity.lep

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.activity.lep.card.TeachCardActivity
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.activity.studyabroad.fragment.StudyAbLanContrallFragment
import com.belvitia.lelstudent.adapter.main.MainPopupAdapter
import com.belvitia.lelstudent.entity.VersionInfo
import com.belvitia.lelstudent.entity.lep.VipInfo
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.main.ShowVipDate
import com.belvitia.lelstudent.entity.studyab.SAbDataInfo
import com.belvitia.lelstudent.event.GetUnReadMsgCountEvent
import com.belvitia.lelstudent.event.HideMainLoadingEvent
import com.belvitia.lelstudent.event.MainLanTabEvent
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.event.UpdateUiEvent
import com.belvitia.lelstudent.fragment.lep.LepMainReportFragment
import com.belvitia.lelstudent.fragment.lep.LepOptimizationFragment
import com.belvitia.lelstudent.fragment.lep.lan.FingerLibraryLanFragment
import com.belvitia.lelstudent.fragment.lep.lan.LepMainLanFragment
import com.belvitia.lelstudent.fragment.lep.lan.MineLanFragment
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.service.WebSocketService
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMOTW
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.getSCanCode
import com.belvitia.lelstudent.utils.getSweepAddIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.isOpenNotificationAndOpen
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.addUserData
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.autosize.AutoSize
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.common.getRecordType
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.uploadInfoMain
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener
import com.belvitia.lelstudent.view.dialog.UpdateDialog
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.csdn.roundview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Gets tab clicks through onClick(v, vid), and gets coroutine launch from BasisActivity, which
 * delays some fragment calls until a tab switch has been applied.
 */
class LepMainLanActivity : BasisActivity() {

    private var mainFragment: LepMainLanFragment? = null
    private var libraryFragment: FingerLibraryLanFragment? = null
    private var studyAbFragment: StudyAbLanContrallFragment? = null
    private var lepOptimizationFragment: LepOptimizationFragment? = null
    private var reportFragment: LepMainReportFragment? = null
    private var myCenterFragment: MineLanFragment? = null

    /**
     * Built from the six fields the first time it is read, while all of them are still null.
     * setSelectIndex stores each new fragment in this array, not in the fields, so later lookups
     * such as fragments[1] or fragments[4] must go through the array.
     */
    val fragments by lazy {
        arrayOf<BasisFragment?>(
            mainFragment, libraryFragment,
            studyAbFragment, lepOptimizationFragment, reportFragment,
            myCenterFragment)
    }
    /**
     * Same order as fragments: a button's position here is the fragment index that setSelectIndex
     * gets, so btn_report at position 4 selects LepMainReportFragment.
     */
    val btnArray by lazy {
        arrayOf<ViewGroup>(
            findViewById(R.id.btn_home),
            findViewById(R.id.btn_library),
            findViewById(R.id.btn_studyAb),
            findViewById(R.id.btn_events),
            findViewById(R.id.btn_report),
            findViewById(R.id.btn_my)
        )
    }
    /**
     * Tip labels in the same index order as btnArray; resetBtn marks only the one at currentIndex
     * as selected.
     */
    val btnTipArray by lazy {
        arrayOf<TextView>(
            findViewById(R.id.tv_home_tip),
            findViewById(R.id.tv_library_tip),
            findViewById(R.id.tv_btn_studyAb),
            findViewById(R.id.tv_events_tip),
            findViewById(R.id.tv_report_tip),
            findViewById(R.id.tv_my_tip)
        )
    }

    /**
     * -1 means no tab has been shown yet, so setSelectIndex has nothing to hide on its first call.
     */
    private var currentIndex = -1
    /**
     * Tab id given to fragment 3 (setTabData or arguments) and to fragment 5 (arguments); it comes
     * from the "index_id" extra and is replaced by MainTabEvent type 2 unless typeChild is -1.
     */
    private var indexId = 0
    /**
     * A MainTabEvent of type 5 kept until the next onResume, which replays it through intoLib and
     * clears it.
     */
    private var event: MainTabEvent? = null
    /**
     * 1 when the user's xiaoduMember is 1, 2 or 5 (set in updateUiBottom); it decides whether the
     * studyAb tab opens fragment 2 or the SVip page.
     */
    private var showSVipType = 0
    /**
     * Index of the tab clicked at startup; it must be 0 to 5 because it indexes btnArray directly.
     */
    private val intoPage by lazy {
        intent.getIntExtra("intoPage", 0)
    }
    /**
     * Arguments for StudyAbLanContrallFragment; only MainLanTabEvent type 6 replaces it before
     * selecting tab 2.
     */
    private var sAbdata: SAbDataInfo? = null

    /**
     * Kept so that onDestroy can stop the service; it stays null when setActivity finds no user
     * token.
     */
    private var webSocketService: Intent? = null
    private var starTotal = 0
    override fun setActivity() {
        // Registered first so that events posted while the first tab and the header are set up
        // already reach the subscribers below.
        EventBus.getDefault().register(this)
        // Must be read before the first tab click, so tabs 3 and 5 get it if they are the first
        // shown.
        indexId = intent.getIntExtra("index_id", 0)
        setListener()
        // Listeners are attached on the line above, so this click goes through onClick just like a
        // user tap. Tabs other than home may stop at the login check.
        btnArray[intoPage].performClick()

        // The socket service starts only for a logged-in user, with the student guid as its extra.
        if (mApplication.pUserToken.isNotEmpty()) {
            webSocketService = Intent(mContext, WebSocketService::class.java)
            webSocketService?.also { it.putExtra("studentGuidData",mApplication.getPUserInfo()?.studentGuid) }
            startService(webSocketService)
        }
        setPopAdapter()
        findViewById<RelativeLayout>(R.id.btn_my).setOnSingleClickListener(this)
        isOpenNotificationAndOpen(this)
        // Shows the star total once the callback returns; onRefusePathWayEvent type 2 overwrites
        // it later.
        getTotalStar(mContext,object : OnPathWayAllStarCallBack{
            override fun onStarNum(num: Int) {
                starTotal = num;
                findViewById<TextView>(R.id.tvStar).text = "$starTotal"
            }

        })
        updateUiBottom()
        setUser()
        uploadInfoMain(this)
        getRecordType(this)
    }

    private fun setListener() {
        findViewById<RelativeLayout>(R.id.btn_home).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_library).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_studyAb).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_events).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_report).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.btn_my).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_name).setOnClickListener(this)
        findViewById<ImageView>(R.id.v_scan).setOnClickListener(this)
        findViewById<ImageView>(R.id.v_scan_code).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.v_update).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_vip).setOnClickListener(this)
        findViewById<CircleImageView>(R.id.iv_head).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivFinLibCustomer).setOnClickListener(this)

        // Opens the teach-card screen directly, without the login check that most other buttons
        // use.
        findViewById<Button>(R.id.btnXuKeWei).setOnClickListener {
            val intent = Intent(mContext, TeachCardActivity::class.java)
            startActivity(intent)
        }
    }

    override fun addLottieLoading(): Boolean = true

    /**
     * A 4:3 screen is scaled to a 720 dp design height, since isBaseOnWidth is false for it; any
     * other screen is scaled to a 1280 dp design width.
     */
    override fun getSizeInDp(): Float = if (MyApplication.getInstance().is4_3Rate()) 720.toFloat() else 1280.toFloat()

    override fun isBaseOnWidth(): Boolean = !MyApplication.getInstance().is4_3Rate()

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.btn_home -> {
                // Finds the clicked view's position in btnArray and selects that tab; for btn_home
                // this is index 0.
                btnArray.forEachIndexed { index, view ->
                    if (v == view) {
                        setSelectIndex(index)
                        return
                    }
                }
            }
            R.id.btn_library -> {
                // checkAndToLogin returns false when the user must log in first, and the tab then
                // stays unchanged; the same check guards the other tabs below.
                if(!checkAndToLogin(this)) return
                btnArray.forEachIndexed { index, view ->
                    if (v == view) {
                        setSelectIndex(index)
                        return
                    }
                }
            }
            R.id.btn_studyAb -> {
                if(!checkAndToLogin(this)) return
                // In HK, MO and TW areas this button opens the AI dialogue screen instead of a
                // tab.
                if (areaIsHKAndMOTW()){
                    LaunchUtil.getInstance(mContext, AiDialogueHkStartActivity::class.java).launch()
                    return
                }else{
                    // Only users with showSVipType 1 reach fragment 2; the others are sent to
                    // SVipActivity with entry page 7.
                    if (showSVipType == 1) {
                        setSelectIndex(2)
                    } else {
                        LaunchUtil.getInstance(mContext, SVipActivity::class.java)
                            .put("SVip_IntoPage", 7).launch()
                    }
                }

            }
            R.id.btn_events -> {
                if(!checkAndToLogin(this)) return
                btnArray.forEachIndexed { index, view ->
                    if (v == view) {
                        setSelectIndex(index)
                        return
                    }
                }
            }
            R.id.btn_report -> {
                if(!checkAndToLogin(this)) return
                btnArray.forEachIndexed { index, view ->
                    if (v == view) {
                        setSelectIndex(index)
                        return
                    }
                }
            }
            R.id.btn_my -> {
                if (!checkAndToLogin(this)) return
                btnArray.forEachIndexed { index, view ->
                    if (v == view) {
                        setSelectIndex(index)
                        return
                    }
                }
            }

            R.id.iv_vip -> {
                // Audited builds open a different membership page; addUserData then records the
                // visit with type 1. The to_vip_an animation in setPopAdapter does the same.
                val url = if (mApplication.isAuditedVersion()) {
                    lelConsts.HUIYAUN_VERSION
                } else {
                    lelConsts.HUIYAUN
                }
                getWebActivityIntent(this,url)
                addUserData(this,1)
            }
            R.id.iv_head -> {
                mContext.getChildUser(
                    -1,
                    object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                        override fun onCommonSuccess(t: ArrayList<ChildInfo>) {
                        }

                        override fun onCommonComplete() {
                        }
                    },
                    false,
                    1
                )
            }
            // Both scan actions require login and then a passed verification dialog before their
            // scanner screen starts.
            R.id.v_scan -> {
                if (!checkAndToLogin(mActivity)) return
                startVerification(mActivity, object: VerificationDialog.PassListener {
                    override fun onPass() {
                        startActivity(getSweepAddIntent(this@LepMainLanActivity))
                    }
                })
            }
            R.id.v_scan_code -> {
                if (!checkAndToLogin(mActivity)) return
                startVerification(mActivity, object: VerificationDialog.PassListener {
                    override fun onPass() {
                        startActivity(getSCanCode(this@LepMainLanActivity))
                    }
                })
            }
            R.id.v_update -> {
                // versionInfo is set only by showUpdata with a non-null version, so this click
                // does nothing before an update has been reported.
                if (versionInfo != null){
                    showVersionDialog(versionInfo!!)
                }

            }
            R.id.tv_name -> {
                // tv_name is enabled only while logged out (see setUser), so this click starts the
                // login flow.
                checkAndToLogin(this)
            }
            R.id.ivFinLibCustomer -> {
                // Asks requestCustomer for customer service with the argument "5,1".
                mActivity.requestCustomer("5,1")
            }
        }
    }

    var popupAdapter: MainPopupAdapter? = null

    private fun setPopAdapter() {
        // Same membership page and addUserData call as the iv_vip button.
        findViewById<LottieAnimationView>(R.id.to_vip_an).setOnClickListener {
            val url = if (mApplication.isAuditedVersion()) {
                lelConsts.HUIYAUN_VERSION
            } else {
                lelConsts.HUIYAUN
            }
            getWebActivityIntent(this,url)
            addUserData(this,1)
        }

    }

    fun setPopupTip(isShow: Boolean,isClick: Boolean = false) {
        if (!checkAndToLogin(this)) return

    }

    private fun resetBtn() {
        btnTipArray.forEachIndexed { i, textView ->
            btnTipArray.forEach { _ ->
                textView.isSelected = i == currentIndex
            }
        }
    }

    /**
     * Selects tab index 0 to 5; the index is read from fragments before the when below, so a
     * larger value fails there. type is passed only to tab 2. A call with the current index still
     * updates the VIP animation, then returns without a transaction.
     */
    fun setSelectIndex(index: Int,type:Int = 0) {

        if (index == 0){
            // The floating VIP animation is shown only while the home tab is selected.
            findViewById<LottieAnimationView>(R.id.to_vip_an).visibility = View.VISIBLE
        }else{
            findViewById<LottieAnimationView>(R.id.to_vip_an).visibility = View.GONE
            setPopupTip(false)
        }

        if (currentIndex == index) return
        var fragmentTransaction = supportFragmentManager.beginTransaction()
        val x = fragments.size
        // Hides the old tab's fragment; this is skipped when currentIndex is -1.
        if (currentIndex >= 0 && x > currentIndex) {
            fragments[currentIndex]?.also { fragmentTransaction.hide(it) }
        }
        var toSelect = fragments[index]
        if (toSelect == null) {
            toSelect = when (index) {
                0 ->  LepMainLanFragment()
                1 -> FingerLibraryLanFragment()
                2 -> StudyAbLanContrallFragment()
                3 -> LepOptimizationFragment()
                4 -> LepMainReportFragment()
                5 -> MineLanFragment()
                else -> MineLanFragment()
            }
            fragments[index] = toSelect
        }
        // A fragment's first display gets its data as arguments. Once it is added, tabs 2 and 3
        // get fresh data through setter calls instead, and other tabs are just shown again.
        if (!toSelect.isAdded()) {
            val bundle = Bundle()
            when (index) {
                2 -> {

                    // type picks the view inside fragment 2: MainLanTabEvent sends 0 for "main", 1
                    // for listType 0, 2 for listType 2 or 3, and 3 for lectures.
                    bundle.putInt("StudyAbLanContrallFragment",type)
                    bundle.putSerializable("StudyAbLanContrallFragmentData",sAbdata)
                    toSelect.setArguments(bundle)
                }
                3 -> {
                    bundle.putBoolean("isHaveBack",false)
                    bundle.putInt("index_id", indexId)
                    toSelect.setArguments(bundle)
                }
                5 -> {
                    bundle.putInt("index_id", indexId)
                    toSelect.setArguments(bundle)
                }
            }
            fragmentTransaction = fragmentTransaction.add(
                R.id.fl_fragment,
                toSelect
            )
            fragmentTransaction.show(toSelect)

        } else {
            when (index) {
                2 -> {

                    (toSelect as StudyAbLanContrallFragment).setIndexData(type,sAbdata)
                }
                3 -> {
                    (toSelect as LepOptimizationFragment).setTabData(indexId)
                }
            }
            fragmentTransaction.show(toSelect)

        }
        // The commit runs later rather than at once, so callers that need the new fragment wait
        // with a short delay (350 ms for the report pager, 50 ms for the library). Allowing state
        // loss lets an event switch tabs even after the activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss()
        currentIndex = index
        resetBtn()
    }

    /**
     * Goes through the btn_my click, so the login check in onClick still applies.
     */
    fun intoMyFragment() {
        findViewById<RelativeLayout>(R.id.btn_my).performClick()
    }

    override fun onResume() {
        super.onResume()
        // On a pad the tvCanClick view is hidden while the screen is in front and shown again in
        // onPause.
        if (MyApplication.getInstance().isPad()) {
            findViewById<TextView>(R.id.tvCanClick).visibility = View.GONE

        }
        // VIP status is fetched again on every resume, so the header reflects changes made on
        // other screens.
        refreshVipStatus()
        // Replays a stored type 5 MainTabEvent once the screen is back in front. The 50 ms delay
        // lets the resume finish before the library tab is clicked, and the event is cleared so it
        // runs only once.
        if (event != null) {
            launch {
                delay(50)
                intoLib(event!!)
                event = null
            }
        }
        // Density is applied again on each resume with the same design size and base as
        // getSizeInDp and isBaseOnWidth.
        AutoSize.autoConvertDensity(this,getSizeInDp(),isBaseOnWidth())
    }

    override fun onPause() {
        super.onPause()
        if (MyApplication.getInstance().isPad()) {
            findViewById<TextView>(R.id.tvCanClick).visibility = View.VISIBLE

        }
    }


    override fun onStop() {
        super.onStop()
    }

    override fun setlayoutResID(): Int = R.layout.activity_lep_main_lan

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only refresh types 0 and 1 redraw the header user views.
        if (event.type == 0 || event.type == 1) {
            setUser()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideMainLoadingEvent(event: HideMainLoadingEvent) {
        dismissLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefusePathWayEvent(event: RefusePathWayEvent) {
        // Type 2 carries a new star total for the header.
        if (event.type == 2){
            starTotal = event.starNum;
            findViewById<TextView>(R.id.tvStar).text = "$starTotal"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsgMainTable(event: MainTabEvent) {
        // Maps the event to a tab click: 0 home, 1 library with data, 2 events tab (index 3), 3
        // report, 4 my; type 5 is only stored for onResume.
        when (event.type) {
            0 -> {
                findViewById<RelativeLayout>(R.id.btn_home).performClick()
            }
            1 -> {
                intoLib(event)
            }
            2 -> {
                // -1 keeps the current indexId.
                if (event.typeChild != -1) {
                    indexId = event.typeChild
                }
                findViewById<RelativeLayout>(R.id.btn_events).performClick()
            }
            3 -> {
                findViewById<RelativeLayout>(R.id.btn_report).performClick()
            }
            4 -> {
                intoMyFragment()
            }
            5 -> {
                this.event = event
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsgMainTable(event: MainLanTabEvent) {
        // Type 6 targets the study-abroad tab (index 2). Any other type is used directly as the
        // tab index.
        if (event.type == 6){
            val webUrl = event.strUrl
            sAbdata = SAbDataInfo()
            // Resetting from 2 stops setSelectIndex from returning early, so an open study-abroad
            // fragment still gets the new data through setIndexData.
            if (currentIndex == 2) currentIndex = -1

            if (webUrl.contains("listType=")){
                // 9 is the length of "listType=". The value runs up to the next "&" and must be
                // numeric, otherwise toInt throws; for example "...?listType=2" gives 2.
                val its = webUrl.indexOf("listType=") + 9
                val endurl = webUrl.substring(its).substringBefore("&")
                // Values other than 0 to 3 select nothing, although sAbdata has already been
                // replaced.
                when(endurl.toInt()){
                    0 ->{
                        sAbdata?.type = 1
                        sAbdata?.title = getString(R.string.liuxuechushi)
                        setSelectIndex(2,1)
                    }
                    1 ->{
                        sAbdata?.title = getString(R.string.liuxuejiangzuo)
                        setSelectIndex(2,3)
                    }
                    2 ->{
                        sAbdata?.type = 0
                        // When there is an order number, the fragment gets the incoming URL plus
                        // the order-detail page for that order; otherwise it gets the camp page
                        // plus the incoming URL.
                        if (isNotNullOrEmpty(event.orderNum)){
                            sAbdata?.url1 = event.strUrl
                            sAbdata?.url2 = lelConsts.HTMLWEB_ORDERDETAIL + event.orderNum
                        }else{
                            sAbdata?.url1 = lelConsts.HTMLWEB_CAMP
                            sAbdata?.url2 = webUrl
                        }

                        setSelectIndex(2,2)
                    }
                    3 ->{
                        sAbdata?.type = 1
                        sAbdata?.url1 = lelConsts.HTMLWEB_CAMP
                        setSelectIndex(2,2)
                    }
                }
            }else {
                // Without listType, only the exact strings "main" and "JZ" are handled; "JZ" opens
                // the lecture view with voice closed.
                if (webUrl == "main") {
                    currentIndex = 0
                    sAbdata = SAbDataInfo()
                    setSelectIndex(2,0)
                }else if (webUrl == "JZ") {
                    sAbdata?.title = getString(R.string.liuxuejiangzuo)
                    sAbdata?.isCloseVoice = true
                    setSelectIndex(2,3)
                }
            }

        }else{
            setSelectIndex(event.type)
            // After switching to the report tab, waits 350 ms for the transaction so that
            // fragments[4] holds an added LepMainReportFragment before selectPager gets typeChild.
            if (event.type == 4) {
                launch {
                    delay(350)
                    val reportFragment =
                        fragments[event.type] as LepMainReportFragment
                    reportFragment.selectPager(event.typeChild)
                }
            }
        }
    }

    /**
     * Switches to the library tab and, unless typeChild is -1, passes the event to that fragment
     * after 50 ms. If the login check stopped the switch, fragments[1] may still be null and the
     * safe call skips the data.
     */
    private fun intoLib(eventItem: MainTabEvent) {
        findViewById<RelativeLayout>(R.id.btn_library).performClick()
        if (eventItem.typeChild == -1) return
        launch {
            delay(50)
            val library: FingerLibraryLanFragment? =
                fragments[1] as FingerLibraryLanFragment?
            library?.setLibraryData(eventItem)
        }
    }

    private var versionInfo: VersionInfo? = null
    /**
     * A null version hides the update button but keeps any version stored earlier.
     */
    fun showUpdata(version: VersionInfo?) {
        if (version != null) {
            this.versionInfo = version
            findViewById<RelativeLayout>(R.id.v_update)?.visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.v_update)?.visibility = View.GONE
        }
    }

    /**
     * The dialog cannot be cancelled; confirming opens vInfo.linkUrl in a viewer, or a fixed
     * download page when linkUrl is empty.
     */
    private fun showVersionDialog(vInfo: VersionInfo){
        val dialog = UpdateDialog(
            mActivity,
            R.style.dialog,
            vInfo,
            object : UpdateDialog.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        val intent1 = Intent(
                            Intent.ACTION_VIEW,
                            if (!TextUtils.isEmpty(vInfo.linkUrl)) {
                                Uri.parse(vInfo.linkUrl)
                            } else {
                                Uri.parse("https://downloads.example/LEP/index.html?location=CN&channel=UPDATE")
                            }
                        )
                        startActivity(intent1)
                    }
                }
            })
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun setUser() {
        val pUserInfo = mApplication.getPUserInfo()
        // The if expression also gives tv_name's enabled state: true when logged out, so tapping
        // the name goes to login, and false once user info exists.
        findViewById<TextView>(R.id.tv_name).isEnabled = if (pUserInfo == null) {
            findViewById<TextView>(R.id.tv_name).text = getString(R.string.main_fragment_age_unlogin)
            findViewById<CircleImageView>(R.id.iv_head).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_vip).visibility = View.GONE
            true
        } else {
            setVipImgByType(
                this,
                findViewById<CircleImageView>(R.id.iv_head),
                findViewById<TextView>(R.id.tv_name),
                findViewById<ImageView>(R.id.iv_vip),
                pUserInfo
            )
            findViewById<CircleImageView>(R.id.iv_head).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_vip).visibility = View.VISIBLE
            false
        }

    }

    /**
     * On success it copies memType and vipStatus into the stored user object and stores it again,
     * then redraws the header. With no stored user the run block is skipped and null is stored.
     * Failures and errors are ignored.
     */
    private fun refreshVipStatus() {
        createRequest(this).startRequest(
            lelConsts.QUERYVIPSTATUS,
            "",
            object : lelCommonRequestCallback<VipInfo>() {
                override fun onSuccess(t: VipInfo?) {
                    mApplication.setPUserInfo(mApplication.getPUserInfo()?.run {
                        if (t != null) {
                            memType = t.memType
                            isMember = t.vipStatus
                        }
                        this
                    })
                    setUser()
                }

                override fun onFailures(e: Exception) {
                }

                override fun onError(msg: String) {
                }

                override fun onRequsetResultUI() {
                }
            }
        )
    }

    private fun updateUiBottom() {
        // showSVipType becomes 1 only for a stored user whose xiaoduMember is 1, 2 or 5; with no
        // user it is 0.
        showSVipType = if (mApplication.getPUserInfo() != null && (mApplication.getPUserInfo()!!.run {
                (xiaoduMember == 1 || xiaoduMember == 2 || xiaoduMember == 5)
            })
        ) {
            1
        } else {
            0
        }

        // Only the CN area shows the events tab. CN and HK/MO/TW show the studyAb tab as an AI
        // speaking entry for showSVipType 0. Every other area hides both tabs.
        if (areaIsCN() || areaIsHKAndMOTW()) {
            if (areaIsCN()) {
                findViewById<RelativeLayout>(R.id.btn_events).visibility = View.VISIBLE
            }

            if (showSVipType == 1) {
                findViewById<RelativeLayout>(R.id.btn_studyAb).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.btn_studyAb).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivBtnStudyAb)
                    .setImageResource(R.drawable.ai_kouyu_icon)
                findViewById<TextView>(R.id.tvBtnStudyAbTitle)
                    .text = getString(R.string.aikouyu)
            }
        } else {
            findViewById<RelativeLayout>(R.id.btn_events).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.btn_studyAb).visibility = View.GONE
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Stops the socket service only if setActivity started it.
        webSocketService?.run {
            stopService(webSocketService)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowVipDateEvent(event: ShowVipDate) {
        // Runs setPopupTip(true) only the first time this event arrives, then stores the
        // "isShowVipList" flag so later events are ignored.
        if (!SharedPrefUtils.getInstance(mContext)
                .getBoolean("isShowVipList", false)
        ) {
            setPopupTip(true)
            SharedPrefUtils.getInstance(mContext)
                .putBoolean("isShowVipList", true)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUiEvent(event: UpdateUiEvent) {
        // Recomputes showSVipType and the bottom tab visibility, for example after membership data
        // changes.
        updateUiBottom()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetUnReadMsgCountEvent(event: GetUnReadMsgCountEvent) {

    }
}
