/*
 * Handles the reply to a stage AI-test request. It reads nextPathway from the JSON body, uses it
 * to pick one of two tip strings, and shows a full-screen XPopup text dialog. If the user picks
 * the button labelled R.string.starttest, it shows loading and sends RESET_AITEST for the stage.
 * Only when that reset succeeds does it open AiTestGuidActivity and record the tapped stage in
 * activity.clickItem. Both the outer and the inner request hide loading in onRequsetResultUI and
 * send failures and server errors to StringTUtils.requestBackLogShow.
 */
package com.belvitia.lelstudent.activity.leplearn

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.ClickItemInfo
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import org.json.JSONObject

/**
 * The activity supplies context, loading control and clickItem; stage supplies the stageId that is
 * sent and passed on; position is the adapter index stored in clickItem.
 */
class StageAiTestCallback1(
    private val activity: StageActivity,
    private val stage: StageOuts,
    private val position: Int
) :
    lelCommonRequestCallback<String>() {
    override fun onRequsetResultUI() {
        activity.dismissLoading()
    }

    override fun onSuccess(t: String) {
        val jsonObject = JSONObject(t)
        //查看是否需要出题
        val nextPathway = jsonObject.getInt("nextPathway")
        // hasStatusBar(false) is set here only; StageAiTestCallback2 builds the same dialog
        // without it.
        XPopup.Builder(activity.mContext).hasStatusBar(false)
            .asCustom(
                LepComTextDialog(
                    activity.mContext,
                    callback = object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            // The button labels are swapped below: btnStrCancel carries
                            // R.string.starttest, so false means the user chose to start the test,
                            // while true (the button labelled R.string.cancel) does nothing.
                            if (!comfirm) {
                                // Loading is shown before the reset request and hidden again by
                                // the inner onRequsetResultUI.
                                activity.showLoading()
                                createRequest(activity)
                                    .addParameter("stageId", stage.stageId)
                                    .startRequest(
                                        lelConsts.RESET_AITEST,
                                        "",
                                        object : lelCommonRequestCallback<String>() {
                                            override fun onSuccess(t: String) {
                                                LaunchUtil.getInstance(
                                                    activity.mContext,
                                                    AiTestGuidActivity::class.java
                                                )
                                                    .put("stageId_data", stage.stageId)
                                                    .launch()
                                                // clickItem is replaced only after a successful
                                                // reset, so a failed reset leaves the previous click
                                                // record in place.
                                                activity.clickItem = ClickItemInfo(
                                                    position, -1, -1, false, stage.stageId,
                                                    null,
                                                    null
                                                )
                                            }

                                            override fun onRequsetResultUI() {
                                                activity.dismissLoading()
                                            }

                                            // A transport failure shows a fixed timeout text and
                                            // the guide screen is not opened.
                                            override fun onFailures(e: Exception) {
                                                StringTUtils.requestBackLogShow(
                                                    activity.mContext,
                                                    "请求超时"
                                                )
                                            }

                                            override fun onError(msg: String) {
                                                StringTUtils.requestBackLogShow(
                                                    activity.mContext,
                                                    msg
                                                )
                                            }
                                        }
                                    )
                            }
                        }
                    },
                    text = activity.getString(if (nextPathway == 0) R.string.aitestTips else R.string.aitestTip),
                    btnStrConfirm = activity.getString(R.string.cancel),
                    btnStrCancel = activity.getString(R.string.starttest)
                )
            ).show()
    }

    override fun onFailures(e: Exception) {
        //请求回错了
        StringTUtils.requestBackLogShow(
            activity.mContext,
            "请求超时"
        )
    }

    override fun onError(msg: String) {
        //请求成功了但是返回报错了
        StringTUtils.requestBackLogShow(
            activity.mContext,
            msg
        )
    }
}
