/*
 * Shows one tab of the user's coupons, loaded from the server with an optional status filter taken
 * from the fragment arguments. Setup registers with EventBus, builds the adapter, wires
 * pull-to-refresh and starts the first load. After that, a pull or a RefuseCouponEvent reloads the
 * list. A row click either opens the coupon for use through intoUsed or toggles its explanation
 * text. The EventBus registration in setFragment is paired with the unregistration in onDestroy.
 */
package com.belvitia.lelstudent.activity.lep.coupon

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.CouponAdapter
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.event.RefuseCouponEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.intoUsed
import com.belvitia.lelstudent.utils.lelConsts
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CouponFragment : BasisFragment() {
    private var typeStyle = -1      // -1: request without a status filter
    /**
     * Passed to intoUsed as the boolean isClose != 0.
     */
    private var isClose = -1
    private var adapter: CouponAdapter? = null
    override fun getParameter(bundle: Bundle) {
        // Bundle.getInt returns 0 for a missing key. So a missing argument makes typeStyle 0 and
        // isClose 0, and the -1 defaults survive only if getParameter is never called.
        typeStyle = bundle.getInt("CouponChildFragmentData")
        isClose = bundle.getInt("CouponChildFragmentDataClose")
    }

    override fun setLayoutId(): Int = R.layout.fragment_coupon

    override fun setFragment() {
        // EventBus delivers events to this fragment only after this call. onDestroy must
        // unregister it, or the bus keeps a reference to the destroyed fragment.
        EventBus.getDefault().register(this)
        setAdapter()
        requireView().findViewById<SwipeRefreshLayout>(R.id.srfCouponChildList).setOnRefreshListener(
            object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getCouponList()
                }
            })
        getCouponList()
    }

    override fun onClick(v: View, vid: Int) {

    }

    /**
     * 获取优惠券列表
     */
    fun getCouponList() {
        showLoading()
        createRequest(this)
            .addParameter("status", if (typeStyle == -1) null else typeStyle)
            .startRequest(lelConsts.GETCOUPONLIST, "apiMyCouponOutList", object : lelCommonRequestCallback<List<MyCouponOutList>>() {
                override fun onSuccess(o: List<MyCouponOutList>) {
                    // An empty result clears the rows already in the adapter and shows the
                    // no-data label.
                    if (o.isNullOrEmpty()) {
                            requireView().findViewById<TextView>(R.id.tvCouponChildNoData).visibility =
                            View.VISIBLE
                        adapter?.setNewData(o)
                    } else {
                            requireView().findViewById<TextView>(R.id.tvCouponChildNoData).visibility =
                            View.GONE
                        adapter?.setNewData(o)
                    }
                }

                // Stops both the loading indicator started here and the swipe spinner started by a
                // pull-to-refresh.
                override fun onRequsetResultUI() {
                    dismissLoading()
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srfCouponChildList)?.isRefreshing = false
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(mContext, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(mContext, msg)
                }
            })
    }

    private fun setAdapter() {
        adapter = CouponAdapter(R.layout.coupon_item)
            requireView().findViewById<RecyclerView>(R.id.rvCouponChildList).apply {
            layoutManager = LinearLayoutManager(mContext)
            // Tells RecyclerView that changes to the data never change its own size, so it can
            // skip relayout when the list changes.
            setHasFixedSize(true)
            adapter = this@CouponFragment.adapter
        }
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                this@CouponFragment.adapter?.data?.get(position)?.let {
                    when (view?.id) {
                        // The third argument is true for any isClose other than 0, including the
                        // -1 default.
                        R.id.tvCouponItemBtn -> intoUsed(mActivity, it, isClose != 0)
                        R.id.tvCouponItemExplain -> {
                            //修改  【item.isOpened】字段，控制展开或关闭
                            it.isOpened = !it.isOpened
                            this@CouponFragment.adapter?.setData(position, it)
                        }
                    }
                }
            }
        })
    }

    /**
     * Delivered on the main thread, so the reload can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefuseCouponEvent(msg: RefuseCouponEvent) {
        getCouponList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters after super.onDestroy. From setFragment until this point, every
        // RefuseCouponEvent triggers a reload.
        EventBus.getDefault().unregister(this)
    }
}
