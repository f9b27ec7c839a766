/*
 * Intro screen for card learning. The back icon just closes it, while the start button opens
 * LearnCardActivity, stores the LearnCardFirst flag as true in shared preferences and closes this
 * screen.
 */
package com.belvitia.lelstudent.activity.lep.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil

class LearnCardFirstActivity : BasisActivity() {

    override fun setlayoutResID(): Int = R.layout.activity_learn_card_first

    override fun setActivity() {
        findViewById<ImageView>(R.id.ivLearnCardFirstBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvLearnCardFirstBtn).setOnClickListener {
            LaunchUtil.getInstance(getMContext(), LearnCardActivity::class.java).launch()
            // Called right after the launch so the switch to the next screen runs without a
            // transition animation.
            overridePendingTransition(0, 0)
            SharedPrefStuUtils.getInstance(getMContext()).putBoolean("LearnCardFirst", true)
            finish()
        }
    }

    override fun onClick(v: View, @IdRes vid: Int) {

    }
}
