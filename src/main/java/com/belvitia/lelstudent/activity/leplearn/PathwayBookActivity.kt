/*
 * Shows the signed-in child's own books and a set of recommended books in two four-column grids,
 * with entries that lead to the pathway, explore, SVIP and AI screens. setActivity registers with
 * EventBus, builds both adapters, then starts both list requests, sets region-dependent entries,
 * fills the user header and loads the star total. Tapping an own book fetches its resource and
 * opens either the SVIP reader or the detail flow in GetBookCommon. An empty MyBook appended after
 * each load of own books is the last grid cell and jumps back to the main tab. The EventBus
 * registration made in setActivity is released in onDestroy, and user refresh events redraw the
 * header.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ActivityUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.aidialogue.AiDialogueHkStartActivity
import com.belvitia.lelstudent.activity.book.SVIPBookActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.leplearn.PwBookAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.MyBookResource
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.entity.main.clickBanner
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.areaIsHKAndMOTW
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setVipImgByType
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.utils.common.getChildUser
import com.belvitia.lelstudent.utils.common.getTotalStar
import com.belvitia.lelstudent.utils.common.OnPathWayAllStarCallBack
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

import net.csdn.roundview.CircleImageView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.io.Serializable

/**
 * Most entries that leave this screen launch the target, turn off the transition and finish, so
 * this screen is not kept on the back stack.
 */
class PathwayBookActivity : BasisActivity() {
    /**
     * Recommended-books adapter, built with PwBookAdapter(false); null until setRecyclerView runs.
     */
    var recAdapter: PwBookAdapter? = null
    /**
     * Own-books adapter; its data always ends with the placeholder added in getMyBookList.
     */
    var myAdapter: PwBookAdapter? = null
    override fun setlayoutResID(): Int {
        return R.layout.activity_pathway_book
    }

    /**
     * setRecyclerView must run before getMyBookList, because the list callbacks write into the
     * adapters through ?. and would drop their data while the adapters are still null.
     */
    override fun setActivity() {
        EventBus.getDefault().register(this)
        setRecyclerView()
        setListener()
        // Both lists are requested at once; each call shows loading and dismisses it in its own
        // onRequsetResultUI.
        getMyBookList()
        getMyBookList(false)
        // In the HK region the AI entry is shown, the tip is hidden and no SVIP query is made;
        // elsewhere the AI entry is hidden and getSVipInfo decides the SVIP entry and the tip.
        if (areaIsHKAndMOTW()) {
            findViewById<LinearLayout>(R.id.ll_AiInto).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llPathwayBookTip).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.ll_AiInto).visibility = View.GONE
            getSVipInfo()
        }
        setUser()

        getTotalStar(this, object :
            OnPathWayAllStarCallBack {
            override fun onStarNum(num: Int) {
                findViewById<TextView>(R.id.tvStageStar).text = num.toString()
            }
        })
    }

    private fun setRecyclerView() {
        findViewById<RecyclerView>(R.id.rvMyBook).setGridManager(spanCount = 4)
        myAdapter = PwBookAdapter()
        findViewById<RecyclerView>(R.id.rvMyBook).adapter = myAdapter
        findViewById<RecyclerView>(R.id.rvRecommendBook).setGridManager(spanCount = 4)
        recAdapter = PwBookAdapter(false)
        findViewById<RecyclerView>(R.id.rvRecommendBook).adapter = recAdapter

        // The last item of my books is the placeholder entry that leads back to the main tab
        myAdapter?.setOnItemClickListener { _, _, position ->
            val bean = myAdapter?.data?.get(position)
            // Example: three books plus the placeholder give size 4, so positions 0 to 2 open
            // books and position 3 navigates away.
            if (position != myAdapter?.data?.size!! - 1) {
                showLoading()
                createRequest(this).addParameter("bookId",bean?.bookId)
                    .startRequest(lelConsts.GETBOOKRESOURCE,"",object :lelCommonRequestCallback<MyBookResource>(){
                        override fun onRequsetResultUI() { }
                        override fun onFailures(e: Exception?) {
                            dismissLoading()
                            StringTUtils.requestBackLogShow(mContext, "请求超时")
                        }

                        override fun onError(msg: String?) {
                            dismissLoading()
                            StringTUtils.requestBackLogShow(mContext, msg)
                        }
                        override fun onSuccess(result: MyBookResource?) {
                            if (result == null) {
                                dismissLoading()
                                ToastUtils.showShort(mContext, getString(R.string.msg_data_error))
                                return
                            }
                            // Any bookVersion other than "non" opens SVIPBookActivity with the
                            // whole resource; this screen stays open and loading is dismissed once
                            // the intent is sent.
                            if (result.bookVersion != "non") {
                                startActivity(Intent(mContext, SVIPBookActivity::class.java).apply {
                                    putExtra("data",result as Serializable)
                                })
                                dismissLoading()
                                return
                            }
                            // For "non" books, loading stays up until GetBookCommon reports
                            // completion, and a successful fetch opens the complete-book screen
                            // with the tapped item and the fetched book.
                            GetBookCommon().let {
                                it.getBookDetail(bean, mContext, lelCommonRequest.getInstance(), object : GetBookCommon.OnGetBookInfoCallBack {
                                    override fun getCompelete() {
                                        dismissLoading()
                                    }

                                    override fun getCompeletSuccess(completeBook: Any) {
                                        it.IntoCompleteActivity(mContext, bean, completeBook)
                                    }

                                })
                            }
                        }

                    })
            } else {
                // Closes StageActivity and LepRouteFirstActivity if they are open, asks the main
                // screen to switch tabs through MainTabEvent, then closes itself.
                ActivityUtils.finishActivity(StageActivity::class.java)
                ActivityUtils.finishActivity(LepRouteFirstActivity::class.java)
                EventBus.getDefault().post(MainTabEvent(5,1,""))
                finish()
            }
        }

        // Recommended items are not fetched here; each tapped item is handed to clickBanner as is.
        recAdapter?.setOnItemClickListener { _, _, position ->
            recAdapter?.data?.get(position)?.let { clickBanner(this, it) }
        }
    }

    /**
     * All listeners point at this activity, so clicks arrive in onClick(v, vid) below, keyed by
     * view id.
     */
    private fun setListener() {
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_head).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pathway).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_explore).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_books).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_svip).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_AiInto).setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ll_back -> {
                onBackPressed()
            }
            R.id.ll_head -> {
                // Opens the child picker; after a successful pick, the header and both book lists
                // are reloaded for the new child.
                mContext.getChildUser(-1, object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                    override fun onCommonComplete() {
                    }

                    override fun onCommonSuccess(data: ArrayList<ChildInfo>) {
                        setUser()
                        getMyBookList()
                        getMyBookList(false)
                    }
                },
                    onlyShowType = 2
                )
            }
            R.id.ll_pathway -> {
                showLoading()
                // Asks the server for the current pathway and routes by its missionId.
                createRequest(this).startRequest(lelConsts.GET_PATHWAY, "", object :
                    lelCommonRequestCallback<String?>() {
                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onSuccess(result: String?) {
                        val json = JSONObject(result)
                        val missionId: String? = json.getString("missionId")
                        // org.json's getString returns the text "null" for a JSON null, so that
                        // text is treated like a missing id; either case opens
                        // LepRouteFirstActivity, any other id opens StageActivity with it.
                        if ((missionId.isNullOrEmpty()) || missionId == "null") {
                            LaunchUtil.getInstance(mContext, LepRouteFirstActivity::class.java)
                                .launch()
                        } else {
                            LaunchUtil.getInstance(mContext, StageActivity::class.java)
                                .put("missionId", missionId).launch()
                        }
                        // Turns off the transition animation, and finish removes this screen so
                        // back does not return here.
                        overridePendingTransition(0, 0)
                        finish()
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }

                    // Loading is dismissed here and not in the outcome branches, so every outcome
                    // clears it in one place.
                    override fun onRequsetResultUI() {
                        this@PathwayBookActivity.dismissLoading()
                    }
                })
            }
            R.id.ll_explore -> {
                LaunchUtil.getInstance(mContext, ExploreActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }
            R.id.ll_svip -> {
                LaunchUtil.getInstance(mContext, SVipActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }
            R.id.ll_AiInto -> {
                LaunchUtil.getInstance(mContext, AiDialogueHkStartActivity::class.java).launch()
                overridePendingTransition(0, 0)
                finish()
            }
        }
    }

    /**
     * isMine true posts type 0 to GETBOOKLIST, false posts type 6 to GETRECOBOOKLIST; pageCount
     * 9999 with pageNum 1 loads the whole list as one page.
     */
    private fun getMyBookList(isMine: Boolean = true) {
        showLoading()
        createRequest(this).addParameters("type", if (isMine) 0 else 6, "pageCount", 9999, "pageNum", 1)
            .startRequest(if (isMine) lelConsts.GETBOOKLIST else lelConsts.GETRECOBOOKLIST, "", object : lelCommonRequestCallback<ArrayList<MyBook>?>() {
                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }

                override fun onSuccess(result: ArrayList<MyBook>?) {
                    // A null result leaves the adapter showing its previous data.
                    if (result == null) return
                    if (isMine) {
                        // Empty placeholder item shown at the end of my books
                        result.add(MyBook())
                        // setNewData replaces the list, so reloads after a child switch add one
                        // new placeholder to a fresh server list and never stack them up.
                        myAdapter?.setNewData(result)
                    } else {
                        recAdapter?.setNewData(result)
                    }
                }

            })
    }

    /**
     * Only called outside the HK region; isShow equal to 1 shows both the SVIP entry and the tip,
     * any other value hides both.
     */
    private fun getSVipInfo() {
        createRequest(this).startRequest(lelConsts.SVIP_IS_SHOW, "", object : lelCommonRequestCallback<String>() {
            override fun onFailures(e: Exception?) { StringTUtils.requestBackLogShow(mActivity, "请求超时") }
            override fun onError(msg: String?) { StringTUtils.requestBackLogShow(mActivity, msg) }
            override fun onSuccess(result: String) {
                // An empty result leaves both views as the layout set them.
                if (result.isNotNullOrEmpty()) {
                    val json = JSONObject(result)
                    if (json.getInt("isShow") == 1) {
                        findViewById<LinearLayout>(R.id.ll_svip).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llPathwayBookTip).visibility = View.VISIBLE
                    }else{
                        findViewById<LinearLayout>(R.id.ll_svip).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llPathwayBookTip).visibility = View.GONE
                    }
                }
            }
            override fun onRequsetResultUI() { }
        })
    }
    /**
     * Replaces the default back action with a confirm dialog; super is never called, so back only
     * closes the screen through the dialog callback.
     */
    override fun onBackPressed() {
        XPopup.Builder(mContext)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .asCustom(
                LepComTextDialog(mContext,
                    callback = object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            // The screen is closed only when the dialog reports false; true leaves
                            // it open.
                            if (!comfirm) {
                                finish()
                            }
                        }
                    }, getString(R.string.shifoutuichulujing), getString(R.string.fou), getString(R.string.shi)
                )
            )
            .show()
    }

    /**
     * Runs on the main thread, so setUser may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only type 1 events refresh the header; other types are ignored here.
        if (event.type == 1) {
            setUser()
        }
    }
    /**
     * Fills avatar, nickname and VIP badge from the current user; called at start, after a child
     * switch and on refresh events.
     */
    private fun setUser(){
        setVipImgByType(this, findViewById<CircleImageView>(R.id.ivHeard), findViewById<TextView>(R.id.tvNickName), findViewById<ImageView>(R.id.iv_vip), null)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in setActivity so the bus holds no reference to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
