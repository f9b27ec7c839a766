/*
 * Renders one fill-in-the-blank question: a header with title, text, image and audio, then a list
 * of sub-questions in which example rows show their answer bold and underlined while the other
 * rows get an interactive EvaFillBlankView3. initQTDetail seeds a QTThirdFill with one child per
 * non-example blank, and the adapter's result callback writes each submitted answer into that
 * record, then recomputes score, accuracy and star. setFragment does nothing unless getParameter
 * found a Question first. Scoring relies on updateList and gapFillingList both being built from
 * completionVoList in the same order with examples skipped, so one index addresses the same blank
 * in each.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.FillBlankQ
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTFillChild
import com.belvitia.lelstudent.entity.lesson.question.QTThirdDetail
import com.belvitia.lelstudent.entity.lesson.question.QTThirdFill
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.utils.getStarByScore
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.UnderlineSpanWithSpacing
import com.belvitia.lelstudent.view.online.EvaFillBlankView3

import kotlinx.android.synthetic.main.qteva3202_fragment.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import java.util.regex.Pattern

class QTEva3202Fragment : BasisQThirdFragment<QTThirdFill>() {

    /**
     * Set only when the "FragmentData" argument holds a Question; otherwise it stays uninitialized
     * and setFragment returns at once.
     */
    lateinit var qt: Question
    private var audioUrl: String? = null
    private var adapter: Eva3202Adapter? = null
    /**
     * Non-example blanks only, in completionVoList order; the adapter's result callback searches
     * this list, and its indexes line up with the gapFillingList built in initQTDetail.
     */
    private var updateList: ArrayList<FillBlankQ>? = null

    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as? Question)?.let {
            qt = it
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.qteva3202_fragment
    }

    override fun setFragment() {
        if (!::qt.isInitialized) return
        val title = qt.questionTitle
        tvTitle.visibility = if (title.isNotNullOrBlank()) {
            tvTitle.text = title
            View.VISIBLE
        } else {
            View.GONE
        }
        val questionText = qt.questionText
        // INVISIBLE rather than GONE keeps the text's space in the layout when there is no
        // question text.
        tv_questionText.visibility = if (questionText.isNotNullOrBlank()) {
            val replace = FragmentChoseUtils.ReplaceString(questionText)
            tv_questionText.text = replace
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        ivImg.visibility = if (qt.imageUrl.isNotNullOrEmpty()) {
            Glide.with(mContext).load(qt.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivImg)
            View.VISIBLE
        } else {
            View.GONE
        }

        audioUrl = qt.audioUrl
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            // The player is registered as a lifecycle observer and starts right away only if the
            // page is already visible; otherwise setUserVisibleHint starts it later.
            lifecycle.addObserver(rpb_audio)
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
            // Any playLimit other than -1 switches the player to mode 1.
            if (qt.playLimit != -1) {
                rpb_audio.mode = 1
            }
            View.VISIBLE
        } else {
            View.GONE
        }

        // Without a completion list no answer list is built and no adapter is created.
        qt.completionVoList ?: return
        updateList = java.util.ArrayList()
        qt.completionVoList.forEach {
            if (!it.isExample) {
                updateList?.add(it)
            }
        }
        setRecyclerView()
        // In any check type other than 0, saved answers are copied onto the blanks by questionId;
        // only the first blank with a matching id receives each saved answer.
        if (qt.isCheckType != 0) {
            qt.examResultInfo?.let {
                if (it.gapFillingList.isNotNullOrEmpty()) {
                    //用户已答的填空
                    it.gapFillingList?.forEach { fillChild ->
                        for (fillBlank in qt.completionVoList) {
                            if (fillChild.questionId == fillBlank.questionId) {
                                fillBlank.myAnswer = fillChild.gapFillingOption
                                break
                            }
                        }
                    }
                }
            }
        }
        // Check type 3 feeds the adapter after a 100 ms delay in a coroutine; other types feed it
        // at once. The adapter receives the full list, examples included.
        if (qt.isCheckType == 3) {
            launch {
                delay(100)
                adapter?.setNewData(qt.completionVoList)
            }
        } else {
            adapter?.setNewData(qt.completionVoList)
        }
    }

    private fun setRecyclerView() {
        // updateList was assigned just before this call, so the non-null assertion holds when
        // called from setFragment.
        adapter = Eva3202Adapter(detail, updateList!!)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        adapter?.setTypeData(qt.isCheckType)
    }


    /**
     * Playback follows page visibility: it starts when the page is shown with a non-empty URL and
     * is stopped and reset when hidden. The ?. calls skip the player when the view reference is
     * null.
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

    override fun onClick(v: View, vid: Int) {}

    /**
     * Builds the answer record: one QTFillChild per non-example blank carrying its id, correct
     * answer and score, plus the question number and total score, appended to qtList.
     */
    override fun initQTDetail(qtList: ArrayList<QTThirdFill>) {
        val fill = QTThirdFill()
        qt.completionVoList?.forEach {
            if (!it.isExample) {
                val child = QTFillChild()
                child.questionId = it.questionId
                child.gapFillingAnswer = it.correctAnswer
                child.questionScore = it.questionScore
                fill.gapFillingList.add(child)
            }
        }
        fill.questionNum = qt.questionNum
        fill.totalScore = qt.questionScore
        qtList.add(fill)
    }

    /**
     * true redraws with check type 1, false with type 2; notifyDataSetChanged rebinds every row so
     * convert passes the new type to each EvaFillBlankView3.
     */
    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {
        if (isMyAnswe) {
            adapter?.setTypeData(1)
        } else {
            adapter?.setTypeData(2)
        }
        adapter?.notifyDataSetChanged()
    }

    private class Eva3202Adapter(val detail: QTThirdDetail<QTThirdFill>, val updateList: ArrayList<FillBlankQ>) :
        BaseQuickAdapter<FillBlankQ, BaseViewHolder>(R.layout.qteva3202_item), EvaFillBlankView3.FillblananswerInter {

        /**
         * Passed to every EvaFillBlankView3 in convert, so a change only shows after the rows are
         * rebound.
         */
        private var checkType: Int = 0

        override fun convert(helper: BaseViewHolder, item: FillBlankQ) {
            val fbv = helper.getView<EvaFillBlankView3>(R.id.fbv_content3202)
            val tv_content3202 = helper.getView<TextView>(R.id.tv_content3202)

            // Segments wrapped in "&@" are collected as ranges over this string; their text keeps
            // two spaces on each side.
            var mString = FragmentChoseUtils.ReplaceStringsSpark(item.subQuestionText)
            val rangeSecond = ArrayList<AnswerRange>()
            //查找内容的括号
            if (mString.contains("&@")) {
                val pat = Pattern.compile("&@.+?&@")
                val mat = pat.matcher(mString)
                while (mat.find()) {
                    val range = AnswerRange()
                    // Example: in "a&@cat&@b" the match runs from 1 to 8 and the text becomes "
                    // cat  ". Both are seven characters, because the four marker characters become
                    // four spaces, so replacing one range does not shift the offsets of later
                    // ones.
                    val str = mString.substring(mat.start() + 2, mat.end() - 2)
                    range.text = "  $str  "
                    range.start = mat.start()
                    range.end = mat.end()
                    rangeSecond.add(range)
                }
            }

            // Example rows show the sentence as static text, with each marked answer in bold and
            // underlined, and hide the fill-in view.
            if (item.isExample) {  //样例
                val sbBuilder = SpannableStringBuilder(mString)
                if (rangeSecond.size != 0) {
                    rangeSecond.forEach {
                        val choseVoList = UnderlineSpanWithSpacing(Color.parseColor("#333333"), 6, 5, Color.parseColor("#333333"))//添加下划线样式 内字间距
                        val foreSpan1 = StyleSpan(Typeface.BOLD)//加粗
                        //高亮内容替换如果替换的内容过长报错 start  end
                        if (sbBuilder.length > it.end) {
                            sbBuilder.replace(it.start, it.end, it.text)//替换内容
                            sbBuilder.setSpan(foreSpan1, it.start, it.start + it.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//加粗
                            sbBuilder.setSpan(choseVoList, it.start, it.start + it.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//划线
                        } else {
                            it.end = sbBuilder.length
                            sbBuilder.replace(it.start, it.end, it.text)//替换内容
                            sbBuilder.setSpan(foreSpan1, it.start, it.start + it.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//加粗
                            sbBuilder.setSpan(choseVoList, it.start, it.start + it.text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)//划线
                        }
                    }
                }
                tv_content3202.text = sbBuilder
                tv_content3202.visibility = View.VISIBLE
                fbv.visibility = View.GONE
            } else {
                // Comma-separated lists: one correct answer and one saved answer per blank, in
                // order. An empty saved answer gives an empty list.
                val trueAnswer = item.correctAnswer.split(",")
                val myAnswer = if (item.myAnswer.isNotNullOrEmpty()) {
                    item.myAnswer.split(",")
                } else {
                    listOf()
                }
                val rangeFirst = ArrayList<AnswerRange>()
                // A blank is any run of exactly ten underscores, matched without overlap, so a run
                // of twenty becomes two blanks.
                val pat1 = Pattern.compile("__________")
                val mat1 = pat1.matcher(mString)
                while (mat1.find()) {
                    val range = AnswerRange()
                    range.start = mat1.start()
                    range.end = mat1.start() + 10
                    rangeFirst.add(range)
                }
                // The adapter registers itself as the view's callback, so submitted answers come
                // back through result.
                fbv.setFillblananswerInter(this)
                fbv.setData(mString, rangeFirst, rangeSecond, null, trueAnswer, item.correctAnswer, myAnswer, checkType)
                tv_content3202.visibility = View.GONE
                fbv.visibility = View.VISIBLE
            }
        }

        fun setTypeData(type: Int = 0) {
            this.checkType = type
        }

        /**
         * Handles answers for one row. The row is found by comparing its correctAnswer with
         * anserStr, and the first equal one wins. Its position i indexes gapFillingList of the
         * first entry in detail.qtTotalList.
         */
        override fun result(optionList: ArrayList<String>, anserList: ArrayList<String>, anserStr: String) {
            var i = 0
            for (fillBlank in updateList) {
                if (fillBlank.correctAnswer == anserStr) {
                    // Empty or unequal option and answer lists show a data-error toast and return
                    // before the score is recomputed.
                    if (optionList.size != 0 && anserList.size != 0 && optionList.size == anserList.size) {
                        //判断单道填空题的对错
                        val child = detail.qtTotalList[0].gapFillingList[i]
                        var flag = 0
                        //创建本道题自己的答案
                        var myOpten = ""
                        // Rebuilds the row's answer as a comma-joined string, e.g. ["red","blue"]
                        // becomes "red,blue".
                        for ((j, opten) in optionList.withIndex()) {
                            val text = if (j != optionList.size - 1) {
                                "$opten,"
                            } else {
                                opten
                            }
                            myOpten += text
                            // An option counts only when it is non-empty and equals the expected
                            // answer or one of its "|" alternatives, e.g. "blue" matches
                            // "blue|azure".
                            if (opten.isNotEmpty()) {
                                if (opten == anserList[j] || anserList[j].split("|").any { it == opten }) {
                                    flag++
                                }
                            }
                        }
                        child.gapFillingOption = myOpten
                        // The blank is right (1) only if every option matched; any empty or wrong
                        // option marks it 2.
                        if (flag == optionList.size) {
                            child.isRight = 1
                        } else {
                            child.isRight = 2
                        }
                        break
                    } else {
                        ToastUtils.showShort(mContext, mContext.getString(R.string.msg_data_error))
                        return
                    }
                }
                i++
            }

            //计算分数获取星级数
            var score = 0
            // The score is recomputed over all blanks after every submission, and even when no row
            // matched anserStr.
            detail.qtTotalList[0].gapFillingList.forEach {
                if (it.isRight == 1) {
                    score += it.questionScore
                }
            }
            // Accuracy is a truncated percentage, e.g. score 3 of total 4 gives 75. A total of 0
            // gives 0 instead of dividing by zero.
            var accuracy = if (detail.qtTotalList[0].totalScore != 0) {
                (score.toDouble() / detail.qtTotalList[0].totalScore * 100).toInt()
            } else {
                0
            }
            // The star rating is derived from the accuracy percentage, not from the raw score.
            val star = getStarByScore(accuracy)

            detail.qtTotalList[0].accuracy = accuracy
            detail.qtTotalList[0].star = star
            detail.qtTotalList[0].getScore = score.toDouble()
        }
    }
}
