/*
 * Routes a coupon the user picks into the matching server request and the next screen or dialog.
 * intoUsed branches on couponGoods and couponType. Redeemed coupons go through addCouponUse, and
 * showScanAfterCode turns its SnBookInfo reply, by codeType, into a message dialog, a book detail
 * screen, a book-picking list or a further prompt. Other coupons either ask COUPONISUSED and then
 * place an order or open a payment page, or only post tab and refresh events. Each request first
 * shows the activity's loading indicator and hides it in onRequsetResultUI; success paths finish
 * the caller only when the close flag is true.
 */
package com.belvitia.lelstudent.utils

import android.app.Dialog
import android.content.Intent
import android.text.TextUtils

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.book.BookInfoActivity
import com.belvitia.lelstudent.activity.book.BookInfoLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.book.ApiBookInfo
import com.belvitia.lelstudent.entity.book.SnBookInfo
import com.belvitia.lelstudent.entity.lep.MyCouponOutList
import com.belvitia.lelstudent.entity.lep.ReCoupon
import com.belvitia.lelstudent.entity.online.LepBuyInfo
import com.belvitia.lelstudent.event.MainTabEvent
import com.belvitia.lelstudent.event.RefuseCouponEvent
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.baidu.AddBookReq
import com.belvitia.lelstudent.utils.web.getBuyOrder
import com.belvitia.lelstudent.view.DialogSNBookList
import com.belvitia.lelstudent.view.dialog.ComDialogTextBook
import com.belvitia.lelstudent.view.dialog.CommomDialogText

import org.greenrobot.eventbus.EventBus

//处理优惠券跳转
fun AppCompatActivity.intoUsed(couponItem: MyCouponOutList, isCloseActivity: Boolean = true) {
    // couponGoods 1, 3 and 4 share one path and 2 has its own; any other value does nothing at
    // all.
    when (couponItem.couponGoods) {
        1, 3, 4 -> {
            // If a redeemed coupon has a null myCouponId, the let block is skipped and nothing
            // happens.
            if (couponItem.couponType == 1 || couponItem.couponType == 3) {//已兑换的优惠券
                couponItem.myCouponId?.let {
                    addCouponUse(it, isCloseActivity)
                }
            } else {
                // Only BasisActivity and BaseActivity offer a loading indicator; any other
                // activity sends the request without one.
                if (this is BasisActivity) {
                    this.showLoading()
                } else if (this is BaseActivity) {
                    this.showLoading()
                }
                createRequest(this)
                    .addParameter("myCouponId", couponItem.myCouponId)
                    .startRequest(lelConsts.COUPONISUSED,"", object : lelCommonRequestCallback<ReCoupon>() {
                        // This is the only callback here that hides the indicator shown before the
                        // request.
                        override fun onRequsetResultUI() {
                            if (this@intoUsed is BasisActivity) {
                                this@intoUsed.dismissLoading()
                            } else if (this@intoUsed is BaseActivity) {
                                this@intoUsed.dismissLoading()
                            }
                        }

                        override fun onFailures(e: Exception?) {
                            StringTUtils.requestBackLogShow(this@intoUsed, "请求超时")
                        }

                        override fun onError(msg: String?) {
                            StringTUtils.requestBackLogShow(this@intoUsed, msg)
                        }

                        override fun onSuccess(t: ReCoupon?) {
                            if (t == null) return
                            // An orderId of "-1" means the coupon pays directly: a one-unit order
                            // with consumerType 1, book_type 2 and this coupon id is built and
                            // handed to getBuyOrder.
                            if ("-1" == t.orderId) {//直接用券
                                val lepBuyInfo = LepBuyInfo()
                                lepBuyInfo.consumerType = 1
                                lepBuyInfo.productNumber = "1"
                                lepBuyInfo.book_type = 2
                                lepBuyInfo.myCouponId = couponItem.myCouponId

                                getBuyOrder(this@intoUsed, lepBuyInfo, false)

                            } else {
                                // Any other orderId opens the payment detail page. The coupon
                                // variant of the page is used when myCouponId is non-empty, and
                                // the query carries the user token, the common HTML parameters,
                                // the coupon id and the server's orderId.
                                var url = if (couponItem.myCouponId.isNullOrEmpty()) lelConsts.HTMLWEB_BUSYINFO else lelConsts.HTMLWEB_BUSYINFO_COUPON
                                url += "?token=" + MyApplication.instance.pUserToken + "&" +
                                        lelConsts.HtmlComParam(this@intoUsed) + "&myCouponId=" + couponItem.myCouponId + "&orderId=" + t.orderId
                                val intentTo = getPayDetailIntent(this@intoUsed)
                                intentTo.putExtra("url", url)
                                startActivity(intentTo)
                            }
                        }
                    })

            }
        }
        2 -> { //应用优惠券
            if (couponItem.couponType == 1) {//已兑换的优惠券
                couponItem.myCouponId?.let {
                    addCouponUse(it, isCloseActivity)
                }
            } else {
                // An unredeemed app coupon needs no request: MainTabEvent(1, 1) and
                // RefuseCouponEvent are posted before the optional finish, so listeners still
                // receive them.
                EventBus.getDefault().post(MainTabEvent(1, 1))
                EventBus.getDefault().post(RefuseCouponEvent())
                if (isCloseActivity)finish()
            }
        }
    }
}

/**
 * Java-callable form that takes the activity as a parameter and forwards with the same defaults.
 */
@JvmName("intoUsedOf")
fun intoUsed(activity: AppCompatActivity, couponItem: MyCouponOutList, isCloseActivity: Boolean = true) =
    activity.intoUsed(couponItem, isCloseActivity)
//教材券抵消扫描
fun AppCompatActivity.addCouponUse(myCouponId: String, isCloseActivity: Boolean) {
    if (this is BasisActivity) {
        this.showLoading()
    } else if (this is BaseActivity) {
        this.showLoading()
    }

    // USER_COUPON redeems the coupon by id, and its reply decides which dialog or screen follows.
    createRequest(this)
        .addParameter("myCouponId", myCouponId)
        .startRequest(lelConsts.USER_COUPON,"", object : lelCommonRequestCallback<SnBookInfo>() {
            override fun onRequsetResultUI() {
                if (this@addCouponUse is BasisActivity) {
                    this@addCouponUse.dismissLoading()
                } else if (this@addCouponUse is BaseActivity) {
                    this@addCouponUse.dismissLoading()
                }
            }

            override fun onSuccess(t: SnBookInfo?) {
                if (t == null)return
                // The reply gets back the id that was sent, because codeType 8 later passes
                // snBookInfo.myCouponId on to exchangeCoupon.
                t.myCouponId = "$myCouponId"
                showScanAfterCode(t, isCloseActivity)
            }

            override fun onFailures(e: Exception?) {
                StringTUtils.requestBackLogShow(this@addCouponUse, "请求超时")

            }

            override fun onError(msg: String?) {
                StringTUtils.requestBackLogShow(this@addCouponUse, msg)
            }

        })
}



//扫描成功后弹窗
fun AppCompatActivity.showScanAfterCode(snBookInfo: SnBookInfo, isCloseAct: Boolean) {
    // codeType picks the follow-up UI; values other than 0, 1, 3, 7 and 8 show nothing.
    when (snBookInfo.codeType) {
        //添加券后返回的msg 统一弹窗
        1 -> {
            // Shows the server text in flagShip. Confirming posts MainTabEvent(1, 0) and
            // RefuseCouponEvent, then finishes if asked; either button closes the dialog.
            val commomDialogSN = CommomDialogText(this, R.style.dialog, true, snBookInfo.flagShip, object : CommomDialogText.OnCloseListener {
                override fun onClick(dialog: Dialog?, confirm: Boolean) {
                    if (confirm) {
                        EventBus.getDefault().post(MainTabEvent(1, 0))
                        EventBus.getDefault().post(RefuseCouponEvent())
                        if (isCloseAct)finish()
                    }
                    dialog?.dismiss()
                }

            })
            commomDialogSN.setPositiveButton(getString(R.string.ok))
            commomDialogSN.show()
        }
        //返回单本兑换券
        3 -> {
            // Tablets open BookInfoLanActivity and phones open BookInfoActivity, both with the
            // reply under "BookInfoDataTo".
            val intent = if (MyApplication.instance.isPad()) {
                Intent(this, BookInfoLanActivity::class.java)
            } else {
                Intent(this, BookInfoActivity::class.java)
            }
            intent.putExtra("BookInfoDataTo", snBookInfo)
            startActivity(intent)
            if (isCloseAct) finish()

        }
        0 -> {
            // indexBook keeps the chosen row across the list dialog's callbacks, with -1 meaning
            // nothing is chosen.
            var indexBook = -1
            val dialogSN = DialogSNBookList(this, snBookInfo, R.style.dialog_bottom_full, object : DialogSNBookList.OnClickListener {
                override fun onClick(dialog: Dialog, confirm: Int, position: Int) {
                    // confirm 0 records a tap on a row, 1 or 3 clears the choice and closes the
                    // list, and 2 confirms using the position passed in.
                    when (confirm) {
                        0 -> {
                            indexBook = position
                            LogUtil.e("LelAddBookActivityINdex", indexBook)
                        }

                        3, 1 -> {
                            indexBook = -1
                            dialog.dismiss()
                        }
                        2 -> {
                            indexBook = position;
                            if (indexBook == -1) {
                                ToastUtils.show(this@showScanAfterCode, resources.getString(R.string.scan_add_book_msg_unselect), 1)

                            } else {
                                // position is used directly as an index into apiBookOutList, so
                                // any value other than -1 must lie inside that list.
                                val apiBookInfo = snBookInfo.apiBookOutList[indexBook]

                                val comDialogTextBook = ComDialogTextBook(this@showScanAfterCode, R.style.dialog_bottom_full, apiBookInfo, object : ComDialogTextBook.OnCloseListener {
                                    override fun onClick(dialogTextBook: Dialog, confirm: Boolean) {
                                        if (confirm) {
                                            // The list dialog is passed along so addBookFun can
                                            // dismiss it once the book is added.
                                            addBookFun(apiBookInfo, this@showScanAfterCode, dialog as DialogSNBookList,isCloseAct)
                                        }
                                        dialogTextBook.dismiss()
                                    }


                                })
                                comDialogTextBook.show()
                            }

                        }
                    }
                }
            })
            dialogSN.show()
        }
        7->{ //兑换应用优惠卷
            // codeType 7 needs no coupon id, while 8 passes the id stored in addCouponUse so the
            // confirm button can exchange it.
            showDialog(snBookInfo.flagShip,this,"",7,isCloseAct)
        }
        8->{//兑换赠送优惠券
            showDialog( snBookInfo.flagShip, this, snBookInfo.myCouponId, 8,isCloseAct)
        }
    }

}
/**
 * True when the current time lies between startDate and the end of endDate's day; toDateLong
 * values are compared with System.currentTimeMillis as milliseconds.
 */
private fun isCanUse(couponItem: MyCouponOutList): Boolean {

    val longStartTime = toDateLong(couponItem.startDate)
    val longeEndTime = toDateLong(couponItem.endDate)
    val currTime = System.currentTimeMillis()
    // the end date counts up to 23:59:59 of that day
    return currTime in longStartTime..(longeEndTime + 86399000)
}

/**
 * Adds the chosen book for the student by uploading the token parameters together with an IpInfo
 * that holds the encoded SN code and the book id.
 */
private fun addBookFun(apiBookInfo: ApiBookInfo, context: AppCompatActivity, dialogSN: DialogSNBookList,isCloseAct: Boolean) {
    try {
        //新增一条学生书本信息

        //验证书本SN码
        var snCode = apiBookInfo!!.snCode.trim { it <= ' ' }
        // Characters up to ' ' are trimmed, so an SN code of only whitespace or control characters
        // stops here with a toast and sends no request.
        if (TextUtils.isEmpty(snCode)) {
            ToastUtils.showShort(context, context!!.getString(R.string.add_book_tip_input_book_sn))
            return
        }
        val ipRequestData = AddBookReq.IpInfo()
        // City and province both use the "unknown area" string, and the coordinates are fixed
        // values, not a measured location.
        ipRequestData.setCity(context.getString(R.string.add_book_area_unknow))
        ipRequestData.setProvince(context.getString(R.string.add_book_area_unknow))
        ipRequestData.setLongitudeAndLatitude(arrayOf(121.47, 31.23))

        // Only the SN code is sent through Des3Util.encode; the book id goes as plain text.
        ipRequestData.setSNCode(Des3Util.encode(snCode))
        ipRequestData.setBookId(apiBookInfo!!.bookId.toString() + "")
        val mapTemp = StringTUtils.OuterParametersTokenFast(context)
        mapTemp["data"] = ipRequestData

        val gson = Gson()
        // The body is the token map turned to JSON by Gson, with the IpInfo under the "data" key.
        lelCommonRequest.getInstance().upLoadData(gson.toJson(mapTemp), lelConsts.STUDENT_BOOKID_GETBOOK, object : lelCommonRequestCallback<String>() {
            override fun onRequsetResultUI() {

            }

            // Failures and most errors are shown with showDialog type 0, whose confirm button only
            // closes the dialog.
            override fun onFailures(e: Exception) {
                showDialog("请求超时", context, "", 0,false)
            }

            override fun onSuccess(s: String?) {
                dialogSN.dismiss()
                val mess = context.getString(R.string.tianjishubenchenggong)
                val listenerText = object : CommomDialogText.OnCloseListener {
                    override fun onClick(dialog1: Dialog, confirm: Boolean) {
                        // The negative "view books" button gives confirm false, which switches tab
                        // and may finish; the positive "close" button only posts
                        // RefuseCouponEvent.
                        if (!confirm) {
                            EventBus.getDefault().post(MainTabEvent(1, 0))
                            if (isCloseAct)context.finish()
                        }else{
                            EventBus.getDefault().post(RefuseCouponEvent())
                        }
                        dialog1.dismiss()
                    }
                }
                val commomDialogSN = CommomDialogText(context, R.style.dialog, mess, listenerText)
                commomDialogSN.setNegativeButton(context.getString(R.string.chakanshuben))
                commomDialogSN.setPositiveButton(context.getString(R.string.guanbi))
                commomDialogSN.show()
            }

            override fun onError(msg: String) {
                when (msg) {
                    "-6006", "-8018", "-8022" -> StringTUtils.requestBackLogShow(context, msg)
                    else -> {
                        showDialog(msg, context, "", 0,false)
                    }
                }

            }
        })
    } catch (e: Exception) {
        // An exception while building the request is printed and swallowed, so the user sees no
        // message.
        e.printStackTrace()
    }

}

/**
 * Builds a text dialog showing msgSkip; its boolean flag is false only for type 8. On confirm,
 * type 7 posts MainTabEvent(0, -1) and RefuseCouponEvent and may finish, type 8 exchanges the
 * coupon, and other types just close.
 */
private fun showDialog(msgSkip: String = "", context: AppCompatActivity,  myCouponId: String = "", type: Int,isCloseAct: Boolean) {
    val commomDialogSN = CommomDialogText(context, R.style.dialog, type != 8, msgSkip, object : CommomDialogText.OnCloseListener {
        override fun onClick(dialog: Dialog?, confirm: Boolean) {

            // The dialog is closed before acting, so exchangeCoupon's loading indicator appears
            // with no dialog above it.
            dialog?.dismiss()
            if (confirm) {
                when (type) {
                    7 -> {
                        EventBus.getDefault().post(MainTabEvent(0, -1))
                        EventBus.getDefault().post(RefuseCouponEvent())
                        if (isCloseAct) {
                            context.finish()
                        }
                    }
                    8 -> {
                            exchangeCoupon(context, myCouponId,isCloseAct)

                    }
                }

            }
        }

    })
    commomDialogSN.show()


}

//兑换赠送优惠券
private fun exchangeCoupon(context: AppCompatActivity, sn: String,isCloseAct: Boolean) {
    try {
        if (context is BasisActivity) {
            context.showLoading()
        } else if (context is BaseActivity) {
            context.showLoading()
        }
        createRequest(context)
            .addParameter("myCouponId",Des3Util.encode(sn))
            .startRequest(lelConsts.EXCHANGE_COUPON,"", object : lelCommonRequestCallback<SnBookInfo>() {
                override fun onRequsetResultUI() {
                    if (context is BasisActivity) {
                        context.dismissLoading()
                    } else if (context is BaseActivity) {
                        context.dismissLoading()
                    }
                }

                override fun onSuccess(t: SnBookInfo?) {
                    // A successful exchange chains into the type 7 dialog with the server's
                    // flagShip text.
                    showDialog(t?.flagShip.toString(),context,"",7,isCloseAct)
                }

                override fun onFailures(e: Exception) {
                    StringTUtils.requestBackLogShow(context, "请求超时")
                }

                override fun onError(msg: String) {
                    StringTUtils.requestBackLogShow(context, msg)
                }


            })
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
