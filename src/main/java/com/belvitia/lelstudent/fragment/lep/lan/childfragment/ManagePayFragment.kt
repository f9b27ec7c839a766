/*
 * Shows the user's subscription state and lets them cancel it. On setup it asks the server for the
 * current state: when the JSON field "subscribe" is "1" the llManagePayBg panel is shown,
 * otherwise the flManagePayNoData view. The button opens LepManagePayDialog, and only a positive
 * result calls unSubscribe. A successful cancellation shows the server's message, and confirming
 * that message switches the screen to the no-data view. Errors and failures from both requests are
 * ignored, so the views stay as they were.
 */
package com.belvitia.lelstudent.fragment.lep.lan.childfragment

import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.belvitia.lelstudent.view.dialog.LepManagePayDialog
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_manage_pay.*

import org.json.JSONObject

class ManagePayFragment : BasisFragment() {
    override fun setLayoutId(): Int = R.layout.fragment_manage_pay
    override fun getParameter(bundle: Bundle) {}

    /**
     * The query starts before the button listener is attached, so the button works whatever the
     * query returns.
     */
    override fun setFragment() {
        querySubscribe()
        viewManagePaBtn.setOnClickListener{
            LepManagePayDialog(mContext,object:LepManagePayDialog.ManagePayDialogListener{
                override fun managePayListener(isOk: Boolean) {
                    if (isOk) {
                        unSubscribe()
                    }
                }

            }).show()
        }
    }

    private fun querySubscribe(){
        // The response is a JSON string; onError, onFailures and onRequsetResultUI are empty, so a
        // failed query leaves both views with the visibility set in the layout XML.
        createRequest().startRequest(lelConsts.querySubscribe, "",object : lelCommonRequestCallback<String>(){
            override fun onSuccess(str: String) {
                // A null or empty response changes nothing; a missing "subscribe" key makes
                // JSONObject.getString throw a JSONException.
                if (str.isNotNullOrEmpty()) {

                    val mJObj = JSONObject(str)
                    val subscribe = mJObj.getString("subscribe")
                    // Any value other than "1", such as "0" or "2", is treated as not subscribed.
                    if (subscribe == "1") {
                        flManagePayNoData.visibility = View.GONE
                        llManagePayBg.visibility = View.VISIBLE

                    } else {
                        flManagePayNoData.visibility = View.VISIBLE
                        llManagePayBg.visibility = View.GONE

                    }
                }
            }
            override fun onError(msg: String?) {
            }

            override fun onFailures(e: Exception?) {
            }

            override fun onRequsetResultUI() {
            }

        })
    }

    /**
     * The loading indicator shown here is dismissed only in onRequsetResultUI; the other callbacks
     * do nothing.
     */
    fun unSubscribe() {
        showLoading()
        createRequest().startRequest(lelConsts.unSubscribe, "",object : lelCommonRequestCallback<String>(){
            override fun onSuccess(str: String) {
                if (str.isNotNullOrEmpty()) {
                    val mJObj = JSONObject(str)
                    val status = mJObj.getString("status")
                    val msg = mJObj.getString("msg")

                    // Only status "0" counts as success; with any other status nothing is shown.
                    // The server's msg becomes the dialog text, and isShowCancel = false leaves
                    // the user only the confirm choice.
                    if (status == "0") {
                        XPopup.Builder(mContext)
                            .asCustom(LepComTextDialog(mContext,
                                object : LepComTextDialog.OnLepComTextDialogCallback {
                                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                                        if (comfirm) {
                                            // The views switch only when the dialog reports a
                                            // confirm.
                                            flManagePayNoData.visibility = View.VISIBLE
                                            llManagePayBg.visibility = View.GONE
                                        }
                                    }
                                }, msg, isShowCancel = false)
                            )
                            .show()
                    }
                }
            }
            override fun onError(msg: String?) {
            }

            override fun onFailures(e: Exception?) {
            }

            override fun onRequsetResultUI() {
                dismissLoading()
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
    }
}
