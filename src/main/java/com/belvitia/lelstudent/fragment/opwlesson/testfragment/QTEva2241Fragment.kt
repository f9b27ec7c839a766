/*
 * Shows one question with an optional image and audio clip, splits its text into lines for a left
 * list, and lists its choice sub-questions in a right list. getParameter must set qt before
 * setFragment runs, and setFragment fills list before initQTDetail reads it. initQTDetail builds
 * one answer record with an unanswered entry per non-example sub-question. onClick then writes the
 * chosen option, its score flag and an overall result into detail.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.Eva2241Adapter
import com.belvitia.lelstudent.adapter.online.MultChoose2Adapter
import com.belvitia.lelstudent.entity.QuestionText
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.entity.lesson.question.QTChoiceMult
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import kotlinx.android.synthetic.main.qteva2241_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//2241题型
class QTEva2241Fragment : BasisQTFragment<QTChoiceMult>() {
    private lateinit var qt: Question
    private lateinit var mAdapter: Eva2241Adapter
    private lateinit var adapter: MultChoose2Adapter
    /**
     * Sub-questions that have at least one detail entry; the right adapter and initQTDetail both
     * read this list.
     */
    private val list = mutableListOf<apiQuestion>()
    /**
     * Question text lines after bold replacement, shown by the left adapter.
     */
    val qlist = mutableListOf<QuestionText>()
    private var audioUrl: String? = null

    override fun getParameter(bundle: Bundle) {
        // If the bundle holds no Question under this key, the method returns and qt stays
        // unassigned.
        qt = bundle.getSerializable("FragmentData") as Question? ?: return
    }

    override fun setLayoutId() = R.layout.qteva2241_fragment

    override fun setFragment() {
        // The image is shown only for a non-blank URL; otherwise GONE so it takes no space.
        iv2241Img.visibility = if (qt.imageUrl.isNotNullOrBlank()) {
            Glide.with(context)
                .load(qt.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv2241Img)
            View.VISIBLE
        } else View.GONE
        //音频
        lifecycle.addObserver(rpb_audio)
        audioUrl = qt.audioUrl
        // Audio starts at once only when the page is already visible; without audio the row is
        // INVISIBLE, so it keeps its space.
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            if (isVisibleToUser) rpb_audio.playMedia(audioUrl)
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }
            View.VISIBLE
        } else View.INVISIBLE
        // Both adapters must exist before data is added below and in the coroutine.
        setRecyclerView()
        //按行拆分题干
        GlobalScope.launch(Dispatchers.Default) {
            var str = qt.questionText
            while (true) {
                if (str.isNullOrEmpty()) {
                    break
                }
                // Example: "A\n\nB" adds "A", then an empty line, then "B"; a trailing "\n" adds
                // no final empty entry because the loop stops on an empty string.
                var match = str.substringBefore("\n")
                match = FragmentChoseUtils.ReplaceStringsBold(match)
                qlist.add(QuestionText("", match))
                if (str.contains("\n")) {
                    str = str.substringAfter("\n")
                } else {
                    str = ""
                    break
                }
            }
            withContext(Dispatchers.Main) {
                mAdapter.addData(qlist)
            }
        }
        // Sub-questions with no detail entries are skipped.
        qt.apiChoiceQuestions.forEach {
            val questionBankDetailOutList = it.questionBankDetailOutList
            if (questionBankDetailOutList.isNotEmpty()) {
                list.add(it)
            }
        }

        adapter.addData(list)
        mAdapter.addData(qlist)


    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Safe calls cover the view not existing yet; hiding the page stops and resets playback.
        if (isVisibleToUser) rpb_audio?.playMedia(audioUrl)
        else rpb_audio?.stopAndReset()
    }


    private fun setRecyclerView() {
        leftRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        mAdapter = Eva2241Adapter(R.layout.item_choose_2241)
        leftRecyclerView.adapter = mAdapter

        rightRecyclerView.layoutManager = LinearLayoutManager(mActivity)
        adapter = MultChoose2Adapter(mContext, this, R.layout.item_mult_choose,
            qt.typeTest,qt.questionTemplate,1)
        rightRecyclerView.adapter = adapter
        // Lets the right list scroll together with its parent rather than on its own.
        rightRecyclerView.isNestedScrollingEnabled = false
    }

    /**
     * Every choice starts with an empty user answer and shares the question's number.
     */
    override fun initQTDetail(qtList: ArrayList<QTChoiceMult>) {

        detail.questionType = qt.questionType
        val type = QTChoiceMult()
        val choiceList = type.choiceList
        list.forEach {
            if (it.isExample.not()) {
                val choice = QTChoice().apply {
                    questionNum = qt.questionNum
                    correctAnswer = it.correctAnswer
                    questionScore = it.questionScore
                    userAnswer = ""
                }
                choiceList.add(choice)
            }
        }


        type.questionNum = qt.questionNum
        qtList.add(type)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_parent -> {

                // The tag holds the sub-question position, then the option index.
                val tag = v.getTag(R.id.positions) as ArrayList<Int>
                val quePosition = tag[0]
                val questionClick = adapter.data[quePosition] as apiQuestion
                // Example items ignore taps.
                if (questionClick.isExample) return
                val childAdapter = adapter.getChildAdapter(quePosition)
                childAdapter?.let {
                    // Tapping the already selected option changes nothing.
                    if (tag[1] != it.selectIndex) {
                        it.clickTag(tag[1])
                        val choiceList = detail.qtList[0].choiceList
                        // 1 when the selected serial number equals the correct answer, else 0.
                        choiceList[quePosition].subResult =
                            if (questionClick.correctAnswer == it.selectSingle?.serial_number) 1 else 0
                        choiceList[quePosition].userAnswer = it.selectSingle?.serial_number.toString()
                        // Overall result is 1 only if no choice has 0; for results [1, 0, 1] the
                        // loop sets 0 at index 1 and stops.
                        for (i in 0 until choiceList.size) {
                            detail.qtList[0].subResult=1
                            if (choiceList[i].subResult == 0) {
                                detail.qtList[0].subResult=0
                                break
                            }
                        }
                    }
                }
            }
        }
    }

}
