/*
 * Shows a full-width payment-management dialog with three buttons. The close and confirm buttons
 * only dismiss it. The third button reports true to listener and then dismisses it.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.belvitia.lelstudent.R

class LepManagePayDialog constructor(context: Context, val listener: ManagePayDialogListener?) :
    Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_pay_dialog)
        // A transparent window background lets the layout's own background show. The width is then
        // stretched to the screen and the height fits the content.
        window!!.setBackgroundDrawableResource(R.color.transparent)
        val params = window!!.attributes

        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.attributes = params
        this.findViewById<View>(R.id.tvManageDiaClose).setOnClickListener {
            dismiss()
        }
        this.findViewById<View>(R.id.tvManageDiaConfirm).setOnClickListener {
            dismiss()
        }
        // This is the only button that reaches listener, so closing by the other two buttons
        // leaves the caller unaware.
        this.findViewById<View>(R.id.tvManageDiaClosePay).setOnClickListener {
            listener?.managePayListener(true)
            dismiss()
        }

    }

    interface ManagePayDialogListener {
        fun managePayListener(isOk: Boolean = false)
    }
}
