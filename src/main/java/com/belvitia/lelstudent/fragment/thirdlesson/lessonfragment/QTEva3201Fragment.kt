/*
 * Turns a Question passed in the arguments bundle into a fill-in-the-blank evaluation screen with
 * a title, prompt, image, audio player, blank text and a shuffled word bank. setFragment parses
 * the sub-question text into three sets of character ranges (tip spans, example spans and blanks)
 * and hands them with the correct and previous answers to EvaFillBlankView3. That view calls back
 * result with the learner's entries, which are scored into the single QTThirdFill record built by
 * initQTDetail. setMyOrTrueAnswer switches between showing the learner's answers and the correct
 * ones by changing isCheckType and rebuilding the blank data.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.FillBlankQChild
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTFillChild
import com.belvitia.lelstudent.entity.lesson.question.QTThirdFill
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.utils.getStarByScore
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.view.online.EvaFillBlankView3
import kotlinx.android.synthetic.main.qteva3201_fragment.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Random
import java.util.regex.Pattern

class QTEva3201Fragment : BasisQThirdFragment<QTThirdFill>(), EvaFillBlankView3.FillblananswerInter {

    /**
     * The sub-question text after tip markers are stripped; every range list below holds offsets
     * into this string.
     */
    private lateinit var questionText: String

    private var audioUrl: String? = null

    private var adapter: EvaTextAdapter? = null

    /**
     * The learner's earlier answers, one per blank, taken from examResultInfo; empty when there is
     * no earlier result or isCheckType is 0.
     */
    private lateinit var myList: ArrayList<String>

    /**
     * The correct answers from completionVo.correctAnswer, split on commas.
     */
    private lateinit var list: ArrayList<String>

    /**
     * Tip spans marked with a leading and trailing two-character marker, with offsets shifted to
     * match the stripped text.
     */
    private lateinit var exampleTipList: ArrayList<AnswerRange>

    /**
     * Example spans marked with a leading and trailing two-character marker; their offsets keep
     * the markers, as these are not stripped.
     */
    private lateinit var exampleList: ArrayList<AnswerRange>

    /**
     * One range per ten-underscore blank, rebuilt on each setFillData call.
     */
    private lateinit var rangeList: ArrayList<AnswerRange>

    lateinit var qt: Question

    /**
     * Leaves qt uninitialized when the bundle has no Question, which makes setFragment return at
     * once.
     */
    override fun getParameter(bundle: Bundle) {
        val question = bundle.getSerializable("FragmentData") as Question?
        question?.run {
            qt = question
        }
    }

    /**
     * Fills the views in section order; the early returns below leave questionText, list and the
     * range lists uninitialized, so setFillData and setMyOrTrueAnswer depend on this method
     * getting past them.
     */
    override fun setFragment() {
        if (!this::qt.isInitialized) {
            return
        }
//--------------------------------------------------1小标题-----------------------------------
        qt.questionTitle.let {
            if (it.isNotNullOrBlank()) {
                tvTitle.text = it
                tvTitle.visibility = View.VISIBLE
            } else {
                tvTitle.visibility = View.GONE
            }
        }

//--------------------------------------------------2选项-----------------------------------
        if (qt.completionVo == null) {
            return
        }
        if (qt.completionVo.correctAnswer.isNullOrBlank()) {
            return
        }
        list = ArrayList(qt.completionVo.correctAnswer.split(","))

//--------------------------------------------------3问题-----------------------------------
        qt.questionText.let {
            if (it.isNotNullOrBlank()) {
                val repString = FragmentChoseUtils.ReplaceString(it)
                tv_questionText.text = repString
                tv_questionText.visibility = View.VISIBLE
            } else {
                tv_questionText.visibility = View.INVISIBLE
            }
        }

//--------------------------------------------------4图片-----------------------------------
        if (qt.imageUrl.isNotNullOrEmpty()) {
            Glide.with(getMContext())
                .load(qt.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(requireView().findViewById<ImageView>(R.id.ivImg))
            ivImg.visibility = View.VISIBLE
        } else {
            ivImg.visibility = View.GONE
        }

//--------------------------------------------------5音频-----------------------------------
        audioUrl = qt.audioUrl
        if (audioUrl.isNotNullOrBlank()) {
            lifecycle.addObserver(rpb_audio)
            if (isVisibleToUser == true) {
                rpb_audio.playMedia(audioUrl)
            }
            // Any playLimit other than -1 switches the player to mode 1.
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }
            rl_audio.visibility = View.VISIBLE
        } else {
            rl_audio.visibility = View.GONE
        }

//--------------------------------------------------6字段-----------------------------------
        questionText = FragmentChoseUtils.ReplaceStringsSpark(qt.completionVo.subQuestionText)
        exampleTipList = ArrayList()
        exampleList = ArrayList()
//#
        if (questionText.contains("&#")) {
            exampleTipList = ArrayList()
            val pattern = Pattern.compile("&#.+?&#")
            val matcher = pattern.matcher(questionText)
            while (matcher.find()) {
                val i = AnswerRange()
                i.text = questionText.substring(matcher.start(), matcher.end())
                i.start = matcher.start()
                i.end = matcher.end()
                exampleTipList.add(i)
            }
            // Each stripped span loses four characters, so span k moves left by 4k and its end by
            // 4k + 4; e.g. in "a&#b&#c&#d&#" the spans 1..6 and 7..12 become 1..2 and 3..4 in
            // "abcd".
            exampleTipList.forEachIndexed { index, answerRange ->
                val s = answerRange.text.substring(2, answerRange.text.length - 2)
                questionText = questionText.replace(answerRange.text, s)
                if (index == 0) {
                    answerRange.end -= 4
                } else {
                    answerRange.start -= 4 * index
                    answerRange.end -= 4 * index + 4
                }
            }
        }
//@
        if (questionText.contains("&@")) {
            exampleList = ArrayList()
            val pattern = Pattern.compile("&@.+?&@")
            val matcher = pattern.matcher(questionText)
            while (matcher.find()) {
                val i = AnswerRange()
                // Padding with two spaces on each side keeps the text the same length as the
                // marked span, e.g. "&@go&@" and "  go  " are both six characters, so start and
                // end still fit.
                i.text = "  " + questionText.substring(matcher.start() + 2, matcher.end() - 2) + "  "
                i.start = matcher.start()
                i.end = matcher.end()
                exampleList.add(i)
            }
        }
        // Earlier answers come from the first gapFillingList entry only, split on commas in the
        // same order as the blanks.
        myList = if ((qt.isCheckType != 0) && (qt.examResultInfo != null) && (qt.examResultInfo?.gapFillingList.isNotNullOrEmpty())) {
            val qtFillChild = qt.examResultInfo?.gapFillingList?.get(0)
            if (qtFillChild?.gapFillingOption.isNotNullOrEmpty()) {
                ArrayList(qtFillChild?.gapFillingOption?.split(",") ?: emptyList())
            } else {
                ArrayList()
            }
        } else {
            ArrayList()
        }

        // Registers this fragment to receive result callbacks from the blank view before its data
        // is set.
        requireView().findViewById<EvaFillBlankView3>(R.id.fbv_contentPad).setFillblananswerInter(this)

        // With isCheckType 3 the blank data is set from a coroutine after a 200 ms delay; in every
        // other case it is set at once.
        if (qt.isCheckType == 3) {
            launch {
                delay(200)
                setFillData()
            }
        } else {
            setFillData()
        }

        if (qt.completionVo.alternamteWord.isNotNullOrEmpty()) {
            var eList = ArrayList(qt.completionVo.alternamteWord.split(","))
            //生成随机数
            val len = eList.size
            // Swaps each position with a randomly picked position anywhere in the list to mix the
            // word bank order.
            for (i in 0 until len) {
                val ran = Random().nextInt(eList.size)
                val temp = eList[i]
                eList[i] = eList[ran]
                eList[ran] = temp
            }
            // Every word starts with example false, so the adapter shows it in the #333333 colour.
            val newList = ArrayList<FillBlankQChild>()
            for (key in eList) {
                newList.add(FillBlankQChild(key, false))
            }

//--------------------------------------------------9选项列表-----------------------------------
            setRecyclerView()
            adapter?.setNewData(newList)
        } else {
            // With no alternative words the word bank list is hidden and no adapter is created.
            rvQt2234LeftList.visibility = View.GONE
        }
    }

    /**
     * Finds non-overlapping runs of exactly ten underscores in questionText, so a
     * twenty-underscore run counts as two blanks.
     */
    private fun setFillData() {
        rangeList = ArrayList()
        val pattern = Pattern.compile("__________")
        val matcher = pattern.matcher(questionText)
        while (matcher.find()) {
            val i = AnswerRange()
            i.start = matcher.start()
            i.end = matcher.start() + 10
            rangeList.add(i)
        }

        // Passes isCheckType too, so calling this again after changing it redraws the blanks in
        // the other mode.
        requireView().findViewById<EvaFillBlankView3>(R.id.fbv_contentPad).setData(questionText, rangeList, exampleList, exampleTipList, list, myList, qt.isCheckType)
    }

    private fun setRecyclerView() {
        adapter = EvaTextAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvQt2234LeftList).layoutManager = LinearLayoutManager(getMContext())
        requireView().findViewById<RecyclerView>(R.id.rvQt2234LeftList).adapter = adapter
    }

    override fun setLayoutId(): Int {
        return R.layout.qteva3201_fragment
    }

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * Uses safe calls because the visibility hint can arrive before the view and its audio player
     * exist.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (!audioUrl.isNullOrEmpty()) {
                rpb_audio?.playMedia(audioUrl)
            }
        } else {
            rpb_audio?.stopAndReset()
        }
    }

    /**
     * Rejects the callback with an error toast unless there is one non-empty entry list per answer
     * list of equal length.
     */
    override fun result(optionList: ArrayList<String>, anserList: ArrayList<String>, str: String) {
        if ((optionList.size == 0) || (anserList.size == 0) || (optionList.size != anserList.size)) {
            ToastUtils.showShort(getMContext(), getString(R.string.msg_data_error))
            return
        }
        // Relies on initQTDetail having added one record with one child, as only index 0 of each
        // list is read.
        val child = detail.qtTotalList[0].gapFillingList[0] as QTFillChild

//--------------------------------------------------求结果-----------------------------------
        var optionSS = ""
        var qtGetScore = 0.0
        // Each blank is worth an equal share, e.g. a total score of 10 over 4 answers gives 2.5
        // per blank.
        val aScore: Double = detail.qtTotalList[0].totalScore.toDouble() / anserList.size

        optionList.forEachIndexed { index, optionVal ->
            optionSS += if (index == optionList.size - 1) {
                optionVal
            } else {
                "$optionVal,"
            }
//------------------------是否为空---------------------------------
            var ifOptionValEmpty = false
            // An empty entry scores nothing but is still joined into optionSS, so positions are
            // kept, e.g. "a", "", "c" give "a,,c".
            if (optionVal.isEmpty()) {
                ifOptionValEmpty = true
            }
//------------------------选项为空---------------------------------
            if (!ifOptionValEmpty) {
                // An entry is right if it equals the answer or any of its "|"-separated
                // alternatives, e.g. "color" matches "colour|color".
                val ifRight = (optionVal == anserList[index]) || anserList[index].split("|").contains(optionVal)
                if (ifRight) {
                    qtGetScore += aScore
                }
            }
        }

        // Stores the learner's comma-joined entries so they can later be shown or submitted with
        // the record.
        child.gapFillingOption = optionSS

//--------------------------------------------------设置总获得积分-----------------------------------
        val accuracy = if (detail.qtTotalList[0].totalScore != 0) {
            ((qtGetScore / detail.qtTotalList[0].totalScore) * 100).toInt()
        } else {
            0
        }
        // Accuracy is the truncated percentage of the total, e.g. 7.5 of 10 gives 75; a total of 0
        // gives 0 instead of dividing by zero.
        val star = getStarByScore(accuracy)
        detail.qtTotalList[0].accuracy = accuracy
        detail.qtTotalList[0].star = star
        detail.qtTotalList[0].getScore = qtGetScore
    }

    /**
     * Builds the single record that result later reads at index 0, holding the question number,
     * score and correct answer; it needs qt and its completionVo to be set.
     */
    override fun initQTDetail(qtList: ArrayList<QTThirdFill>) {
        val f = QTThirdFill()
        f.questionNum = qt.questionNum
        f.totalScore = qt.questionScore

        val child = QTFillChild()
        child.questionId = qt.questionId
        child.gapFillingAnswer = qt.completionVo.correctAnswer
        f.gapFillingList.add(child)
        qtList.add(f)
    }

    /**
     * isCheckType 1 shows the learner's answers and 2 the correct ones; it needs setFragment to
     * have built questionText and the answer lists first.
     */
    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {
        if (isMyAnswe) {
            qt.isCheckType = 1
        } else {
            qt.isCheckType = 2
        }
        setFillData()
    }

    /**
     * Draws each word-bank item with its alternamteWord, shown in #4D000000 for example items and
     * #333333 otherwise.
     */
    class EvaTextAdapter() : BaseQuickAdapter<FillBlankQChild, BaseViewHolder>(R.layout.qtevatext3_item) {
        override fun convert(helper: BaseViewHolder, item: FillBlankQChild) {
            val ssColor = if (item.example) {
                "#4D000000"
            } else {
                "#333333"
            }
            helper.setText(R.id.tvQtEvaTextItemContent, item.alternamteWord).setTextColor(R.id.tvQtEvaTextItemContent, Color.parseColor(ssColor))
        }
    }
}
