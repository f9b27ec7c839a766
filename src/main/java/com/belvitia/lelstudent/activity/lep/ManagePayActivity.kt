/*
 * Shows the user's subscription state and lets them cancel it. On setup the screen queries the
 * subscription status and shows either the content layout or the empty-state frame. The cancel
 * button opens a confirmation dialog, and only a positive answer calls the unsubscribe endpoint.
 * Both requests switch between the same two views, flFlManagePayNoData and llManagePayBg, so
 * exactly one of them is visible after each update.
 */
package com.belvitia.lelstudent.activity.lep

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.dialog.LepManagePayDialog
import com.lxj.xpopup.XPopup
import org.json.JSONObject

/**
 * 管理支付
 */
class ManagePayActivity : BasisActivity() {

    override fun setActivity() {
        setStatusBarLight(R.color.ml_main_color1)

        querySubscribe()

        //返回
        findViewById<ImageView>(R.id.ivManagePayBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        //取消订阅
        findViewById<View>(R.id.viewManagePaBtn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                LepManagePayDialog(mContext,object :LepManagePayDialog.ManagePayDialogListener{
                    override fun managePayListener(isOk: Boolean) {
                        if(isOk){
                            unSubscribe()
                        }
                    }

                }).show()
            }

        })
    }

    /**
     * 获取是否有订阅的状态
     */
    private fun querySubscribe(){
        // The request is sent with an empty body. Errors, failures and empty responses leave both
        // views as the layout inflated them, since those callbacks do nothing.
        createRequest(this).startRequest(lelConsts.querySubscribe,"",object :lelCommonRequestCallback<String>(){
            override fun onRequsetResultUI() {

            }

            override fun onSuccess(str: String) {
                if(isNotNullOrEmpty(str)){

                    // getString throws if the "subscribe" key is missing. The value is compared as
                    // a string: for {"subscribe":"1"} the content layout is shown, and any other
                    // value, such as "0", shows the empty state.
                    val subscribe = JSONObject(str).getString("subscribe")
                    if(subscribe.equals("1")){
                        findViewById<FrameLayout>(R.id.flManagePayNoData).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.llManagePayBg).visibility = View.VISIBLE
                    }else{
                        findViewById<FrameLayout>(R.id.flManagePayNoData).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.llManagePayBg).visibility = View.GONE
                    }
                }
            }

            override fun onError(msg: String?) {

            }

            override fun onFailures(e: Exception?) {

            }
        })
    }

    /**
     * 取消订阅
     */
    fun unSubscribe(){
        // The loading indicator is dismissed in onRequsetResultUI, so it stays up until the
        // request returns.
        showLoading()
        //调用接口取消订阅
        createRequest(this).startRequest(lelConsts.unSubscribe,"",object :lelCommonRequestCallback<String>(){
            override fun onRequsetResultUI() {
                dismissLoading()
            }

            override fun onSuccess(str: String) {
                if(isNotNullOrEmpty(str)){
                    val state = JSONObject(str)
                    val status = state.getString("status")
                    val msg = state.getString("msg")
                    // Only status "0" reacts. Any other status, an error or a failure shows no
                    // message, and the subscription views stay unchanged.
                    if(status.equals("0")){
                        // The server's msg is shown in a dialog without a cancel button. The view
                        // switches to the empty state only if the dialog reports confirm as true.
                        XPopup.Builder(mContext).asCustom(LepComTextDialog(mContext,object :LepComTextDialog.OnLepComTextDialogCallback{
                            override fun lepComTextDialogCallback(comfirm: Boolean) {
                                if(comfirm){
                                    findViewById<FrameLayout>(R.id.flManagePayNoData).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.llManagePayBg).visibility = View.GONE

                                }
                            }

                        },msg, isShowCancel = false)).show()
                    }
                }
            }

            override fun onError(msg: String?) {

            }

            override fun onFailures(e: Exception?) {

            }
        })
    }

    override fun addLottieLoading() = true

    override fun setlayoutResID() = R.layout.activity_manage_pay

    /**
     * Left empty because each button gets its own listener in setActivity.
     */
    override fun onClick(v: View, vid: Int) {

    }

}
