/*
 * Dialog showing the recommend-result layout over the full real window size with a transparent
 * background. It can be dismissed by back, by a touch outside, or by the v_cancel image.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.spark.WindowUtil

class LepEvalResultRecommendDialog(context: Activity) : BasisDialog(context), View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            com.melvivik.lelstudent.R.id.v_cancel -> {
                dismiss()
            }
        }
    }

    init {
        setContentView(R.layout.dialog_lep_result_recommend)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The background is made transparent so only the layout's own drawing shows. The width and
        // height are written into the window's attributes from WindowUtil.
        val window = window
        window?.setBackgroundDrawableResource(R.color.transparent)
        val wl = window!!.attributes
        wl.width = WindowUtil.getRealWindowWidth(context)
        wl.height = WindowUtil.getRealWindowHeight(context)

        findViewById<ImageView>(R.id.v_cancel).setOnClickListener(this)
    }
    
}
