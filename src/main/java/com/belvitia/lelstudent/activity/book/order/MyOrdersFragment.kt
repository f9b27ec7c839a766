/*
 * Shows a paged list of the user's orders, filtered by an order status taken from the fragment
 * arguments, and lets the user pay, cancel, confirm or open each order. setFragment builds the
 * adapter, attaches the listeners and loads page 1. Pull-to-refresh and load-more both go through
 * getOrdersList, which keeps the current page in pageNum and steps it back when a request fails.
 * Item buttons branch on orderStatus and either open another screen, show a confirm dialog or call
 * cancelOrder. A "REGET_LIST" preference flag is set before leaving for payment, and it makes
 * onResume reload page 1 once.
 */
package com.belvitia.lelstudent.activity.book.order

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.adapter.book.OrderInfoAdapter
import com.belvitia.lelstudent.entity.book.OrderBean
import com.belvitia.lelstudent.entity.book.OrderInfo
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getOrderDetailIntent
import com.belvitia.lelstudent.utils.getPayDetailIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import java.io.Serializable

class MyOrdersFragment : BasisFragment(){

    private var adapter: OrderInfoAdapter? = null
    /**
     * A value of -1 means no status filter, and getOrdersList then sends productOrderStatus as
     * null.
     */
    private var typeStyle = -1
    /**
     * Holds the page that was last requested. Load-more increments it before the request, and a
     * failed request steps it back.
     */
    private var pageNum = 1


    /** 接收传入的数据，存进typeStyle 这个变量里*/
    override fun getParameter(bundle: Bundle) {
        // Overwrites the -1 default. Bundle.getInt returns 0 when the key is absent, so a missing
        // argument gives status 0, not "all".
        typeStyle = bundle!!.getInt("MyOrdersFragmentData")
    }

    override fun onClick(v: View, vid: Int) {

    }

    //设置layout
    override fun setLayoutId(): Int {
        return R.layout.myorders_fragment
    }

    //设置fragment
    override fun setFragment() {
        setAdapter()
        setListener()

        //一进来先请求数据
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srfMyOrdersList)
        // Shows the spinner before the first request. onRequsetResultUI clears it when the
        // response arrives.
        refreshLayout.isRefreshing = true
        getOrdersList(1)
    }

    override fun onResume() {
        super.onResume()
        // The flag is set when the pay page is opened, so coming back reloads page 1 once. The
        // flag is then cleared so later resumes do not reload.
        if (SharedPrefStuUtils.getInstance(context).getBoolean("REGET_LIST", false)) {
            getOrdersList(1)
            SharedPrefStuUtils.getInstance(context).putBoolean("REGET_LIST", false)
        }
    }

    //设置监听器
    private fun setListener() {
        val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.srfMyOrdersList)
        refreshLayout.setOnRefreshListener {
            getOrdersList(1)
        }

        adapter?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                // Increments before the call, so pageNum already holds the requested page. After
                // page 1 it becomes 2, and page 2 is fetched.
                getOrdersList(++pageNum)
            }
        }, requireView().findViewById(R.id.rvMyOrdersList))
    }

    fun getOrdersList(page : Int) {
        showLoading()

        // 重新加载第一页时重置页码
        if (page == 1) pageNum = 1

        val request = createRequest()
        // consumerType is always 1. productOrderStatus is null when typeStyle is -1, so no status
        // filter is sent.
        request!!.addParameters("consumerType" , 1,
            "pageNum", page,
            "productOrderStatus", if(typeStyle == -1) null else typeStyle)
            .startRequest(lelConsts.GET_MY_ORDER, "", object : lelCommonRequestCallback<OrderBean?>() {

                override fun onRequsetResultUI() {
                    dismissLoading()
                    // Clears the pull-to-refresh spinner together with the loading indicator,
                    // whichever call started the request.
                    val refreshLayout = requireView()!!.findViewById<SwipeRefreshLayout>(R.id.srfMyOrdersList)
                    refreshLayout?.isRefreshing = false
                }

                override fun onSuccess(orderBean: OrderBean?) {
                    if (orderBean == null) return
                    // The empty-state view appears only when page 1 has no rows. An empty later
                    // page keeps the existing list visible.
                    if (page == 1 && orderBean!!.pageOutput.data.size == 0) {
                        requireView().findViewById<RecyclerView>(R.id.rvMyOrdersList).visibility = View.GONE;
                        requireView().findViewById<LinearLayout>(R.id.rlMyOrdersNoDataShow).visibility = View.VISIBLE;
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvMyOrdersList).visibility = View.VISIBLE;
                        requireView().findViewById<LinearLayout>(R.id.rlMyOrdersNoDataShow).visibility = View.GONE;
                    }

                    // Page 1 replaces the adapter data, covering both first load and refresh.
                    // Later pages are appended.
                    if (page == 1) {
                        adapter?.setNewData(orderBean!!.pageOutput.data)
                    } else {
                        adapter?.addData(orderBean!!.pageOutput.data)
                    }

                    // A page with fewer than 10 rows is treated as the last one. For example, 7
                    // rows ends load-more, while 10 rows allows another request.
                    if (orderBean!!.pageOutput.data.size < 10) {
                        adapter?.loadMoreEnd()
                    } else {
                        adapter?.loadMoreComplete()
                    }
                }

                override fun onError(msg: String?) {
                    // Steps pageNum back so the next load-more asks for the same page again. If
                    // page 3 fails, pageNum returns to 2, and the next scroll requests page 3.
                    if (page > 1) pageNum = page - 1
                    adapter!!.loadMoreFail()
                    StringTUtils.requestBackLogShow(context, msg)
                }

                override fun onFailures(e: Exception?) {
                    // Same rollback as onError, but shows a fixed timeout message instead of the
                    // server's text.
                    if (page > 1) pageNum = page - 1
                    adapter?.loadMoreFail()
                    StringTUtils.requestBackLogShow(context, "请求超时")
                }

            })
    }

    private fun setAdapter() {
        // The adapter must exist before setListener runs, because load-more is registered on it.
        adapter = OrderInfoAdapter(R.layout.order_item)
        requireView().findViewById<RecyclerView>(R.id.rvMyOrdersList).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvMyOrdersList).adapter = adapter

        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val orderInfo: OrderInfo = adapter.data[position] as OrderInfo
                // Which buttons respond depends on the order status. Statuses other than 1, 9, 5
                // and 10 ignore child clicks.
                when (orderInfo.orderStatus) {
                    1 // 待支付
                        -> if (view.id == R.id.tvPayInto) {
                            // The user token is Des3Util-encoded and its spaces are removed before
                            // it goes into the URL query.
                            val token: String = Des3Util.encode(MyApplication.getInstance().pUserToken)
                            val tokenFinal = token.replace(" ", "")
                            val intent: Intent = getPayDetailIntent(mContext)
                            // An order with a coupon uses the coupon page and also carries
                            // myCouponId. Both URLs then get the common HTML parameters and
                            // orderId appended.
                            var url = if (orderInfo.myCouponId.isNullOrEmpty()) {
                                lelConsts.HTMLWEB_BUSYINFO.toString() +
                                        "?token=" + tokenFinal
                            } else {
                                lelConsts.HTMLWEB_BUSYINFO_COUPON.toString() +
                                        "?token=" + tokenFinal + "&myCouponId=" + orderInfo.myCouponId
                            }
                            url = "$url&${lelConsts.HtmlComParam(context)}" + "&orderId=" + orderInfo.orderId
                            intent.putExtra("url", url)
                            // Only orders with bookType 2 pass the FROM extra to the pay page.
                            if (orderInfo.bookType == 2) intent.putExtra("FROM", "MyOrderListActivity")
                            startActivity(intent)
                            // Marks the list stale, so onResume reloads page 1 after payment.
                            SharedPrefStuUtils.getInstance(context).putBoolean("REGET_LIST", true)
                        } else if (view.id == R.id.tvCancelOrder) {
                            showDialog(orderInfo, position)
                        }
                    // Status 9 allows only cancelling, through the confirm dialog.
                    9
                        -> {
                        if (view.id == R.id.tvCancelOrder) {
                            showDialog(orderInfo, position)
                        }
                    }
                    5
                        -> {
                        // The customer-service button acts only for orders with categoryId 10 in
                        // status 5.
                        if (orderInfo.categoryId == 10) {
                            if (view.id == R.id.tvCustomerBtn) {
                                mActivity.requestCustomer("5,1")
                            }
                        }
                    }
                    10
                        -> {
                        // For status 10, tvPayInto confirms the order, which uses SURE_MY_ORDER
                        // and then reloads page 1. tvCancelOrder opens the native detail screen
                        // instead.
                        if (view.id == R.id.tvPayInto) {
                            cancelOrder(orderInfo, position, false)
                        } else if (view.id == R.id.tvCancelOrder) {
                            val intent = getOrderDetailIntent(mContext)
                            intent.putExtra("orderInfo", adapter.data[position] as Serializable)
                            startActivity(intent)
                        }
                    }
                }
            }
        })

        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                // Orders with categoryId 10 open a web detail page with orderId appended to the
                // URL. Any other order opens the native detail screen, with the OrderInfo passed
                // as a Serializable.
                val orderInfo = adapter.data?.get(position) as OrderInfo?
                if (orderInfo != null && orderInfo.categoryId == 10) {
                    val intent = getWebActivityIntent(mContext)
                    intent.putExtra("url", lelConsts.HTMLWEB_ORDERDETAIL +  orderInfo.orderId)
                    intent.putExtra("colorBar", R.color.colorRed3)
                    startActivity(intent)
                } else {
                    val intent = getOrderDetailIntent(mContext)
                    intent.putExtra("orderInfo", orderInfo as Serializable)
                    startActivity(intent)
                }
            }
        })
    }

    private fun showDialog(orderInfo: OrderInfo, index: Int) {
        val exitDialog = CommomDialogText(context, R.style.dialog, false, getString(R.string.order_list_dialog_content),
            object : CommomDialogText.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    // The order is cancelled only on confirm. The dialog is dismissed on either
                    // button.
                    if (confirm) cancelOrder(orderInfo, index)
                    dialog!!.dismiss()
                }
            })
        exitDialog.setNegativeButton(getString(R.string.order_list_dialog_neg))
        exitDialog.setPositiveButton(getString(R.string.order_list_dialog_pos))
        exitDialog.show()
    }

    /**
     * With cancel true it calls CANCEL_MY_ORDER and removes the row locally. With cancel false it
     * calls SURE_MY_ORDER and reloads page 1.
     */
    private fun cancelOrder(orderInfo: OrderInfo, index: Int, cancel: Boolean = true) {
        showLoading()

        val request = createRequest()
        request!!.addParameter("orderId", orderInfo.orderId)
            .startRequest(if (cancel) lelConsts.CANCEL_MY_ORDER else lelConsts.SURE_MY_ORDER, "", object : lelCommonRequestCallback<String?>() {

                override fun onRequsetResultUI() {
                    dismissLoading()
                }

                override fun onSuccess(t: String?) {
                    if (cancel) {
                        // Removes the row at the position captured when it was clicked, without
                        // fetching the list again.
                        adapter?.data?.removeAt(index)
                        adapter?.notifyDataSetChanged()
                    } else {
                        getOrdersList(1)
                    }
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(context, msg)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(context, "请求超时")
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stops the adapter's timers along with the fragment.
        adapter?.cancelAllTimers()
    }

}
