/*
 * Shows one group of multiple-choice sub-questions with an optional title, text and audio clip,
 * and grades the answers. getParameter stores the Question from the bundle. setFragment fills the
 * views, copies saved exam answers onto matching rows when isCheckType is non-zero, and hands the
 * rows to MultChoose3Adapter. initQTDetail builds one QTThirdChoiceChild with a QTThirdChoice per
 * non-example row, and onClick keeps that record's correctness, score, accuracy and star current
 * as choices are picked. list and adapter are assigned only in setFragment, so it must run before
 * the other methods use them.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.MultChoose3Adapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.entity.lesson.question.QTThirdChoice
import com.belvitia.lelstudent.entity.lesson.question.QTThirdChoiceChild
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.utils.getStarByScore
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty

import kotlinx.android.synthetic.main.qteva3101_fragment.*

class QTEva3101Fragment : BasisQThirdFragment<QTThirdChoiceChild>() {
    override fun setLayoutId(): Int = R.layout.qteva3101_fragment
    private lateinit var list: List<apiQuestion>
    lateinit var  qt: Question
    private lateinit var adapter: MultChoose3Adapter
    private var  audioUrl:String?=null
    override fun getParameter(bundle: Bundle) {
        val fragmentData: Question?= bundle.getSerializable("FragmentData") as Question?
        fragmentData?.let {
            qt=it
        }
    }
    override fun setFragment() {
        // With no Question from the bundle, nothing is shown and list and adapter stay unassigned.
        if (!::qt.isInitialized) return

        qt.questionTitle.let {
            tvTitle.visibility = if (isNotNullOrBlank(it)){
                tvTitle.text=it
                View.VISIBLE
            }else{
                View.GONE
            }
        }

        qt.questionText.let {
            tv_questionText.visibility = if (isNotNullOrBlank(it)){
                // The isNotNullOrBlank check just above keeps the !! from throwing.
                var questionText= FragmentChoseUtils.ReplaceStringes(it!!)
                tv_questionText.text=questionText
                View.VISIBLE
            }else{
                View.GONE
            }
        }
        audioUrl=qt.audioUrl
       rl_audio.visibility = if (isNotNullOrBlank(audioUrl)){
            // Playback starts here only if the page is already visible; otherwise
            // setUserVisibleHint starts it later.
            lifecycle.addObserver(rpb_audio)
            if (isVisibleToUser)rpb_audio.playMedia(audioUrl)
            View.VISIBLE
        }else{
            View.GONE
        }

       list=qt.apiChoiceQuestions
        // An empty list returns before setRecyclerView, so no adapter is ever created for this
        // page.
        if (list.isEmpty())return
       setRecyclerView()
         if (qt.isCheckType!=0){
            //如果 考试结果存在
         if (qt.examResultInfo!=null&&qt.examResultInfo?.choiceList.isNotNullOrEmpty()){
                // Answers are matched by questionId, and blank saved options are skipped. If
                // several saved entries match one row, the last one wins.
                list.forEach { q->
                    qt.examResultInfo?.choiceList?.forEach { it1->

                          if (!it1.choiceOption.isNullOrEmpty() && it1.questionId == q.questionId){
                              q.myAnswer = it1.choiceOption
                          }
                    }
                }
         }

       }
        adapter.setNewData(list)
    }

    override fun onClick(v: View, vid: Int) {
        if (vid== R.id.v_parent) {
            val obj = v.getTag(R.id.positions)
           // The tag holds [row position, choice index], and the choice index may be null.
           obj as ArrayList<Int>
           val firstPosition= obj[0]
           val child=adapter.data[firstPosition] as apiQuestion
            if (child.isExample)return
           val choiceAdapter= adapter.getChildAdapter(firstPosition)
            choiceAdapter?.let {
               // Clicking the choice that is already selected changes nothing and skips regrading.
               if (obj[1]==null||obj[1]!=it.selectIndex){
                   it.clickTag(obj[1])
                   val chapter= detail.qtTotalList[0] as QTThirdChoiceChild
                   val choiceList= chapter.choiceList
                   // The chapter's choice list leaves out example rows (see initQTDetail), so the
                   // adapter position is mapped by counting the scored rows ahead of it.
                   val childChoice=choiceList[list.take(firstPosition).count { row -> !row.isExample }]
                   // isRight is 1 when the picked serial_number equals correctAnswer and 2
                   // otherwise. The whole chapter is then rescored from scratch.
                   childChoice.isRight=if (child.correctAnswer==it.selectSingle?.serial_number) 1 else 2
                   childChoice.choiceOption=it.selectSingle?.serial_number.toString()
                   var sumScore=0
                   choiceList.forEach {
                       if (1==it.isRight)sumScore+=it.questionScore
                   }
                   // Percentage rounded down. For example, 6 of 10 points gives 60. A total of 0
                   // gives 0 instead of dividing by zero.
                   val accuracy= if (chapter.totalScore!=0)
                       ((sumScore.toDouble() / chapter.totalScore) * 100).toInt()
                   else 0
                   val star=accuracy.getStarByScore()
                   chapter.accuracy=accuracy
                   chapter.star=star
                   chapter.getScore=sumScore.toDouble()


               }
           }
        }
    }

    private fun setRecyclerView() {
        recyclerView.layoutManager= LinearLayoutManager(mActivity)
        adapter= MultChoose3Adapter(mContext,this, R.layout.item_mult_choose3)
        recyclerView.adapter=adapter
        adapter.setTypeData(qt.isCheckType)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser){
           // The safe call is needed because the visibility hint can arrive before the view
           // exists.
           rpb_audio?.playMedia(audioUrl)

        }else{
          rpb_audio?.stopAndReset()
        }

    }

    override fun initQTDetail(qtList: ArrayList<QTThirdChoiceChild>) {
        val totalDetail=QTThirdChoiceChild()
        val choiceList=totalDetail.choiceList
        list.forEach {
            if (!it.isExample) {
                val  choice=QTThirdChoice()
                val questionId= it.questionId
                choice.questionId=questionId
                choice.questionScore=it.questionScore
                // Only for isCheckType 3 are rows pre-graded from myAnswer. An unanswered row
                // counts as wrong and stores an empty option.
                if (qt.isCheckType==3){
                    choice.isRight=if (!it.myAnswer.isNullOrEmpty() && it.correctAnswer==it.myAnswer)1 else 2
                    choice.choiceOption=if (it.myAnswer.isNullOrEmpty())"" else it.myAnswer
                }
               choiceList.add(choice)
            }
        }
        totalDetail.questionNum=qt.questionNum
        totalDetail.totalScore=qt.questionScore
        if (qt.isCheckType==3){
            var sumScore=0
            choiceList.forEach {
                if (1==it.isRight)sumScore+=it.questionScore
            }
            // Uses the same formula as onClick. For example, rows worth 5 and 5 with one right
            // against a totalScore of 10 give 50.
            val accuracy= if (totalDetail.totalScore!=0)
                ((sumScore.toDouble()/totalDetail.totalScore)*100).toInt()
            else 0
            val star=accuracy.getStarByScore()
           totalDetail.accuracy=accuracy
            totalDetail.star=star
        }
        qtList.add(totalDetail)


    }

    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {
         // true shows the learner's answers (type 1), false the correct ones (type 2).
         // notifyDataSetChanged then redraws every row.
         if (isMyAnswe)adapter.setTypeData(1)
        else adapter.setTypeData(2)
        adapter.notifyDataSetChanged()
    }
}
