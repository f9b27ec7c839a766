/*
 * Decides whether to ask for recording and storage permissions before AiDialogueActivity loads its
 * data. When b is true it requests them in a coroutine and calls initData only if they are
 * granted. When b is false it calls initData right away.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.Manifest

import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.utils.getPermission

import kotlinx.coroutines.launch

class AiDialogueSetActivityPermissionListener(private val activity: AiDialogueActivity) :
    OnPermissionListener {
    override fun onPermissionApply(b: Boolean) {
        if (b) {
            activity.launch {
                // 申请相关权限
                val permissions = arrayOf(
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                val permission = activity.getPermission(*permissions)
                // 获取权限成功
                if (permission.success) {
                    activity.initData()
                }
            }
        } else {
            activity.initData()
        }
    }
}
