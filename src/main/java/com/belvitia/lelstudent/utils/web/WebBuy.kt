/*
 * Runs a purchase flow from any Activity. showBuyDialog picks its dialog texts from the user's
 * membership flag. Its buttons either open the member purchase page or call getBuyOrder.
 * getBuyOrder can first show a verification dialog, then calls buyOrder. buyOrder posts the
 * purchase fields to the order endpoint and, on success, opens the pay-detail screen with a page
 * URL built from an encoded user token, the common HTML parameters and the returned order id.
 */
package com.belvitia.lelstudent.utils.web

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.online.BuyOrderInfo
import com.belvitia.lelstudent.entity.online.LepBuyInfo
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.Des3Util
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getPayDetailIntent
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.CommomDialogText
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification

/**
 * 获取订单id
 * @param info 购买信息
 * @param hasPass 是否需要先验证
 */
fun Activity.getBuyOrder(info: LepBuyInfo?, hasPass:Boolean=true){
    // A null info does nothing: no verification dialog and no request.
    if (info == null) return
    if (hasPass) {
        // With hasPass true, which is the default, the order is requested only once the
        // verification dialog calls onPass; if it never passes, no request is sent.
        startVerification(this, object : VerificationDialog.PassListener {
            override fun onPass() {
                this@getBuyOrder.buyOrder(info)
            }
        })
    }else{
        this@getBuyOrder.buyOrder(info)
    }
}

/** [getBuyOrder] called with the activity as its first argument. */
@JvmName("getBuyOrderFor")
fun getBuyOrder(activity: Activity, info: LepBuyInfo?, hasPass: Boolean = true) = activity.getBuyOrder(info, hasPass)

/**
 * Parameters are passed as alternating name/value pairs, so each value must directly follow its
 * key when fields are added or removed.
 */
fun Activity.buyOrder(info: LepBuyInfo){
    createRequest()
        .addParameters(
            "advertisementId", info.advertisementId,
            "consumerType",  info.consumerType,
            "productNumber",  info.productNumber,
            "productId",  info.productId,
            "productSkuId",  info.productSkuId,
            "book_type",  info.book_type,
            "myCouponId",  info.myCouponId,
            "camperIdList",  info.camperIdList
        )
        .startRequest(
        lelConsts.GET_BOOK_ORDERID,
        "out",
        object : lelCommonRequestCallback<BuyOrderInfo>() {
            override fun onSuccess(t: BuyOrderInfo?) {
                // A successful response with no body only shows the data-error toast and opens no
                // screen.
                if (t == null) {
                    this@buyOrder.toast(getString(R.string.msg_data_error))
                    return
                }
                // An empty stored token gives an empty token parameter instead of being encoded;
                // otherwise the Des3Util output has its spaces stripped before it goes into the
                // URL.
                val pToken = if (TextUtils.isEmpty(MyApplication.instance.pUserToken)) ""
                            else Des3Util.encode(MyApplication.instance.pUserToken).replace(" ","")
                var url = "${lelConsts.HTMLWEB_BUSYINFO}?token=${pToken}&${lelConsts.HtmlComParam(this@buyOrder)}&orderId=${t.orderId}"
                // A non-null coupon id switches to the coupon page URL, which also carries
                // myCouponId ahead of the order id.
                if (info.myCouponId != null){
                    url = "${lelConsts.HTMLWEB_BUSYINFO_COUPON}?token=${pToken}&${lelConsts.HtmlComParam(this@buyOrder)}&myCouponId=${info.myCouponId}&orderId=${t.orderId}"
                }
                val intent = getPayDetailIntent()
                intent.putExtra("url",url)
                this@buyOrder.startActivity(intent)
            }

            override fun onFailures(e: Exception?) {
                // Every failure shows the same timeout text, whatever exception was passed in.
                StringTUtils.requestBackLogShow(this@buyOrder, "请求超时")
            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(this@buyOrder, msg)
            }

            override fun onRequsetResultUI() {
            }
        }
        )
}


/**
 * 购买
 */
fun Activity.showBuyDialog(info: LepBuyInfo) {
    var title = getString(R.string.shivipdialog)
    var pos = getString(R.string.jixugoumai)
    var neg = getString(R.string.cancel)
    // isMember is null when no user info is loaded; the checks below treat null the same as a
    // non-member.
    val isMember = MyApplication.instance.pUserInfo?.isMember
    // Any value other than 1, null included, switches to the non-member title and button texts.
    if (isMember!=1){
        title = getString(R.string.bushivipdialog)
        pos = getString(R.string.goumaihuiyuan)
        neg = getString(R.string.goumaidianziban)
    }
    val commomDialog = CommomDialogText(this, R.style.dialog,
        title,
        object : CommomDialogText.OnCloseListener {
            override fun onClick(dialog: Dialog, confirm: Boolean) {
                dialog.dismiss()
                // Confirm: members go straight to ordering, with verification; non-members are
                // sent to the membership page with the advertisement id appended.
                if (confirm) {
                    if (isMember!=null && isMember == 1){
                        this@showBuyDialog.getBuyOrder(info)
                    }else{
                        //跳到购买会员页面
                        this@showBuyDialog.getWebActivityIntent("${lelConsts.HUIYAUN}&advertisementId=${info.advertisementId}")
                    }
                }else{
                    // Cancel: for non-members the negative button is the electronic-edition
                    // purchase, so it orders too; for members it only closes the dialog.
                    if (isMember == null || isMember!=1) //购买电子版
                        this@showBuyDialog.getBuyOrder(info)
                }
            }
        }
    )
    commomDialog.setPositiveButton(pos)
    commomDialog.setNegativeButton(neg)
    commomDialog.show()
}
