/*
 * Shows a question made of several sub-questions, with a collapsible question text, optional audio
 * and one choice list per sub-question. getParameter stores the Question, and setFragment builds
 * every view from it and fills the adapter with its sub-questions. initQTDetail reads the list
 * that setFragment assigns, so it must run after setFragment, and it adds one QTChoiceMult to the
 * given list. onClick toggles the text between one line and its full height, and writes each
 * choice tap into detail.qtList[0].
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.MultChooseAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.entity.lesson.question.QTChoiceMult
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar

class QTEva2237Fragment : BasisQTFragment<QTChoiceMult>() {
    private lateinit var qt: Question
    private lateinit var adapter: MultChooseAdapter
    private var countLine = 1
    private lateinit var list: List<apiQuestion>
    private var audioUrl: String? = null
    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as Question?)?.run {
            qt = this
        }
    }

    override fun setLayoutId(): Int =
        R.layout.qteva2237_fragment

    override fun setFragment() {
        // Without a Question from getParameter, no view is set up.
        if (!::qt.isInitialized) return
        with(requireView()){
            findViewById<ImageView>(R.id.ivQt2237OpenTip)
        }.setOnClickListener(this)
        val questionText = qt.questionText
        with(requireView()){findViewById<TextView>(R.id.tv_questionText)}.apply {
            visibility = if (isNotNullOrBlank(questionText)) {
                val replaceStringes=FragmentChoseUtils.ReplaceStringes(questionText)
                with(requireView()){
                    findViewById<TextView>(R.id.tv_questionText)
                }.text = replaceStringes
                with(requireView()){
                    findViewById<TextView>(R.id.tv_questionText)
                }.post {
                    countLine= with(requireView()){findViewById<TextView>(R.id.tv_questionText)}.lineCount//获取行数
                    // The expand arrow appears only when the text wraps past one line, and it
                    // starts selected, which onClick reads as the expanded state.
                    with(requireView()){
                        findViewById<ImageView>(R.id.ivQt2237OpenTip)
                    }.visibility =
                        if (countLine > 1) {
                            with(requireView()){
                                findViewById<ImageView>(R.id.ivQt2237OpenTip)
                            }.isSelected = true
                            View.VISIBLE
                        } else View.GONE
                }
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }
        with(requireView()){
            findViewById<NewRoundProgressBar>(R.id.rpb_audio)
        }.run { lifecycle.addObserver(this) }
        audioUrl = qt.audioUrl
        with(requireView()){
            findViewById<RelativeLayout>(R.id.rl_audio)
        }.visibility =
            if (isNotNullOrBlank(audioUrl)) {
                // Playback starts here only if the page is already visible; otherwise
                // setUserVisibleHint starts it later.
                if (isVisibleToUser)
                    with(requireView()){
                        findViewById<NewRoundProgressBar>(R.id.rpb_audio)
                    }.playMedia(audioUrl)
                // Any playLimit other than -1 switches the progress bar to mode 1.
                if (qt.playLimit!=-1) with(requireView()){
                    findViewById<NewRoundProgressBar>(R.id.rpb_audio)
                }.setMode(1)
                  View.VISIBLE
            } else {
                View.INVISIBLE
            }
        list = qt.apiChoiceQuestions
        // With no sub-questions the recycler view and adapter are never set up.
        if (list.isNullOrEmpty()) return
        setRecyclerView()
        adapter.addData(list)
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.ivQt2237OpenTip -> {
                val tvQuestionText=with(requireView()){
                    findViewById<TextView>(R.id.tv_questionText)
                }
                with(requireView()){
                    findViewById<ImageView>(R.id.ivQt2237OpenTip)
                }.apply {
                    with(requireView()){
                        findViewById<ImageView>(R.id.ivQt2237OpenTip)
                    }.isSelected = if (isSelected) {
                        tvQuestionText.setLines(1)
                        false
                    } else {
                        tvQuestionText.setLines(countLine)
                        true
                    }
                }
                tvQuestionText.ellipsize = TextUtils.TruncateAt.END
            }
            R.id.v_parent -> {
                // The tag holds the tapped row's position first and the choice's position inside
                // that row second.
                val positions = v.getTag(R.id.positions) as ArrayList<Int>
                val parent = positions[0]
                val data = adapter.data[parent] as apiQuestion
                // Example rows take no answers, and initQTDetail gives them no entry in
                // choiceList.
                if (data.isExample) return
                val subAdapter = adapter.getChildAdapter(parent) ?: return
                val position = positions[1]
                val selectIndex = subAdapter.selectIndex
                // Tapping the choice that is already selected leaves the recorded answer
                // unchanged.
                if (position != selectIndex) {
                    subAdapter.clickTag(position)
                    val qtList = detail.qtList
                    val choiceList = (qtList[0] as QTChoiceMult).choiceList
                    // Adapter row parent maps to choiceList[parent-1], so row 1 writes
                    // choiceList[0]. subResult is 1 when the selected serial_number equals
                    // correctAnswer and 0 otherwise. userAnswer stores that serial as text, which
                    // is "null" if nothing is selected.
                    choiceList[parent-1].subResult =if (data.correctAnswer==subAdapter.selectSingle?.serial_number) 1 else 0
                    choiceList[parent-1].userAnswer = subAdapter.selectSingle?.serial_number.toString()
                }
            }
            else -> {}
        }
    }

    private fun setRecyclerView() {
        with(requireView()){
            findViewById<RecyclerView>(R.id.recyclerView)
        }.layoutManager = LinearLayoutManager(mActivity)
        // The adapter receives this fragment so that its item views can report clicks to onClick.
        adapter = MultChooseAdapter(mContext, this@QTEva2237Fragment, R.layout.item_mult_choose,qt.typeTest)
        with(requireView()){
            findViewById<RecyclerView>(R.id.recyclerView)
        }.adapter = adapter
    }

    /**
     * Audio plays while the page is shown and is stopped and reset when it is hidden. Nothing
     * happens before the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            with(view ?: return){
                findViewById<NewRoundProgressBar>(R.id.rpb_audio)
            }?.playMedia(audioUrl)
        } else {
            with(view ?: return){
                findViewById<NewRoundProgressBar>(R.id.rpb_audio)
            }?.stopAndReset()
        }
    }
    /**
     * Each sub-question that is not an example gets one QTChoice, which carries the parent's
     * questionNum, its own answer and score, and an empty userAnswer until a tap fills it. All of
     * these go into a single QTChoiceMult.
     */
    override fun initQTDetail(qtList: ArrayList<QTChoiceMult>) {
        detail.questionType=qt.questionType
        val mult = QTChoiceMult()
        val choiceList = mult.choiceList
        for (que in list) {
            if (que.isExample) continue
            val choice = QTChoice()
            choice.questionNum=qt.questionNum
            choice.correctAnswer=que.correctAnswer
            choice.questionScore=que.questionScore
            choice.userAnswer=""
            choiceList.add(choice)
        }
        mult.questionNum=qt.questionNum
        qtList.add(mult)
    }
}
