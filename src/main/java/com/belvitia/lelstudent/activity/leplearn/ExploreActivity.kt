/*
 * Hosts four tabbed ContainerFragment pages behind four tab buttons, plus a header with links to
 * other screens. setActivity registers with EventBus, wires the clicks and picks the starting tab
 * from intent extras, optionally clicking a child item 200 ms later. It then fills the user header
 * and star total, and either shows the AI entry or asks the server whether to show the SVIP entry.
 * setSelectIndex creates each tab's fragment the first time it is needed, hides the previous
 * fragment and shows the chosen one, keeping currentIndex and the button selection in step. Most
 * header actions launch another activity and finish this one with no transition animation, and the
 * EventBus registration made in setActivity is undone in onDestroy.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.Manifest.permission
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentTransaction

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.activity.leplearn.fragment.ContainerFragment
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsHKAndMOTW
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.isShowDialog
import com.belvitia.lelstudent.utils.getPermission
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.csdn.roundview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class ExploreActivity : BasisActivity() {

    /**
     * Built on first access from the four fields, which are still null at that point;
     * setSelectIndex stores new fragments into this array's slots, so the array, not the fields,
     * holds the created fragments.
     */
    private val fragments: Array<ContainerFragment?> by lazy { arrayOf(eyeFragment, lipFragment, earFragment, vocFragment) }
    private var eyeFragment: ContainerFragment? = null
    private var lipFragment: ContainerFragment? = null
    private var earFragment: ContainerFragment? = null
    private var vocFragment: ContainerFragment? = null
    /**
     * -1 means no tab is shown yet, so the first setSelectIndex call always proceeds and has
     * nothing to hide.
     */
    private var currentIndex: Int = -1
    /**
     * Read from the "intoPageData" extra and passed to every new fragment as "container_data", so
     * it must be set before the first tab is selected, as setActivity does.
     */
    private var serId = ""

    /**
     * Index order (eye, lip, ear, vocab) must match fragments and btnImgArray, because onClick
     * turns the tapped button's position here into the fragment index.
     */
    private val btnArray: Array<RelativeLayout> by lazy {
        arrayOf(
            findViewById(R.id.rlExploreEye),
            findViewById(R.id.rlExploreLip),
            findViewById(R.id.rlExploreEar),
            findViewById(R.id.rlExploreVocab)
        )
    }
    private val btnImgArray: Array<ImageView> by lazy {
        arrayOf(
            findViewById(R.id.ivExploreEye),
            findViewById(R.id.ivExploreLip),
            findViewById(R.id.ivExploreEar),
            findViewById(R.id.ivExploreVocab)
        )
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    //进入的页签下标,-1时默认选中第一个
    private val intoPage: Int by lazy { intent.getIntExtra("intoPage", -1) }
    private val intoPageChild: Int by lazy { intent.getIntExtra("intoPageChild", 0) }//子项下标,非0时延迟后点击该项

    override fun setlayoutResID(): Int {
        return R.layout.activity_explore
    }

    override fun setActivity() {
        EventBus.getDefault().register(this)
        serId = intent.getStringExtra("intoPageData") ?: ""
        btnArray.forEach { it.setOnClickListener(this) }
        // performClick goes through onClick and setSelectIndex, so the starting tab is shown by
        // the same path as a user tap; intoPage is used directly as an index into the four
        // buttons.
        if (intoPage == -1) {
            btnArray[0].performClick()
        } else {
            btnArray[intoPage].performClick()
            if (intoPageChild != 0) {
                // Fragment commits run asynchronously, so the 200 ms wait gives the fragment
                // created by performClick time to be added before click is called on it.
                launch {
                    delay(200)
                    fragments[intoPage]?.click(intoPageChild)
                }
            }
        }
        setUser()
        setListener()
        // The star total arrives through the callback and is written into tvStageStar.
        getTotalStar(this@ExploreActivity, object : OnPathWayAllStarCallBack {
            override fun onStarNum(num: Int) {
                findViewById<TextView>(R.id.tvStageStar).text = num.toString()
            }
        })

        // When areaIsHKAndMOTW is true the AI entry is shown and the SVIP request is skipped, so
        // ll_svip keeps its layout visibility; otherwise the AI entry is hidden and the server
        // decides SVIP visibility.
        if (areaIsHKAndMOTW()) {
            findViewById<LinearLayout>(R.id.ll_AiInto).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_AiInto).visibility = View.GONE
            getSVipInfo()
        }

        // Only when the screen opens on tab 3 with no child item does it show the storage and
        // audio permission explanation; the permissions are requested only if the listener reports
        // true.
        if (intoPage == 3 && intoPageChild == 0) {
            mActivity.isShowDialog(arrayOf(
                permission.READ_EXTERNAL_STORAGE,
                permission.WRITE_EXTERNAL_STORAGE,
                permission.RECORD_AUDIO), content = getString(R.string.permissiontip5),
                callback = object : OnPermissionListener {
                    override fun onPermissionApply(boolean: Boolean) {
                        if (boolean) {
                            launch {
                                getPermission(
                                    permission.READ_EXTERNAL_STORAGE,
                                    permission.WRITE_EXTERNAL_STORAGE,
                                    permission.RECORD_AUDIO
                                )
                            }
                        }
                    }

                })
        }
    }


    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_head).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pathway).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_books).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_svip).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_AiInto).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ll_back -> {
                onBackPressed()
            }

            // Books, AI and SVIP entries all launch their activity, disable the transition with
            // overridePendingTransition(0, 0) and finish this screen.
            R.id.ll_books -> {
                LaunchUtil.getInstance(mContext, PathwayBookActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }

            R.id.ll_AiInto -> {
                LaunchUtil.getInstance(mContext, AiDialogueHkStartActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }

            R.id.ll_pathway -> {
                // The loading view is dismissed in onRequsetResultUI rather than in each outcome
                // branch.
                showLoading()
                createRequest(this).startRequest(lelConsts.GET_PATHWAY, "", object :
                    lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: String) {
                        // getString throws JSONException if "missionId" is absent; a JSON null
                        // comes back as the text "null", which the next check treats the same as
                        // empty.
                        val missionId = JSONObject(t).getString("missionId")
                        if (!missionId.isNullOrEmpty() && missionId != "null") {
                            // With a mission the stage screen opens for it; without one the route
                            // start screen opens instead, and either way this activity finishes.
                            LaunchUtil.getInstance(mContext, StageActivity::class.java)
                                .put("missionId", missionId)
                                .launch()
                        } else {
                            LaunchUtil.getInstance(mContext, LepRouteFirstActivity::class.java).launch()
                        }
                        overridePendingTransition(0, 0)
                        finish()
                    }

                    // On failure or error only a message is shown and the activity stays open.
                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onError(msg: String) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                })

            }

            R.id.rlExploreEye, R.id.rlExploreLip, R.id.rlExploreEar, R.id.rlExploreVocab -> {
                // The tapped view is matched against btnArray to find its tab index.
                btnArray.forEachIndexed { index, linearLayout ->
                    if (v == linearLayout) {
                        setSelectIndex(index)
                        return@forEachIndexed
                    }
                }
            }

            R.id.ll_svip -> {
                LaunchUtil.getInstance(mContext, SVipActivity::class.java).launch()
                overridePendingTransition(0, 0)
             finish()
            }

            R.id.ll_head -> {
                // After the child user list is fetched successfully, the header is refreshed and a
                // ChangeUserEvent is posted to other subscribers.
                mContext.getChildUser(-1, object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                    override fun onCommonSuccess(t: ArrayList<ChildInfo>) {
                        setUser()
                        EventBus.getDefault().post(ChangeUserEvent())
                    }

                    override fun onCommonComplete() {}
                }, onlyShowType = 2)
            }
        }
    }

    /**
     * Example: with tab 0 shown, tapping tab 2 hides fragments[0], creates a fragment with
     * index_data 2, adds it to R.id.container, commits, sets currentIndex to 2 and restyles the
     * buttons; tapping 2 again does nothing, and returning to 0 only shows the existing fragment.
     */
    fun setSelectIndex(index: Int) {
        if (currentIndex != index) {
            val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
            val fragmentsSize = fragments.size
            // The bounds and null checks let the -1 starting state skip the hide step.
            if (currentIndex >= 0 && fragmentsSize > currentIndex && fragments[currentIndex] != null) {
                fragmentTransaction.hide(fragments[currentIndex]!!)
            }

            var fragment: ContainerFragment? = fragments[index]
            if (fragment == null) {
                fragment = ContainerFragment()
                fragment.arguments = Bundle().apply {
                    putInt("index_data", index)
                    putString("container_data", serId)
                }
                fragments[index] = fragment
            }

            // An existing fragment is added only once; later selections just show it, so its view
            // and state are kept between tab switches.
            if (!fragment.isAdded) {
                fragmentTransaction.add(R.id.container, fragment).show(fragment);
            } else {
                fragmentTransaction.show(fragment);
            }
            // commitAllowingStateLoss lets the switch commit even after the activity state was
            // saved, accepting that the change may be lost on restore.
            fragmentTransaction.commitAllowingStateLoss()

            // Set only after the commit so resetBtn highlights the tab that is now shown.
            currentIndex = index
            resetBtn()

        }


    }

    /**
     * Marks the button and icon at currentIndex as selected and all others as unselected, so
     * selected-state drawables show the active tab.
     */
    private fun resetBtn() {
        btnArray.forEachIndexed { index, linearLayout ->
            for (i in 0 until linearLayout.childCount) {
                linearLayout.isSelected = index == currentIndex
                btnImgArray[index].isSelected = index == currentIndex
            }
        }
    }

    private fun getSVipInfo() {
        createRequest(this).startRequest(lelConsts.SVIP_IS_SHOW, "", object :
            lelCommonRequestCallback<String>() {
            override fun onSuccess(result: String) {
                // An empty result leaves ll_svip unchanged; otherwise an isShow of 1 shows it and
                // any other value hides it, and a missing key makes getInt throw.
                if (result.isNotNullOrEmpty()) {
                    val json = JSONObject(result)
                    val isShow = json.getInt("isShow")
                    if (isShow == 1) {
                        findViewById<LinearLayout>(R.id.ll_svip).visibility = View.VISIBLE
                    } else {
                        findViewById<LinearLayout>(R.id.ll_svip).visibility = View.GONE
                    }
                }
            }

            override fun onFailures(e: Exception) {
                StringTUtils.requestBackLogShow(mActivity, "请求超时")
            }

            override fun onError(msg: String) {
                StringTUtils.requestBackLogShow(mActivity, msg)
            }

            override fun onRequsetResultUI() {}

        })
    }


    override fun onBackPressed() {
        // Back does not leave directly: finish runs only when the dialog callback reports false,
        // and true leaves the activity open.
        XPopup.Builder(mContext).hasStatusBar(false).hasNavigationBar(false)
            .asCustom(LepComTextDialog(mContext,
                callback = object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        if (!comfirm) {
                            finish()
                        }
                    }
                },
                text = getString(R.string.shifoutuichulujing),
                btnStrConfirm = getString(R.string.fou),
                btnStrCancel = getString(R.string.shi)))
            .show()
    }

    //刷新用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only events of type 1 refresh the header; other types are ignored.
        if (event.type == 1) {
            setUser()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in setActivity so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this)
    }

    //设置头像和设置昵称
    private fun setUser() {
        val ivHead = findViewById<CircleImageView>(R.id.ivHeard)
        val nickName = findViewById<TextView>(R.id.tvNickName)
        val ivVIp = findViewById<ImageView>(R.id.iv_vip)
        // Fills the avatar, nickname and VIP badge in one call, passing null for the last
        // argument.
        setVipImgByType(this@ExploreActivity, ivHead, nickName, ivVIp, null)
    }
}
