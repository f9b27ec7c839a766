/*
 * Runs when the reset-pathway dialog closes. On confirm it sends RESET_PATHWAY with no parameters.
 * On success it shows a toast, opens LepRouteFirstActivity, finishes this activity and posts
 * RefusePathWayEvent on the default EventBus.
 */
package com.belvitia.lelstudent.activity.leplearn

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.event.RefusePathWayEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.dialog.LepComTextTitleDialog
import org.greenrobot.eventbus.EventBus

class StageOnClickCallback(private val activity: StageActivity) :
    LepComTextTitleDialog.OnLepComTextDialogCallback {
    override fun lepComTextDialogCallback(comfirm: Boolean) {
        // A false choice sends no request.
        if (comfirm) {
            createRequest(activity.mActivity)
                .startRequest(
                    lelConsts.RESET_PATHWAY,
                    "",
                    object : lelCommonRequestCallback<String>() {
                        override fun onSuccess(t: String) {
                            activity.toast(activity.mActivity.getString(R.string.reset_pathway_succeed))
                            LaunchUtil.getInstance(activity.mActivity, LepRouteFirstActivity::class.java)
                                .launch()
                            activity.finish()
                            //通知刷新
                            EventBus.getDefault().post(RefusePathWayEvent())
                        }

                        // These three handlers are empty, so no loading is shown or hidden, and a
                        // failed or rejected reset gives the user no message and stays on this
                        // screen.
                        override fun onRequsetResultUI() {}

                        override fun onFailures(e: Exception) {}

                        override fun onError(msg: String) {}
                    })
        }
    }
}
