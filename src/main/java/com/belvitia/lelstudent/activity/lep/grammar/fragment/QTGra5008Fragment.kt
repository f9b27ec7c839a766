/*
 * Runs a grammar practice screen where the user taps word chips to fill the blanks of a sentence.
 * getParameter stores the Question, and setFragment then builds one chip per option and fills the
 * explanation views. It also hands the blanked text and correct answers to a ClickBlankView and
 * routes chip taps into it. The view reports filled blanks back through callbacks, which write a
 * comma-joined answer and a status into index 0 of detail.qtTotalList, the entry that initQTDetail
 * adds. checkPractice reads that status to show the right or wrong mark.
 */
package com.belvitia.lelstudent.activity.lep.grammar.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.GraPraViewInfo
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTGraInterface
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageFt
import com.belvitia.lelstudent.view.online.ClickBlankView
import java.util.regex.Matcher
import java.util.regex.Pattern

class QTGra5008Fragment: BasisGraPraFragment() {

    /**
     * Assigned only when the bundle holds a non-null Question; otherwise it stays uninitialized
     * and setFragment throws on first access.
     */
    lateinit var qt: Question

    /**
     * Correct answers in blank order, one per @@…@@ pair in the correct-answer string, rebuilt on
     * each setData call.
     */
    lateinit var list: ArrayList<String>
    private var topList: ArrayList<GraPraViewInfo>? = null
    private var optionList: ArrayList<TextView>? = null

    /**
     * True once every blank holds text, as reported by the answer callback; while true, chip taps
     * are ignored.
     */
    var isComp = false

    override fun getParameter(bundle: Bundle) {
        val qtDatas = bundle.getSerializable("FragmentData") as Question?
        if (qtDatas != null)
            qt = qtDatas
    }

    override fun setFragment() {

        val question = qt.apiChoiceQuestions
        // Returning here skips building chips and listeners, so optionList and topList stay null.
        if (question.isNullOrEmpty()) return
        topList = arrayListOf()
        optionList = arrayListOf()
        val questionBankDetailOutList = question[0].questionBankDetailOutList
        // Only the first choice question's options become chips; options with a null value get no
        // chip.
        for (opt in questionBankDetailOutList) {
            val optionStr = opt.optionValueType
            if (optionStr != null) {
                createBottomViewInfo(optionStr)
            }
        }

        val qtData = question[0].questionText
        val qtTrue = question[0].correctAnswer
        val aiExp = if (languageFt(mContext)) question[0].aiExplainFt else question[0].aiExplain
        // Removes the answer markers for display, e.g. "@@go@@ and @@went@@" shows as "go and
        // went".
        val qtAnswer = qtTrue.replace("@@", "")

        requireView().findViewById<TextView>(R.id.tvQt5004AiExpTrue).text = qtAnswer
        requireView().findViewById<TextView>(R.id.tvQt5004AiExp).text = aiExp

        setData(qtData, qtTrue)

        for (i in 0 until optionList?.size!!) {
            val optionView = optionList?.get(i)
            optionView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Taps do nothing after the answer is checked or once all blanks are full.
                    // Otherwise the chip hides and its trimmed text and view go to ClickBlankView,
                    // which hands the view back through the back callback.
                    if (qt.isChecked) {
                        return
                    }
                    if (isComp) {
                        return
                    }
                    optionView.visibility = View.INVISIBLE
                    requireView().findViewById<ClickBlankView>(R.id.cbvQT5008Top).setClickChangeData(
                        optionView.text.toString().trim(), optionView
                    )
                }
            })
        }
    }

    private fun setData(qtText: String, qtTrue: String) {
        val qtNewData = FragmentChoseUtils.ReplaceStringsSpark1(qtText)
        // Each "_______" in the question text is one blank
        val answerRangeList: ArrayList<AnswerRange> = arrayListOf()
        val fillP: Pattern = Pattern.compile("_______")
        val fillM: Matcher = fillP.matcher(qtNewData)
        while (fillM.find()) {
            val answerRange = AnswerRange()
            answerRange.start = fillM.start()
            // The end is start + 7 because a blank is exactly seven underscores, e.g. "I _______
            // home" gives start 2 and end 9.
            answerRange.end = fillM.start() + 7
            answerRangeList.add(answerRange)
        }
        if (answerRangeList.isNotNullOrEmpty()) {
            // Only the first range gets type 1; later ranges keep the AnswerRange default.
            answerRangeList[0].type = 1
        }
        // Correct answers are wrapped as @@answer@@
        val patternText: String = "@@.+?@@"
        val patterns: Pattern = Pattern.compile(patternText)
        val matchers = patterns.matcher(qtTrue)

        list = arrayListOf()
        while (matchers.find()) {
            // Drops the two marker characters on each side. The pattern is non-greedy, so "@@a@@
            // @@b@@" yields "a" and "b" rather than one long match.
            val answer = qtTrue.substring(matchers.start() + 2, matchers.end() - 2)
            list.add(answer)
        }
        var ansSta = true
        var defAnswer: List<String>? = null
        // Check type 2 restores a saved attempt, shows its mark and shows the explanation. The
        // saved string is split on commas. It counts as right only with the same number of entries
        // as blanks and each entry non-empty and equal. With list [go, went], "go,went" is right
        // and "go," gives ["go", ""], which is wrong. No saved answer gives one empty string per
        // blank and is wrong.
        if (qt.isCheckType == 2) {
            if (qt.myPraAnswer.isNotNullOrEmpty()) {
                val myAnswer = qt.myPraAnswer.split(",")
                defAnswer = myAnswer

                if (myAnswer.size == list.size) {
                    // Counted as right only when every blank matches
                    ansSta = true
                    for (i in list.indices) {
                        if (!(myAnswer[i].isNotNullOrEmpty() && myAnswer[i] == list[i])) {
                            ansSta = false
                            break
                        }
                    }
                } else {
                    ansSta = false
                }
            } else {
                val myAnswer = arrayListOf<String>()
                defAnswer = myAnswer
                for (i in list.indices) {
                    myAnswer.add("")
                }
                ansSta = false
            }

            if (ansSta) {
                requireView().findViewById<ImageView>(R.id.ivQT5008Img).setImageResource(R.drawable.card_choose_dui)
            } else {
                requireView().findViewById<ImageView>(R.id.ivQT5008Img).setImageResource(R.drawable.card_choose_cuo)
            }
            requireView().findViewById<ImageView>(R.id.ivQT5008Img).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llQt5004AiExpBg).visibility = View.VISIBLE
        }

        // defAnswer is null here unless check type 2 restored or prefilled answers.
        requireView().findViewById<ClickBlankView>(R.id.cbvQT5008Top).setData(qtNewData, answerRangeList, list, defAnswer)
        requireView().findViewById<ClickBlankView>(R.id.cbvQT5008Top).setClickAnswerInter(object : ClickBlankView.ClickAnswerInter {
            // Joins each range's text with commas, e.g. "go,went". Any empty blank leaves isComp
            // false. indexWord is stored as answerStatus, which checkPractice treats as right only
            // when it equals 1.
            override fun result(indexWord: Int, data: List<AnswerRange>) {
                var index = ""
                var flag = false
                for (i in data.indices) {
                    val content = if (i != data.size - 1) {
                        data[i].text + ","
                    } else {
                        data[i].text
                    }
                    index += content
                    if (data[i].text.isNullOrEmpty())
                        flag = true
                }
                isComp = !flag

                val qt5007 = detail.qtTotalList!![0] as QTGraInterface
                qt5007.myAnswer = index
                qt5007.answerStatus = indexWord
            }
        })
        requireView().findViewById<ClickBlankView>(R.id.cbvQT5008Top).setClickBackInter(object :
            ClickBlankView.ClickBackInter {
            override fun result(wordStr: String, wordView: TextView) {
                // A chip returned from a blank becomes visible again so it can be tapped into a
                // blank once more.
                wordView.visibility = View.VISIBLE

            }
        })
    }

    /**
     * Builds one bold, centered chip with 4dp side margins and 8dp side padding, then adds it to
     * the bottom row and optionList. optionList must already be created, as setFragment does
     * before calling this.
     */
    private fun createBottomViewInfo(wordStr: String) {
        val llp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )

        // 新建TV
        val tv = TextView(mContext)
        llp.leftMargin = ConvertUtils.dp2px(4f)
        llp.rightMargin = ConvertUtils.dp2px(4f)
        tv.setTextColor(resources.getColor(R.color.textOne))
        tv.setBackgroundResource(R.drawable.gra_pra_gray_bg)
        tv.gravity = Gravity.CENTER
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_22))
        tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv.text = wordStr
        tv.setPadding(
            ConvertUtils.dp2px(8f),
            0,
            ConvertUtils.dp2px(8f),
            ConvertUtils.dp2px(2f)
        )
        tv.layoutParams = llp
        requireView().findViewById<LinearLayout>(R.id.llQT5008Bottom).addView(tv)
        optionList!!.add(tv)
    }

    override fun checkPractice(listener: BasisGraPraFragment.GraPracticeCheckListener) {
        // The view checks its answer before answerStatus is read below. Setting isChecked blocks
        // later chip taps.
        requireView().findViewById<ClickBlankView>(R.id.cbvQT5008Top).checkAnswer()
        qt.isChecked = true

        val qt5007 = detail.qtTotalList!![0] as QTGraInterface
        if (qt5007.answerStatus == 1) {
            requireView().findViewById<ImageView>(R.id.ivQT5008Img)
                .setImageResource(R.drawable.card_choose_dui)
        } else {
            requireView().findViewById<ImageView>(R.id.ivQT5008Img)
                .setImageResource(R.drawable.card_choose_cuo)
        }
        requireView().findViewById<ImageView>(R.id.ivQT5008Img).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llQt5004AiExpBg).visibility = View.VISIBLE
        // Reports 0 to the listener whatever the answer status.
        listener.onCheckResult(0)
    }

    override fun setLayoutId(): Int = R.layout.qt5008_fragment

    override fun onClick(v: View, vid: Int) {

    }

    override fun initQTDetail(qtList: ArrayList<QTGraInterface>) {
        // Adds the single entry that the answer callback and checkPractice read at index 0.
        val qt5007 = QTGraInterface(questionNum = qt.questionNum)
        qtList.add(qt5007)
    }
}
