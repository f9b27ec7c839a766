/*
 * Centered confirm popup with a message, confirm and cancel buttons and a random tip image,
 * reporting true or false to an optional callback. The layout depends on whether MyApplication
 * reports a pad. Button strings may be null, and null or empty keeps the layout's own label. Each
 * button dismisses the popup before calling the callback.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.lxj.xpopup.core.CenterPopupView

class LepComTextDialog(
    context: Context,
    val callback: OnLepComTextDialogCallback? = null,
    val text: String = "",
    private val btnStrConfirm: String? = "",
    private val btnStrCancel: String? = "",
    private val isShowCancel: Boolean = true
) : CenterPopupView(context) {

    /**
     * Resource id of the tip image; -1 until onCreate sets it.
     */
    private var iconTip = -1

    override fun onCreate() {
        super.onCreate()

        if (text.isNotEmpty()) {
            findViewById<TextView>(R.id.tvComDialogContent).text = text
        }
        // isNullOrEmpty covers both null and empty, so passing null keeps the layout's default
        // label, the same as passing an empty string.
        if (!btnStrConfirm.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvComDialogOk).text = btnStrConfirm
        }
        if (!btnStrCancel.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvComDialogCancel).text = btnStrCancel
        }
        // GONE removes the cancel button from the layout entirely, so no gap is left for it.
        if (!isShowCancel) {
            findViewById<TextView>(R.id.tvComDialogCancel).visibility = View.GONE
        }

        // Dismisses before notifying, so the callback runs while the popup is already closing.
        findViewById<TextView>(R.id.tvComDialogOk).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(true)
        }

        findViewById<TextView>(R.id.tvComDialogCancel).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(false)
        }

        // One of three tip images is picked each time onCreate runs.
        iconTip = arrayListOf(R.mipmap.dialog_xiong_tip, R.mipmap.dialog_hou_tip,
            R.mipmap.dialog_rabbit_tip).random()
        if (iconTip != -1) {
            findViewById<ImageView>(R.id.ivComDialogTip).setImageResource(iconTip)
        }
    }

    override fun getImplLayoutId(): Int {
        // On a pad the _lan layout is used, otherwise the regular one; both must hold every view
        // id that onCreate looks up.
        val isLan = MyApplication.instance.isPad()
        return if (isLan) R.layout.dialog_lep_com_text_lan else R.layout.dialog_lep_com_text
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }


    interface OnLepComTextDialogCallback {
        fun lepComTextDialogCallback(comfirm: Boolean)
    }
}
