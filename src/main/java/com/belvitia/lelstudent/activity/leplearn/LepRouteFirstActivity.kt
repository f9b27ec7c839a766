/*
 * Shows a route-choice screen where the learner picks one of two options and then either creates a
 * learning pathway on the server or opens the placement test. setActivity wires the click
 * listeners, fills the user header and shows the onboarding pager until the user dismisses it. It
 * also starts separate requests for the SVIP entry visibility, the placement test result and the
 * total star count. Tapping a choice panel only records clickBtnType and updates the selection
 * state, and the confirm button reads that field to decide its action. Server replies that carry a
 * missionId send the user on to the next activity and close this one, while RefreshUserInfoEvent
 * posts redraw the header.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.content.Context
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.MaskingAdapter
import com.belvitia.lelstudent.entity.lep.PlacementTestResultPojo
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.SharedPrefUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.lelConsts

import kotlinx.android.synthetic.main.activity_lep_route.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LepRouteFirstActivity : BasisActivity() {


    override fun addLottieLoading(): Boolean = true

    // 0:左  1:右
    private var clickBtnType = -1
    /**
     * Filled by getPlacementTestResult when the server returns a result, and stays null when the
     * request fails or errors.
     */
    private var resultPlacementTest: PlacementTestResultPojo? = null

    /**
     * Back only closes this screen, and the ll_back click is routed here as well.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in setActivity, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_route
    }

    override fun setActivity() {
        // Registration happens before the header is first drawn, so a RefreshUserInfoEvent posted
        // afterwards reaches onRefreshUserInfoEvent.
        EventBus.getDefault().register(this)

        setListener()
        setUser()
        initMaskingView()
        // These requests run independently of each other, and their callbacks may arrive in any
        // order.
        getSVipInfo()
        getPlacementTestResult()
        // Clears the stored isStageReset flag each time this screen is set up.
        SharedPrefUtils.getInstance(mContext).putBoolean("isStageReset", false)
        // The star total arrives later through the callback and is shown as plain text.
        getTotalStar(this,object :OnPathWayAllStarCallBack{
            override fun onStarNum(num: Int) {
                tvPwFirstStar.text = num.toString()
            }
        })

    }

    private fun setListener() {
        ll_head.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        tvLepRouteBtn.setOnClickListener(this)
        llLepRouteRight.setOnClickListener(this)
        llLepRouteLeft.setOnClickListener(this)
        ll_books.setOnClickListener(this)
        ll_explore.setOnClickListener(this)
        ll_svip.setOnClickListener(this)
    }

    /**
     * Asks the server to create a pathway of the given type, with 2 used by the left choice. When
     * the reply names a mission, it opens MissionStartActivity and closes this screen. With no
     * mission the user stays here.
     */
    private fun createPathWay(type: Int = 2) {
        showLoading()
        createRequest(this)
                ?.addParameter("addMyPathwayType", type)
                ?.startRequest(lelConsts.CREAT_PATHWAY,"",object : lelCommonRequestCallback<String>() {
                    override fun onSuccess(t: String?) {
                        val missionId = JSONObject(t).getString("missionId")
                        // A JSON null value comes back from getString as the text null, so that
                        // string is rejected along with an empty id.
                        if (!missionId.isNullOrEmpty() && !missionId.equals("null")) {
                            LaunchUtil.getInstance(mContext, MissionStartActivity::class.java).put("missionId", missionId).launch()
                            finish()
                        }
                    }

                    // Runs once the request settles and closes the loading view opened at the
                    // start of the call.
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(e: java.lang.Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }

    /**
     * Looks up the user's current pathway. A mission id opens StageActivity and closes this
     * screen; otherwise the header is redrawn and the user stays to pick a route.
     */
    private fun intoPathWay() {
        showLoading()
        createRequest(this)?.startRequest(lelConsts.GET_PATHWAY, "", object : lelCommonRequestCallback<String>() {
            override fun onSuccess(t: String?) {
                val missionId = JSONObject(t).getString("missionId")
                if (!missionId.isNullOrEmpty() && !missionId.equals("null")) {
                    LaunchUtil.getInstance(mContext, StageActivity::class.java).put("missionId", missionId).launch()
                    finish()
                } else {
                    setUser()
                }
            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onFailures(e: java.lang.Exception?) {
                StringTUtils.requestBackLogShow(mContext, "请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(mContext, msg)
            }
        })
    }

    /**
     * Shows the SVIP entry only when the server reports isShow equal to 1 and hides it for any
     * other value. An empty reply leaves its visibility unchanged.
     */
    private fun getSVipInfo() {
        createRequest(this)
                ?.startRequest(lelConsts.SVIP_IS_SHOW, "", object : lelCommonRequestCallback<String>() {
                    override fun onSuccess(result: String) {

                        if (isNotNullOrEmpty(result)) {
                            var json = JSONObject(result)

                            if (json.getInt("isShow") == 1) {
                                ll_svip.visibility = View.VISIBLE
                            } else {
                                ll_svip.visibility = View.GONE
                            }
                        }
                    }

                    // No loading view was opened for this request, so there is nothing to close
                    // here.
                    override fun onRequsetResultUI() {

                    }

                    override fun onFailures(e: java.lang.Exception?) {
                        StringTUtils.requestBackLogShow(mActivity as Context, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mActivity as Context, msg)
                    }
                })
    }

    /**
     * Fetches and keeps the placement test result. Failures show nothing, and errors show their
     * message unless the code is -7997.
     */
    private fun getPlacementTestResult() {
        showLoading()
        createRequest(this)
                ?.startRequest(lelConsts.GETPLACEMENTTESTRESULT, "", object : lelRequestCallback<PlacementTestResultPojo>() {
                    override fun onSuccess(result: PlacementTestResultPojo?) {
                        result?.let {
                            resultPlacementTest = it
                        }
                    }

                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(e: java.lang.Exception?) {
                    }

                    override fun onError(code: Int, msg: String?) {
                        if (code != -7997) {
                            StringTUtils.requestBackLogShow(mContext, msg)
                        }
                    }
                })
    }

    /**
     * Fills the avatar, nickname and VIP badge from the current user. It is called at setup, after
     * intoPathWay finds no mission, and on refresh events.
     */
    private fun setUser() {
        setVipImgByType(this,ivHeard, tvNickName, iv_vip, null)
    }

    /**
     * Shows the six-page onboarding pager only while the preference stored under masking_stage
     * plus the user id holds 0. Any other stored value hides it.
     */
    private fun initMaskingView() {
        val pUserInfo = mApplication.pUserInfo
        if (SharedPrefUtils.getInstance(mContext)?.getInt("masking_stage" + pUserInfo?.id) != 0) {
            masking_viewpager.visibility = View.GONE

        } else {
            val backgroundList: MutableList<Int> = mutableListOf(
                    R.layout.view_onboarding_1, R.layout.view_onboarding_2, R.layout.view_onboarding_3, R.layout.view_onboarding_4, R.layout.view_onboarding_5, R.layout.view_onboarding_6)
            masking_viewpager.visibility = View.VISIBLE
            masking_viewpager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            var masingView: MaskingAdapter? = null
            val userInfo = mApplication.pUserInfo
            if (null != userInfo) {
                // The adapter's click hides the pager and stores 1 under the same key, so the
                // onboarding is not shown again for this user.
                masingView = MaskingAdapter(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        masking_viewpager.visibility = View.GONE
                        SharedPrefUtils.getInstance(mContext).putInt("masking_stage" + pUserInfo?.id, 1)
                    }
                }, 1, userInfo, R.layout.item_masking_img)
            }
            // The adapter is attached and filled only when user info was present.
            if (null != masingView) {
                masking_viewpager.adapter = masingView
                masingView.addData(backgroundList)
            }

        }
    }

    /**
     * Delivered on the main thread so the header views can be touched directly, and only events of
     * type 1 redraw the header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        if (event.type == 1) {
            setUser()
        }
    }


    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ll_back -> onBackPressed()
            R.id.ll_head -> {
                // Loads the child user list, and on success checks for an existing pathway through
                // intoPathWay.
                mContext.getChildUser(-1,object :OnLepCommonCallback<ArrayList<ChildInfo>>(){
                    override fun onCommonSuccess(t: ArrayList<ChildInfo>) {
                        intoPathWay()
                    }

                    override fun onCommonComplete() {
                    }

                },false)
            }
            R.id.tvLepRouteBtn -> {
                // clickBtnType stays -1 until a panel is tapped, so this button does nothing
                // before a choice. A value of 0 creates a pathway with the default type, and 1
                // opens the placement test and closes this screen.
                if (clickBtnType == 0) createPathWay() else if (clickBtnType == 1) {
                    LaunchUtil.getInstance(mContext,LepPtTestActivity::class.java).launch()
                    finish()
                }

            }
            // Selecting a panel highlights it, clears the other panel and enables the confirm
            // button. The choice can be switched any number of times before confirming.
            R.id.llLepRouteRight -> {
                clickBtnType = 1
                ivLepRouteLeft.isSelected = false
                ivLepRouteRight.isSelected = true
                tvLepRouteBtn.isSelected = true
                tvLepRouteBtn.isEnabled = true

            }
            R.id.llLepRouteLeft -> {
                clickBtnType = 0
                ivLepRouteLeft.isSelected = true
                ivLepRouteRight.isSelected = false
                tvLepRouteBtn.isSelected = true
                tvLepRouteBtn.isEnabled = true

            }
            // Each of the three navigation entries below opens its screen with no transition
            // animation and closes this one.
            R.id.ll_svip -> {
                LaunchUtil.getInstance(mContext, SVipActivity::class.java).launch()
                overridePendingTransition(0,0)
                finish()
            }
            R.id.ll_books -> {

                LaunchUtil.getInstance(mContext, PathwayBookActivity::class.java).launch()
                overridePendingTransition(0,0)
                finish()
            }
            R.id.ll_explore -> {
                LaunchUtil.getInstance(mContext, ExploreActivity::class.java).launch()
                overridePendingTransition(0,0)
                finish()
            }
        }
    }
}
