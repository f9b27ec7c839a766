/*
 * Shows one choice question taken from a serialized Question in the arguments, and scores the
 * user's taps into detail. getParameter must store qt before onActivityCreated runs.
 * onActivityCreated fills answerList, labels each option with its index, resets the result fields,
 * builds the ChooseAdapter and then lets setChoiceData bind the title, text, audio and image.
 * onClick recomputes detail.subResult after each new selection, and setUserVisibleHint starts or
 * stops the audio as the page is shown or hidden.
 */
package com.belvitia.lelstudent.fragment.lessonfragment

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.ChooseAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVerticalManager

import kotlinx.android.synthetic.main.choose_fragment.*

class ChooseFragment : BaseFragment() {

    lateinit var qt: Question
    lateinit var answerList: List<String>
    lateinit var adapter: ChooseAdapter
    var audioUrl: String? = null


    // Without a "FragmentData" entry qt stays uninitialized, and onActivityCreated returns before
    // binding anything.
    override fun getParameter(bundle: Bundle) {
        bundle.getSerializable("FragmentData")?.let { qt = it as Question }
    }


    override fun setLayoutId() = R.layout.choose_fragment


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (!this::qt.isInitialized) return
        if (qt.apiChoiceQuestions.isNullOrEmpty()) return
        // An empty answer list falls back to a one-element list holding correctAnswer, so
        // setRecyclerView treats the question as single-select; with neither present the fragment
        // stays empty.
        if (qt.apiChoiceQuestions[0].answerList.isNullOrEmpty()) {
            if (qt.apiChoiceQuestions[0].correctAnswer.isNotNullOrEmpty()) {
                qt.apiChoiceQuestions[0].answerList = arrayListOf(qt.apiChoiceQuestions[0].correctAnswer)
            } else {
                return
            }
        }

        //答案数据
        answerList = qt.apiChoiceQuestions[0].answerList
        // With no options nothing further is bound, although answerList has already been set.
        if (qt.apiChoiceQuestions[0].questionBankDetailOutList.isNullOrEmpty()) return

        //答案编号处理
        qt.apiChoiceQuestions[0].questionBankDetailOutList.forEachIndexed { index, bean ->
            bean.serial_number = index.covertLetter()
        }

        //设置基本数据
        detail.questionNum = qt.questionNum
        detail.questionTitle = qt.questionTitle
        detail.questionText = qt.questionText
        detail.questionType = qt.questionType

        //结果数据
        detail.subResult = -1
        // These -1 values stay until the first accepted tap, after which onClick overwrites only
        // subResult with 1 or 0.
        detail.wrongAnswer = "-1"
        detail.score = -1

        //RecyclerView
        setRecyclerView()
        //RecyclerView数据
        adapter.addData(qt.apiChoiceQuestions[0].questionBankDetailOutList)

        //正确答案
        detail.rightAnswer = qt.apiChoiceQuestions[0].correctAnswer
        // Matches correctAnswer against the serial numbers just assigned by covertLetter, so both
        // must use the same labels; no match leaves the text null, and if several options match,
        // the last one wins.
        var rightAnswerText: String? = null
        qt.apiChoiceQuestions[0].questionBankDetailOutList.forEach {
            if (it.serial_number == detail.rightAnswer) {
                rightAnswerText = it.optionValueType
            }
        }
        detail.rightAnswerText = rightAnswerText


        // Registered before setChoiceData, which may call playMedia on it.
        lifecycle.addObserver(rpb_audio)
        setChoiceData()
    }


    override fun onClick(v: View, vid: Int) {
        if (vid == R.id.v_parent) {

            // The row index comes from the view's R.id.position tag, and a tap on the already
            // selected index changes nothing.
            val position = v.getTag(R.id.position) as Int
            if (position != adapter.selectIndex) {

                adapter.clickTag(position)

                if (!adapter.multSelect) {
                    // Single-select is right only when answerList[0] equals the chosen option's
                    // serial number; a null selectSingle scores 0.
                    detail.subResult = if (answerList[0] == adapter.selectSingle?.serial_number) 1 else 0
                } else {
                    val selectList = adapter.selectList
                    // Multi-select first requires equal counts, then compares by position, so
                    // answers [A, C] against selections [C, A] score 0 even though the sets match.
                    if (answerList.size != selectList.size) {
                        detail.subResult = 0
                        return
                    }

                    detail.subResult = 1
                    answerList.forEachIndexed { index, it ->
                        if (it != selectList[index].serial_number) {
                            detail.subResult = 0
                        }
                    }
                }
            }
        }
    }


    override fun getNewAnser(isMyAnswe: Boolean) {

    }


    /**
     * 基本操作
     */
    private fun setChoiceData() {
        var questionTitle = qt.questionTitle
        val questionText = qt.questionText
        audioUrl = qt.audioUrl
        val imageUrl = qt.imageUrl

        if (questionTitle.isNotNullOrBlank()) {
            questionTitle = FragmentChoseUtils.ReplaceStringes(questionTitle)
            tv_questionTitle.text = questionTitle
            tv_questionTitle.visibility = View.VISIBLE
        } else {
            tv_questionTitle.visibility = View.GONE
        }

        if (questionText.isNotNullOrBlank()) {
            val replaceText = FragmentChoseUtils.ReplaceStringes(questionText)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = replaceText
        } else {
            tv_questionText.visibility = View.GONE
        }

        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            // Plays at once only when the page is visible; otherwise setUserVisibleHint starts it
            // later.
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }

            View.VISIBLE
        } else {
            View.GONE
        }

        if (imageUrl.isNotNullOrBlank()) {
            iv_img.visibility = View.VISIBLE
            // Requests a server-side resize to the dp_92 height in pixels and caches every version
            // on disk.
            Glide.with(mActivity).load("$imageUrl?x-oss-process=image/resize,h_${mActivity.resources.getDimensionPixelSize(R.dimen.dp_92)}")
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_img)
        } else {
            iv_img.visibility = View.GONE
        }

        // Uses the replaced title, so the image row shows when either the title or the image
        // exists.
        ll_img.visibility = if (!questionTitle.isNullOrBlank() || imageUrl.isNotNullOrBlank()) View.VISIBLE else View.GONE
    }


    /**
     * 列表基本操作
     */
    private fun setRecyclerView() {
        recyclerView.setVerticalManager(mActivity)
        // The last argument turns on multi-select whenever more than one answer is expected.
        adapter = ChooseAdapter(this, R.layout.item_choose, qt.typeTest, answerList.size != 1)
        recyclerView.adapter = adapter
    }


    /**
     * ViewPager生命周期
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The null-checked calls cover hints that arrive before the view exists, and audioUrl may
        // still be null if setChoiceData has not run.
        if (isVisibleToUser) {
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }
}
