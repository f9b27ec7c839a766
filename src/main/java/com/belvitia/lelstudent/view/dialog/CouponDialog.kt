/*
 * Lists the user's coupons in a full-screen dialog that back and outside taps cannot close. A tap
 * on an item's coupon or use button becomes navigation, after which the dialog closes and reports
 * to the optional OnCloseListener. The constructor builds the view, writes the size back to the
 * window and fills the list through initData. signCoupon is a separate call that sends the ids of
 * the given coupons to the server.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Intent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.coupon.CouponActivity
import com.belvitia.lelstudent.activity.lep.coupon.CouponLanActivity
import com.belvitia.lelstudent.adapter.lep.CouponDialogAdapter
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.intoUsed
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.spark.WindowUtil

class CouponDialog(
    // Dialog.getContext() is final, so the getter gets its own JVM name
    @get:JvmName("getContext_2") val activity: AppCompatActivity,
    val list: List<MyCouponOutList>,
    val listener: OnCloseListener? = null,
    val isCloseType: Boolean = false,
    val isShowPad: Boolean = true
) :
    BasisDialog(activity), View.OnClickListener {

    /**
     * Bound to the list view in initData and filled with the constructor's list.
     */
    var adapter: CouponDialogAdapter = CouponDialogAdapter(R.layout.item_coupondialog)
    /**
     * Holds the last coupon whose child view was tapped, and stays null until the first tap.
     */
    var itemIndex: MyCouponOutList? = null

    init {
        setContentView(R.layout.dialog_coupon_list);
        // Back and outside taps are ignored, so within this class only the close icon or an item
        // button closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        window!!.setBackgroundDrawableResource(R.color.transparent);
        val attributes = window!!.attributes;
        attributes.width = WindowUtil.getRealWindowWidth(activity!!);
        attributes.height = WindowUtil.getRealWindowHeight(activity!!);
        window!!.attributes = attributes
        findViewById<View>(R.id.ivCouponDialogClose)
            .setOnClickListener(this)
        initData()
    }

    private fun initData() {
        findViewById<RecyclerView>(R.id.rvCouponDialogList).layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rvCouponDialogList).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvCouponDialogList).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rvCouponDialogList).adapter = adapter
        adapter.setNewData(list)
        // Any child click on a non-null item records that item and runs the matching action. It
        // then always dismisses and reports true, even for child views that match neither id.
        adapter.setOnItemChildClickListener { adapter, view, i ->
            (adapter.data[i] as MyCouponOutList?)?.apply {
                itemIndex = this
                when (view.id) {

                    R.id.tvCouponDialogCoupon -> {
                        // On a pad the landscape coupon screen opens, otherwise the portrait one.
                        // With isCloseType set, the host activity is finished right after starting
                        // it.
                        activity?.startActivity(
                            Intent(
                                activity,
                                if (MyApplication.instance.isPad()) CouponLanActivity::class.java else CouponActivity::class.java
                            )
                        )
                        if (isCloseType)
                            activity?.finish()

                    }

                    R.id.tvCouponDialogToUse -> {
                        intoUsed(activity, this, isCloseType)
                    }
                }
                dismiss()
                listener?.onClick(true)
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCouponDialogClose -> {
                listener?.onClick(true)
                dismiss()
            }
        }
    }

    interface OnCloseListener {
        fun onClick(confirm: Boolean)
    }

    /**
     * Collects each non-null myCouponId from list and posts the ids as couponIdList. Three coupons
     * with one null id send two ids, and an empty list still sends the request with no ids.
     */
    fun signCoupon() {
        val couponIds = ArrayList<String>()
        list.forEach { couponOutList ->
            couponOutList?.apply {
                couponOutList.myCouponId?.takeIf { it != null }
                    ?.apply {
                        couponIds.add(this)
                    }
            }
        }
        activity.createRequest()
            .addParameter("couponIdList", couponIds)
            .startRequest(
                lelConsts.SIGNCOUPONISUSED, "", object : lelCommonRequestCallback<String>() {
                    // A failed request shows a fixed timeout message, while onError shows the
                    // message the server returned. Success and the UI hook do nothing.
                    override fun onFailures(e: Exception) {
                        StringTUtils.requestBackLogShow(
                            activity,
                            "请求超时"
                        )
                    }

                    override fun onError(msg: String) {

                        StringTUtils.requestBackLogShow(
                            activity,
                            msg
                        )
                    }



                    override fun onRequsetResultUI() {

                    }

                    override fun onSuccess(t: String) {

                    }

                }
            )
    }
}
