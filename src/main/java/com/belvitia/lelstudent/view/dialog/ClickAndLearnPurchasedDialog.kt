/*
 * Shows a full-screen, cancelable prompt about the click-and-learn package. Its confirm button
 * notifies an optional PassListener. The layout and click listeners are wired in the constructor,
 * so the dialog is ready as soon as it is built.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.spark.WindowUtil

/**
 * 购买并领取点读套餐弹窗
 */
class ClickAndLearnPurchasedDialog(context: Activity,val listener: PassListener?) : BasisDialog(context),View.OnClickListener {

    init {
        setContentView(R.layout.dialog_clickandlearn_purchased);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        window!!.setBackgroundDrawableResource(R.color.transparent);
        val attributes = window!!.attributes;
        attributes.width = WindowUtil.getRealWindowWidth(context!!);
        attributes.height = WindowUtil.getRealWindowHeight(context!!);

        findViewById<View>(R.id.ivCancel)!!.setOnClickListener(this);
        findViewById<View>(R.id.v_cancel)!!.setOnClickListener(this);
        findViewById<View>(R.id.v_confirm)!!.setOnClickListener(this);

    }


    /**
     * Both cancel views only dismiss. Confirm calls onPass before dismissing, and with a null
     * listener it simply closes.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_cancel, R.id.ivCancel -> dismiss()
            R.id.v_confirm -> {
                listener?.onPass()
                dismiss()
            }
        }
    }

    interface PassListener {
        fun onPass()
    }
}
