/*
 * Lets the user pick at most one coupon for an order and returns that choice to the caller. Setup
 * builds the adapter and listeners, then loads the choices only when a CouponData extra is
 * present; pull-to-refresh repeats the same request. The item field is shared by the load
 * callback, the row click handler and the confirm button. Confirm returns item's myCouponId only
 * while its couponChoiceStatus is true, and an empty string otherwise.
 */
package com.belvitia.lelstudent.activity.lep.coupon

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.CouponAdapter
import com.belvitia.lelstudent.entity.book.CouponData
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts

/**
 * description: 优惠券选择
 */
open class CouponChoiceActivity : BasisActivity() {
    /**
     * Set once from the CouponChoiceData extra; its myCouponId, orderId and productSkuId become
     * the request parameters.
     */
    private var couponData: CouponData? = null
    /**
     * The last row the user tapped for selection, or the last row the server preselected. It can
     * still point at a row whose couponChoiceStatus is false.
     */
    private var item: MyCouponOutList? = null
    private var adapter: CouponAdapter? = null

    override fun setlayoutResID(): Int {
        // Tablets get the landscape layout, so both layouts must contain every view id looked up
        // in this class.
        return if (MyApplication.getInstance().isPad())
            R.layout.activity_coupon_choice_lan
        else
            R.layout.activity_coupon_choice
    }

    override fun setActivity() {
        // The adapter is attached before any request, so onSuccess has an adapter to fill.
        setAdapter()
        setListener()
        // Without the extra, no request runs at setup. A later pull-to-refresh then sends all
        // three parameters as null.
        intent.getParcelableExtra<CouponData>("CouponChoiceData")?.let {
            couponData = it
            getCouponChoiceList()
        }
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivCouponChoBack).setOnClickListener(this)
        findViewById<TextView>(R.id.ivCouponChoConfirm).setOnClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.srfCouponChoList).setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getCouponChoiceList()
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivCouponChoBack -> finish()
            R.id.ivCouponChoConfirm -> {
                val intent = Intent()
                // Example: a row toggled on and then off leaves item set but with
                // couponChoiceStatus false. The caller then receives an empty string, the same as
                // when nothing was chosen.
                if (item != null) {
                    intent.putExtra(
                        "couponChoiceBackData",
                        if (item!!.couponChoiceStatus) {
                            item?.myCouponId.toString()
                        } else {
                            ""
                        }
                    )
                } else {
                    intent.putExtra(
                        "couponChoiceBackData",
                        ""
                    )
                }
                // RESULT_OK is set in every confirm case; an empty couponChoiceBackData means no
                // coupon was chosen.
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * 获取优惠券挑选列表数据
     */
    fun getCouponChoiceList() {
        showLoading()
        createRequest(this)
            .addParameters(
                "myCouponId",
                couponData?.myCouponId,
                "orderId",
                couponData?.orderId,
                "productSkuId",
                couponData?.productSkuId
            )
            .startRequest(
                lelConsts.GETCOUPONCHOICELIST,
                "apiMyCouponOuts",
                object : lelCommonRequestCallback<List<MyCouponOutList>>() {
                    override fun onSuccess(o: List<MyCouponOutList>) {
                        // An empty result clears item, so a later confirm returns an empty string.
                        // It still resets the adapter so that old rows disappear.
                        if (o.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tvCouponChoNoData).visibility = View.VISIBLE
                            item = null
                            adapter?.setNewData(o)
                        } else {
                            findViewById<TextView>(R.id.tvCouponChoNoData).visibility = View.GONE
                            // Maps the server flag isChecked == 1 onto couponChoiceStatus. If
                            // several rows are flagged, item ends on the last one; if none are,
                            // item keeps whatever value it had before.
                            for (i in o) {
                                if (i.isChecked == 1) {
                                    i.couponChoiceStatus = true
                                    item = i
                                } else {
                                    i.couponChoiceStatus = false
                                }
                            }
                            adapter?.setNewData(o)
                        }
                    }

                    // Stops both the loading indicator started here and the swipe spinner started
                    // by a pull-to-refresh.
                    override fun onRequsetResultUI() {
                        dismissLoading()
                        findViewById<SwipeRefreshLayout>(R.id.srfCouponChoList)?.isRefreshing = false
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
        adapter = CouponAdapter(R.layout.coupon_item, true)
        findViewById<RecyclerView>(R.id.rvCouponChoList).apply {
            layoutManager = LinearLayoutManager(mContext)
            // The qualified reference is needed because inside apply the bare name adapter
            // resolves to the RecyclerView's own property.
            adapter = this@CouponChoiceActivity.adapter
        }
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // item changes only on a selection click, not on the explanation toggle.
                this@CouponChoiceActivity.adapter?.data?.get(position)?.let {
                    when (view?.id) {
                        R.id.cbCouponItemChoice -> {
                            item = it
                            // Tapping a row that is already selected deselects it, leaving no
                            // coupon chosen.
                            if (item!!.couponChoiceStatus) {
                                //多选变为：是否开启，修改  【item.getCouponChoiceStatus()】字段，控制checkbox选中或取消
                                item!!.couponChoiceStatus = false
                            } else {
                                //单选，赋值前，遍历已选项且取消，再将现选项赋值
                                this@CouponChoiceActivity.adapter?.data?.forEachIndexed { i, myCouponOutList ->
                                    if (myCouponOutList.couponChoiceStatus) {
                                        myCouponOutList.couponChoiceStatus = false
                                        this@CouponChoiceActivity.adapter!!.setData(
                                            i,
                                            myCouponOutList
                                        )
                                    }
                                }
                                item!!.couponChoiceStatus = true
                            }
                            // Redraws the tapped row in both branches, after its status has
                            // changed.
                            this@CouponChoiceActivity.adapter!!.setData(position, item!!)
                        }
                        R.id.tvCouponItemExplain -> {
                            //修改  【item.isOpened】字段，控制展开或关闭
                            it.isOpened = !it.isOpened
                            this@CouponChoiceActivity.adapter?.setData(position, it)
                        }
                    }
                }
            }
        })
    }

    override fun addLottieLoading(): Boolean = true

}
