/*
 * Shows a centred popup from the dialog_lep_reset_pt layout with an OK and a cancel button, and
 * reports the choice through an optional callback: OK reports true, cancel reports false, and each
 * closes the popup before reporting.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.belvitia.lelstudent.R
import com.lxj.xpopup.core.CenterPopupView

class LepResetPtPathwayDialog(
    context: Context,
    val callback: OnLepComTextDialogCallback? = null
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // With no callback supplied, both buttons only dismiss the popup.
        findViewById<TextView>(R.id.tvStagePopOk).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(true)
        }
        findViewById<TextView>(R.id.tvStagePopCancel).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(false)
        }

    }

    /**
     * Lets the popup grow to the full screen width.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lep_reset_pt
    }

    interface OnLepComTextDialogCallback {
        fun lepComTextDialogCallback(comfirm: Boolean)
    }

}
