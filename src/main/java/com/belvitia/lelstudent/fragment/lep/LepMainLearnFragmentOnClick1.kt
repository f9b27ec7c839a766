/*
 * Decides where a click on the learn fragment leads once a permission prompt answers. When
 * allowed, it runs a second check for storage, audio and camera permissions and hands the outcome
 * to LepMainLearnFragmentOnClick11. When not allowed, it opens the route-first screen if no
 * mission id is set, or otherwise the stage screen with that id.
 */
package com.belvitia.lelstudent.fragment.lep

import android.Manifest

import com.belvitia.lelstudent.activity.leplearn.LepRouteFirstActivity
import com.belvitia.lelstudent.activity.leplearn.StageActivity
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil

internal class LepMainLearnFragmentOnClick1(val `fragment`: LepMainLearnFragment) : OnPermissionListener {
	override fun onPermissionApply(isAllowed: Boolean) {
		if (isAllowed) {
			val getCheckPermission = GetCheckPermission()
			getCheckPermission.listener = LepMainLearnFragmentOnClick11(this)
			getCheckPermission.checkPermission(
				`fragment`.mActivity,
				false,
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.RECORD_AUDIO,
				Manifest.permission.CAMERA
			)
		} else if (`fragment`.missionId == null) {
			val launchUtil = LaunchUtil.getInstance(`fragment`.mContext, LepRouteFirstActivity::class.java)
			launchUtil.launch()
		} else {
			val launchUtil2 = LaunchUtil.getInstance(`fragment`.mContext, StageActivity::class.java)
			launchUtil2.put("missionId", `fragment`.missionId)
			launchUtil2.launch()
		}
	}
}
