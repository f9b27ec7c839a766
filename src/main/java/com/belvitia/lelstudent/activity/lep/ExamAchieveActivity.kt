/*
 * Shows a fixed layout whose only wired control is a back button that closes the activity. No
 * other view has a listener.
 */
package com.belvitia.lelstudent.activity.lep

import android.view.View
import android.widget.ImageView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity

class ExamAchieveActivity : BasisActivity() {
    override fun setActivity() {
        findViewById<ImageView>(R.id.ivExamAchieveBack).setOnClickListener(this)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_exam_achieve
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.ivExamAchieveBack ->{
                finish()
            }
        }
    }
}
