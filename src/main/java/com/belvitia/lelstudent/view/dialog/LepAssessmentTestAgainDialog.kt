/*
 * Shows a full-screen retest prompt built from a PtFreeTime. Member status and the remaining free
 * count choose the message and the button labels, and the last test time is shown with the date in
 * a highlighted color. All setup runs in init, so the views are filled as soon as the dialog is
 * constructed. Either button reports the choice through ConfirmListener and then closes the
 * dialog.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Dialog
import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.PtFreeTime
import com.belvitia.lelstudent.utils.spark.WindowUtil

/**
 * listener may be null, in which case the buttons only close the dialog.
 */
class LepAssessmentTestAgainDialog(
    context: Context,
    val t: PtFreeTime,
    val listener: ConfirmListener?
):Dialog(context),View.OnClickListener {

    init {
        setContentView(R.layout.dialog_lep_assessment_test_again)
        // Back press cancels the dialog but outside touches are ignored; a back-press cancel does
        // not reach the listener.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawableResource(R.color.transparent)
        window!!.let {
            val params = it.attributes
            // Width and height come from WindowUtil's real window size, so the dialog covers the
            // whole window and the transparent background lets the layout draw its own backdrop.
            params.width = WindowUtil.getRealWindowWidth(context)
            params.height = WindowUtil.getRealWindowHeight(context)
            it.attributes = params
        }

        if (t.isMember) {
            findViewById<TextView>(R.id.tv_text).text = context.getString(R.string.test_results_are_more_accurate_after_completing_your_recommended_level)
            findViewById<TextView>(R.id.v_confirm).text = context.getString(R.string.test_now)
        } else {
            findViewById<TextView>(R.id.tv_text).text = "${context.getString(R.string.nihaiyou)} ${t.count} ${context.getString(R.string.mianfeiscishicishu)}"
            // With no free tests left (count 0) the text shows 0, the confirm view is relabeled
            // with the cancel string and the cancel view with R.string.chengweihuiyuan; the click
            // handlers stay bound to the ids, so the confirm view still reports true.
            if (t.count == 0) {
                findViewById<TextView>(R.id.v_confirm).text = context.getString(R.string.cancel)
                findViewById<TextView>(R.id.v_cancel).text = context.getString(R.string.chengweihuiyuan)
            } else {
                findViewById<TextView>(R.id.v_confirm).text = context.getString(R.string.test_now)
            }
        }

        // Only the time sits inside the font tag, and Html.fromHtml renders it, so just the date
        // part is colored.
        val text = "${context.getString(R.string.shangceshiriqi)}<font color= \"#d2db0e\">${t.time}</font>"
        findViewById<TextView>(R.id.tvLepLastTime).text = Html.fromHtml(text)

        findViewById<TextView>(R.id.v_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.v_confirm).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            com.melvivik.lelstudent.R.id.v_cancel -> {
                // The listener is told before the dialog closes; cancel also fires any
                // OnCancelListener, while the confirm path uses dismiss.
                listener?.onConfirm(false)
                cancel()
            }
            com.melvivik.lelstudent.R.id.v_confirm -> {
                listener?.onConfirm(true)
                dismiss()
            }
        }
    }

    interface ConfirmListener{
        fun onConfirm(isConfirm: Boolean)
    }
}
