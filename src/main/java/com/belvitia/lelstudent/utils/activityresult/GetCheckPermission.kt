/*
 * Runs a permission check through the getPermission extension and reports the resulting
 * PermissionInfo to an optional listener. checkPermission launches in GlobalScope on
 * Dispatchers.Main, so it returns at once and the callback comes later. The listener is read only
 * when the result is ready, so it may be set after the call.
 */
package com.belvitia.lelstudent.utils.activityresult

import androidx.appcompat.app.AppCompatActivity
import com.belvitia.lelstudent.utils.PermissionInfo
import com.belvitia.lelstudent.utils.getPermission
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GetCheckPermission {

    interface PermissionCallBack{
        fun onResult(result: PermissionInfo)
    }


    fun checkPermission(activity: AppCompatActivity, isFinsh: Boolean, vararg outPermissions: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val info = activity.getPermission(isFinsh, *outPermissions)
            // If no listener is set by then, the result is dropped.
            listener?.onResult(info)
        }

    }

    var listener: PermissionCallBack?=null

    @JvmOverloads constructor(listener: PermissionCallBack? = null){
        this.listener = listener
    }
}
