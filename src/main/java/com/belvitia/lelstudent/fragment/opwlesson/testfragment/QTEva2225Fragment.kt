/*
 * Shows a question whose sub-questions each take an answer picked from a shared list of
 * alternatives, and grades the answers on the client side. getParameter stores the question, and
 * setFragment fills the list, binds the audio player to the lifecycle and shows the prompt text
 * and audio. Tapping a row's answer opens a picker dialog. Confirming a choice updates that row,
 * the matching entry in detail and the overall result. initQTDetail builds one answer slot per
 * sub-question, so slot indexes line up with adapter positions.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.Eva2225Adapter
import com.belvitia.lelstudent.entity.lesson.Alternamte
import com.belvitia.lelstudent.entity.lesson.ChoiceMatch
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTChoiceMatch
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.view.dialog.Eva2225Dialog
import kotlinx.android.synthetic.main.qteva2225_fragment.*

/**2.2.2.5题型:为每道小题从备选项中选择答案
只进行前端 匹配判断
* */
class QTEva2225Fragment : BasisQTFragment<QTChoiceMatch>() {

    lateinit var qt: Question
    lateinit var adapter: Eva2225Adapter
    var audioUrl: String? = null

    override fun getParameter(bundle: Bundle) {
        // If the bundle holds no question, qt stays uninitialized, and setFragment then returns at
        // its first check.
        qt = bundle.getSerializable("FragmentData") as Question? ?: return
    }

    override fun setFragment() {

        if (!::qt.isInitialized) return

        val subquestionList = qt.apiDragChildQuestionList
        val alternamte = qt.alternamte

        // With no sub-questions or no alternatives, the list and audio are never set up.
        if (subquestionList.isNullOrEmpty()) return
        if (alternamte.isNullOrEmpty()) return

        setRecyclerView()

        adapter.addData(subquestionList)

        lifecycle.addObserver(rpb_audio)

        showData()

    }

    private fun setRecyclerView() {

        recyclerView.setVerticalManager(mActivity)

        adapter = Eva2225Adapter(this, R.layout.item_eva_2225)

        recyclerView.adapter = adapter
    }

    private fun showData() {

        val questionText = qt.questionText

        audioUrl = qt.audioUrl

        if (questionText.isNotNullOrBlank()) {
            val replaceString = FragmentChoseUtils.ReplaceStringes(questionText)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = replaceString
        } else {
            tv_questionText.visibility = View.GONE
        }

        // The audio starts at once only when the page is already visible; otherwise
        // setUserVisibleHint starts it later.
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
            // Any playLimit other than -1 switches the player to mode 1.
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }
            View.VISIBLE
        } else View.GONE

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The player is stopped and reset when the page is hidden and replayed when it is shown
        // again; the ?. calls skip this while rpb_audio is null.
        if (!isVisibleToUser) {
            rpb_audio?.stopAndReset()
        } else rpb_audio?.playMedia(audioUrl)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.tv_user_answer -> {

                // One tag value indexes the adapter row, the answerList slot in detail and the
                // qt.alternamte picker context.
                val position = (v.getTag(R.id.position) as Int)

                Eva2225Dialog(
                    mActivity,
                    getString(R.string.eva_2225_title),
                    qt.alternamte,
                    object : Eva2225Dialog.ConfirmListener {
                        override fun onConfirm(data: Alternamte) {

                            adapter.data[position].userAnswer = data.text

                            adapter.notifyItemChanged(position)

                            //同步更新,用于判断正误
                            detail.qtList[0].answerList[position].rightValue = data.text

                            // subResult is 1 when all answers match, 0 when any differs, and -1
                            // when any is blank. A blank stops the loop and wins over an earlier
                            // mismatch, so [wrong, blank] gives -1.
                            var i = 1
                            for (item in adapter.data) {
                                if (item.userAnswer.isNullOrBlank()) {
                                    i = -1
                                    break
                                }
                                if (item.userAnswer != item.correctAnswer) i = 0
                            }

                            detail.qtList[0].subResult = i

                        }
                    }

                ).show()

            }
            else -> {
            }
        }
    }

    // Reads qt, so getParameter must have set it first; this adds exactly one QTChoiceMatch, which
    // is the entry onClick updates at index 0.
    override fun initQTDetail(qtList: ArrayList<QTChoiceMatch>) {

        detail.questionType = qt.questionType

        val thisQt = QTChoiceMatch(qt.questionNum)

        val subquestionList = qt.apiDragChildQuestionList

        subquestionList.forEach {
            thisQt.answerList.add(ChoiceMatch(it.questionId))
        }

        qtList.add(thisQt)

    }

    override fun setLayoutId(): Int = R.layout.qteva2225_fragment
}
