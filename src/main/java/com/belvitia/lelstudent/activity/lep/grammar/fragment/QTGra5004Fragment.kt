/*
 * Shows one multiple-choice grammar question from a serialized Question passed in the fragment
 * arguments: its lettered options, its optional prompt text and audio, and the correct answer with
 * its AI explanation. getParameter must run before setFragment, because showData reads qt and
 * creates the adapter that onClick and checkPractice use later. When isCheckType is 2 (practice
 * review), the saved answer is preselected and the explanation panel is shown at once. Otherwise a
 * tap records the answer status and letter in the first entry of detail.qtTotalList.
 */
package com.belvitia.lelstudent.activity.lep.grammar.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lcard.ChooseGraAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTGraInterface
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar

import java.util.ArrayList

//选择题
class QTGra5004Fragment : BasisGraPraFragment() {

    lateinit var correctAnswer: String
    lateinit var adapter: ChooseGraAdapter
    var audioUrl: String? = null
    lateinit var qt: Question

    override fun getParameter(bundle: Bundle) {
        val result = bundle.getSerializable("FragmentData")
        // If the bundle has no "FragmentData" entry, qt stays uninitialized and any later read of
        // it throws.
        if (result != null) qt = result as Question
    }

    override fun setFragment() {
        showData()

    }


    private fun showData() {
        val apiQuestionList = qt.apiChoiceQuestions
        // Returning here, or at the next empty check, skips setRecyclerView, so adapter stays
        // unset.
        if (apiQuestionList.isNullOrEmpty()) return
        correctAnswer = apiQuestionList[0].correctAnswer
        val questionList = apiQuestionList[0].questionBankDetailOutList
        if (questionList.isNullOrEmpty()) return
        // Each option's letter comes from its list position. In review mode, the option whose
        // letter equals myPraAnswer is marked selected before the adapter receives the list.
        questionList.forEachIndexed { index, item ->
            item.serial_number = index.covertLetter()
            //练习回显
            if (qt.isCheckType == 2) {
                if (qt.myPraAnswer.isNotNullOrEmpty()) {
                    if (item.serial_number == qt.myPraAnswer) {
                        item.selected = true
                    }
                }
            }
        }
        // This call must come after correctAnswer is assigned, because the adapter is constructed
        // with it.
        setRecyclerView()
        adapter.setNewData(apiQuestionList[0].questionBankDetailOutList)
        //语音题目
        audioUrl = qt.audioUrl

        //练习 上面文字题目
        val qText = apiQuestionList[0].questionText ?: ""
        if (qText.isNotNullOrBlank()) {
            val tvText = FragmentChoseUtils.ReplaceStringes(qText)
            requireView().findViewById<TextView>(R.id.tvQt5004Text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvQt5004Text).text = tvText
        } else {
            requireView().findViewById<TextView>(R.id.tvQt5004Text).visibility = View.GONE

        }

        //音频题目
        val flPlay = requireView().findViewById<FrameLayout>(R.id.flAudio)
        if (audioUrl.isNotNullOrBlank()) {
            flPlay.visibility = View.VISIBLE
            // Playback starts here only if the page is already visible; otherwise
            // setUserVisibleHint starts it when the page is shown.
            if (isVisibleToUser) requireView().findViewById<NewRoundProgressBar>(R.id.rpbAudio).playMedia(
                audioUrl
            )
        } else flPlay.visibility = View.GONE

        //语言的选择
        val isEn = (mContext.languageFt())
        //获取AI解析的文字
        val explainStr =
            if (isEn) apiQuestionList[0].aiExplainFt else apiQuestionList[0].aiExplain
        //正确答案
        val trueAnswer = correctAnswer
        requireView().findViewById<TextView>(R.id.tvQt5004AiExpTrue).text = trueAnswer
        //AI解析
        requireView().findViewById<TextView>(R.id.tvQt5004AiExp).text = explainStr

        //练习 选中答案
        if (qt.isCheckType == 2) {
            // Only the first selected option is passed to clickTag, so at most one row is
            // highlighted.
            for ((index, item) in questionList.withIndex()) {
                if (item.selected) {
                    adapter.clickTag(index);break
                }
            }
            adapter.setCheckData()
            requireView().findViewById<LinearLayout>(R.id.llQt5004AiExpBg).visibility=View.VISIBLE
        }
    }

    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager(mActivity)
        adapter = ChooseGraAdapter(
            this,
            correctAnswer,
            R.layout.item_lwt_001
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    /**
     * Starts audio when the page becomes visible and stops and resets it when hidden. The safe
     * calls cover hints that arrive before the view exists.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) view?.findViewById<NewRoundProgressBar>(R.id.rpbAudio)
            ?.playMedia(audioUrl)
        else view?.findViewById<NewRoundProgressBar>(R.id.rpbAudio)
                ?.stopAndReset()

    }

    override fun setLayoutId(): Int {
        return R.layout.qt5004_fragment
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_parent -> {
                //答过的不处理
                if (qt.isCheckType == 1 && qt.isChecked) return
                //练习不处理
                if (qt.isCheckType == 2) return
                // The tapped row view carries its list position as a tag under R.id.position.
                val cartPosition = (v.getTag(R.id.position) as Int)
                // Tapping the row that is already selected changes nothing.
                if (cartPosition == adapter.selectIndex) return
                adapter.clickTag(cartPosition)
                // answerStatus is 1 when the selected letter equals correctAnswer and 0 otherwise.
                // myAnswer stores that letter, or the text "null" when selectSingle is null.
                detail.qtTotalList[0].answerStatus =
                    if (correctAnswer == adapter.selectSingle?.serial_number) 1 else 0
                detail.qtTotalList[0].myAnswer =
                    (adapter.selectSingle?.serial_number ?: null).toString()

            }
        }
    }




    //练习
    override fun checkPractice(listener: GraPracticeCheckListener) {
        // Reveals the correct and wrong marks and the explanation. Setting isChecked makes onClick
        // ignore further taps when isCheckType is 1. The listener always receives 0.
        adapter.setCheckData()
        requireView().findViewById<LinearLayout>(R.id.llQt5004AiExpBg).visibility=View.VISIBLE
        qt.isChecked = true
        listener.onCheckResult(0)
    }

    //完成之后获取结构数据
    override fun initQTDetail(qtList: ArrayList<QTGraInterface>) {
        // The summary entry added for this question carries only its questionNum.
        val qt2 = QTGraInterface(
            questionNum = qt.questionNum
        )
        qtList.add(qt2)
    }


}
