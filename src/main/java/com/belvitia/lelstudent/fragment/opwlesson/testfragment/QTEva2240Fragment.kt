/*
 * Shows one multi-part choice question: optional prompt text, an optional audio player and a list
 * of sub-questions, and records the learner's answers. getParameter stores the incoming Question
 * in qt, which the other methods read, so it must run first. setFragment keeps the sub-questions
 * that have detail entries in list, which feeds both the RecyclerView adapter and initQTDetail's
 * answer slots. Clicks on choices update the answer slots and the overall result, and visibility
 * changes start or stop the audio.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.MultChoose2Adapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.entity.lesson.question.QTChoiceMult
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar

class QTEva2240Fragment : BasisQTFragment<QTChoiceMult>() {
    override fun setLayoutId(): Int {
        return R.layout.qteva2240_fragment
    }

    private var audioUrl: String? = null
    private lateinit var qt:Question
    private lateinit var adapter: MultChoose2Adapter
    /**
     * Holds only the sub-questions that have a non-empty questionBankDetailOutList, in the same
     * order the adapter receives them.
     */
    private val list: ArrayList<apiQuestion> = arrayListOf()
    override fun getParameter(bundle: Bundle) {
        // If the bundle has no Question under this key, qt stays uninitialized and any later read
        // of it throws.
        val serializable = bundle.getSerializable("FragmentData") as Question?
        if (serializable!=null) qt=serializable
    }

    override fun setFragment() {
        qt.questionText.run {
            requireView().findViewById<TextView>(R.id.tv_questionText).visibility =
                if (this.isNotNullOrBlank()) {
                    requireView().findViewById<TextView>(R.id.tv_questionText).text =
                        FragmentChoseUtils.ReplaceStringes(this)
                    View.VISIBLE
                } else View.INVISIBLE
        }

        requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio).run {
            // The bar is registered as an observer of the fragment's lifecycle.
            lifecycle.addObserver(this)
        }
        audioUrl = qt.audioUrl
        requireView().findViewById<RelativeLayout>(R.id.rl_audio).visibility = if (audioUrl.isNotNullOrBlank()) {
            // Playback starts here only when the fragment is already visible; otherwise
            // setUserVisibleHint starts it later.
            if (isVisibleToUser) requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio)
                .playMedia(audioUrl)
            // Any playLimit other than -1 switches the bar to mode 1.
            if (qt.playLimit!=-1){
                requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio).mode=1
            }
            View.VISIBLE
        } else View.INVISIBLE

        qt.apiChoiceQuestions.apply {
            forEach {
              if (it.questionBankDetailOutList.isNotEmpty()){
                  list.add(it)
              }
            }
            // With no usable sub-questions, the RecyclerView and adapter are never set up, so
            // adapter stays uninitialized.
            if (list.isEmpty()) return
            setRecyclerView()
            adapter.addData(list)
        }
    }

    private fun setRecyclerView() {
         requireView().findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(mActivity)
             this@QTEva2240Fragment.adapter = MultChoose2Adapter(mContext,this@QTEva2240Fragment,R.layout.item_mult_choose,qt.typeTest,qt.questionTemplate,1)
            this.adapter = this@QTEva2240Fragment.adapter
        }
    }
    /**
     * This can run before the view exists, which is why view is accessed with safe calls and
     * nothing happens in that case.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.apply {
                playMedia(audioUrl)
            }
        } else {
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.apply {
                stopAndReset()
            }
        }
    }

    override fun initQTDetail(qtList: ArrayList<QTChoiceMult>) {
        detail.questionType = qt.questionType
        val qtt=QTChoiceMult()

        qtt.choiceList.apply {
            list.forEach {
                // Example sub-questions get no answer slot; every other sub-question gets a
                // QTChoice with an empty user answer.
                if (!it.isExample){
                    this.add(QTChoice().apply {
                        questionNum=qt.questionNum
                        correctAnswer=it.correctAnswer
                        questionScore=it.questionScore
                        userAnswer=""
                    })
                }
            }
        }
        qtt.questionNum=qt.questionNum
        qtList.add(qtt)
    }

    override fun onClick(v: View, vid: Int) {
        if (vid!= R.id.v_parent) return
        // The tag holds the sub-question position first and the tapped choice index second.
        val list = v.getTag(R.id.positions) as ArrayList<Int>
        val index=list[0]
        val vi=index as Int
        val childBean=adapter.data[vi] as apiQuestion
        if (childBean.isExample) return
        val choices = adapter.getChildAdapter(vi)
        choices ?: return
        // Tapping the choice that is already selected changes nothing.
        if (list[1] != null&&list[1] ==choices.selectIndex)return//點擊自身return
        choices.clickTag(list[1])

        (detail.qtList[0] as QTChoiceMult).choiceList.apply {
            // For example, if correctAnswer is 2 and the selected serial_number is 2, subResult is
            // 1; any other selection, or none, gives 0.
            this[vi].subResult = if (childBean.correctAnswer==choices.selectSingle?.serial_number) 1 else 0
            this[vi].userAnswer=choices.selectSingle?.serial_number.toString()
            // the whole question counts as correct only when every sub-question is
            for (i in 0 until  this.size){
                (detail.qtList[0] as QTChoiceMult).subResult=1
                // With sub-results [1, 1], the overall result stays 1; with [1, 0, 1], it becomes
                // 0 at index 1 and the loop returns.
                if (get(i).subResult==0) {
                    (detail.qtList[0] as QTChoiceMult).subResult = 0
                    return
                }
            }
        }
    }

}
