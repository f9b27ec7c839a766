/*
 * Shows a centred popup that can display a score text and is closed with a cancel icon, which
 * reports false to the callback. Its maximum width and height are the screen size.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.belvitia.lelstudent.R
import com.lxj.xpopup.core.CenterPopupView

class RecordResultDialog(
    context: Context,
    val text: String = "",
    val callback: OnLepComTextDialogCallback? = null,
) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        // With an empty text, the text view keeps whatever the layout gives it.
        if (text.isNotEmpty()){
            findViewById<TextView>(R.id.tvDialogScore).text= text
        }
        findViewById<ImageView>(R.id.ivDialogCancel).setOnClickListener(object : OnClickListener{
            override fun onClick(view: View?) {
                // The popup is dismissed before the callback runs, and this view only ever passes
                // false.
                dismiss()
                callback?.lepComTextDialogCallback(false)
            }
        })
    }

    override fun getMaxHeight(): Int {
       return ScreenUtils.getScreenHeight()
    }

    override fun getMaxWidth(): Int {
       return ScreenUtils.getScreenWidth()
    }
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_record_result
    }

    fun interface OnLepComTextDialogCallback {
        fun lepComTextDialogCallback(comfirm: Boolean)
    }
}
