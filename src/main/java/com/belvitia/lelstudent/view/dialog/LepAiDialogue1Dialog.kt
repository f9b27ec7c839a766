/*
 * Shows a centered XPopup dialog with a message. When colorText is given, its first occurrence
 * inside text becomes a colored, non-underlined link that opens a web page through
 * getWebActivityIntent with fixed query parameters. The OK button reports true. The close button
 * uses the callback's default of false. Both buttons dismiss before calling back.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.getWebActivityIntent
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts
import com.lxj.xpopup.core.CenterPopupView
import kotlinx.android.synthetic.main.dialog_lep_ai_dialogue1.view.*

class LepAiDialogue1Dialog(context: Context, val callback: OnLepAiDialogueDialog1Callback? = null, val text: String = "",val colorText: String = "") : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()

        if (colorText.isNotNullOrEmpty()) {
            // colorText inside text becomes a clickable link to the agreement page
            val spannableString = SpannableStringBuilder(text)
            // colorText must appear in text, because the span range comes from its first index.
            // For "Read the terms now" with "terms", the start is 9 and the end is 14.
            val targetNameStartPosition = text.indexOf(colorText)
            val targetNameEndPosition = targetNameStartPosition + colorText.length
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    getWebActivityIntent(context, lelConsts.HTMLWEB_PR_AG + "?language=ct&area=HK&type=2")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = context.resources.getColor(R.color.waveTop2)
                    ds.isUnderlineText = false
                }
            }, targetNameStartPosition, targetNameEndPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // A transparent highlight avoids a colored block flashing over the link when it is
            // pressed.
            tvAiDiaText.highlightColor = Color.TRANSPARENT
            tvAiDiaText.text = spannableString
            // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
            tvAiDiaText.movementMethod = LinkMovementMethod.getInstance()
        } else if (text.length > 0) {
            tvAiDiaText.text = text
        }

        tvAiDialogueOk.setOnClickListener {
            dismiss()
            callback?.lepAiDialogueDialog1Callback(true)
        }

        tvAiDialogueClose.setOnClickListener {
            dismiss()
            callback?.lepAiDialogueDialog1Callback()
        }
    }

    interface OnLepAiDialogueDialog1Callback {
        /**
         * The default of false lets the close button's no-argument call mean "not confirmed".
         */
        fun lepAiDialogueDialog1Callback(isConfirm: Boolean = false)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_lep_ai_dialogue1
    }
}
