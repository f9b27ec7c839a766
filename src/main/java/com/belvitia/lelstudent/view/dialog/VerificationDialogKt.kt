@file:JvmName("VerificationDialogKt")

package com.belvitia.lelstudent.view.dialog

import android.app.Activity

/**
 * Creates and shows the dialog on the UI thread, so it can be called from any thread. Each call
 * draws a fresh question.
 */
fun Activity.startVerification(listener: VerificationDialog.PassListener?) {
    runOnUiThread {
        VerificationDialog(this, listener).show()
    }
}

/** The same for callers that pass the Activity as an argument. */
@JvmName("startVerificationFor")
fun startVerification(activity: Activity, listener: VerificationDialog.PassListener?) = activity.startVerification(listener)
