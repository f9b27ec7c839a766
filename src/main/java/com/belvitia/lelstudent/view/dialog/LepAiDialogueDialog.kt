/*
 * Shows a centered dialog whose three buttons each dismiss it and then report an int code: 1 for
 * OK, 2 for cancel and 0, the default, for close. A non-empty text replaces the layout's default
 * message.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import com.belvitia.lelstudent.R
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.dialog_lep_ai_dialogue.view.*

class LepAiDialogueDialog(context: Context, val callback: OnLepAiDialogueDialogCallback? = null, val text: String = "") : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        if (text.length > 0) {
            tvAiDiaText.text = text
        }

        tvAiDialogueOk.setOnClickListener {
            dismiss()
            callback?.lepAiDialogueDialogCallback(1)
        }

        tvAiDialogueCancel.setOnClickListener {
            dismiss()
            callback?.lepAiDialogueDialogCallback(2)
        }

        tvAiDialogueClose.setOnClickListener {
            dismiss()
            callback?.lepAiDialogueDialogCallback()
        }
    }

    interface OnLepAiDialogueDialogCallback {
        /**
         * Callers distinguish the buttons by the codes 1, 2 and 0.
         */
        fun lepAiDialogueDialogCallback(type: Int = 0)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lep_ai_dialogue
    }
}
