/*
 * Shows a fill-in question with optional audio, up to two images in a horizontal list, and a
 * cell-per-character answer field sized to the correct answer. setFragment stops early unless the
 * question, its completionVo and a non-empty correct answer exist, then sizes the field, wires the
 * input listener and calls showData. Each edit writes the typed text into the first entry of
 * detail.qtList and scores it. Visibility changes start or stop the audio.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.Eva2207Adapter
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.TextFillBlank
import com.belvitia.lelstudent.entity.lesson.question.QTFill
import com.belvitia.lelstudent.utils.ConfigUtils
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setHorizontalManager
import com.belvitia.lelstudent.view.edittext.verification.OnInputListener
import kotlinx.android.synthetic.main.qteva2207_fragment.*

class QTEva2207Fragment: BasisQTFragment<QTFill>() {
    lateinit var qt: Question
    lateinit var adapter: Eva2207Adapter
    var audioUrl: String? = null
    lateinit var correctAnswer: String
    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as? Question)?.let { qt = it }
    }

    override fun setLayoutId(): Int = R.layout.qteva2207_fragment

    override fun setFragment() {
        // Any missing piece leaves the view unconfigured, and correctAnswer stays uninitialized.
        if (!this::qt.isInitialized) return
        if (qt.completionVo == null) return
        if (qt.completionVo.correctAnswer.isNullOrEmpty()) return
        correctAnswer = qt.completionVo.correctAnswer
        lifecycle.addObserver(rpb_audio)
        // One cell per answer character plus the gaps between them
        et_answer.layoutParams.width = px(mActivity,R.dimen.dp_35) * correctAnswer.length + px(mActivity,R.dimen.dp_8) * (correctAnswer.length - 1)
        // The cell count equals the answer length, so a 3-character answer gets 3 cells and a
        // width of 3 × dp_35 + 2 × dp_8.
        et_answer.setContentNumber(correctAnswer.length)
        et_answer.setOnInputListener(object : OnInputListener {
            override fun onInputChanged(text: String) {
                val fill = detail.qtList[0]
                // Empty input scores -1, an exact match scores 1, and anything else scores 0. For
                // example, with answer "cat", "ca" scores 0.
                fill.subResult = if (text.isEmpty()) -1 else if (text == correctAnswer) 1 else
                0
                // The cast relies on initQTDetail having put a TextFillBlank at index 0.
                val fillBlank = fill.fillinTopicAnswer[0] as TextFillBlank
                fillBlank.text = text
            }

            override fun onInputFinished(content: String) {
                ConfigUtils.hideSoftInput(et_answer)
            }
        })
        showData()
    }

    private fun setRecyclerView() {
        recyclerView.setHorizontalManager(mActivity)
        adapter = Eva2207Adapter(this@QTEva2207Fragment,R.layout.item_eva_2207)
        recyclerView.adapter = adapter
    }

    private fun showData() {
        audioUrl = qt.audioUrl
        val imageUrl: String? = qt.imageUrl
        val subImageUrl = qt.completionVo.subImageUrl
        rl_audio.visibility = if (isNotNullOrBlank(audioUrl)) {
            if (qt.playLimit != -1) rpb_audio.mode = 1
            // Autoplay only while visible; otherwise setUserVisibleHint starts playback later.
            if (isVisibleToUser) rpb_audio.playMedia(audioUrl)
            View.VISIBLE
        } else View.GONE

        if(isNotNullOrEmpty(imageUrl)) {
            val list = arrayListOf<String?>(imageUrl)
            // The sub-image is added only after a main image, never on its own.
            if (isNotNullOrBlank(subImageUrl)) list.add(subImageUrl)
            recyclerView.visibility = View.VISIBLE
            setRecyclerView()
            adapter.addData(list)
        } else recyclerView.visibility = View.GONE
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Safe calls cover hint changes that arrive before the view exists; audioUrl may still be
        // null then.
        if (isVisibleToUser) rpb_audio?.playMedia(audioUrl) else rpb_audio?.stopAndReset()
    }

    override fun initQTDetail(qtList: ArrayList<QTFill>) {
        detail.questionType = qt.questionType
        val item = QTFill(qt.questionNum)
        // A single empty blank at index 0 holds the learner's whole answer.
        item.fillinTopicAnswer.add(TextFillBlank(0, ""))
        qtList.add(item)
    }

    override fun onClick(v: View, vid: Int) {}
}
