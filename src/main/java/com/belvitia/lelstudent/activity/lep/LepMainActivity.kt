/*
 * Hosts the main tabbed screen, where bottom buttons switch between fragments that share one
 * container, hiding the previous fragment and showing or adding the next. setActivity registers
 * with EventBus, selects the starting tab, starts WebSocketService for a logged-in user and builds
 * the optimization button and the first-run overlay. After that, EventBus messages such as
 * MainTabEvent drive tab changes from elsewhere in the app. currentIndex is the shared state that
 * setSelectIndex updates and resetBtn reads. onDestroy undoes what setActivity set up by
 * unregistering from EventBus and stopping the service.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.MaskingAdapter
import com.belvitia.lelstudent.adapter.main.MainPopupAdapter
import com.belvitia.lelstudent.entity.main.ShowVipAnim
import com.belvitia.lelstudent.entity.main.ShowVipDate
import com.belvitia.lelstudent.event.GetUnReadMsgCountEvent
import com.belvitia.lelstudent.event.HideMainLoadingEvent
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.StopLepLearnVoiceEvent
import com.belvitia.lelstudent.event.UpdateUiEvent
import com.belvitia.lelstudent.fragment.lep.LepMainLearnFragment
import com.belvitia.lelstudent.fragment.lep.LepMainReportFragment
import com.belvitia.lelstudent.fragment.lep.LepOptimizationFragment
import com.belvitia.lelstudent.fragment.mainfragment.FingerLibraryFragment
import com.belvitia.lelstudent.fragment.mainfragment.MyCenterFragment
import com.belvitia.lelstudent.service.WebSocketService
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.areaIsCN
import com.belvitia.lelstudent.utils.areaIsHKAndMO
import com.belvitia.lelstudent.utils.areaIsHKAndMOTW
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isOpenNotificationAndOpen
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.uploadInfoMain
import com.belvitia.lelstudent.utils.common.getRecordType
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener

import kotlinx.android.synthetic.main.activity_lep_main.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LepMainActivity : BasisActivity() {
    /**
     * Each fragment is created once with the activity and reused, and it is added to fl_fragment
     * only the first time it is selected.
     */
    val mainFragment = LepMainLearnFragment()

    val libraryFragment = FingerLibraryFragment()

    val reportFragment = LepMainReportFragment()

    val myCenterFragment = MyCenterFragment()

    val lepOptimizationFragment = LepOptimizationFragment()

    val btnClass by lazy {
        findViewById<RelativeLayout>(R.id.btn_class)
    }

    /**
     * The fifth fragment exists only in the CN or HK/MO/TW areas, so the size is 5 there and 4
     * elsewhere; btnArray has four buttons, so index 4 is reached only from the lottieOptimization
     * branch.
     */
    val fragments by lazy {
        if (areaIsCN() || areaIsHKAndMOTW()) {
            arrayOf<Fragment>(
                mainFragment, libraryFragment, reportFragment, myCenterFragment, lepOptimizationFragment
            )
        } else {
            arrayOf<Fragment>(mainFragment, libraryFragment, reportFragment, myCenterFragment)
        }
    }

    /**
     * Order must match fragments, because onClick turns a button's position here into the fragment
     * index: btn_class at position 2 selects reportFragment in both fragment lists.
     */
    val btnArray by lazy {
        arrayOf(
            findViewById<ViewGroup>(R.id.btn_home),
            findViewById<ViewGroup>(R.id.btn_library),
            findViewById<ViewGroup>(R.id.btn_class),
            findViewById<ViewGroup>(R.id.btn_my)
        )
    }

    /**
     * -1 means nothing is shown yet, so the first setSelectIndex call hides nothing and always
     * passes the currentIndex != index check.
     */
    var currentIndex = -1

    /**
     * Holds a type-5 MainTabEvent until the next onResume replays it through intoLib.
     */
    var event: MainTabEvent? = null

    override fun setActivity() {
        EventBus.getDefault()
            .register(this)//使用eventbus

        // Defaults to 0, the home tab; it indexes btnArray, so only 0 to 3 map to a button.
        val intoPage = intent.getIntExtra("intoPage", 0)

        btnArray.get(intoPage).performClick()

        setPopAdapter()
        // The intent is kept in webSocketService so onDestroy can stop the same service; without a
        // token no service is started and onDestroy skips stopService.
        if (mApplication.pUserToken.isNotEmpty()) {
            webSocketService = Intent(mContext, WebSocketService::class.java)
            webSocketService?.putExtra(
                "studentGuidData", mApplication.pUserInfo?.studentGuid
            )
            startService(webSocketService)
        }

        btn_my.setOnSingleClickListener(this)
        isOpenNotificationAndOpen(this)
        updateUiBottom()
        initMaskingView()
        uploadInfoMain(this)
        getRecordType(this)
        StringTUtils.getSerialNumber()
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_main
    }

    /**
     * Home needs no login, while the other three tabs return early when checkAndToLogin fails,
     * leaving the current tab in place. In each branch the return inside forEach exits onClick at
     * the first button that matches the view.
     */
    override fun onClick(view: View, vid: Int) {
        when (vid) {
            R.id.btn_home -> {
                btnArray.indices.forEach { index ->
                    if (view == btnArray[index]) {
                        setSelectIndex(index)
                        return
                    }
                }

            }

            R.id.btn_library, R.id.btn_class, R.id.btn_my -> {
                if (!checkAndToLogin(this)) {
                    return
                }

                btnArray.indices.forEach { index ->
                    if (view == btnArray[index]) {
                        setSelectIndex(index)
                        return
                    }
                }

            }

            // Members (showSVipType 1) go to fragment index 4, the optimization fragment in these
            // areas. Non-members in HK/MO/TW open the AI dialogue start screen, and the rest open
            // SVipActivity with SVip_IntoPage 7.
            R.id.lottieOptimization -> {
                if (checkAndToLogin(this)) {
                    if (areaIsCN() || areaIsHKAndMOTW()
                    ) {
                        if (showSVipType == 1) {
                            //会员
                            setSelectIndex(4)
                        } else {
                            //非会员
                            if (areaIsHKAndMOTW()) {
                                //聊天页面
                                LaunchUtil.getInstance(mContext, AiDialogueHkStartActivity::class.java).launch()
                            } else {
                                LaunchUtil.getInstance(mContext, SVipActivity::class.java).put("SVip_IntoPage", 7).launch()
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Marks every child of the button at currentIndex as selected and clears all others, so it
     * must run after currentIndex is updated; with index 4 no button stays selected.
     */
    private fun resetBtn() {
        btnArray.forEachIndexed { index, viewGroup ->
            (0 until viewGroup.childCount).forEach {
                viewGroup.getChildAt(it).apply {
                    isSelected = index == currentIndex
                }
            }
        }

    }

    /**
     * The VIP banner to_vip_an is visible only on home, and other tabs hide both banner views. The
     * fragment switch below is skipped when index is already current, so tapping the current tab
     * again only changes the banner.
     */
    fun setSelectIndex(index: Int) {
        if (index == 0) {
            to_vip_an.visibility = View.VISIBLE
        } else {
            if (to_vip_an_h.visibility == View.VISIBLE) {
                to_vip_an_h.visibility = View.GONE
            }
            if (to_vip_an.visibility == View.VISIBLE) {
                to_vip_an.visibility = View.INVISIBLE
            }

            setPopupTip(false)

        }
        if (currentIndex != index) {
            // In CN or HK/MO, selecting the last fragment plays the animation. Leaving it stops
            // and rewinds the animation only outside CN, so in CN it keeps running.
            if (areaIsCN() || areaIsHKAndMO()) {
                if (index == fragments.size - 1) {
                    lottieOptimization.playAnimation()
                } else {
                    if (!areaIsCN()) {
                        if (lottieOptimization.isAnimating) {
                            lottieOptimization.cancelAnimation()
                            lottieOptimization.progress = 0.0f
                        }
                    }
                }
            }
            val ft = supportFragmentManager.beginTransaction()
            // Guards the -1 start value so that only a real previous tab is hidden.
            if (fragments.size > currentIndex && currentIndex >= 0) {
                ft.hide(fragments[currentIndex])
            }
            // Adding only once keeps a single instance per fragment, so later selections show the
            // existing fragment with its state intact.
            if (!fragments[index].isAdded) {
                ft.add(R.id.fl_fragment, fragments[index]).show(fragments[index])
            } else {
                ft.show(fragments[index])
            }
            // commitAllowingStateLoss lets a switch triggered by an event or a simulated click
            // commit even after the state has been saved, at the cost that this change may not be
            // restored.
            ft.commitAllowingStateLoss()
            currentIndex = index
            resetBtn()

            // Any tab other than learning posts StopLepLearnVoiceEvent, which onPause also posts.
            if (fragments[index] !is LepMainLearnFragment) {
                EventBus.getDefault().post(StopLepLearnVoiceEvent())
            }

            // The status bar style follows the fragment type: MyCenterFragment is transparent, and
            // the optimization fragment uses white outside CN.
            if (fragments[index] is LepMainLearnFragment) {
                setStatusBarLight(R.color.ml_main_color1)
            } else if (fragments[index] is LepMainReportFragment) {
                setStatusBarLight(R.color.ml_main_color1)
            } else if (fragments[index] is LepOptimizationFragment) {
                if (areaIsCN()){
                    setStatusBarLight(R.color.ml_main_color1)
                }else{
                    setStatusBarLight(R.color.white)
                }
            } else if (fragments[index] is FingerLibraryFragment) {
                setStatusBarLight(R.color.ml_main_color1)
            } else if (fragments[index] is MyCenterFragment) {
                setStatusBarTransparent()
            }

        }
    }

    /**
     * Goes through the btn_my click listener set in setActivity, not through setSelectIndex, so
     * the login check in onClick still applies.
     */
    fun intoMyFragment() {
        btn_my.performClick()
    }

    var popupAdapter: MainPopupAdapter? = null

    // Only runs the login check; no popup is shown
    fun setPopupTip(isShow: Boolean, isClick: Boolean = false) {
        if (!checkAndToLogin(this)) return
    }

    /**
     * A tap on the banner opens the lelConsts.HUIYAUN page only after the login check. When the
     * to_vip_an_s animation reaches fraction 1, it is swapped for the static to_vip_an view.
     */
    private fun setPopAdapter() {
        to_vip_an.setOnClickListener {
            if (checkAndToLogin(this)) {
                val url = lelConsts.HUIYAUN
                getWebActivityIntent(mContext, url)
            }
        }
        to_vip_an_s.addAnimatorUpdateListener { animation ->
            if (animation.animatedFraction == 1f) {
                to_vip_an_s.visibility = View.GONE
                to_vip_an.visibility = View.VISIBLE
            }
        }
    }

    /**
     * xiaoduMember values 1, 2 or 5 give showSVipType 1; any other value, or a null user, gives 0.
     * Members get a 75 dp square button with a language-specific animation ("zh", "ct", otherwise
     * English) and no text tip. Non-members get a 60 dp button with the AI speaking tip. Outside
     * CN and HK/MO/TW every optimization view is hidden. UpdateUiEvent runs this again.
     */
    private fun updateUiBottom() {
        showSVipType = if (mApplication.pUserInfo?.xiaoduMember == 1 || mApplication.pUserInfo?.xiaoduMember == 2 || mApplication.pUserInfo?.xiaoduMember == 5) {
            1
        } else {
            0
        }

        if (areaIsCN() || areaIsHKAndMOTW()) {
            val showSVipParams = rlOptimization.layoutParams as LinearLayout.LayoutParams
            // The width is computed once and copied into the height, so the button stays square:
            // 75 dp for members and 60 dp for everyone else.
            showSVipParams.width = ConvertUtils.dp2px(if (showSVipType == 1) 75f else 60f)
            showSVipParams.height = showSVipParams.width
            rlOptimization.layoutParams = showSVipParams

            val showSVipParamsSvip = lottieOptimization.layoutParams as LinearLayout.LayoutParams
            showSVipParamsSvip.width = ConvertUtils.dp2px(if (showSVipType == 1) 75f else 60f)
            showSVipParamsSvip.height = showSVipParamsSvip.width
            lottieOptimization.layoutParams = showSVipParamsSvip
            lottieOptimization.setPadding(
                ConvertUtils.dp2px(4f),
                ConvertUtils.dp2px(4f),
                ConvertUtils.dp2px(4f),
                ConvertUtils.dp2px(4f)
            )

            if (showSVipType == 1) {
                lottieOptimization.setAnimation(
                    when (AppUtils.getSysTemLalanguage(mActivity)) {
                        "zh" -> "currency_anim/data.json"
                        "ct" -> "currency_anim/data_ft.json"
                        else -> "currency_anim/data_en.json"
                    }
                )
                lottieOptimization.setImageAssetsFolder("currency_anim/images")
                tvStudyAbText.visibility = View.GONE
            } else {
                lottieOptimization.setAnimation("ai_home_icon/data.json")
                lottieOptimization.setImageAssetsFolder("ai_home_icon/images")
                tvStudyAbText.setBackgroundResource(R.drawable.ai_kouyu_tip_bg)
                tvStudyAbText.text = getString(R.string.aikouyu)
                tvStudyAbText.setTextColor(Color.parseColor("#FFFFFF"))
                tvStudyAbText.visibility = View.VISIBLE

            }
            lottieOptimization.playAnimation()
            lottieOptimization.visibility = View.VISIBLE
            rlOptimization.visibility = View.VISIBLE
            viewEventBus.visibility = View.VISIBLE
        } else {
            lottieOptimization.visibility = View.GONE
            rlOptimization.visibility = View.GONE
            tvStudyAbText.visibility = View.GONE
            viewEventBus.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        if (event != null) {
            // Replays a deferred type-5 tab event 50 ms after resuming, then clears it so that it
            // runs only once.
            launch {
                delay(50)
                intoLib(event!!)
                event = null
            }
        }
    }

    var webSocketService: Intent? = null

    /**
     * Posting StopLepLearnVoiceEvent whenever the screen pauses, in addition to when the tab
     * changes.
     */
    override fun onPause() {
        super.onPause()

        EventBus.getDefault().post(StopLepLearnVoiceEvent())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideMainLoadingEvent(event: HideMainLoadingEvent) {
        dismissLoading()
    }

    /**
     * Acts only once per install state: the stored flag isShowVipList is set to true after the
     * first event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowVipDateEvent(event: ShowVipDate) {
        val isShowList = SharedPrefUtils.getInstance(mContext).getBoolean("isShowVipList", false)
        if (!isShowList) {
            setPopupTip(true)
            SharedPrefUtils.getInstance(mContext).putBoolean("isShowVipList", true)
        }
    }

    /**
     * recentState 0 hides to_vip_an and to_vip_an_s and plays to_vip_an_h. Any other value plays
     * to_vip_an_s, which swaps itself back to to_vip_an when it finishes, through the listener set
     * in setPopAdapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowVipAnimEvent(event: ShowVipAnim) {
        if (event.recentState == 0) {
            to_vip_an.visibility = View.INVISIBLE
            to_vip_an_h.visibility = View.VISIBLE
            if (to_vip_an_s.visibility == View.VISIBLE) {
                to_vip_an_s.visibility = View.GONE
            }
            to_vip_an_h.playAnimation()
        } else {
            if (to_vip_an_h.visibility == View.VISIBLE) {
                to_vip_an_h.visibility = View.GONE
            }
            to_vip_an_s.visibility = View.VISIBLE
            to_vip_an_s.playAnimation()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetUnReadMsgCountEvent(event: GetUnReadMsgCountEvent) {}


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUiEvent(event: UpdateUiEvent) {
        updateUiBottom()
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    /**
     * Types 0, 2, 3 and 4 simulate a click on a tab or on the optimization button, type 1 opens
     * the library with the event's data, and type 5 is stored for onResume; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsgMainTable(eventItem: MainTabEvent) {
        when (eventItem.type) {
            0 -> {
                btn_home.performClick()
            }

            1 -> {
                intoLib(eventItem)
            }

            2 -> {
                lottieOptimization.performClick()
            }

            3 -> {
                // Only typeChild 1 selects a report pager, 350 ms after the tab switch; the cast
                // holds because index 2 is reportFragment in both fragment lists.
                btn_class.performClick()
                if (eventItem.typeChild == 1) {
                    launch {
                        delay(350)
                        (fragments[2] as LepMainReportFragment).selectPager(eventItem.typeChild)
                    }
                }

            }

            4 -> {
                intoMyFragment()
            }

            5 -> {
                this.event = eventItem
            }

        }
    }

    /**
     * Switches to the library tab. Unless typeChild is -1, it passes the event to libraryFragment
     * after 50 ms.
     */
    private fun intoLib(eventItem: MainTabEvent) {
        btn_library.performClick()
        if (eventItem.typeChild == -1) {
            return
        }
        launch {
            delay(50)
            libraryFragment.setLibraryData(eventItem)
        }
    }

    /**
     * Mirrors setActivity: unregisters from EventBus and stops the service only if one was
     * started.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault()
            .unregister(this)
        if (webSocketService != null) {
            stopService(webSocketService)
        }
    }

    /**
     * Written only by updateUiBottom and read by onClick to choose the optimization button's
     * target.
     */
    private var showSVipType: Int = 0

    /**
     * Shows the first-run overlay only for a logged-in user with user info while the stored
     * "masking_main" value is 0. The adapter callback stores 1 so the overlay does not return,
     * calls mainFragment.setCheckUp and hides the pager. The three overlay layouts are passed to
     * the adapter as its data.
     */
    private fun initMaskingView() {
        if (mApplication.pUserInfo == null || mApplication.pUserToken.isEmpty()) return
        val maskingMap = SharedPrefUtils.getInstance(mContext).getInt("masking_main")
        if (maskingMap != 0) {
            masking_viewpager.visibility = View.GONE
            return
        }
        val maskingMapLayout = mutableListOf(
            R.layout.view_main_masking_1,
            R.layout.view_main_masking_2,
            R.layout.view_main_masking_3
        )

        masking_viewpager.visibility = View.VISIBLE

        masking_viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        val maskingAdapter = mApplication.pUserInfo?.let { info ->
            MaskingAdapter(
                {
                    SharedPrefUtils.getInstance(mContext).putInt("masking_main", 1)
                    mainFragment.setCheckUp()
                    masking_viewpager.visibility = View.GONE
                }, 0, info, R.layout.item_masking_img
            )
        }
        if (maskingAdapter != null) {
            masking_viewpager.adapter = maskingAdapter
            maskingAdapter.addData(maskingMapLayout)
        }
    }
}
