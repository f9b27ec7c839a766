/*
 * Centered popup with a content text, two buttons and a randomly chosen mascot icon. Each button
 * first dismisses the popup and then reports a boolean to the optional callback. Tablets get a
 * landscape layout variant, and both the maximum width and height come from the screen width.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.lxj.xpopup.core.CenterPopupView

class LepComTextTitleDialog(
    context: Context,
    val callback: OnLepComTextDialogCallback? = null,
    val title: String = "",
    val text: String = ""
) :
    CenterPopupView(context) {

    private var iconTip = -1

    interface OnLepComTextDialogCallback {
        fun lepComTextDialogCallback(comfirm: Boolean)
    }

    override fun onCreate() {
        super.onCreate()

        // An empty text keeps whatever content the layout already defines.
        if (text.isNotEmpty()) {
            findViewById<TextView>(R.id.tvComDialogContent).text = text
        }

        // Dismiss is requested before the callback runs; the OK button reports false.
        findViewById<TextView>(R.id.tvComDialogOk).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(false)
        }

        // The cancel button reports true to the callback.
        findViewById<TextView>(R.id.tvComDialogCancel).setOnClickListener {
            dismiss()
            callback?.lepComTextDialogCallback(true)
        }

        // One of three tip icons is picked at random each time the popup is created, so the same
        // dialog can show a different icon on each showing.
        iconTip = listOf(
            R.mipmap.dialog_xiong_tip,
            R.mipmap.dialog_hou_tip,
            R.mipmap.dialog_rabbit_tip,
        ).random()

        if (iconTip != -1) {
            findViewById<ImageView>(R.id.ivComDialogTip).setImageResource(iconTip)
        }
    }

    override fun getImplLayoutId(): Int {
        // isPad selects the _lan layout; other devices get the default one.
        return if (MyApplication.instance.isPad()) {
            R.layout.dialog_lep_com_title_text_lan
        } else {
            R.layout.dialog_lep_com_title_text
        }
    }

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getMaxHeight(): Int {
        return ScreenUtils.getScreenWidth()
    }
}
