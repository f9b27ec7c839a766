/*
 * Shows one single-choice question taken from the Question passed in the arguments: an optional
 * sub-question, the question text, an audio bar and a list of lettered options. setFragment reads
 * the first choice question's correct answer and options, then builds the list adapter before
 * filling the text and audio views. onClick stores the picked letter, and whether it matches, in
 * detail.qtList[0]. The audio plays while the fragment is visible to the user and is stopped and
 * reset when it is hidden.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.ChooseAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar

class QTEva2224Fragment :BasisQTFragment<QTChoice>(){

    lateinit var correctAnswer: String
    lateinit var adapter: ChooseAdapter
    lateinit var qt:Question
    var audioUrl: String? = null
    /**
     * If "FragmentData" is absent or null, qt stays uninitialized and setFragment returns without
     * building anything.
     */
    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as Question?)?.let { qt = it }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun setFragment() {
        if (!this::qt.isInitialized) return
        val detailList = qt.apiChoiceQuestions
        if (detailList.isNullOrEmpty()) return
        // Must be assigned before setRecyclerView, because the adapter receives correctAnswer when
        // showAnswer is 1.
        correctAnswer = detailList[0].correctAnswer
        val questionBankDetailOutList = detailList[0].questionBankDetailOutList
        if (questionBankDetailOutList.isNullOrEmpty()) return
        val list =detailList[0].questionBankDetailOutList
        // Each option's serial_number is overwritten with index.covertLetter(), so the letter is
        // set by list position; that letter is what onClick compares with correctAnswer.
        list.forEachIndexed { index, detailOutItem ->
            detailOutItem.serial_number = index.covertLetter()
        }
        setRecyclerView()
        adapter.addData(list)
        // The progress bar is registered as a lifecycle observer of this fragment.
        lifecycle.addObserver(view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio))
        showData()
    }

    override fun onClick(v: View, vId: Int) {
        when (vId) {
            // takeIf drops clicks on the option that is already selected, so the stored answer is
            // only rewritten when the selection changes.
            R.id.v_parent ->
                (v.getTag(R.id.position) as Int)
                    .takeIf { it != adapter.selectIndex }
                    ?.let {
                        adapter.clickTag(it)
                        // subResult is 1 only when the selected option's letter equals
                        // correctAnswer, otherwise 0.
                        detail.qtList[0].subResult =
                            if (correctAnswer == adapter.getSelectSingle()?.serial_number) 1 else 0
                        // With no selection, toString on the null letter stores the text "null".
                        detail.qtList[0].choiceTopicAnswer = adapter.getSelectSingle()?.serial_number.toString()
                    }
        }
    }

    private fun setRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager(
            mActivity
        )
        val dictations= qt.typeTest
        // When showAnswer is 1, the adapter gets the real answer and three backgrounds (green,
        // red, unselected); otherwise it gets an empty answer and the two plain select/unselect
        // backgrounds.
        adapter = ChooseAdapter(
            this,
            R.layout.item_choose_2206,
            dictations,
            correctAnswer = if (qt.showAnswer==1)correctAnswer else ""
            ,
            bgResArray = if (qt.showAnswer==1)arrayOf(R.drawable.choose_green_select,R.drawable.choose_red_select,
                R.drawable.bg_pic_book_choose_unselect)
            else arrayOf(
                R.drawable.bg_pic_book_choose_select,
                R.drawable.bg_pic_book_choose_unselect
            )
        )
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
    private fun showData(){
        var subQuestionText: String? = null
        // Only the first choice question supplies the sub-question text.
        if (isNotNullOrEmpty(qt.apiChoiceQuestions)) qt.apiChoiceQuestions!![0]?.apply {
            subQuestionText = this.subQuestionText
        }
        val objText = qt.questionText
        audioUrl = qt.audioUrl
        subQuestionText?.takeIf(CharSequence?::isNotNullOrBlank)?.let {
            view!!.findViewById<TextView>(R.id.tv_subQuestionText).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_subQuestionText).text = it
        }?: kotlin.run { view!!.findViewById<TextView>(R.id.tv_subQuestionText).visibility = View.GONE }

        objText?.takeIf(CharSequence?::isNotNullOrBlank)?.let {
            val text  = FragmentChoseUtils.ReplaceStringes(it)
            view!!.findViewById<TextView>(R.id.tv_questionText).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_questionText).text =text
        }?: kotlin.run { view!!.findViewById<TextView>(R.id.tv_questionText).visibility = View.GONE }
        view!!.findViewById<RelativeLayout>(R.id.rl_audio).apply {
            if (audioUrl.isNotNullOrBlank()){
                // Playback starts here only if the fragment is already visible; otherwise
                // setUserVisibleHint starts it later.
                if (isVisibleToUser){
                    this@QTEva2224Fragment.view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio).playMedia(audioUrl)
                }
                // Any playLimit other than -1 switches the bar to mode 1.
                if (qt.playLimit!=-1){
                    this@QTEva2224Fragment.view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio).setMode(1)
                }

                visibility = View.VISIBLE
            }else visibility = View.GONE
        }
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Safe calls guard against this hint arriving before the view exists, and audioUrl may
            // still be null if showData has not run.
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.playMedia(audioUrl)
        } else {
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.stopAndReset()
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.qteva2224_fragment
    }

    override fun initQTDetail(list: ArrayList<QTChoice>) {
        detail.questionType = qt.questionType
        // One QTChoice is added, built from questionNum.
        list.add(
            QTChoice(
                qt.questionNum
            )
        )
    }
}
