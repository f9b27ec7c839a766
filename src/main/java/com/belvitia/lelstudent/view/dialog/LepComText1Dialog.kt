/*
 * Centered confirm popup with a message and RoundTextView confirm and cancel buttons that report
 * true or false to an optional callback. Empty strings leave the layout's text in place, and
 * isShowCancel set to false removes the cancel button. Each button dismisses the popup before
 * calling the callback.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.belvitia.lelstudent.R
import com.lxj.xpopup.core.CenterPopupView
import net.csdn.roundview.RoundTextView

class LepComText1Dialog(
    context: Context,
    val callback: OnLepComTextDialogCallback? = null,
    val text: String = "",
    private val btnStrConfirm: String = "",
    private val btnStrCancel: String = "",
    private val isShowCancel: Boolean = true
) : CenterPopupView(context) {

    private var iconTip = -1

    override fun onCreate() {
        super.onCreate()

        if (text.isNotEmpty()) {
            findViewById<TextView>(R.id.tvComDialogContent).text = text
        }
        if (btnStrConfirm.isNotEmpty()) {
            findViewById<RoundTextView>(R.id.tvComDialogOk).text = btnStrConfirm
        }
        if (btnStrCancel.isNotEmpty()) {
            findViewById<RoundTextView>(R.id.tvComDialogCancel).text = btnStrCancel
        }
        // GONE takes the cancel button out of the layout rather than only hiding it, so it leaves
        // no empty space.
        if (!isShowCancel) {
            findViewById<RoundTextView>(R.id.tvComDialogCancel).visibility = View.GONE
        }

        findViewById<RoundTextView>(R.id.tvComDialogOk).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(true)
        }

        findViewById<RoundTextView>(R.id.tvComDialogCancel).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(false)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_lep_com_text1


    /**
     * Width and height are both limited to the screen width from ScreenUtils.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }


    /**
     * true comes from the confirm button, false from the cancel button.
     */
    interface OnLepComTextDialogCallback {
        fun lepComTextDialogCallback(comfirm: Boolean)
    }
}
