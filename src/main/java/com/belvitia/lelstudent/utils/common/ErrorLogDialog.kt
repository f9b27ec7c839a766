package com.belvitia.lelstudent.utils.common

import android.content.Context
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

/**
 * Tells the user of an error that stopped the current step (a recording that heard nothing, for
 * example) in a one-button dialog; [onClose] runs once the user has read it. [type] is the kind of
 * error, as in addErrorLog's evaluatingType, and is logged with the message.
 */
fun createErrorLog(context: Context, message: String, type: Int, onClose: () -> Unit) {
    android.util.Log.w("createErrorLog", "type $type: $message")
    XPopup.Builder(context)
        .dismissOnTouchOutside(false)
        .asCustom(LepComTextDialog(context, object : LepComTextDialog.OnLepComTextDialogCallback {
            override fun lepComTextDialogCallback(comfirm: Boolean) {
                onClose()
            }
        }, message, isShowCancel = false))
        .show()
}
