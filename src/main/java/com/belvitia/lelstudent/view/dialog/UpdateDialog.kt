/*
 * Shows an update notice for a VersionInfo, with its version, localized notes, a close icon and a
 * confirm button. When forcedUpdate is 1, back and outside touch don't cancel it and the close
 * icon is hidden. Confirming then leaves the dialog open while still telling the listener true.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.VersionInfo
import com.belvitia.lelstudent.utils.AppUtils

class UpdateDialog(context: Activity, themeResId: Int, var info: VersionInfo? = null, var listener: OnCloseListener? = null) : BasisDialog(context, themeResId), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        this.setCancelable(info?.forcedUpdate != 1)
        this.setCanceledOnTouchOutside(info?.forcedUpdate != 1)
        initData()
    }

    private fun initData() {
        findViewById<ImageView>(R.id.tvLEPUpdateClose).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLEPUpdateDefine).setOnClickListener(this)
        // Picks the notes by the system language code: "en" takes updateContentEn, "ct" takes
        // updateContentFt, and any other code takes updateContent. info must be non-null here or
        // this throws.
        findViewById<TextView>(R.id.tvLEPUpdateContent).text = when (AppUtils.getSysTemLalanguage(context)) {
            "en" -> info!!.updateContentEn
            "ct" -> info!!.updateContentFt
            else -> info!!.updateContent
        }
        findViewById<ImageView>(R.id.tvLEPUpdateClose).visibility = if (info?.forcedUpdate == 1) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvLEPUpdateVersion).text = info!!.version
    }

    override fun onClick(v: View?){
        when (v?.id) {
            // The close icon dismisses first and then reports confirm as false.
            R.id.tvLEPUpdateClose -> {
                this.dismiss()
                listener?.onClick(this, false)
            }
            R.id.tvLEPUpdateDefine -> {
                if (info?.forcedUpdate != 1) this.dismiss()
                listener?.onClick(this, true)
            }
        }
    }

    interface OnCloseListener {
        fun onClick(dialog: Dialog?, confirm: Boolean)
    }
}
