/*
 * Shows one single-choice question from the Question passed in the arguments, with optional
 * question text and audio. It lists the options in a horizontal RecyclerView and scores the tapped
 * option into the first QTChoice entry of the inherited detail. getParameter must set qt before
 * setFragment runs, or setFragment does nothing. The audio player follows the fragment lifecycle
 * and plays or stops as the fragment's user visibility changes.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.ChooseAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.setHorizontalManager

import kotlinx.android.synthetic.main.qteva2211_fragment.*

import java.util.ArrayList

class QTEva2211Fragment : BasisQTFragment<QTChoice>() {


    lateinit var qt: Question

    lateinit var answerList: List<String>

    var audioUrl: String? = null
    lateinit var correctAnswer: String
    lateinit var adapter: ChooseAdapter
    override fun getParameter(bundle: Bundle) {
        // If the "FragmentData" argument is missing, qt stays uninitialized and setFragment
        // returns at its first check.
        bundle.getSerializable("FragmentData")?.let {
            qt = it as Question
        }
    }

    override fun setFragment() {
        if (!::qt.isInitialized) return
        val chosen: List<apiQuestion>? = qt.apiChoiceQuestions
        if (chosen.isNullOrEmpty()) return
        // Only the first apiQuestion is used; any others are ignored.
        correctAnswer = chosen[0].correctAnswer
        val chooseList = chosen[0].questionBankDetailOutList
        if (chooseList.isNullOrEmpty()) return
        // Each option's serial_number is set to the letter converted from its index, and onClick
        // compares that letter with correctAnswer.
        chooseList.forEachIndexed { index, choose -> choose.serial_number = index.covertLetter() }
        // This has to run before addData because it creates the lateinit adapter.
        setRecyclerView()
        adapter.addData(chooseList)
        lifecycle.addObserver(rpb_audio)
        showData()
    }

    override fun setLayoutId(): Int {
        return R.layout.qteva2211_fragment
    }

    override fun onClick(v: View, vid: Int) {
        when(vid) {
            R.id.v_parent ->{
                val position = v.getTag(R.id.position) as Int
                // Tapping the option that is already selected returns early, so the stored answer
                // stays unchanged.
                if (position == adapter.selectIndex) return
                adapter.clickTag(position)
                // Score the answer against the option letter that is now selected
                detail.qtList[0].subResult = if (correctAnswer == adapter.selectSingle?.serial_number) 1 else 0
                detail.qtList[0].choiceTopicAnswer = adapter.selectSingle?.serial_number.toString()
            }
        }
    }

    override fun initQTDetail(qtList: ArrayList<QTChoice>) {
        detail.questionType = qt.questionType
        // Exactly one entry is added here, which is the qtList[0] that onClick writes to.
        qtList.add(QTChoice(qt.questionNum))
    }

    private fun setRecyclerView() {
        recyclerView.setHorizontalManager(mActivity)
        adapter = ChooseAdapter(
            this,
            R.layout.item_choose_2211,
            qt.typeTest,
            false,
            1,
            correctAnswer = if (qt.showAnswer == 1) correctAnswer else "",
            bgResArray =
            if (qt.showAnswer == 1) {
                arrayOf(
                    R.drawable.choose_green_select,
                    R.drawable.choose_red_select,
                    R.drawable.bg_pic_book_choose_unselect
                )
            } else {
                arrayOf(
                    R.drawable.bg_pic_book_choose_select,
                    R.drawable.bg_pic_book_choose_unselect
                )
            },
        )
        recyclerView.adapter = adapter
    }

    private fun showData() {
        val question = qt.questionText
        audioUrl = qt.audioUrl
        if (question.isNotNullOrBlank()) {
            val text = FragmentChoseUtils.ReplaceStringes(question)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = text
        } else {
            tv_questionText.visibility = View.GONE
        }

        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            // A playLimit of -1 leaves the player in its default mode; any other value switches it
            // to mode 1.
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }
            // Audio starts right away only if the fragment is already visible; otherwise
            // setUserVisibleHint starts it later.
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Safe calls are used because this hint can arrive before the view, and so rpb_audio,
            // exists.
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }
}
