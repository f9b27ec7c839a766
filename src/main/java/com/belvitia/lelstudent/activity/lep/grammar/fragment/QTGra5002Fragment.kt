/*
 * A fill-in-the-blank grammar question where each blank is answered by picking one option from a
 * bottom grid. getParameter loads the Question, then setFragment builds one labelled option list
 * and one correct answer per sub-question and wires three pieces: the option grid (setAdapter),
 * the ClickChoiceView holding the question text and its blanks (setData), and the numbered
 * AI-explanation tabs (setAiAdapter). Tapping a blank loads that blank's options into the grid and
 * shows the panel. Picking an option writes it into the blank and hides the panel again. The
 * view's joined answers land in the single detail entry that initQTDetail creates. Review mode
 * (isCheckType == 2) reloads earlier answers and shows the explanations at once.
 */
package com.belvitia.lelstudent.activity.lep.grammar.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.lep.grammar.GrammarPracticeActivity
import com.belvitia.lelstudent.adapter.lcard.GraPraBottomAdapter
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList
import com.belvitia.lelstudent.entity.learncard.GraPraClickC
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.entity.lesson.question.QTGraInterface
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.view.online.ClickChoiceView

import java.util.regex.Pattern

import net.csdn.roundview.RoundFrameLayout

class QTGra5002Fragment : BasisGraPraFragment() {

    /**
     * One option list per blank, in the order of qt.apiChoiceQuestions; the back callback looks
     * lists up by blank index.
     */
    private var listChoice: ArrayList<List<QuestionBankDetailOutList>>? = null
    /**
     * Correct answer per blank, parallel to listChoice, handed to ClickChoiceView.
     */
    private var answerList: ArrayList<String>? = null
    private var mAdapter: GraPraBottomAdapter? = null

    private var praAct: GrammarPracticeActivity? = null

    /**
     * Assigned only when the "FragmentData" argument is present; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qt: Question

    override fun setLayoutId(): Int = R.layout.qt5002_fragment

    override fun getParameter(bundle: Bundle) {
        bundle.getSerializable("FragmentData").let {
            if (null != it) qt = it as Question
        }
    }

    override fun setFragment() {
        praAct = activity as GrammarPracticeActivity
        val apiC = qt.apiChoiceQuestions
        // With no sub-questions nothing is built, which also keeps listItem[0] in setAiAdapter
        // from failing on an empty list.
        if (apiC.isNullOrEmpty()) return

        //存储ClickTextView的全部数据
        listChoice = ArrayList()
        answerList = ArrayList()
        apiC.forEach {
            //存储字母
            it.questionBankDetailOutList?.forEachIndexed { index, o1 ->
                o1.serial_number = index.covertLetter()
            }
            listChoice?.add(it.questionBankDetailOutList)
            answerList?.add(it.correctAnswer)
        }
        //取出ClickTextView的Data
        val txtStr = qt.questionText

        setAdapter()
        setData(txtStr)
        setAiAdapter(apiC)

        //复习
        if (qt.isCheckType == 2) requireView().findViewById<LinearLayout>(R.id.llQt5002AiExpBg).visibility = View.VISIBLE
    }

    private fun setAdapter() {
        //选择列表
        requireView().findViewById<RecyclerView>(R.id.rvQT5002List)
            .setGridManager(mContext, 2)
        mAdapter = GraPraBottomAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvQT5002List).adapter = mAdapter
        // Single selection: the first already-selected item is cleared, the tapped one is marked,
        // its value and label go into the active blank, the panel closes and the activity gets
        // setBtnGone(true).
        mAdapter?.setOnItemClickListener { _, _, position ->
            mAdapter?.data?.get(position)?.let { itemClick ->
                //取消选择
                for ((index, item) in mAdapter?.data!!.withIndex()) {
                    if (item.selected) {
                        item.selected = false
                        mAdapter?.setData(index, item)
                        break
                    }
                }
                //选择
                itemClick.selected = true
                mAdapter?.setData(position, itemClick)

                //更新文字
                requireView().findViewById<ClickChoiceView>(R.id.cbvQT5002Top).setClickChangeData(itemClick.optionValueType, itemClick.serial_number)
                requireView().findViewById<RoundFrameLayout>(R.id.flQT5002Choice).visibility = View.GONE
                praAct?.setBtnGone(true)
            }
        }
    }

    private fun setAiAdapter(listItem: List<apiQuestion>) {
        requireView().findViewById<RecyclerView>(R.id.rvQt5002AiExp)
            .setHorizontalManager(mContext)
        val aiAdapter = AIExpAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvQt5002AiExp).adapter = aiAdapter
        // The first tab starts selected, and its explanation is shown by the call at the end of
        // this method.
        listItem[0].isChoice = true
        aiAdapter.setNewData(listItem as MutableList<apiQuestion>)

        aiAdapter.setOnItemClickListener { _, _, position ->
            val itemClick = aiAdapter.data[position]
            // Same single-selection pattern as the option grid: only the first selected tab is
            // cleared before the tapped one is marked.
            for ((index, item) in aiAdapter.data.withIndex()) {
                if (item.isChoice) {
                    item.isChoice = false
                    aiAdapter.setData(index, item)
                    break
                }
            }

            itemClick.isChoice = true
            aiAdapter.setData(position, itemClick)

            setAiInfo(itemClick)

        }

        setAiInfo(listItem[0])
    }

    private fun setAiInfo(itemClick: apiQuestion) {
        requireView().findViewById<TextView>(R.id.tvQt5002AiExpTrue).text = itemClick.correctAnswer
        // A Chinese UI language shows aiExplain; any other language shows aiExplainFt.
        requireView().findViewById<TextView>(R.id.tvQt5002AiExp).text = if (mContext.languageZh()) itemClick.aiExplain else itemClick.aiExplainFt
    }

    private fun setData(qtText: String) {
        //获取Question数据并转换格式
        val questionText = FragmentChoseUtils.ReplaceStringsSpark1(qtText)
        //答案的AnswerRange
        val listAR = arrayListOf<AnswerRange>()
        // Each run of seven underscores is one blank, so for "I _______ here" the range is start
        // 2, end 9.
        val pBracket = Pattern.compile("_______")
        val mBracket = pBracket.matcher(questionText)
        while (mBracket.find()) {
            listAR.add(
                AnswerRange().also {
                    it.start = mBracket.start()
                    it.end = mBracket.start() + 7
                }
            )
        }
        //解析
        val listStrClick = if (qt.isCheckType == 2) {
            val cList = arrayListOf<GraPraClickC>()
            if (qt.myPraAnswer.isNotNullOrEmpty()) {
                //答案列表
                val answerList = qt.myPraAnswer.split(",")
                //确保位数相等
                if (answerList.size == listChoice?.size) listChoice?.forEachIndexed { index, item ->
                    //点击选择的答案
                    val ans = answerList[index]
                    cList.add(
                        GraPraClickC().apply {
                            serNumb = ans
                            for (option in item) {
                                if (option.serial_number == ans) {
                                    str = option.optionValueType.toString()
                                    break
                                }
                            }
                        }
                    )
                }
            }
            cList
        } else null

        requireView().findViewById<ClickChoiceView>(R.id.cbvQT5002Top).setData(questionText, listAR, answerList, listStrClick)

        requireView().findViewById<ClickChoiceView>(R.id.cbvQT5002Top).setClickChoiceAnswerInter(
            object : ClickChoiceView.ClickChoiceAnswerInter {
                override fun result(answerStatus: Int, result: List<AnswerRange>) {
                    // Labels are joined with commas in blank order, so labels s1 and s2 give
                    // "s1,s2". An empty result stores "".
                    var answer = ""
                    result.forEachIndexed { index, t ->
                        answer += if (index != result.size - 1) t.serial_number + "," else t.serial_number
                    }
                    // The whole multi-blank question shares the one QTGraInterface that
                    // initQTDetail added, so index 0 is that entry.
                    detail.qtTotalList[0].myAnswer = answer
                    detail.qtTotalList[0].answerStatus = answerStatus
                }
            }
        )

        requireView().findViewById<ClickChoiceView>(R.id.cbvQT5002Top).setClickChoiceBackInter(
            object : ClickChoiceView.ClickChoiceBackInter {
                // type true means a blank was opened: its options replace the grid (an empty or
                // missing list keeps the previous ones), the panel shows and setBtnGone(false) is
                // called. false hides the panel and calls setBtnGone(true).
                override fun result(index: Int, type: Boolean) {
                    if (type) {
                        val list = listChoice?.get(index)
                        if (list.isNotNullOrEmpty()) mAdapter?.setNewData(list)
                        praAct?.setBtnGone(false)
                    } else {
                        praAct?.setBtnGone(true)
                    }
                    requireView().findViewById<RoundFrameLayout>(R.id.flQT5002Choice).visibility = if (type) View.VISIBLE else View.GONE
                }
            }
        )
    }

    /**
     * Lets the view mark the answers, reveals the explanation panel, flags the question as
     * checked, and reports with the default result of 0.
     */
    override fun checkPractice(listener: GraPracticeCheckListener) {
        requireView().findViewById<ClickChoiceView>(R.id.cbvQT5002Top).checkAnswer()
        requireView().findViewById<LinearLayout>(R.id.llQt5002AiExpBg).visibility = View.VISIBLE

        qt.isChecked = true

        listener.onCheckResult()
    }

    override fun initQTDetail(qtList: ArrayList<QTGraInterface>) {
        val qtNumber = qt.questionNum
        // Adds exactly one entry, for the question number only; the answer callback in setData
        // later fills its myAnswer and answerStatus.
        qtList.add(QTGraInterface(questionNum = qtNumber))
    }

    /**
     * Closes the option panel without calling setBtnGone, unlike the blank-back callback.
     */
    fun hideTopIfVisible() {
        if (requireView().findViewById<RoundFrameLayout>(R.id.flQT5002Choice).visibility != View.GONE) {
            requireView().findViewById<RoundFrameLayout>(R.id.flQT5002Choice).visibility = View.GONE
        }
    }

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * Each explanation tab shows its 1-based position, and its selected state follows isChoice.
     */
    class AIExpAdapter : BaseQuickAdapter<apiQuestion, BaseViewHolder>(R.layout.ai_exp_item) {
        override fun convert(helper: BaseViewHolder, item: apiQuestion?) {
            item ?: return
            helper.setText(R.id.tvAIEItemText, (helper.layoutPosition + 1).toString())
            helper.getView<TextView>(R.id.tvAIEItemText).isSelected = item.isChoice
        }

    }
}
