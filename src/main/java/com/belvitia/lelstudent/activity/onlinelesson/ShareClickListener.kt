/*
 * Handles the first share option of TeacherWord3Activity. It hides the share overlay, enables the
 * share icon again, and hands the activity's share data, user share name, api and title to its
 * share utility. It differs from ShareClickListener2 only by passing true instead of false as the
 * first argument.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils

class ShareClickListener(
    private val activity: TeacherWord3Activity) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg).visibility = View.GONE
        // Re-enabling lets the share icon be tapped again.
        activity.findViewById<ImageView>(R.id.ivTeacherWordShare).isEnabled = true
        activity.utils.ShareInfomation(true, activity.shareInfoBack, CacheBean.shareName(activity.mApplication.pUserInfo), activity.api, activity.getString(R.string.teacher_video3_share_title), 5, object : OnLineShareUtils.OnLineShareCallBack {
            override fun onSuccess(result: ShareInfoBack?) {

            }

            override fun onError(msg: String) {
                // Success is ignored, and only a failure gives feedback, as a short toast.
                ToastUtils.showShort(activity.mContext, activity.getString(R.string.msg_share_error))
            }

        })
    }
}
