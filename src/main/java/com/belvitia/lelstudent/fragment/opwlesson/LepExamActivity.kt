/*
 * Shows an introduction to the test with three highlighted text lines and a bouncing image, and
 * leads on to LepExamChildActivity. setActivity builds the texts, starts the animator and
 * registers the click handlers. onDestroy cancels the animator and the animations of two layout
 * views. The start button opens the next screen and finishes this one, so Back from there does not
 * come back here.
 */
package com.belvitia.lelstudent.fragment.opwlesson

import android.animation.ObjectAnimator
import android.content.Intent
import android.text.Html
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import kotlinx.android.synthetic.main.activity_lep_exam.*

class LepExamActivity : BasisActivity() {

    private var animator: ObjectAnimator? = null

    override fun setActivity() {
        // Each line is built as a prefix, then a middle string wrapped in a yellow, enlarged font
        // tag, then a suffix; Html.fromHtml turns the tags into styling, so any markup inside the
        // string resources is parsed as well.
        val secTextStart = this.getString(R.string.genjubiaoxian) + " <font color=\"#ffe326\"><big>"
        val secTextEnd = this.getString(R.string.zhinengtiaozheng)+ "</big></font> " + this.getString(R.string.zhunquecedinghaizi)
        val secText = secTextStart + secTextEnd
        tvLepExamSecText.text = Html.fromHtml(secText)

        val thirdStaer = this.getString(R.string.timeggg) + " <font color=\"#ffe326\"><big>"
        val thirdEnd = this.getString(R.string.wudaoshiwufenz)+ "</big></font> " + this.getString(R.string.haizinenglichaochu)
        val thirdText = thirdStaer + thirdEnd
        tvLepExamThirdText.text = Html.fromHtml(thirdText)

        val fourthStart = this.getString(R.string.genjuceshijieguo)  + "<font color=\"#ffe326\"><big>"
        val fourthEnd = this.getString(R.string.weihaizituijian) + "</big></font>"+ this.getString(R.string.fouthTextEnd)
        val fourthText = fourthStart + fourthEnd
        tvLepExamFourthText.text = Html.fromHtml(fourthText)

        setAnimation()

        setListener()
    }

    private fun setAnimation() {
        // Moves the image 30 pixels down and back over 2000 ms, repeating until it is cancelled in
        // onDestroy.
        animator = ObjectAnimator.ofFloat(ivLepExamAniImg, "translationY", 0f, 30f, 0f)
        animator?.duration = 2000
        animator?.repeatCount = ObjectAnimator.INFINITE
        animator?.start()
    }

    private fun setListener() {
        ivLepExamBack.setOnClickListener(this)
        tvLepExamStart.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivLepExamBack -> {
                onBackPressed()
            }
            com.melvivik.lelstudent.R.id.tvLepExamStart -> {
                val intentGuid = Intent(mContext, LepExamChildActivity::class.java)
                startActivity(intentGuid)
                finish()
            }
        }
    }

    override fun setlayoutResID() = R.layout.activity_lep_exam

    override fun onDestroy() {
        super.onDestroy()
        //释放动画资源。
        if (lavLepExamBg != null) {
            lavLepExamBg.cancelAnimation()
        }

        if (lavLepExamKuang3 != null) {
            lavLepExamKuang3.cancelAnimation()
        }

        // animator stays null until setAnimation runs; the check skips the cancel in that case.
        if (animator != null) {
            animator?.cancel()
        }
    }
}
