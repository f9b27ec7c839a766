/*
 * Centered popup with a message, two buttons and a randomly picked tip image, reporting which
 * button was tapped as an int code. Empty text or button strings keep the layout's own text. Each
 * button dismisses the popup first and then calls the callback, which may be null.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.belvitia.lelstudent.R
import com.lxj.xpopup.core.CenterPopupView

class LepComMoreTextDialog(
    context: Context,
    val callback: OnLepComMoreTextDialogCallback? = null,
    val text: String = "",
    private val btnStrLeft: String = "",
    private val btnStrRight: String = ""

) : CenterPopupView(context) {

    /**
     * Resource id of the tip image; -1 until onCreate picks one.
     */
    private var iconTip = -1

    override fun onCreate() {
        super.onCreate()

        if (text.isNotEmpty()) {
            findViewById<TextView>(R.id.tvComDialogContent).text = text
        }
        if (btnStrLeft.isNotEmpty()) {
            findViewById<TextView>(R.id.tvComDialogOk).text = btnStrLeft
        }
        if (btnStrRight.isNotEmpty()) {
            findViewById<TextView>(R.id.tvComDialogCancel).text = btnStrRight
        }

        // The Ok view shows btnStrLeft and reports 2; the cancel view shows btnStrRight and
        // reports 1.
        findViewById<TextView>(R.id.tvComDialogOk).setOnClickListener {
            dismiss()
            callback?.lepComMoreTextDialogCallback(2)
        }

        findViewById<TextView>(R.id.tvComDialogCancel).setOnClickListener {
            dismiss()
            callback?.lepComMoreTextDialogCallback(1)
        }

        // One of three tip images is chosen anew each time onCreate runs.
        iconTip = arrayListOf(R.mipmap.dialog_xiong_tip, R.mipmap.dialog_hou_tip,
            R.mipmap.dialog_rabbit_tip).random()
        if (iconTip != -1) {
            findViewById<ImageView>(R.id.ivComDialogTip).setImageResource(iconTip)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_lep_more_com_text_lan


    /**
     * Both max sizes are limited to ScreenUtils.getScreenWidth().
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }

    interface OnLepComMoreTextDialogCallback {
        fun lepComMoreTextDialogCallback(comfirm: Int = 0) // 1 - 取消 2-确定
    }
}
