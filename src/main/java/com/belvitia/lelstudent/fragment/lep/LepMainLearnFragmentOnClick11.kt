/*
 * Handles the result of the storage, audio and camera check started by
 * LepMainLearnFragmentOnClick1 and reaches the fragment through that listener. It navigates only
 * on success: with no mission id it opens the route-first screen, otherwise the stage screen with
 * the id under "missionId". A failed check launches nothing.
 */
package com.belvitia.lelstudent.fragment.lep

import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.utils.PermissionInfo
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil

class LepMainLearnFragmentOnClick11 internal constructor(private val permissionListener: LepMainLearnFragmentOnClick1) :
    GetCheckPermission.PermissionCallBack {
    override fun onResult(result: PermissionInfo) {
        if (result.success) {
            if (permissionListener.`fragment`.missionId == null) {
                val launchUtil = LaunchUtil.getInstance(permissionListener.`fragment`.mContext, LepRouteFirstActivity::class.java)
                launchUtil.launch()
            } else {
                val launchUtil2 = LaunchUtil.getInstance(permissionListener.`fragment`.mContext, StageActivity::class.java)
                launchUtil2.put("missionId", permissionListener.`fragment`.missionId)
                launchUtil2.launch()
            }
        }
    }
}
