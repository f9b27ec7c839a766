/*
 * Shows a fill-in-the-blank question and grades the typed answer on every keystroke. getParameter
 * has to store the Question in qt before onActivityCreated runs. The screen fills the title and
 * the optional question text, then seeds detail with the question's number, title, type and the
 * unanswered state. A TextWatcher then keeps subResult and detail.subResult in step by comparing
 * the typed text exactly against the correct answer.
 */
package com.belvitia.lelstudent.fragment.lessonfragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.Question

/**
 * 填空题
 */
class FillBlanksFrgment : BaseFragment() {

    /**
     * Set only by getParameter when the bundle holds a value under "FragmentData"; the cast throws
     * if that value is not a Question.
     */
    lateinit var qt: Question
    /** 小题做题结果，-1：未作答，0：错误，1：正确 **/
    private var subResult = -1
    override fun setLayoutId(): Int = R.layout.fragment_fill_blanks

    override fun getParameter(bundle: Bundle) {
        bundle.getSerializable("FragmentData")?.let {
            qt = it as Question
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Guards the lateinit field: with no Question passed, none of the views or the text
        // listener are set up.
        if (!::qt.isInitialized) return
        requireView().findViewById<TextView>(R.id.tvFillBlankTitle).text = qt.questionTitle
        if (qt.questionText.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.tvFillBlankText).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvFillBlankText).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvFillBlankText).text = qt.questionText
        }
        val vo = qt.completionVo
        detail.apply {
            questionNum = qt.questionNum
            questionTitle = qt.questionTitle
            questionType = qt.questionType
            // The qualified receiver is needed because detail has its own subResult; this copies
            // the fragment's starting -1 into it.
            this.subResult = this@FillBlanksFrgment.subResult
            wrongAnswer = "-1"
        }
        val text = requireView().findViewById<EditText>(R.id.etFillBlankContent)
        text?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Emptying the field returns both results to -1 (unanswered).
                if (s!!.isNotEmpty()) {
                    subResult = 0
                    // The comparison is exact and case-sensitive with no trimming, so "Cat "
                    // against "Cat" grades 0. vo!! throws once the user types if the question has
                    // no completionVo.
                    if (s.toString() == vo!!.correctAnswer) {
                        subResult = 1
                    }
                    detail.subResult = subResult
                } else {
                    subResult = -1
                    detail.subResult = subResult
                }
            }
        })
    }

    override fun getNewAnser(isMyAnswe: Boolean) {
        TODO("Not yet implemented")
    }

}
