/*
 * Explains the app's permissions with the app name in the title, full-screen on phones only.
 * Tapping the submit view starts StartVideoActivity and then finishes this screen, so Back does
 * not return to it.
 */
package com.belvitia.lelstudent.activity.base

import android.content.Intent
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import kotlinx.android.synthetic.main.activity_permission_explain.*

open class PermissionExplainActivity :BasisActivity(){
    override fun setlayoutResID(): Int {
        return R.layout.activity_permission_explain
    }
    
    override fun setActivity() {
        if(!mApplication.isPad()){// 仅手机全屏
            setFullScreen()
        }
        tvChoiceSumbit.setOnClickListener(this@PermissionExplainActivity)
        tvPermissionName.text = getString(R.string.app_name)
    }
    
    override fun onClick(v: View, vid: Int) {
        // Only the submit view is handled; taps on any other view are ignored.
        if (vid == com.melvivik.lelstudent.R.id.tvChoiceSumbit) {
            startActivity(Intent(mContext, StartVideoActivity::class.java))
            finish()
        }
    }
}
