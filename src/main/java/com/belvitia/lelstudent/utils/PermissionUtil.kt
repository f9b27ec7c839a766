/*
 * Requests runtime permissions from a coroutine by wrapping the callback-based PermissionUtil
 * request in suspendCancellableCoroutine and resuming with a PermissionInfo. When everything is
 * granted it resumes with success. On denial, or when a rationale is due, it shows an AlertDialog
 * naming the first denied permission. The dialog's ok button opens the app's system settings page
 * and requests again once that screen returns, passing the new result back. Before resuming, the
 * request callbacks and showTipsDialog reapply AutoSizeCompat density for CustomAdapt activities,
 * while isShowDialog is a separate non-suspending check that shows an XPopup confirm dialog and
 * reports through OnPermissionListener.
 */
package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.request.OnPermissionListener
import com.belvitia.lelstudent.utils.activityresult.startActivityForResult
import com.belvitia.lelstudent.utils.autosize.AutoSizeCompat
import com.belvitia.lelstudent.utils.autosize.internal.CustomAdapt
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import com.yxp.permission.util.lib.PermissionUtil
import com.yxp.permission.util.lib.callback.PermissionResultCallBack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 判断是否获得权限
 *
 * @receiver                            当前activity
 * @param isClose                       是否结束activity
 * @param outPermissions                需要获取的权限数组
 */
suspend fun AppCompatActivity.getPermission(
    isClose: Boolean,
    vararg outPermissions: String
): PermissionInfo = suspendCancellableCoroutine { continuation ->
    val activity = this@getPermission

    // The callback object is created once per request, so its dialogOpen flag is shared by the
    // denial and rationale paths of this single request only.
    PermissionUtil.getInstance()
        .request(activity, outPermissions, object : PermissionResultCallBack {

            // Written only inside the main-thread coroutines below; a later denial or rationale
            // callback for the same request sees true and does nothing.
            private var dialogOpen = false //是否弹出

            // Reapplies the activity's own AutoSize density (sizeInDp, isBaseOnWidth) before
            // resuming, as the other paths that resume in this file also do for CustomAdapt
            // activities.
            override fun onPermissionGranted() {
                if (activity is CustomAdapt) {
                    AutoSizeCompat.autoConvertDensity(
                        activity.resources,
                        activity.sizeInDp,
                        activity.isBaseOnWidth
                    )
                }
                // Success reports the whole requested list, not only the permissions that were
                // newly granted.
                val info = PermissionInfo(true, outPermissions.toList())
                continuation.resume(info)
            }

            // Left empty; the no-argument overload above is the one that resumes the caller.
            override fun onPermissionGranted(vararg permissions: String?) {
            }

            override fun onPermissionDenied(vararg permissions: String?) {
                // showTipsDialog suspends and shows UI, so it runs in a main-thread coroutine
                // rather than directly inside the library callback.
                GlobalScope.launch(Dispatchers.Main) {
                    // Once a dialog has been opened, later callbacks return early, because a
                    // continuation may be resumed only once.
                    if (dialogOpen) {
                        return@launch
                    }
                    dialogOpen = true
                    // Suspends until the user presses a dialog button; the result is either a
                    // failure listing the denied permissions or the outcome of a fresh request
                    // after visiting settings.
                    val info = showTipsDialog(activity, isClose, outPermissions, permissions)
                    if (activity is CustomAdapt) {
                        AutoSizeCompat.autoConvertDensity(
                            activity.resources,
                            activity.sizeInDp,
                            activity.isBaseOnWidth
                        )
                    }
                    // The caller is resumed first; the activity is finished afterwards, and only
                    // when the final result is a failure and isClose was passed as true.
                    continuation.resume(info)

                    if (!info.success) {
                        if(isClose){
                            activity.finish()
                        }
                    }
                }
            }

            // Handled exactly like a denial: the rationale case also goes through the same tips
            // dialog.
            override fun onRationalShow(vararg permissions: String?) {
                GlobalScope.launch(Dispatchers.Main) {
                    if (dialogOpen) {
                        return@launch
                    }
                    dialogOpen = true
                    val info = showTipsDialog(activity, isClose, outPermissions, permissions)
                    if (activity is CustomAdapt) {
                        AutoSizeCompat.autoConvertDensity(
                            activity.resources,
                            activity.sizeInDp,
                            activity.isBaseOnWidth
                        )
                    }
                    continuation.resume(info)

                    if (!info.success) {
                        if (isClose) {
                            activity.finish()
                        }
                    }
                }
            }

        })
}

/**
 * 提示弹出框
 */
private suspend fun showTipsDialog(
    activity: AppCompatActivity,
    isClose: Boolean,
    outPermissions: Array<out String>,
    deniedPermissions: Array<out String?>
): PermissionInfo = suspendCancellableCoroutine { continuation ->

    if (activity is CustomAdapt) {
        // Applied before the dialog is built, so its layout uses the activity's AutoSize density.
        AutoSizeCompat.autoConvertDensity(
            activity.resources,
            activity.sizeInDp,
            activity.isBaseOnWidth
        )
    }

    // Only the first denied permission is named in the message; see getDialogMessage.
    val msg: String = getDialogMessage(activity, deniedPermissions)

    // Not cancelable, so this coroutine resumes only through one of the two buttons.
    AlertDialog.Builder(activity)
        .setTitle(activity.getString(R.string.main_dialog_title))
        .setCancelable(false) //点击空白处是否消失
        .setMessage(msg).setNegativeButton(
            activity.getString(R.string.cancel)
        ) { dialogInterface, i ->
            dialogInterface.dismiss()

            // Cancel yields a failure carrying the denied permissions, which makes getPermission
            // finish the activity when isClose is true.
            val info = PermissionInfo(false, deniedPermissions.toList())
            continuation.resume(info)
        }
        .setPositiveButton(
            activity.getString(R.string.ok)
        ) { dialogInterface, i -> //打开设置
            dialogInterface.dismiss()

            GlobalScope.launch(Dispatchers.Main) {
                // Targets this app's details page in system settings, built as "package:" followed
                // by packageName, where the user can switch permissions on by hand.
                val intent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:" + activity.packageName)

                // subscribe takes three handlers and each does the same thing: whatever happens on
                // the settings screen, the permissions are requested again with the same isClose
                // and list, and that result becomes this dialog's result.
                activity.startActivityForResult(intent).subscribe(
                    { it2: Intent ->

                        GlobalScope.launch(Dispatchers.Main) {
                            // Recursive: if permissions are still denied, the nested getPermission
                            // shows another dialog, so the loop ends only on a grant or on Cancel.
                            val permission = activity.getPermission(isClose, *outPermissions)
                            continuation.resume(permission)
                        }
                    },
                    {

                        GlobalScope.launch(Dispatchers.Main) {
                            val permission = activity.getPermission(isClose, *outPermissions)
                            continuation.resume(permission)
                        }
                    },
                    { i: Int, intent: Intent? ->

                        GlobalScope.launch(Dispatchers.Main) {
                            val permission = activity.getPermission(isClose, *outPermissions)
                            continuation.resume(permission)
                        }
                    }
                )
            }
        }.show()
}

/**
 * 弹框内容
 */
private fun getDialogMessage(context: Context, deniedPermissions: Array<out String?>): String {
    // The message resource contains the text of R.string.replace_permission_string as a
    // placeholder, which is swapped for a readable permission name.
    var msg: String = context.getString(R.string.main_dialog_msg)
    // An empty denied array returns the message unchanged, placeholder included.
    if (!deniedPermissions.isNotEmpty()) {
        return msg
    }

    val replaceText: String =
        context.getString(R.string.replace_permission_string)

    // Looks up the first denied permission in the localized name map; if it has no entry, e.g.
    // android.permission.ACCESS_FINE_LOCATION, the raw permission string is shown, and a null
    // entry becomes empty text.
    val name: String = JSON.parseObject(permissionNameJson(context)).getString(deniedPermissions[0])
        ?: deniedPermissions[0].orEmpty()
    // Every occurrence of the placeholder is replaced, not only the first.
    msg = msg.replace(replaceText, name)
    return msg
}

/**
 * 重载+kotlin协程
 *
 * 判断是否获得权限
 *
 * @receiver                            当前activity
 * @param outPermissions                需要获取的权限数组
 */
suspend fun AppCompatActivity.getPermission(
    vararg outPermissions: String
): PermissionInfo = getPermission(true, *outPermissions)

/** The same, called with the activity as first argument. */
@JvmName("getPermissionOf")
suspend fun getPermission(activity: AppCompatActivity, outPermissions: Array<String>): PermissionInfo =
    activity.getPermission(*outPermissions)

/**
 * Builds JSON object text keyed by Android permission names, with values read from string
 * resources so the labels follow the app's language; it is rebuilt on each call.
 */
private fun permissionNameJson(context: Context) = "{" +
        "\"android.permission.CAMERA\":\"" + context.getString(R.string.permission_camera) + "\"," +
        "\"android.permission.RECORD_AUDIO\":\"" + context.getString(R.string.permission_record_audio) + "\"," +
        "\"android.permission.READ_EXTERNAL_STORAGE\":\"" + context.getString(R.string.permission_read_external_storage) + "\"," +
        "\"android.permission.WRITE_EXTERNAL_STORAGE\":\"" + context.getString(R.string.permission_write_external_storage) + "\"," +
        "\"android.permission.READ_CALENDAR\":\"" + context.getString(R.string.permission_read_calendar) + "\"," +
        "\"android.permission.WRITE_CALENDAR\":\"" + context.getString(R.string.permission_write_calendar) + "\"," +
        "}"


/**
 * 多权限判断
 */
fun Activity.isShowDialog(
    permissionList: Array<String>,
    content: String,
    callback: OnPermissionListener? = null
) {
    // The dialog appears only when at least one permission is missing; otherwise the listener
    // receives false straight away.
    if (!checkPermission(permissionList)) {
        // Back presses and outside touches are disabled, so the dialog closes only through its own
        // button.
        XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                LepComTextDialog(
                    this,
                    object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(confirm: Boolean) {
                            // Only a confirm is forwarded, as onPermissionApply(true); a
                            // non-confirm callback reaches no listener.
                            if (confirm) {
                                callback?.onPermissionApply(true)
                            }
                        }
                    },
                    content,
                    getString(R.string.queren), "", false
                )
            ).show()
    } else {
        // Here false means nothing needs requesting, because every listed permission is already
        // granted.
        callback?.onPermissionApply(false)
    }
}

/**
 * Returns true only if every listed permission is granted; an empty array returns true.
 */
private fun checkPermission(permissionList: Array<String>): Boolean {
    for (permission in permissionList) {
        // Below API 23 the check is skipped and each permission counts as granted; the application
        // instance is used, so no activity context is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && MyApplication.instance.checkSelfPermission(
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
    }
    return true
}
