/*
 * Shows a transparent dialog sized to the real window, with one of three animal pictures chosen at
 * random on each build. Cancel and confirm each call the listener first and then dismiss. The back
 * key closes the dialog, but a touch outside does not.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.spark.WindowUtil

class FunDubbing2Dialog(context: Context, val listener: ConfirmListener?) : Dialog(context), View.OnClickListener {

    init {
        setContentView(R.layout.dialog_fun_dubbing2)
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val mWindow = window
        mWindow?.setBackgroundDrawableResource(R.color.transparent)

        val params = mWindow!!.attributes

        params.width = WindowUtil.getRealWindowWidth(context)
        params.height = WindowUtil.getRealWindowHeight(context)

        mWindow.attributes = params

        // random() over 0..2 picks each picture with equal chance, and 2 falls to the else branch.
        when ((0..2).random()) {
            0 -> findViewById<ImageView>(R.id.ic_animal).setImageResource(R.drawable.ic_monkey_dialog)
            1 -> findViewById<ImageView>(R.id.ic_animal).setImageResource(R.drawable.ic_rabbit_dialog)
            else -> findViewById<ImageView>(R.id.ic_animal).setImageResource(R.drawable.ic_bear_dialog)
        }

        // Only these two views get this class as their click handler.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                dismiss()
            }
            R.id.tv_cancel -> {
                // The listener may be null, and the dialog still closes.
                listener?.onRestart(true)
                dismiss()
            }
            R.id.tv_confirm -> {
                listener?.onConfirm(true)
                dismiss()
            }
            else -> {
            }
        }
    }

    interface ConfirmListener {
        fun onRestart(isRestart: Boolean)
        fun onConfirm(isConfirm: Boolean)
    }

}
