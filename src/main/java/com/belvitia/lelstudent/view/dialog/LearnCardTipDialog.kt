/*
 * Shows a full-screen XPopup prompt with a message, an optional confirm label and an optional
 * cancel label, and reports the user's choice through LearnCardListener. onCreate first wires the
 * click handlers and then applies the constructor options to the views of R.layout.dialog_card.
 * The right button reports true and the left button reports false, and each then dismisses. The
 * close icon only dismisses and never calls back.
 */
package com.belvitia.lelstudent.view.dialog

import android.content.Context
import android.view.View
import com.belvitia.lelstudent.R
import com.lxj.xpopup.impl.FullScreenPopupView
import kotlinx.android.synthetic.main.dialog_card.view.*

class LearnCardTipDialog (context: Context, val content: String = "", val sureBtn: String = "", val cancelBtn: String = "", val callback: LearnCardListener? = null, val isMiddle: Boolean = false) : FullScreenPopupView(context) {

    private var textTime = 100
    private var textTotalTime = 0
    private var isBaseText = true

    override fun onCreate() {
        super.onCreate()

        setListener()

        // With isMiddle set, the left button is gone, so only the confirm button and the close
        // icon remain.
        if (isMiddle) {
            tvDialogCardLeftBtn.visibility = View.GONE
        }

        // Empty labels leave the layout's default button text in place.
        if (sureBtn.isNotEmpty()) {
            tvDialogCardRight.text = sureBtn
        }

        if (cancelBtn.isNotEmpty()) {
            tvDialogCardLeftBtn.text = cancelBtn
        }

        // With 100 per character, a 70-character message gives 7000, which is above 6000, so
        // isBaseText becomes false. A 60-character message gives exactly 6000 and keeps it true.
        if (content.isNotEmpty()) {
            textTotalTime = textTime*content.length
            if (textTotalTime > 6000) {
                textTime = textTotalTime/content.length
                isBaseText = false
            } else {
                isBaseText = true
            }
            tvDialogCardText.text = content
        }

    }

    /****************************************************** 私有方法*******************************************************/

    private fun setListener() {
        ivCardDialogClose.setOnClickListener {
            dismiss()
        }

        tvDialogCardLeftBtn.setOnClickListener {
            callback?.onLearnCardCallBack(false)
            dismiss()
        }

        tvDialogCardRight.setOnClickListener {
            callback?.onLearnCardCallBack(true)
            dismiss()
        }
    }

    /****************************************************** 活动周期相关 ******************************************************/
    override fun onDestroy() {
        super.onDestroy()
    }

    /******************************************************  外部调用相关  *******************************************************/

    interface LearnCardListener {
        /**
         * The right button passes true and the left button passes false.
         */
        fun onLearnCardCallBack(isConfirm: Boolean)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_card
    }
}
