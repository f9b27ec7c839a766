/*
 * Handles the same AI-test reply as StageAiTestCallback1 but with no reset step. After it reads
 * nextPathway and shows the tip dialog, choosing the R.string.starttest button opens
 * AiTestGuidActivity with the stageId at once and records the tapped stage in activity.clickItem.
 * Loading is hidden when the request finishes, and failures or server errors are shown through
 * StringTUtils.requestBackLogShow.
 */
package com.belvitia.lelstudent.activity.leplearn

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lellearn.ClickItemInfo
import com.belvitia.lelstudent.entity.lellearn.StageOuts
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import org.json.JSONObject

class StageAiTestCallback2(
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
        XPopup.Builder(activity.mContext)
            .asCustom(
                LepComTextDialog(
                    activity.mContext,
                    callback = object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            // false comes from the button labelled R.string.starttest
                            // (btnStrCancel); the button labelled R.string.cancel does nothing.
                            if (!comfirm) {
                                LaunchUtil.getInstance(
                                    activity.mContext,
                                    AiTestGuidActivity::class.java
                                )
                                    .put("stageId_data", stage.stageId)
                                    .launch()
                                activity.clickItem = ClickItemInfo(
                                    position, -1, -1, false, stage.stageId,
                                    null, null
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
