/*
 * Shows a fill-in-the-blank evaluation question and records the student's answer for each blank.
 * getParameter must run first and store the Question; setFragment then splits the comma-separated
 * correct answer into one entry per blank, finds the blanks in the question text, and hands both
 * to fbv_content. showData reveals the optional hint words, audio and images. initQTDetail builds
 * one answer slot per correct-answer entry. fbv_content calls back into result, which writes into
 * those slots and recomputes the overall result.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.TextFillBlank
import com.belvitia.lelstudent.entity.lesson.question.QTFill
import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.online.EvaFillBlankView

import java.util.regex.Pattern

import kotlinx.android.synthetic.main.qteva2208_fragment.*

@Suppress("UNCHECKED_CAST")
class QTEva2208Fragment : BasisQTFragment<QTFill>(), EvaFillBlankView.FillblananswerInter{

    lateinit var qt: Question
    // Holds the correct answers, one per blank, in order. Its size sets how many answer slots
    // initQTDetail creates.
    lateinit var list: List<String>
    var audioUrl: String? = null

    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as Question?)?.let { qt = it }
    }

    override fun setLayoutId() = R.layout.qteva2208_fragment

    override fun setFragment() {
        // If the question, its completion data or its correct answer is missing, the method
        // returns before building any view and before list is set.
        if (::qt.isInitialized.not()) return
        if (qt.completionVo == null) return
        if (qt.completionVo.correctAnswer == null
            || qt.completionVo.correctAnswer.isBlank()
        ) return
        // "cat,dog" gives two entries. There is no trimming, so "cat, dog" gives " dog" as the
        // second entry.
        list = qt.completionVo.correctAnswer.split(",")
        // Only template QT2216 stretches rlLayout to the full screen height.
        if (qt.questionTemplate=="QT2216"){
            val dm = resources.displayMetrics
            val screenHeight = dm.heightPixels
            val layoutParams = rlLayout.layoutParams
            layoutParams.height = screenHeight
            rlLayout.layoutParams = layoutParams
        }
        val content = FragmentChoseUtils.ReplaceStringsSpark(qt.questionText)
        // This local list holds blank ranges and shadows the answer field, which is why the field
        // is passed as this.list below.
        val list = mutableListOf<AnswerRange>()
        // A blank is exactly ten underscores, so end = start + 10 covers it. In "I __________
        // home" the match starts at 2 and ends at 12. Twenty underscores in a row count as two
        // blanks.
        val regex = "__________"
        val p = Pattern.compile(regex)
        val m = p.matcher(content)
        while (m.find()) {
            val data = AnswerRange()
            data.start = m.start()//开始位置
            data.end = m.start() + 10//结束位置,加上空的位置
            list.add(data)
        }
        fbv_content.setData(content,list,
            this.list)
        fbv_content.setFillblananswerInter(this)
        // rpb_audio is registered as a lifecycle observer so it follows this fragment's lifecycle
        // events.
        lifecycle.addObserver(rpb_audio)
        showData()
    }

    private fun showData(){
        val alternamteWord = qt.completionVo.alternamteWord
        audioUrl = qt.audioUrl
        val img = qt.imageUrl
        val subQuestionText = qt.completionVo.subQuestionText
        val subImageUrl = qt.completionVo.subImageUrl
        if (alternamteWord.isNotNullOrBlank()){
            val s = FragmentChoseUtils.ReplaceStringes(alternamteWord)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = s
        }else{
            tv_questionText.visibility = View.GONE
        }
        if (audioUrl.isNotNullOrBlank()) {
            rl_audio.visibility = View.VISIBLE
            // Any play limit other than -1 switches the player to mode 1.
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }
            // Audio starts here only when the page is already visible. Otherwise
            // setUserVisibleHint starts it later.
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
        } else {
            rl_audio.visibility = View.GONE
        }
        if (img.isNotNullOrBlank()){
            fl_img.visibility = View.VISIBLE
            Glide.with(mActivity).loadFit(
                img,
                mContext.px(R.dimen.dp_220),
                0
            ).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_img)
            iv_img.setOnClickListener {
                mContext.startPhotoActivity(img)
            }
        }else
            fl_img.visibility = View.GONE
        tv_subQuestionText.visibility = if (subQuestionText.isNotNullOrEmpty()) {
            tv_subQuestionText.text = subQuestionText
            View.VISIBLE
        } else {
            View.GONE
        }
        iv_subImageUrl.visibility = if (subImageUrl.isNotNullOrEmpty()) {
            Glide.with(mActivity).loadFit(
                subImageUrl,
                0,
                mContext.px(R.dimen.dp_122)
            ).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_subImageUrl)
            iv_subImageUrl.setOnClickListener { mContext.startPhotoActivity(subImageUrl) }
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    // Safe calls are needed because the visibility hint can arrive before the view exists.
    // Playback starts when the page is shown and is stopped and reset when it is hidden.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }

    // Adds a single QTFill whose answers are indexed 0 to n-1 with empty text, where n is the
    // number of correct-answer entries.
    override fun initQTDetail(qtList: ArrayList<QTFill>) {
        detail.questionType = qt.questionType
        val data = QTFill()
        data.questionNum = qt.questionNum
        var i=0;
        list.forEach {
            data.fillinTopicAnswer.add(TextFillBlank(i,""))
            i++
        }
        qtList.add(data)
    }

    override fun onClick(v: View, vid: Int) {
    }

    // A subResult of -2 only shows an error toast and records nothing. Otherwise the blank at
    // position takes the result and text. The overall result then starts at 1, and the last blank
    // scoring -1 or 0, in list order, decides it. For example, [1, -1, 0] gives 0 and [0, -1]
    // gives -1.
    override fun result(subResult: Int,position: Int,s: String) {
        val question = detail.qtList[0] as QTFill
        if (subResult == -2){
            toast(getString(R.string.msg_error_question))
        }else{
            question.fillinTopicAnswer[position].subResult=subResult
            question.fillinTopicAnswer[position].text=s
            question.subResult = 1
            question.fillinTopicAnswer.forEach {
                if (it.subResult == -1){
                    question.subResult = -1
                }else if (it.subResult == 0){
                    question.subResult = 0
                }
            }
        }

    }
}
