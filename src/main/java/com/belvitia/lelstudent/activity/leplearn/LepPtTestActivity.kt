/*
 * Shows the intro screen for a placement-style test. It sets three tip lines, each built as HTML
 * where the middle string resource is wrapped in a font tag with color #BF8D58 and rendered
 * through Html.fromHtml. It then picks an illustration by app language and wires the start and
 * back views. Start opens the exam screen with isPathway set to true and closes this one.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.fragment.opwlesson.LepExamChildActivity
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil

class LepPtTestActivity : BasisActivity() {
    override fun setActivity() {
        // Each sentence is prefix + colored middle + suffix. The spaces written around the font
        // tag separate the three parts in the rendered text.
        val firstText =
            getString(R.string.genjubiaoxian) + " <font color=\"#BF8D58\">" + getString(R.string.zhinengtiaozheng) + "</font> " + getString(
                R.string.zhunquecedinghaizi
            )
        val secondText =
            getString(R.string.timeggg) + " <font color=\"#BF8D58\">" + getString(R.string.wudaoshiwufenz) + "</font> " + getString(
                R.string.haizinenglichaochu
            )
        // Unlike the first two lines, no spaces are added around the font tag here, so the
        // resource strings themselves must supply any spacing.
        val thirdText =
            getString(R.string.genjuceshijieguo) + "<font color=\"#BF8D58\">" + getString(R.string.weihaizituijian) + "</font>" + getString(
                R.string.fouthTextEnd
            )
        // fromHtml turns the font tag into a colored span. Without it, the tags would show as
        // literal text.
        findViewById<TextView>(R.id.tvPtQuestionTip).text = Html.fromHtml(firstText)
        findViewById<TextView>(R.id.tvPtTimeTip).text = Html.fromHtml(secondText)
        findViewById<TextView>(R.id.tvPtResultTip).text = Html.fromHtml(thirdText)
        findViewById<TextView>(R.id.tvPtStart).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivPtBack).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivTip3NotId).setImageResource(
            when {
                languageZh(this) -> R.drawable.ic_skills_cn
                languageFt(this) -> R.drawable.ic_skills_ct
                else -> R.drawable.ic_skills_en
            }
        )
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_pt_test
    }

    override fun onClick(v: View, isId: Int) {

        when (isId) {
            com.melvivik.lelstudent.R.id.ivPtBack -> {
                finish()
            }

            com.melvivik.lelstudent.R.id.tvPtStart -> {
                // Only the isPathway flag is passed. No question data is handed over from this
                // screen.
                LaunchUtil.getInstance(mContext, LepExamChildActivity::class.java)
                    .put("isPathway", true)
                    .launch()
                finish()
            }
        }
    }
}
