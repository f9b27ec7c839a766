/*
 * Shows one single-choice question built from a serialized Question: question text, optional
 * audio, optional image and a vertical list of lettered options. getParameter stores the question,
 * and setFragment reads the first choice question, letters its options, builds the adapter and
 * fills it, then shows the media and picks margins from the screen's aspect ratio. Tapping an
 * option records the chosen letter, and whether it matches the correct answer, in
 * detail.qtList[0]. Audio starts and stops as the fragment's visibility hint changes.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.adapter.online.ChooseAdapter
import com.belvitia.lelstudent.entity.QuestionBankDetailOutList
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setMarginStart
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.spark.WindowUtil
import kotlinx.android.synthetic.main.qteva2206_fragment.*
import java.util.ArrayList

class QTEva2206Fragment:BasisQTFragment<QTChoice>() {
    lateinit var qt:Question
    lateinit var adapter: ChooseAdapter
    var audioUrl: String? = null
    lateinit var correctAnswer: String

    override fun setLayoutId(): Int {
        return R.layout.qteva2206_fragment
    }

    override fun getParameter(bundle: Bundle) {
        // If the bundle has no question under "FragmentData", qt stays uninitialized and
        // setFragment returns at its first check.
        qt = bundle.getSerializable("FragmentData") as Question? ?: return
    }

    override fun setFragment() {
        if(!this::qt.isInitialized) return
        val apiChoiceQuestions = qt.apiChoiceQuestions ?: return
        if(apiChoiceQuestions.isEmpty())return

        // Only the first choice question is used; any later entries in apiChoiceQuestions are
        // ignored here.
        correctAnswer = apiChoiceQuestions[0].correctAnswer
        //选项集合
        val apiQuestionBankDetailOutLists: List<QuestionBankDetailOutList> =  apiChoiceQuestions[0].questionBankDetailOutList ?: return
        if (apiQuestionBankDetailOutLists.isEmpty()) return
        // Each option's serial_number comes from its index through covertLetter, and that value is
        // what a tap compares with correctAnswer.
        apiQuestionBankDetailOutLists.forEachIndexed { index, questionBankDetailOutList ->
            questionBankDetailOutList.serial_number = index.covertLetter()
        }
        // This must run before addData, because setRecyclerView is what assigns the lateinit
        // adapter; reversing them would throw on access.
        setRecyclerView()
        adapter.addData(apiQuestionBankDetailOutLists)
        lifecycle.addObserver(rpb_audio)
        showData()
        // 宽高比小于1.5时使用较小的边距
        if (WindowUtil.getRealWindowWidth(mContext).toFloat() / WindowUtil.getRealWindowHeight(mContext) < 1.5) {
            v_left.setMarginStart(px(mContext, R.dimen.dp_20))
            v_right.setMarginStart(px(mContext, R.dimen.dp_250))
        } else {
            v_left.setMarginStart(px(mContext, R.dimen.dp_106))
            v_right.setMarginStart(px(mContext, R.dimen.dp_360))
        }
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.v_parent->{
                val pos = v.getTag(R.id.position) as Int
                // A tap on the option that is already selected changes nothing, so the stored
                // answer is rewritten only on a new choice.
                if (pos != adapter.selectIndex){
                    adapter.clickTag(pos)
                    // If no option is selected, the comparison fails, so subResult is 0 and the
                    // answer becomes the string "null".
                    detail.qtList[0].subResult = if (correctAnswer == adapter.selectSingle?.serial_number)  1 else 0
                    detail.qtList[0].choiceTopicAnswer = adapter.selectSingle?.serial_number.toString()
                }
            }
        }
    }

    private fun setRecyclerView() {
        recyclerView.setVerticalManager(mActivity)
        // When showAnswer is 1 the adapter gets the real answer and three backgrounds; otherwise
        // it gets an empty answer and two backgrounds.
        adapter = ChooseAdapter(this, R.layout.item_choose_2206,qt.typeTest, correctAnswer = if (qt.showAnswer==1) correctAnswer else "", bgResArray = if (qt.showAnswer==1) arrayOf(R.drawable.choose_green_select,R.drawable.choose_red_select,R.drawable.bg_pic_book_choose_unselect) else arrayOf(R.drawable.bg_pic_book_choose_select,R.drawable.bg_pic_book_choose_unselect))
        recyclerView.adapter = adapter
    }

    private fun showData() {
        var intro = qt.questionText
        audioUrl = qt.audioUrl
        val img = qt.imageUrl
        if (intro.isNotNullOrBlank()){
            intro = FragmentChoseUtils.ReplaceStringes(intro)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = intro
        } else{
            tv_questionText.visibility = View.GONE
        }
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()){
            if (qt.playLimit != -1) rpb_audio.setMode(1)
            // Autoplay happens only if the fragment is already visible; otherwise
            // setUserVisibleHint starts playback when it becomes visible.
            if (isVisibleToUser) rpb_audio.playMedia(audioUrl)
            View.VISIBLE
        } else {
            View.GONE
        }
        if (img.isNotNullOrBlank()){
            iv_img.visibility = View.VISIBLE
            Glide.with(mActivity)
                .loadFit(img, px(mContext,R.dimen.dp_220), 0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_img)
            iv_img.setOnClickListener {
                mContext.startPhotoActivity(img)
            }
        } else{
            iv_img.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The ?. is needed because the hint can arrive before the view exists, and audioUrl is
            // still null until showData runs.
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }

    override fun initQTDetail(qtList: ArrayList<QTChoice>) {
        // Depends on qt having been set by getParameter; a single QTChoice carrying the question
        // number is added for this one question.
        detail.questionType = qt.questionType
        qtList.add(QTChoice(qt.questionNum))
    }

}
