/*
 * Opens customer service contact. requestCustomer can first require the verification dialog, and
 * then customerCommonByArea picks a path from the region stored on MyApplication. For the codes
 * CN, HK, MO and TW, or when no region is known, customerCommon fetches a customer list and shows
 * a chooser. Picking an entry reports the click and opens a WeChat customer service chat with that
 * entry's corpId and url. Any other region gets a dialog that, when closed, opens a contact web
 * page.
 */
package com.belvitia.lelstudent.utils.main

import android.app.Activity
import android.app.Dialog
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.entity.main.Customer
import com.belvitia.lelstudent.request.lelRequestCallback
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.common.uploadClickCustomer
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.CustomerDialog
import com.belvitia.lelstudent.view.dialog.CustomerOtherDialog
import com.belvitia.lelstudent.view.dialog.VerificationDialog
import com.belvitia.lelstudent.view.dialog.startVerification
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

fun Activity.requestCustomer(queryType: String, showDialog:Boolean=true) {
    if(!showDialog){
        customerCommonByArea(queryType)
        return
    }
    startVerification(this,object : VerificationDialog.PassListener {
        override fun onPass() {
            //验证成功后进行操作
            customerCommonByArea(queryType)
        }
    })
}

/**
 * Without JvmName, this function and the extension above would both compile to the static
 * signature requestCustomer(Activity, String, boolean) and clash. Java sees this one as
 * requestCustomerOf.
 */
@JvmName("requestCustomerOf")
fun requestCustomer(activity: Activity, queryType: String, showDialog: Boolean = true) =
    activity.requestCustomer(queryType, showDialog)

fun Activity.customerCommonByArea(queryType: String){
    val pArea = MyApplication.instance.pAreaTip
    // With no stored region, the code takes the same WeChat path as the four listed codes.
    if (pArea == null){
        customerCommon(queryType)
        return
    }
    if(pArea.code == "CN" || pArea.code == "HK" || pArea.code == "MO" || pArea.code == "TW"){
        customerCommon(queryType)
    }else{
        val topDialog = CustomerOtherDialog(this, R.style.dialog, object : CustomerOtherDialog.OnCloseListener {
            override fun OnClose(dialog: Dialog?) {
                // dialog!! throws if the dialog reports null. The page is opened only after the
                // dismiss.
                dialog!!.dismiss()
                val url = "https://www.publisher.example/asia/contact-us.html"
                getWebActivityIntent(this@customerCommonByArea, url)
            }
        })
        topDialog.show()
    }
}

private fun Activity.customerCommon(queryType: String) {
    // The API handle is created per request and captured by the chooser callback for the install
    // check and sendReq.
    val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
    createRequest(this).addParameter("queryType", queryType)
        .startRequest(lelConsts.GETCUSTOMERINFO, "list",
            object : lelRequestCallback<List<Customer>>() {
                override fun onSuccess(t: List<Customer>) {
                    // An empty list shows no dialog and no message.
                    if (t.isEmpty()) return
                    val topDialog =
                        CustomerDialog(this@customerCommon, R.style.dialog, t, object : CustomerDialog.OnChoiceListener {
                            override fun onChoiceClick(dialog: Dialog?, index: Int) {
                                // index is used directly on t, so the dialog must pass a position
                                // inside the list.
                                val customer = t[index]
                                // The click is uploaded before the install check, so it is
                                // recorded even when WeChat is missing.
                                uploadClickCustomer(this@customerCommon, customer.type )
                                // When WeChat is not installed, the chooser stays open and a toast
                                // shows for 2000 ms.
                                if (!api.isWXAppInstalled) {
                                    ToastUtils.showCustom(
                                        this@customerCommon,
                                        getString(R.string.msg_uninstall_wechat),
                                        2000
                                    )
                                } else {
                                    dialog!!.dismiss()
                                    // 调起微信
                                    if (customer != null) {
                                        // Below this reported API level nothing is sent, and
                                        // because the dialog was already dismissed the user gets
                                        // no feedback.
                                        if (api.wxAppSupportAPI >= 671090490) {
                                            val req = WXOpenCustomerServiceChat.Req()
                                            // 企业ID
                                            req.corpId = customer.corpId
                                            // URL
                                            req.url = customer.url
                                            api.sendReq(req)
                                        }
                                    }
                                }
                            }
                        })
                    topDialog.show()
                }

                // These hooks are empty, so a failed request shows no dialog or message.
                override fun onError(code: Int, msg: String?) {}

                override fun onFailures(e: Exception?) {}

                override fun onRequsetResultUI() {}
            })
}
