/*
 * Shows a paged list of school notices in a fragment, lets the user open one, and marks notices
 * read on the server. setFragment gets the shared request object, wires the pull-to-refresh,
 * mark-all-read and back buttons, then loads page 1. Each successful fetch fills the shared
 * noticeList, binds it through NoticeAdapter and sets the adapter's load-more state. Tapping a row
 * sends a single-read request, then by the notice's contextType loads a web page in an embedded
 * WebView, follows an in-app link to coupons or an event screen, or fills a native detail panel
 * with text and images. noticePages, noticeList and adapter are shared by the fetch callbacks, the
 * refresh and load-more listeners and the click handler.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.EventBusActivity
import com.belvitia.lelstudent.activity.lep.coupon.CouponActivity
import com.belvitia.lelstudent.activity.lep.coupon.CouponLanActivity
import com.belvitia.lelstudent.activity.notice.ImageDetailActivity
import com.belvitia.lelstudent.adapter.NoticeListGridViewAdapter
import com.belvitia.lelstudent.entity.notice.NoticeForSchOut
import com.belvitia.lelstudent.entity.notice.NoticeForSchOutList
import com.belvitia.lelstudent.entity.request.NoticeItem
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.DensityUtils
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.getUnReadMsgCount
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.web.AppJs
import com.belvitia.lelstudent.view.MyGridView
import com.belvitia.lelstudent.view.WebViewInSwipeRefresh

import java.io.Serializable

import net.csdn.roundview.RoundRelativeLayout

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

class MsgChildFragment : BasisFragment() {
    //通知栏目
    private var commonRequest: lelCommonRequest? = null

    /**
     * Backing list for the notice RecyclerView, created in setListener; the same instance is
     * handed to the adapter, so clearing or appending here changes what the adapter holds.
     */
    private var noticeList: ArrayList<NoticeForSchOut>? = null
    /**
     * Created on the first non-empty fetch and reused afterwards; while it is null, load-more
     * state and error handling in the callbacks are skipped.
     */
    private var adapter: NoticeAdapter? = null
    /**
     * One-based page number sent as pageNum; the refresh listener resets it to 1, load-more raises
     * it, and a failed request lowers it again.
     */
    private var noticePages = 1
    /**
     * Grid adapter for the images in the native detail panel, created on the first multi-image
     * notice and refilled through setData afterwards.
     */
    private var imgAdapter: NoticeListGridViewAdapter? = null

    override fun setLayoutId(): Int {
        return R.layout.fragment_msg_child
    }

    override fun getParameter(bundle: Bundle) {

    }

    /**
     * The order matters: setListener creates noticeList, which the getNotice success callback
     * appends to, so it has to run before the first fetch.
     */
    override fun setFragment() {
        commonRequest = lelCommonRequest.getInstance()
        setListener()
        getNotice()
    }

    override fun onClick(v: View, vid: Int) {

    }

    /**
     * Besides wiring the buttons, this allocates noticeList; a second call would replace the list
     * the adapter is bound to.
     */
    private fun setListener() {
        noticeList = ArrayList<NoticeForSchOut>()


        //学校通知信息下拉刷新调用
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayoutNotice)
            .setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
                // Going back to page 1 makes the success callback clear noticeList, so a refresh
                // replaces the list instead of appending to it.
                noticePages = 1
                getNotice()
            })

        //一键已读
        requireView().findViewById<TextView>(R.id.tvAllHaveRead)
            .setOnClickListener(View.OnClickListener { view -> setReadItems() })


        //系统消息详情返回按钮
        requireView().findViewById<ImageView>(R.id.ivMsgBack)
            .setOnClickListener(View.OnClickListener { view ->
                //隐藏消息通知详情
                val rlNoticeDetail =
                    requireView().findViewById<RoundRelativeLayout>(R.id.rlNoticeDetail)
                // Only the detail overlay is hidden; the notice list beneath keeps its scroll
                // position and data.
                rlNoticeDetail.setVisibility(View.GONE)
            })
    }



    //获取学校通知信息
    private fun getNotice() {
        // The JSONObject put calls declare JSONException, and the catch stops the fetch without
        // showing the loading dialog.
        try {
            //封装参数
            val outpar = StringTUtils.OuterParametersToken(mContext)
            // Request body: the page to load plus a noticeRange of 3, nested under "data" inside
            // the token parameters built by StringTUtils.
            val map = JSONObject()
            map.put("pageNum", noticePages)
            map.put("noticeRange", 3)
            outpar.put("data", map)

            //加载动画
            showLoading()
            // Without a request object no call is made, and the loading indicator shown just above
            // is not dismissed here.
            if (commonRequest != null) {
                commonRequest!!.upLoadData(outpar.toString(),
                    lelConsts.GET_NEWNOTICELIST_SCHOOL,
                    object : lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                        // Ends both the loading dialog and the pull-to-refresh spinner, so a
                        // refresh gesture does not stay spinning whatever the outcome.
                        override fun onRequsetResultUI() {
                            dismissLoading()
                            val swipeLayoutNotice =
                                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeLayoutNotice)
                            swipeLayoutNotice.setRefreshing(false)
                        }

                        override fun onSuccess(jsonObject: com.alibaba.fastjson.JSONObject?) {
                            if (jsonObject != null) {
                                // The "result" object is serialised back to text so Gson can map
                                // it onto NoticeForSchOutList.
                                val result = jsonObject.getJSONObject("result")
                                val s = result.toJSONString()
                                val mNoticesRequest = Gson().fromJson(s, NoticeForSchOutList::class.java)

                                // Page 1 means a first load or a refresh, so earlier rows are
                                // dropped before the new page is appended; later pages are
                                // appended to what is already there.
                                if (noticePages == 1) {
                                    if (noticeList != null && noticeList!!.size != 0) {
                                        noticeList!!.clear()
                                    }
                                }


                                if (noticeList != null) {
                                    noticeList!!.addAll(mNoticesRequest.noticeForSchOutList)
                                }

                                // With at least one notice, the empty hint is made INVISIBLE,
                                // which keeps its layout space, and the list and mark-all-read
                                // button are shown before binding.
                                if (noticeList != null && noticeList!!.size > 0) {
                                    //暂无信息提示语
                                    val noContentShow =
                                        requireView().findViewById<LinearLayoutCompat>(R.id.noContentShow)
                                    noContentShow.visibility = View.INVISIBLE

                                    //显示recycleView数据，并为其设置加载
                                    val rvMyNotice =
                                        requireView().findViewById<RecyclerView>(R.id.rvMyNotice)
                                    rvMyNotice.visibility = View.VISIBLE
                                    val tvAllHaveRead =
                                        requireView().findViewById<TextView>(R.id.tvAllHaveRead)
                                    tvAllHaveRead.visibility = View.VISIBLE
                                    setAdapter(noticeList!!)
                                } else {
                                    //暂无信息提示语
                                    val noContentShow =
                                        requireView().findViewById<LinearLayoutCompat>(R.id.noContentShow)
                                    // With no notices the empty hint is shown and the list hidden;
                                    // the mark-all-read button keeps whatever visibility it had.
                                    noContentShow.visibility = View.VISIBLE
                                    //隐藏recycleView
                                    val rvMyNotice =
                                        requireView().findViewById<RecyclerView>(R.id.rvMyNotice)
                                    rvMyNotice.visibility = View.INVISIBLE
                                }

                                if (noticeList == null || noticeList!!.size != 0) {
                                    // A full page is taken to be 10 rows. Example: on page 2 the
                                    // expected total is 10 + 10 = 20; 17 rows means the server ran
                                    // out, so load-more ends, while 20 rows marks this load
                                    // complete and allows another.
                                    if (noticeList!!.size < 10 + (noticePages - 1) * 10) {
                                        if (null != adapter) {
                                            adapter!!.loadMoreEnd()
                                        }
                                    } else {
                                        if (null != adapter) {
                                            adapter!!.loadMoreComplete()
                                        }
                                    }
                                }
                            }
                        }

                        // Shows the server message; when the adapter exists, the page counter is
                        // stepped back so the next load-more asks for the same page again.
                        override fun onError(msg: String) {
                            StringTUtils.requestBackLogShow(mContext, msg)
                            if (adapter != null) {
                                // Example: load-more moved noticePages from 2 to 3 and the call
                                // failed, so it returns to 2 and the retry raises it to 3 again;
                                // page 1 is never lowered.
                                if (noticePages > 1) noticePages -= 1
                                adapter!!.loadMoreFail()
                            }
                        }

                        // Handles a request that failed without a server reply, showing a fixed
                        // timeout text and applying the same page rollback and load-more failure
                        // as onError.
                        override fun onFailures(e: Exception) {
                            StringTUtils.requestBackLogShow(mContext, "请求超时")
                            if (adapter != null) {
                                if (noticePages > 1) noticePages -= 1
                                adapter!!.loadMoreFail()
                            }
                        }
                    },
                    "Common"
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    //消息列表信息全部标为已读
    private fun setReadItems() {
        try {
            val outpar = StringTUtils.OuterParametersToken(mContext)
            val map = JSONObject()
            // allRead is set to 1 to request marking all notices read, and noticeRange matches the
            // value used when the list is fetched.
            map.put("allRead", 1)
            map.put("noticeRange", 3)
            outpar.put("data", map)

            showLoading()
            if (commonRequest != null) {
                commonRequest!!.upLoadData(outpar.toString(),
                    lelConsts.GET_NOTICEITEM_ALLHAVEREAD,
                    object : lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                        override fun onRequsetResultUI() {
                            dismissLoading()
                        }

                        override fun onSuccess(jsonObject: com.alibaba.fastjson.JSONObject) {
                            // Only loaded rows can be updated locally; if nothing is loaded or
                            // bound yet, the server call still happened but the screen is left
                            // alone.
                            if (null != adapter && noticeList != null && noticeList!!.size > 0) {
                                for (i in noticeList!!.indices) {
                                    val mNotice = noticeList!![i]
                                    mNotice.isRead = 1
                                }
                                // Re-binding the same list makes every row redraw, so each unread
                                // marker is hidden by NoticeAdapter.convert.
                                adapter!!.setNewData(noticeList)
                                // Calls getUnReadMsgCount again so any count kept elsewhere in the
                                // app follows the change.
                                getUnReadMsgCount(mContext)
                            }
                        }

                        override fun onError(msg: String) {
                            StringTUtils.requestBackLogShow(mContext, msg)
                        }

                        override fun onFailures(e: Exception) {
                            StringTUtils.requestBackLogShow(mContext, "请求超时")
                        }
                    },
                    "Common"
                )
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }



    /**
     * Called after every non-empty fetch; the RecyclerView and its layout manager are set up only
     * the first time, later calls just hand the list to the adapter.
     */
    private fun setAdapter(noticeList: ArrayList<NoticeForSchOut>) {
        if (adapter == null) {
            adapter = NoticeAdapter(R.layout.notice_item_lan, noticeList)
            val rvMyNotice = requireView().findViewById<RecyclerView>(R.id.rvMyNotice)
            rvMyNotice.layoutManager = LinearLayoutManager(mContext)
            val rvMyNotice1 = requireView().findViewById<RecyclerView>(R.id.rvMyNotice)
            rvMyNotice1.adapter = adapter
        } else {
            adapter!!.setNewData(noticeList)
        }
        // The load-more and item click listeners are set again on every call, each replacing the
        // one set before.
        adapter!!.setOnLoadMoreListener(
            BaseQuickAdapter.RequestLoadMoreListener {
                // Asks for the next page; the success callback appends it, and the failure
                // callbacks undo this increment.
                noticePages = noticePages + 1
                getNotice()
            }
        )

        // The position indexes the same list the adapter shows, since noticeList here is the
        // fragment's shared list.
        adapter!!.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val mNotice = noticeList[position]
            val mContentType = mNotice.contextType.toString()

            //标记为已读
            setReadItem(mNotice, position)

            // contextType "2" loads noticeContent as a URL in the WebView, "3" follows
            // androidLinkUrl inside the app, and any other value fills the native text and image
            // panel.
            when (mContentType) {
                "2" ->                                   //点击后加载HTML网页
                {
                    // For this content type noticeContent holds the page address rather than
                    // display text.
                    val intoUrl = mNotice.noticeContent
                    setNoticeHtml(intoUrl)

                    val svDetail1 = requireView().findViewById<ScrollView>(R.id.svDetail)
                    svDetail1.visibility = View.GONE

                    val rlNoticeDetailHtml =
                        requireView().findViewById<RelativeLayout>(R.id.rlNoticeDetailHtml)
                    rlNoticeDetailHtml.visibility = View.VISIBLE
                }
                "3" -> {
                    val androidLinkUrl = mNotice.androidLinkUrl
                    if (!TextUtils.isEmpty(androidLinkUrl)) {
                        var type = ""
                        var id = 0
                        // Parses key/value pairs from the link text. Example:
                        // "#Intent;S.key1=event_tip;i.key2=42;end" gives type "event_tip" (7
                        // characters after "S.key1=" up to ";i.key2=") and id 42 (after "i.key2="
                        // up to the last ";").
                        if (androidLinkUrl.contains("S.key1=") && androidLinkUrl.contains("i.key2=")) {
                            type = androidLinkUrl.substring(
                                androidLinkUrl.indexOf("S.key1=") + 7,
                                androidLinkUrl.indexOf(";i.key2=")
                            )
                            val ids = androidLinkUrl.substring(
                                androidLinkUrl.indexOf("i.key2=") + 7,
                                androidLinkUrl.lastIndexOf(";")
                            )
                            // The text between "i.key2=" and the last ";" has to be a plain
                            // decimal integer for toInt to succeed.
                            id = ids.toInt()
                        } else if (androidLinkUrl.contains("S.key1=")) {
                            type = androidLinkUrl.substring(
                                androidLinkUrl.indexOf("S.key1=") + 7,
                                androidLinkUrl.lastIndexOf(";")
                            )
                        }
                        // An unknown link format yields no type, and the return skips showing the
                        // detail panel and refreshing the unread count.
                        if (TextUtils.isEmpty(type)) {
                            return@OnItemClickListener
                        }

                        when (type) {
                            "coupon_list" -> {
                                // checkAndToLogin decides whether the coupon screen opens; the
                                // tablet and phone layouts use different activities.
                                if (checkAndToLogin(this@MsgChildFragment)) {
                                    var couponIntent: Intent
                                    if (MyApplication.instance.isPad) {
                                        couponIntent = Intent(context, CouponLanActivity::class.java)
                                    } else {
                                        couponIntent = Intent(context, CouponActivity::class.java)
                                    }
                                    startActivity(couponIntent)
                                }
                            }
                            "event_tip" -> {
                                // On a tablet the event is posted on EventBus as a MainTabEvent
                                // with 2 and the parsed id; on a phone a separate activity gets
                                // the id as "index_id".
                                if (MyApplication.instance.isPad) {
                                    EventBus.getDefault().post(MainTabEvent(2, id))
                                } else {
                                    val eventIntent =
                                        Intent(context, EventBusActivity::class.java)
                                    eventIntent.putExtra("index_id", id)
                                    startActivity(eventIntent)
                                }
                            }
                        }
                    }
                }
                else -> {
                    // Fills the native panel first, then shows its scroll view and hides the HTML
                    // container so only one of the two is visible.
                    showNoticeDetail(mNotice)
                    val svDetail = requireView().findViewById<ScrollView>(R.id.svDetail)
                    svDetail.visibility = View.VISIBLE

                    val rlNoticeDetailHtml =
                        requireView().findViewById<RelativeLayout>(R.id.rlNoticeDetailHtml)
                    rlNoticeDetailHtml.visibility = View.GONE
                }
            }

            // Reached for every content type unless the link yields no type, so the detail overlay
            // shows and the unread count is requested again.
            val rlNoticeDetail1 = requireView().findViewById<RoundRelativeLayout>(R.id.rlNoticeDetail)
            rlNoticeDetail1.visibility = View.VISIBLE
            getUnReadMsgCount(mContext)
        })
    }


    /**
     * Prepares the embedded WebView for a notice page: pull-to-refresh reloads it,
     * AppUtils.setWebViewAtr receives the URL, a progress-aware chrome client is set, and the
     * JavaScript bridge is attached.
     */
    private fun setNoticeHtml(intoUrl: String) {
        //滑动SwipeRefresh
        val swipeRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // The reload is started and the spinner is stopped at once, so the gesture only triggers
        // the reload and does not wait for the page to finish.
        swipeRefresh.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            val mWebViewContent =
                requireView().findViewById<WebViewInSwipeRefresh>(R.id.mWebViewContent)
            mWebViewContent.reload()
            val swipeRefreshLayout =
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            swipeRefreshLayout.setRefreshing(false)
        })
        //初始化WebView
        AppUtils.setWebViewAtr(
            requireView().findViewById<WebViewInSwipeRefresh>(R.id.mWebViewContent),
            intoUrl, null,
            mActivity
        )

        //WebView Setting
        requireView().findViewById<WebViewInSwipeRefresh>(R.id.mWebViewContent)
            .setWebChromeClient(
                MyWebChromeClient(
                    requireView().findViewById<ProgressBar>(R.id.progressBar), null,
                    requireView().findViewById<WebViewInSwipeRefresh>(R.id.mWebViewContent),
                    mActivity, requireView().findViewById<TextView>(R.id.tv1NotId)
                )
            )

        //注册JS方法并创建实体
        val mji = MJavascriptInterface(mActivity)
        // Exposes the bridge to page scripts under the name JsCallAndroid, so pages can call
        // methods of MJavascriptInterface through that name.
        requireView().findViewById<WebViewInSwipeRefresh>(R.id.mWebViewContent)
            .addJavascriptInterface(
                mji, "JsCallAndroid"
            )
    }




    //消息通知：详情页
    private fun showNoticeDetail(noticeStu: NoticeForSchOut) {

        // Copies the list entry's display fields into a NoticeItem, and the panel is filled from
        // that copy.
        val mNoticeDetailItem = NoticeItem()
        mNoticeDetailItem.imageSmallUrl = noticeStu.imageSmallUrl
        mNoticeDetailItem.imageUrl = noticeStu.imageUrl
        mNoticeDetailItem.noticeContent = noticeStu.noticeContent
        mNoticeDetailItem.noticeTitle = noticeStu.noticeTitle
        mNoticeDetailItem.operatorName = noticeStu.operatorName
        mNoticeDetailItem.releaseTime = noticeStu.releaseTime

        val mTitle = mNoticeDetailItem.noticeTitle
        // Each text field falls back to two spaces when empty, so text from a notice opened
        // earlier does not stay on screen.
        if (!TextUtils.isEmpty(mTitle)) {
            val tvNoticeDetailTitle =
                requireView().findViewById<TextView>(R.id.tvNoticeDetailTitle)
            tvNoticeDetailTitle.text = mTitle
        } else {
            val tvNoticeDetailTitle =
                requireView().findViewById<TextView>(R.id.tvNoticeDetailTitle)
            tvNoticeDetailTitle.text = "  "
        }

        //详情页顶部标题
        val tv1NotId = requireView().findViewById<TextView>(R.id.tv1NotId)
        // The shared top bar title is reset here because the WebView's chrome client is also given
        // this TextView.
        tv1NotId.text = getString(R.string.notice_detail_title)


        val mReleaseTime = mNoticeDetailItem.releaseTime
        val mPublisher = mNoticeDetailItem.operatorName
        if (!TextUtils.isEmpty(mPublisher)) {
            val tvCreater = requireView().findViewById<TextView>(R.id.tvCreater)
            tvCreater.text = getString(R.string.notice_publisher) + mPublisher
        } else {
            val tvCreater = requireView().findViewById<TextView>(R.id.tvCreater)
            tvCreater.text = "  "
        }
        if (!TextUtils.isEmpty(mReleaseTime)) {
            val tvNoticeDetailTime = requireView().findViewById<TextView>(R.id.tvNoticeDetailTime)
            tvNoticeDetailTime.text = mReleaseTime
        } else {
            val tvNoticeDetailTime = requireView().findViewById<TextView>(R.id.tvNoticeDetailTime)
            tvNoticeDetailTime.text = "  "
        }
        val mContent = mNoticeDetailItem.noticeContent
        if (!TextUtils.isEmpty(mContent)) {
            val tvNoticeDetailContent =
                requireView().findViewById<TextView>(R.id.tvNoticeDetailContent)
            tvNoticeDetailContent.text = mContent
        } else {
            val tvNoticeDetailContent =
                requireView().findViewById<TextView>(R.id.tvNoticeDetailContent)
            tvNoticeDetailContent.text = "  "
        }

        // With no image URL, both the single-image view and the grid keep whatever visibility they
        // were given for the notice shown before.
        val mUrl = mNoticeDetailItem.imageUrl
        if (!TextUtils.isEmpty(mUrl)) {
            // StringTUtils.urlList turns the imageUrl text into a list of addresses, and its size
            // picks the layout below.
            val urlList = StringTUtils.urlList(mUrl)
            val originalImagePath = StringTUtils.urlList(mNoticeDetailItem.imageUrl)

            //设置GridView的item宽度
            if (urlList.size == 1) {
                val gvNoticeDetailImgs =
                    requireView().findViewById<MyGridView>(R.id.gvNoticeDetailImgs)
                gvNoticeDetailImgs.visibility = View.GONE

                val ivNoticeOnePicture =
                    requireView().findViewById<ImageView>(R.id.ivNoticeOnePicture)
                ivNoticeOnePicture.visibility = View.VISIBLE


                Glide.with(mContext)
                    .load(urlList[0])
                    .placeholder(R.mipmap.zhanweitu)
                    .error(R.mipmap.zhanweitu)
                    .fitCenter()
                    .into(requireView().findViewById<ImageView>(R.id.ivNoticeOnePicture))

            } else {
                val gvNoticeDetailImgs =
                    requireView().findViewById<MyGridView>(R.id.gvNoticeDetailImgs)
                gvNoticeDetailImgs.visibility = View.VISIBLE

                val ivNoticeOnePicture =
                    requireView().findViewById<ImageView>(R.id.ivNoticeOnePicture)
                ivNoticeOnePicture.visibility = View.GONE


                val screenWidth =
                    StringTUtils.getScreenWidth(context)
                val width: Int
                // Two or four images go in two columns and other counts in three. Example: 1080 px
                // screen and 32 dp = 96 px at density 3 gives (1080 - 96) / 2 = 492 px per cell,
                // or (1080 - 96) / 3 = 328 px.
                if (urlList.size == 4 || urlList.size == 2) {
                    val gvNoticeDetailImgs1 =
                        requireView().findViewById<MyGridView>(R.id.gvNoticeDetailImgs)
                    gvNoticeDetailImgs1.numColumns = 2
                    width =
                        (screenWidth - DensityUtils.dp2px(context, 32)) / 2 //size为2或4的时候

                    val gvNoticeDetailImgs2 =
                        requireView().findViewById<MyGridView>(R.id.gvNoticeDetailImgs)
                    // The 10 dp spacing is set only for the two-column case; the three-column case
                    // keeps whatever spacing the grid already has.
                    gvNoticeDetailImgs2.setHorizontalSpacing(DensityUtils.dp2px(context, 10f))
                    val gvNoticeDetailImgs3 =
                        requireView().findViewById<MyGridView>(R.id.gvNoticeDetailImgs)
                    gvNoticeDetailImgs3.setVerticalSpacing(DensityUtils.dp2px(context, 10f))
                } else {
                    val gvNoticeDetailImgs1 =
                        requireView().findViewById<MyGridView>(R.id.gvNoticeDetailImgs)
                    gvNoticeDetailImgs1.numColumns = 3
                    width = (screenWidth - DensityUtils.dp2px(context, 32)) / 3
                }
                // The grid adapter is created once and later refilled with new URLs and cell
                // width, so the grid view keeps a single adapter.
                if (imgAdapter == null) {
                    imgAdapter = NoticeListGridViewAdapter(urlList, mContext, width)
                    val gvNoticeDetailImgs2 =
                        requireView().findViewById<MyGridView>(R.id.gvNoticeDetailImgs)
                    gvNoticeDetailImgs2.adapter = imgAdapter
                } else {
                    imgAdapter!!.setData(urlList, width)
                    imgAdapter!!.notifyDataSetChanged()
                }
                if (null != imgAdapter) {
                    // Tapping a cell opens ImageDetailActivity with the full URL list and the
                    // tapped index so the viewer can start on that picture.
                    imgAdapter!!.setHomeGridItemOnClickListener(object :
                        NoticeListGridViewAdapter.HomeGridItemOnClickListener {
                        override fun homeGridItemOnClickListener(position: Int) {
                            val intent = Intent(mContext, ImageDetailActivity::class.java)
                            intent.putExtra("pictures", originalImagePath as Serializable)
                            intent.putExtra("index", position)
                            startActivity(intent)
                        }
                    })
                }
            }
        }
    }






    //单条消息已读接口
    private fun setReadItem(item: NoticeForSchOut, position: Int) {
        val outpar = StringTUtils.OuterParametersToken(mContext)
        val map = JSONObject()
        map.put("noticeId", item.noticeId)
        // This endpoint takes the range under the key rangeType, while the list and all-read calls
        // send it as noticeRange; both use 3.
        map.put("rangeType", 3)
        outpar.put("data", map)

        if (commonRequest != null) {
            commonRequest!!.upLoadData(outpar.toString(), lelConsts.GET_NOTICEITEM_HAVEREAD,
                object : lelCommonRequestCallback<com.alibaba.fastjson.JSONObject>() {
                    override fun onRequsetResultUI() {}

                    override fun onSuccess(jsonObject: com.alibaba.fastjson.JSONObject?) {
                        // The entry is changed in place, so the shared list holds the read state
                        // even before the row is redrawn.
                        item.isRead = 1
                        if (null != adapter) {
                            // setData replaces the item at position and redraws only that row,
                            // which hides its unread marker.
                            adapter!!.setData(position, item)
                        }
                    }

                    override fun onError(msg: String) {}

                    override fun onFailures(e: Exception) {}
                },
                "Common"
            )
        }
    }


    //Item类
    private class NoticeAdapter(layoutResId: Int, data: List<NoticeForSchOut>) :
        BaseQuickAdapter<NoticeForSchOut, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: NoticeForSchOut?) {
            val llImrortant = helper.getView<LinearLayout>(R.id.llImrortant)

            if (item != null) {

                // The important tag's container is sized to fit its text for noticeType 1 and
                // shrunk to 0 × 0 and hidden otherwise, so normal rows leave no gap for it.
                val mImportantLParams = llImrortant.layoutParams as RelativeLayout.LayoutParams
                // setGone with false hides tvClassName on every row.
                helper.setGone(R.id.tvClassName, false)
                val type = item.noticeType
                if (type != null && type == 1) {
                    mImportantLParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mImportantLParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    helper.setText(R.id.tvImportant, mContext.getString(R.string.system_msg_important))
                        .setGone(R.id.llImrortant, true)
                } else {
                    mImportantLParams.height = 0
                    mImportantLParams.width = 0
                    helper.setText(R.id.tvImportant, mContext.getString(R.string.system_msg_normal))
                        .setGone(R.id.llImrortant, false)
                }

                // Empty text fields get a single space, so a recycled row does not keep text from
                // the notice it showed before.
                val mTitle = item.noticeTitle
                if (!TextUtils.isEmpty(mTitle)) {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTitle, mTitle)
                } else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTitle, " ")
                }


                // The row shows newsNoticeContent, while the detail panel shows noticeContent.
                val mContent = item.newsNoticeContent
                if (!TextUtils.isEmpty(mContent)) {
                    helper.setText(com.melvivik.lelstudent.R.id.tvContent, mContent)
                } else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvContent, " ")
                }


                val mReleaseTime = item.releaseTime

                if (!TextUtils.isEmpty(mReleaseTime)) {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTime, mReleaseTime)
                } else {
                    helper.setText(com.melvivik.lelstudent.R.id.tvTime, " ")
                }

                val mPublisher = item.operatorName
                if (!TextUtils.isEmpty(mPublisher)) {
                    // Publisher line is the prefix string, the name and the suffix string joined
                    // together.
                    helper.setText(
                        R.id.tvUserInput,
                        mContext.getString(R.string.system_msg_publish_prefix)
                            .toString() + mPublisher + mContext.getString(R.string.system_msg_publish_suffix)
                    )
                } else {
                    helper.setText(R.id.tvUserInput, " ")
                }


                //设置未读已读
                val status = item.isRead
                // When isRead is null the method returns here and leaves tvReadStatus as it was
                // last bound.
                if (status == null) {
                    return
                }
                // The unread marker is visible only when isRead is 0; any other value hides it.
                helper.setGone(
                    R.id.tvReadStatus, !TextUtils.isEmpty("" + status)
                            && status != null
                            && status == 0
                )
            }
        }

    }











    /**
     * Declared inner so the init block can call the fragment's requireView to find the WebView.
     */
    private inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {
        init {
            // Points the bridge's mWebView at the same WebView that loads the notice page.
            mWebView = requireView().findViewById<WebView>(R.id.mWebViewContent)

        }
    }


}
