/*
 * Shows one fill-in-the-blank evaluation question: a title that can be expanded or collapsed, an
 * optional audio clip, a text pad with blanks, and an optional word list. getParameter stores the
 * Question, and setFragment then builds the screen from it. setFragment cuts the correct answer
 * into per-blank strings and finds marked spans and blank runs in the sub-question text. It hands
 * these offsets to the pad. The pad reports each answer through result, which writes into the
 * single QTFill that initQTDetail created with one slot per correct-answer string.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lep.EvaTextAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.TextFillBlank
import com.belvitia.lelstudent.entity.lesson.question.QTFill
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.online.EvaFillBlankViewPad
import kotlinx.android.synthetic.main.qteva2234_fragment.*
import java.util.regex.Matcher
import java.util.regex.Pattern

class QTEva2234Fragment : BasisQTFragment<QTFill>(), EvaFillBlankViewPad.FillblananswerInter{
    lateinit var qt : Question
    /**
     * Measured line count of the title after layout; onClick uses it as the expanded height.
     */
    private var countLine = 1
    private var adapter : EvaTextAdapter? = null
    private var audioUrl : String? = null
    private lateinit var list : List<String>


    override fun getParameter(bundle: Bundle){
        (bundle.getSerializable("FragmentData") as Question?)?.let {
            qt = it
        }
    }

    override fun setFragment() {
        if(!this::qt.isInitialized) return
        if(qt.completionVo == null) return
        val qtAnswer = qt.completionVo.correctAnswer
        if(qtAnswer.isNullOrBlank()) return
        // One entry per blank, so "a,b,c" gives three expected answers and three answer slots in
        // initQTDetail.
        list = qtAnswer.split(",")

        ivQt2234OpenTip.setOnClickListener (this)
        val questionText = qt.questionText
        tvQt2234Title.visibility = if (isNotNullOrBlank(questionText)) {
            val detailTitle = FragmentChoseUtils.ReplaceString(questionText)
            tvQt2234Title.text = detailTitle
            // lineCount is only valid after layout, so the toggle's visibility is decided in a
            // posted runnable.
            tvQt2234Title.post {
                countLine = tvQt2234Title.lineCount
                ivQt2234OpenTip.visibility = if(countLine > 1){
                    ivQt2234OpenTip.isSelected = true
                    View.VISIBLE
                }else View.GONE
            }
            View.VISIBLE
        } else View.INVISIBLE

        lifecycle.addObserver(rpb_audio)
        audioUrl = qt.audioUrl
        rl_audio.visibility = if (isNotNullOrBlank(audioUrl)) {
            if(isVisibleToUser) rpb_audio.playMedia(audioUrl)
            // Any play limit other than -1 switches the player to mode 1.
            if(qt.playLimit != -1) rpb_audio.setMode(1)
            View.VISIBLE
        } else View.INVISIBLE

        var text = FragmentChoseUtils.ReplaceStringsSpark(qt.completionVo.subQuestionText)
        // Spans wrapped in "&#" pairs have their markers removed, and their ranges are shifted to
        // point at the stripped text.
        val htmlRanges : MutableList<AnswerRange>? = if(text.contains("&#")){
            val range = ArrayList<AnswerRange>()
            val patternHtml = Pattern.compile("&#.+?&#")
            val matcherLine = patternHtml.matcher(text)
            while (matcherLine.find()) {
                val answerRange = AnswerRange()
                val htmlStr = text.substring(matcherLine.start(),matcherLine.end())
                answerRange.text = htmlStr
                answerRange.start = matcherLine.start()
                answerRange.end = matcherLine.end()
                range.add(answerRange)
            }
            for(i in range.indices){
                val htmlcode = range[i].text
                // Drops the two-character marker at each end, so each pair removed shortens the
                // text by 4.
                val re = htmlcode.substring(2,htmlcode.length - 2)
                text = text.replace(htmlcode,re)//把答案填空完整起来
                // The offsets found earlier refer to the unstripped text, so each range moves left
                // by 4 for every pair before it, and its end moves by 4 more. For "a&#xy&#b&#z&#":
                // the first span is 1..7 and becomes 1..3. The second is 8..13 and becomes 4..5 in
                // "axybz".
                if(i==0){
                    range[i].end = range[i].end - 4
                }else{
                    range[i].start = range[i].start - i*4
                    range[i].end = range[i].end - (i+1)*4
                }
            }
            range
        }else null

        // Runs after the "&#" stripping, so these offsets refer to the same text the pad receives;
        // "&@" markers are left in place.
        val aiRanges : MutableList<AnswerRange>? = if(text.contains("&@")){
            val range = ArrayList<AnswerRange>()
            val patternHtml = Pattern.compile("&@.+?&@")
            val matcherLine = patternHtml.matcher(text)
            while (matcherLine.find()) {
                val answerRange = AnswerRange()
                val htmlStr = text.substring(matcherLine.start()+2,matcherLine.end()-2)
                // Two spaces on each side replace the 4 marker characters, so "&@ab&@" (length 6)
                // becomes "  ab  " (length 6) and lines up with start..end.
                answerRange.text = "  " + htmlStr + "  "
                answerRange.start = matcherLine.start()
                answerRange.end = matcherLine.end()
                range.add(answerRange)
            }
            range
        }else null


        val blankRanges = ArrayList<AnswerRange>()
        // Each run of ten underscores is one blank; matches do not overlap, so twenty underscores
        // give two blanks.
        val matcherHtml: Matcher = Pattern.compile("__________").matcher(text)
        while (matcherHtml.find()) {
            val answerRange = AnswerRange()
            answerRange.start = matcherHtml.start()
            answerRange.end = matcherHtml.start()+10
            blankRanges.add(answerRange)
        }

        if(aiRanges == null){
            fbv_contentPad.setData(text, blankRanges,list)
        }else{
            fbv_contentPad.setData(text, blankRanges,aiRanges, htmlRanges, list)
        }
        fbv_contentPad.setFillblananswerInter(this)

        if( qt.completionVo.alternamteWordList != null){
            setRecyclerView()
            adapter?.setNewData(qt.completionVo.alternamteWordList)
        }
    }

    private fun setRecyclerView() {
        val newAdapter = EvaTextAdapter(R.layout.qtevatext_item)
        adapter = newAdapter
        rvQt2234LeftList.layoutManager = LinearLayoutManager(mContext)
        rvQt2234LeftList.adapter = newAdapter
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivQt2234OpenTip -> {
                // Selected means expanded: the title shows all measured lines, otherwise it is cut
                // to one line with an ellipsis.
                ivQt2234OpenTip.isSelected = !ivQt2234OpenTip.isSelected
                if (ivQt2234OpenTip.isSelected)
                    tvQt2234Title.setLines(countLine)
                else{
                    tvQt2234Title.setLines(1)
                }
                tvQt2234Title.ellipsize = TextUtils.TruncateAt.END
            }
        }
    }

    /**
     * Views may not exist yet when visibility changes, hence the safe calls. Audio plays only
     * while the page is visible and is reset when it is hidden.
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
     * A subResult of -2 only shows an error toast and records nothing. Otherwise the overall
     * result starts at 1, and the last blank in order that holds -1 or 0 sets it. For example,
     * [-1, 0, 1] gives 0 and [0, -1] gives -1.
     */
    override fun result(subResult: Int, position: Int, s: String) {
        val qt_Fill : QTFill = detail.qtList[0]
        if(subResult != -2){
            val qt_fillin_topic_answers = qt_Fill.fillinTopicAnswer
            qt_fillin_topic_answers[position].subResult = subResult
            qt_fillin_topic_answers[position].text = s
            qt_Fill.subResult = 1
            qt_fillin_topic_answers.forEach {
                if(it.subResult == -1) {
                    qt_Fill.subResult = -1
                }else if(it.subResult == 0){
                    qt_Fill.subResult = 0
                }
            }
        }else {
            toast(getString(R.string.msg_error_question))
        }
    }

    /**
     * Reads list, so it needs setFragment to have split the correct answer first. It adds one
     * empty TextFillBlank per expected answer, and result indexes these slots by position.
     */
    override fun initQTDetail(qtList: ArrayList<QTFill>) {
        detail.questionType = qt.questionType
        val qtFill = QTFill()
        qtFill.questionNum = qt.questionNum
        for(i in list.indices){
            qtFill.fillinTopicAnswer.add(TextFillBlank(i,""))
        }
        qtList.add(qtFill)
    }

    override fun setLayoutId(): Int {
        return R.layout.qteva2234_fragment
    }

}
