/*
 * Shows the resources of one book as a horizontal list, taken from a MyBookResource passed in the
 * intent extra "data". A footer below the list holds two membership cards whose image, label and
 * click target depend on memberType. Tapping a book marks it by boardStatus and hands it to
 * GetBookCommon, which fetches its details. The VIP card, for VIP or SVIP members, asks the server
 * for a pathway and opens either the stage page or the route choice page. When the activity
 * restarts or a RefreshUserInfoEvent arrives, upLoad refetches the resource by the first book's
 * id, and initRecyclerView rebuilds the list and footer from the new data.
 */
package com.belvitia.lelstudent.activity.book

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.SVipActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.adapter.book.SVIPBookAdapter
import com.belvitia.lelstudent.entity.book.MyBook
import com.belvitia.lelstudent.entity.book.MyBookResource
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.book.GetBookCommon
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class SVIPBookActivity : BaseActivity() {

    /**
     * Null until onCreate reads the extra, then replaced by each successful upLoad; the click
     * handlers read it when they run, so they act on the latest resource.
     */
    var data: MyBookResource? = null
    /**
     * Created once in initRecyclerView and kept across refreshes; if memberType is null no adapter
     * is made and every later mAdapter call does nothing.
     */
    var mAdapter: SVIPBookAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(EventBusUtil(this))
        setContentView(R.layout.activity_svipbook)
        findViewById<ImageView>(R.id.ivSVipResBack).setOnClickListener {
            finish()
        }
        // If the extra is missing, onCreate stops here: the back button works but no title or list
        // is set up.
        data = intent.getSerializableExtra("data") as MyBookResource? ?: return
        // The title comes from the first entry only; an empty or null list leaves the layout's own
        // text in place.
        if (isNotNullOrEmpty(data!!.bookResourceList)) {
            findViewById<TextView>(R.id.tvSVipResName).text = data?.bookResourceList?.get(0)?.bookName
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The first call sets the layout manager, adapter and data; later calls from upLoad only
        // swap the data and remove the old footer, so the footer added below is not stacked on the
        // previous one.
        if (mAdapter == null) {
            findViewById<RecyclerView>(R.id.rvSVipResList).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            mAdapter = data?.memberType?.let { SVIPBookAdapter(it) }
            findViewById<RecyclerView>(R.id.rvSVipResList).adapter = mAdapter
            mAdapter?.setNewData(data?.bookResourceList)
        } else {
            mAdapter?.setNewData(data?.bookResourceList)
            mAdapter?.removeAllFooterView()
        }
        val footView = LayoutInflater.from(mContext).inflate(R.layout.item_svipbook_foot, null, false)
        mAdapter?.addFooterView(footView)
        val itemVIP = footView.findViewById<CardView>(R.id.itemVIP)
        val ivBuyVIP = footView.findViewById<ImageView>(R.id.ivBuyVIP)
        val itemSVIP = footView.findViewById<CardView>(R.id.itemSVIP)
        val ivBuySVIP = footView.findViewById<ImageView>(R.id.ivBuySVIP)
        val tvBuyVIP = footView.findViewById<TextView>(R.id.tvBuyVIP)
        val tvBuySVIP = footView.findViewById<TextView>(R.id.tvBuySVIP)
        // A VIP member sees only the VIP card as bought, while an SVIP member sees both; any other
        // memberType, including null, shows both as unbought. For example, "VIP" gives the VIP
        // card the buy image and start_learn, and the SVIP card the unbuy image and
        // learn_about_svip.
        ivBuyVIP.setImageResource(if (data?.memberType == "VIP" || data?.memberType == "SVIP") R.drawable.svip_item_buy else R.drawable.svip_item_unbuy)
        ivBuySVIP.setImageResource(if (data?.memberType == "SVIP") R.drawable.svip_item_buy else R.drawable.svip_item_unbuy)
        tvBuyVIP.text = if (data?.memberType == "VIP" || data?.memberType == "SVIP") getString(R.string.start_learn) else getString(R.string.learn_about_vip)
        tvBuySVIP.text = if (data?.memberType == "SVIP") getString(R.string.start_learn) else getString(R.string.learn_about_svip)

        // This uses the same membership rule as the footer labels: members go to openStage, and
        // others get the membership web page.
        itemVIP.setOnClickListener {
            if (data?.memberType == "VIP" || data?.memberType == "SVIP") {
                openStage()
            } else {
                getWebActivityIntent(mContext, lelConsts.HUIYAUN)
            }
        }
        itemSVIP.setOnClickListener {
            if (data?.memberType == "SVIP") {
                LaunchUtil.getInstance(mContext, SVipActivity::class.java).launch()
            } else {
                // The SVIP card opens the same web page as the VIP card, with Membertype=2
                // appended.
                getWebActivityIntent(mContext, lelConsts.HUIYAUN + "&Membertype=2")
            }
        }
        mAdapter?.setOnItemClickListener { adapter, view, i ->
            val getBookCommon = GetBookCommon()
            // The position i indexes the current data's bookResourceList, so that list must be the
            // one last given to the adapter.
            val book: MyBook = data!!.bookResourceList!![i]
            // For boardStatus "2", intoType is set to 1; for "3", the book is flagged as SVIP; any
            // other value leaves it unchanged. The book is the list's own object, so these flags
            // stay on that item for later taps.
            when (book.boardStatus) {
                "2" -> book.intoType = 1
                "3" -> book.isSVip = true
            }
            getBookCommon.getBookDetail(book, mContext, lelCommonRequest.getInstance(), object : GetBookCommon.OnGetBookInfoCallBack {
                override fun getCompelete() {
                    dismissLoading()
                }

                override fun getCompeletSuccess(obj: Any) {
                    getBookCommon.IntoCompleteActivity(mContext, book, obj)
                }
            })
        }
    }

    /**
     * The dialog message depends on type: 2 selects one string and any other value selects the
     * other. Confirming opens the membership page with Membertype set to type; cancelling does
     * nothing.
     */
    private fun setLimit(type: Int) {
        XPopup.Builder(mContext).asCustom(LepComTextDialog(mContext,
                object : LepComTextDialog.OnLepComTextDialogCallback {
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        if (comfirm) {
                            getWebActivityIntent(mContext, lelConsts.HUIYAUN + "&Membertype=" + type)
                        }
                    }
                },
                getString(if (type == 2) R.string.ninhaiweigoumai else R.string.nihaibushivip),
                getString(R.string.to_buy),
                getString(R.string.cancel))).show()
    }

    private fun openStage() {
        // The loading indicator shown here is hidden in onRequsetResultUI.
        showLoading()
        createRequest(this)
                .startRequest(lelConsts.GET_PATHWAY, "", object : lelCommonRequestCallback<String>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(mContext, "请求超时")
                    }

                    override fun onSuccess(go: String?) {
                        // This expects the response to be a JSON object that holds a missionId
                        // key.
                        val obj = JSONObject(go)
                        val missionId = obj.getString("missionId")

                        // An empty missionId, or the literal text "null", counts as no mission and
                        // leads to the route choice page; any other value opens the stage page
                        // with that id.
                        if (missionId != null && !missionId.isEmpty() && missionId != "null") {
                            //跳转关卡页
                            LaunchUtil.getInstance(mContext, StageActivity::class.java)
                                    .put("missionId", missionId)
                                    .launch()
                        } else {
                            //跳转到路线选择页面LepRouteFirstActivity
                            LaunchUtil.getInstance(mContext, LepRouteFirstActivity::class.java).launch()
                        }
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }

    /**
     * Refetches by the first book's bookId, or null if the list is empty. Failures and errors are
     * ignored, so the current list stays on screen.
     */
    private fun upLoad() {
        createRequest(this)
                .addParameter("bookId", data!!.bookResourceList?.firstOrNull()?.bookId)
                .startRequest(lelConsts.GETBOOKRESOURCE, "", object : lelCommonRequestCallback<MyBookResource>() {
                    override fun onRequsetResultUI() {

                    }

                    override fun onFailures(e: Exception?) {

                    }

                    override fun onSuccess(go: MyBookResource?) {
                        // A null result keeps the old data. Otherwise the new resource replaces
                        // data, and the list and footer are rebuilt, which also updates the cards
                        // for a changed memberType.
                        if (go == null) return
                        data = go
                        initRecyclerView()
                    }

                    override fun onError(msg: String?) {

                    }
                })
    }

    /**
     * On every return to this activity from another screen, it refetches, so the list and cards
     * show the server's current resource.
     */
    override fun onRestart() {
        super.onRestart()
        upLoad()
    }

    /**
     * Runs on the main thread; any RefreshUserInfoEvent triggers the same refetch as onRestart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        upLoad()
    }
}
