@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.view.dialog.CommomDialogTextShort
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

/** A message with one button (e.g. where a file was saved). */
fun showDialogTip(context: Context, msg: String?) {
    if (context is Activity && context.isFinishing) return
    CommomDialogTextShort(context, R.style.dialog, true, msg ?: "") { dialog, _ -> dialog.dismiss() }
        .setMidPositiveButton(context.getString(R.string.queren))
        .show()
}

/** A message in the LEP pop-up style, with a single confirm button. */
fun showMsgTip(context: Context, msg: String?) {
    if (context is Activity && context.isFinishing) return
    XPopup.Builder(context).asCustom(
        LepComTextDialog(context, null, msg ?: "", context.getString(R.string.queren), "", false)
    ).show()
}
