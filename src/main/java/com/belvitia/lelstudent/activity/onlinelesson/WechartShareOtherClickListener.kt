/*
 * Same flow as WechartShareClickListener: a click hides the rlCommonShowWechartBg panel and passes
 * shareInfoBack, the user's share name, the api and the teacher_video3_share_title string to
 * OnLineShareUtils.ShareInfomation.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.view.View
import android.widget.RelativeLayout
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.ShareInfoBack
import com.belvitia.lelstudent.utils.CacheBean
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.onlinelesson.OnLineShareUtils

class WechartShareOtherClickListener(private val activity: TeacherWordBookActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        var rvCommonWechartBg = activity.findViewById<RelativeLayout>(R.id.rlCommonShowWechartBg)
        rvCommonWechartBg .visibility=View.GONE
        // Passing false as the first argument is what separates this listener from
        // WechartShareClickListener. The panel is hidden before the share starts, so it stays
        // hidden whether the share succeeds or fails.
        activity.utils.ShareInfomation(false,activity.shareInfoBack, CacheBean.shareName(activity.mApplication.pUserInfo),activity.api,
                activity.getString(R.string.teacher_video3_share_title), 5,
                object : OnLineShareUtils.OnLineShareCallBack{
                    override fun onSuccess(result: ShareInfoBack?) {
                    }
                    // Only failures are reported to the user, as a short toast.
                    override fun onError(msg: String) {
                        ToastUtils.showShort(activity.mContext, activity.getString(R.string.msg_share_error))
                    }

                })
    }
}
