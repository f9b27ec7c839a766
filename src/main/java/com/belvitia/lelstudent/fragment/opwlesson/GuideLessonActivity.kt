/*
 * Runs a timed three-page quiz before a lesson and then hands off to WarmupOverActivity.
 * setActivity starts the Anticlockwise countdown, builds the pages and the pager adapter, shows
 * page 0, and then wires the listeners. Pages move forward only through changeGuidNextPage, which
 * asks for the pager's current index plus one. Running past the last page and the countdown
 * completing both open WarmupOverActivity with the same two extras and finish this screen.
 * questionsList and fragmentList are filled in step: the size of questionsList sets the page count
 * in the label and the exit check, and the size of fragmentList sets the offscreen limit.
 */
package com.belvitia.lelstudent.fragment.opwlesson

import android.content.Intent
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.fragmentAdapter
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTTestOneFragment
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTTestTwoFragment
import com.belvitia.lelstudent.fragment.opwlesson.testfragment.QTTestZeroFragment
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.view.lesson.Anticlockwise
import kotlinx.android.synthetic.main.activity_guide_lesson.*

//课前指导
class GuideLessonActivity : BasisActivity() {

    //测一测问卷的集合
    private val questionsList = ArrayList<Question>()

    //问卷上的问题
    private val fragmentList = ArrayList<BasisFragment>()

    // Read from the launching intent on first use, and 0 when the extra is absent; it is passed on
    // unchanged to WarmupOverActivity on either exit.
    private val typeTest by lazy {
        intent.getIntExtra("parttest_type", 0)
    }

    override fun setActivity() {
        // Starts the countdown at 300 before the pages are built; when it runs out, the listener
        // set in setListener leaves the quiz, whatever page is showing.
        actGuidContraLesTime.initTime(300)
        actGuidContraLesTime.reStart()
        setViewShowGuid()
        setListener()
    }

    private fun setListener() {
        ivGuidContraLesBack.setOnClickListener(this)

        actGuidContraLesTime.setOnTimeCompleteListener(object : Anticlockwise.OnTimeCompleteListener {
            override fun onTimeComplete() {
                val intent = Intent(mContext, WarmupOverActivity::class.java)
                intent.putExtra("parttest_type", typeTest)
                // getIntent() is needed here because the local val intent shadows the activity's
                // intent property; the flag defaults to false, so the next screen gets the same
                // mode this one was opened with.
                intent.putExtra("isPathway", getIntent().getBooleanExtra("isPathway", false))
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivGuidContraLesBack -> {
                onBackPressed()
            }
        }
    }


    /**
     * 切换道页面
     */
    fun changeGuidNextPage() {
        // For example, on the last page (index 2 of 3) this asks for index 3, which changeGuidPage
        // treats as the end of the quiz.
        changeGuidPage(nvpGuidContraLesContain.currentItem + 1)
    }

    /**
     * 设置显示的页面问题
     */
    private fun setViewShowGuid() {
        val pageOne = QTTestZeroFragment()
        val pageTwo = QTTestOneFragment()
        val pageThree = QTTestTwoFragment()
        // A single Question instance is added three times; this class only uses the number of
        // entries, which gives three pages to match the three fragments.
        val question = Question()
        questionsList.add(question)
        questionsList.add(question)
        questionsList.add(question)
        fragmentList.add(pageOne)
        fragmentList.add(pageTwo)
        fragmentList.add(pageThree)
        setAdapter()
        changeGuidPage(0)
    }

    /**
     * 切换页面
     */
    private fun changeGuidPage(index: Int) {
        // Any index at or past the number of questions ends the quiz instead of moving the pager;
        // with three questions, index 3 exits.
        if (index >= questionsList.size) {
            val intent = Intent(mContext, WarmupOverActivity::class.java)
            intent.putExtra("parttest_type", typeTest)
            intent.putExtra("isPathway", getIntent().getBooleanExtra("isPathway", false))
            startActivity(intent)
            finish()
            return
        }
        // The label is one-based, so index 1 shows 2/3.
        tvGuidContraLesNumber.text = "${index + 1}/${questionsList.size}"
        nvpGuidContraLesContain.currentItem = index
    }


    /**
     * 开启或者'隐藏正在加载动画
     */
    fun isPlayAnimation(isPlay: Boolean, text: String) {
        // text is only used when showing the loading view; hiding ignores it.
        if (isPlay) showLoading(text)
        else dismissLoading()
    }


    /**
     * 设置适配器
     */
    private fun setAdapter() {
        val qtFragmentPagerAdapter = fragmentAdapter(
            supportFragmentManager,
            fragmentList,
            questionsList
        )
        nvpGuidContraLesContain.apply {
            // With three fragments the limit is 2, so the pager keeps every page alive while
            // moving between them.
            offscreenPageLimit = fragmentList.size - 1
        }
        nvpGuidContraLesContain.setNoScroll(true)
        nvpGuidContraLesContain.adapter = qtFragmentPagerAdapter
    }

    override fun setlayoutResID() = R.layout.activity_guide_lesson

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown started in setActivity when the screen is destroyed.
        if (null != actGuidContraLesTime) {
            actGuidContraLesTime.stop()
        }
    }
}
