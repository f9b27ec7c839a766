/*
 * Lets the user start or skip the test, with a plain look when opened with isPathway set. In that
 * mode the background and back icon are swapped, the animation views are hidden and no animation
 * starts. Otherwise an animation view plays and the image bounces. Both buttons finish this screen
 * and always send parttest_type 3 and isPathway true onward, whatever this screen was opened with.
 */
package com.belvitia.lelstudent.fragment.opwlesson

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import kotlinx.android.synthetic.main.activity_lep_exam_child.*

class LepExamChildActivity : BasisActivity() {

    private var animator: ObjectAnimator? = null
    private var isPathway = false

    override fun setActivity() {
        // Defaults to false, so callers that leave out the extra get the animated version.
        isPathway = intent.getBooleanExtra("isPathway", false)
        if (isPathway) {
            rlLepExamBg.setBackgroundResource(R.mipmap.cardbg4)
            ivLepExamChildBack.setImageResource(R.mipmap.back_w)
            lavLepExamChildBg.visibility = View.GONE
            ivLepExamAniChildImg.visibility = View.GONE
            ivLepExamBg.visibility = View.GONE
        } else {
            lavLepExamChildBg.playAnimation()
            setAnimation()
        }

        ivLepExamChildBack.setOnClickListener(this)
        tvLepExamChildBtnStart.setOnClickListener(this)
        tvLepExamChildBtnSkip.setOnClickListener(this)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivLepExamChildBack -> {
                onBackPressed()
            }
            com.melvivik.lelstudent.R.id.tvLepExamChildBtnStart -> {
                val intentGuid = Intent(mContext, GuideLessonActivity::class.java)
                intentGuid.putExtra("parttest_type", 3)
                intentGuid.putExtra("isPathway", true)
                startActivity(intentGuid)
                finish()
            }
            com.melvivik.lelstudent.R.id.tvLepExamChildBtnSkip -> {
                val intentGuid = Intent(mContext, WarmupOverActivity::class.java)
                intentGuid.putExtra("parttest_type", 3)
                // Only the skip button sets isSkipInto, so WarmupOverActivity can tell this path
                // apart from finishing the quiz.
                intentGuid.putExtra("isSkipInto", true)
                intentGuid.putExtra("isPathway", true)
                startActivity(intentGuid)
                finish()
            }
        }
    }

    private fun setAnimation() {
        // Same bounce as the intro screen: 30 pixels down and back over 2000 ms, repeating until
        // it is cancelled.
        animator = ObjectAnimator.ofFloat(ivLepExamAniChildImg, "translationY", 0f, 30f, 0f)
        animator?.duration = 2000
        animator?.repeatCount = ObjectAnimator.INFINITE
        animator?.start()
    }

    override fun setlayoutResID() = R.layout.activity_lep_exam_child

    override fun onDestroy() {
        super.onDestroy()
        //释放动画资源。检测通路不用初始化数据
        if (!isPathway) {
            if (lavLepExamChildBg != null) {
                lavLepExamChildBg.cancelAnimation()
            }
            if (animator != null) {
                animator?.cancel()
            }
        }
    }
}
