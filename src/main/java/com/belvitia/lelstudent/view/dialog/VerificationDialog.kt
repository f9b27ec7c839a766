/*
 * Asks the user to solve a random single-digit multiplication by tapping digit buttons. The init
 * block sizes the dialog to the real window, fills a five-column grid with the digits 0 to 9 and
 * picks the two factors. Each tap arriving with id tv_text carries its digit as a tag; the digit
 * is shown in an answer slot and appended to userAnswerList. Once as many digits as the answer has
 * are entered, a match calls PassListener.onPass and a mismatch shows a toast and plays an error
 * sound. Either way the dialog then closes.
 */
package com.belvitia.lelstudent.view.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.VerificationNumberAdapter
import com.belvitia.lelstudent.utils.plus
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.autosize.internal.CustomAdapt
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.utils.spark.WindowUtil

class VerificationDialog(context: Activity, val listener: PassListener?) : BasisDialog(context), View.OnClickListener, CustomAdapt {

    var verificationNumberAdapter = VerificationNumberAdapter(this, R.layout.item_verification_number)
    var userAnswerList = ArrayList<String>()

    override fun getSizeInDp(): Float {
        return 0F
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * mActivity must be non-null when the dialog is built, or this throws.
     */
    var common = AudioPlayCommon(mActivity!!)

    /**
     * Assigned in the init block below.
     */
    lateinit var answer: String

    init {
        setContentView(R.layout.dialog_verification)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.setBackgroundDrawableResource(R.color.transparent)
        val lp = window!!.attributes
        lp.width = WindowUtil.getRealWindowWidth(context)
        lp.height = WindowUtil.getRealWindowHeight(context)
        findViewById<ImageView>(R.id.ivCancel).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_number).setGridManager(spanCount = 5)
        findViewById<RecyclerView>(R.id.rv_number).adapter = verificationNumberAdapter
        verificationNumberAdapter.setNewData(arrayListOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9))
        val dataList = arrayListOf<Int>(1, 2, 3, 4, 5, 6, 7, 8, 9)
        // Each factor is from 1 to 9, so the answer has one or two digits: 3 x 2 gives "6", and 7
        // x 8 gives "56".
        val question1 = dataList.random()
        val question2 = dataList.random()
        answer = (question1 * question2).toString()
        // The second answer slot is only shown for a two-digit product.
        findViewById<RelativeLayout>(R.id.rl_right2).visibility = if (answer.length > 1) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_left).text = "$question1 x $question2 = "
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivCancel -> {
                dismiss()
            }
            R.id.tv_text -> {
                val answer = (v.getTag(R.id.pojo) as Int)
                // The first digit goes into the left slot and every later digit into the right
                // slot.
                if (userAnswerList.isEmpty()) {
                    findViewById<TextView>(R.id.tv_right1).text = answer.toString()
                } else {
                    findViewById<TextView>(R.id.tv_right2).text = answer.toString()
                }
                userAnswerList.add(answer.toString())
                // The check runs as soon as the digit count matches. For "56", tapping 5 then 6
                // builds "56" and passes, while 6 then 5 fails. A tapped digit can't be taken
                // back.
                if (this.answer.length == userAnswerList.size) {
                    val builder = StringBuilder()
                    for (s in userAnswerList) {
                        builder.append(s)
                    }
                    if (builder.toString() == this@VerificationDialog.answer) {
                        listener?.onPass()
                    } else {
                        mActivity!!.toast(mActivity!!.getString(R.string.verification_failed))
                        // The completion callback releases the player after the sound ends.
                        common.PlayMedia("gameflip_audio_wrong.mp3", true)
                        common.setOnAudioPlayInterface(object : AudioPlayInterface {
                            override fun setPlayOnPrepared() {

                            }

                            override fun setPlayOnCompletion() {
                                common.DestroyUtils()
                            }
                        })
                    }
                    // The dialog closes after a pass or a fail, so another try needs a new dialog
                    // with a new question.
                    dismiss()
                }
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
    }

    interface PassListener {
        fun onPass();
    }
}
