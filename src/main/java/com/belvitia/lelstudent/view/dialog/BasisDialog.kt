package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Window

/**
 * Base of the app's own dialogs: a Dialog without a title bar, bound to the Activity that shows
 * it (mActivity), with the context's dialog theme unless a theme is given.
 */
open class BasisDialog @JvmOverloads constructor(activity: Activity, themeResId: Int = 0) :
    Dialog(activity, themeResId) {

    var mActivity: Activity? = activity

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }
}
