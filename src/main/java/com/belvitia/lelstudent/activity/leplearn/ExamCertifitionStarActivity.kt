/*
 * Shows the intro screen for an exam certification challenge. setActivity reads the question list
 * from the intent, titles the screen from its first entry and wires the start and back views.
 * onClick forwards the same list to the lesson screen with into_type 1.
 */
package com.belvitia.lelstudent.activity.leplearn

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.exam.ExamCertLeftChild
import com.belvitia.lelstudent.fragment.thirdlesson.ThirdLessonActivity
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.singleclick.setOnSingleClickListener
import java.io.Serializable
import net.csdn.roundview.RoundTextView

class ExamCertifitionStarActivity : BasisActivity(), View.OnClickListener {
    private var questionInfo: ArrayList<ExamCertLeftChild>? = null
    override fun setActivity() {
        val questionNumList: ArrayList<ExamCertLeftChild>? =
            intent.getSerializableExtra("questionNumList") as ArrayList<ExamCertLeftChild>
        // If the list is null, setup stops here, so the title is unset and neither view gets a
        // listener.
        if (questionNumList == null) {
            return
        }
        questionInfo = questionNumList
        findViewById<RoundTextView>(R.id.tvStarChallengeBtn).setOnSingleClickListener(this)
        // Reads element 0, so the list must hold at least one entry. When the language is not
        // Chinese, a colon and an extra string are appended after the title.
        findViewById<TextView>(R.id.tvECSTitle).text = questionInfo!![0].title +
                (if (languageZh(this)) "" else (":" + getString(R.string.jiesao)))
        // Back is handled by its own lambda and never reaches onClick.
        findViewById<ImageView>(R.id.ivECSBack).setOnClickListener{
           finish()
        }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_exam_certifition_star
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.tvStarChallengeBtn -> {
                // The list is forwarded unchanged, and this screen finishes so back skips it.
                LaunchUtil.getInstance(mContext, ThirdLessonActivity::class.java)
                    .put("into_type", 1)
                    .put("questionNumList", questionInfo as Serializable?)
                    .launch()
                finish()
            }
        }
    }
}
