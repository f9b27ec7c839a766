/*
 * Shows one single-choice question whose options are lettered by their position, along with
 * optional question text, audio and image. getParameter must first store the serialized Question
 * in qt, because setFragment returns early without it. setFragment fills the option list and then
 * shows the media. A tap on an option moves the adapter's selection and writes the chosen letter
 * and a 1 or 0 score into the single answer record created by initQTDetail. Audio plays while the
 * fragment is visible to the user and is stopped and reset when it is hidden.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.adapter.online.ChooseAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setVerticalManager
import kotlinx.android.synthetic.main.qteva2203_fragment.*

class QTEva2203Fragment : BasisQTFragment<QTChoice>() {

    override fun getParameter(bundle: Bundle) {
        // If "FragmentData" is absent, qt stays uninitialized, and setFragment checks for that
        // before using it.
        bundle.getSerializable("FragmentData")?.apply {
            qt = this as Question
        }
    }

    override fun setFragment() {
        if (!::qt.isInitialized) return
        qt.apply {
            // Without choice questions or options, setFragment returns before setRecyclerView
            // runs, so adapter is never assigned and no audio or image is shown.
            if(apiChoiceQuestions.isNullOrEmpty()) return
            correctAnswer = apiChoiceQuestions!![0].correctAnswer
            if(apiChoiceQuestions!![0].questionBankDetailOutList.isNullOrEmpty()) return
            val choseList = apiChoiceQuestions!![0].questionBankDetailOutList
            // Labels come from each option's index, so they follow list order, and onClick
            // compares the selected label against the answer.
            choseList.forEachIndexed { index, bean ->
                bean.serial_number = index.covertLetter()
            }
            setRecyclerView()
            adapter.addData(choseList)
            // As a lifecycle observer, the audio bar receives the fragment's lifecycle events.
            lifecycle.addObserver(rpb_audio)
            showData()
        }
    }

    override fun onClick(v: View, vid: Int) {
        when(vid){
            R.id.v_parent -> {
                val position: Int = v.getTag(R.id.position) as Int
                // Only entry 0 of detail.qtList is updated, and only when the selection changes.
                if(position != adapter.selectIndex){//只有点击的不是已经选择项，才刷新ui，节约资源
                    adapter.clickTag(position)
                    detail.qtList[0].apply {
                        // The answer goes to entry 0, which relies on initQTDetail adding exactly
                        // one QTChoice. subResult is 1 for a match with the question's answer,
                        // which setFragment stored on qt (the QTChoice's own correctAnswer is
                        // empty), and 0 otherwise.
                        subResult = if(qt.correctAnswer == adapter.selectSingle?.serial_number) 1 else 0
                        choiceTopicAnswer = adapter.selectSingle?.serial_number.toString()
                    }
                }
            }
        }
    }

    /**
     * 单选项目，只需要接口，不需要string类型传入
     */
    lateinit var adapter: ChooseAdapter
    private fun setRecyclerView() {
        recyclerView.setVerticalManager(mActivity)
        // The adapter is built with the question's typeTest and must exist before addData is
        // called in setFragment.
        adapter = ChooseAdapter(this,R.layout.item_choose_2203, qt!!.typeTest)
        recyclerView.adapter = adapter
    }

    private fun showData() {
        val questionText = qt?.apiChoiceQuestions!![0].subQuestionText
        audioUrl = qt?.audioUrl
        val imageUrl = qt.imageUrl

        if (questionText.isNotNullOrBlank()) {
            //需要研究生词换颜色问题
            val replaceText = FragmentChoseUtils.ReplaceStringes(questionText)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = replaceText
        } else {
            tv_questionText.visibility = View.GONE
        }
        // The if-expression both picks the audio row's visibility and sets up playback as a side
        // effect.
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            // A playLimit of -1 leaves the default mode, and any other value switches the player
            // to mode 1.
            if (qt!!.playLimit!=-1){
                //有播放限制就开启限制模式
                rpb_audio.mode = 1
            }
            // If the fragment is not yet visible, setUserVisibleHint starts playback once it
            // becomes visible.
            if (isVisibleToUser) rpb_audio.playMedia(audioUrl)
            View.VISIBLE
        } else View.GONE

        if (imageUrl.isNotNullOrBlank()) {
            fl_img.visibility = View.VISIBLE
            //最大宽度是 220dp
            Glide.with(mActivity).loadFit(imageUrl, mContext.px(R.dimen.dp_220), 0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_img)
            iv_img.setOnClickListener {
                mContext.startPhotoActivity(imageUrl)
            }
        } else {
            fl_img.visibility = View.GONE
        }
    }

    var audioUrl: String? = null
    // This hook can run before the view exists, in which case rpb_audio is null and both calls are
    // skipped.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }

    /**
     * 初始化答案记录，默认单选
     */
    override fun initQTDetail(qtList: ArrayList<QTChoice>) {
        // The record's type copies the question's, and its one QTChoice, built from questionNum,
        // is the entry that onClick fills.
        detail.questionType = qt!!.questionType
        qtList += QTChoice(qt!!.questionNum)
    }

    lateinit var correctAnswer: String
    override fun setLayoutId()  = R.layout.qteva2203_fragment
    lateinit var qt : Question
}
