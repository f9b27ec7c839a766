/*
 * Shows one fill-in-the-blank question (question text, the sentence around a single blank,
 * optional audio and optional tappable image) and grades the typed answer on every change.
 * getParameter stores the Question from the arguments, and setFragment does nothing unless it and
 * its completionVo are present. It then hooks the audio view to the lifecycle, adds the answer
 * watcher and fills the views through showData. The watcher writes into detail.qtList[0] and its
 * fillinTopicAnswer[0], the entries initQTDetail creates, so those must exist before the user
 * types.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.TextFillBlank
import com.belvitia.lelstudent.entity.lesson.question.QTFill
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import kotlinx.android.synthetic.main.qteva2204_fragment.*

class QTEva2204Fragment : BasisQTFragment<QTFill>() {

    lateinit var qt: Question
    var audioUrl: String? = null

    override fun getParameter(bundle: Bundle) {
        // A missing or null "FragmentData" entry leaves qt uninitialized, which setFragment checks
        // before touching any view.
        val serializable = bundle.getSerializable("FragmentData") as Question?
        if (serializable != null)
            qt = serializable
    }

    override fun setFragment() {
        if (!::qt.isInitialized) return
        if (qt.completionVo == null) return
        lifecycle.addObserver(rpb_audio)
        et_answer.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // -1: no answer, 1: correct, 0: wrong
                if (s == null || s.isEmpty())
                    detail.qtList[0].subResult = -1
                else if (s.toString() == qt.completionVo.correctAnswer)
                    detail.qtList[0].subResult = 1
                else
                    detail.qtList[0].subResult = 0
                // The raw text is stored on every change, including the empty string after
                // clearing the field.
                detail.qtList[0].fillinTopicAnswer[0].text = s.toString()
            }
        })
        showData()
    }

    private fun showData() {
        val questionText = qt.questionText
        audioUrl = qt.audioUrl
        val subQuestionText = qt.completionVo.subQuestionText
        if (questionText.isNotNullOrBlank()) {
            val text = FragmentChoseUtils.ReplaceStringes(questionText)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = text
        } else
            tv_questionText.visibility = View.GONE

        // sub question text holds the parts before and after the blank, separated by "&%"
        if (subQuestionText.isNotNullOrBlank()) {
            val split = subQuestionText.split("&%")
            if (split.size > 1) {
                tv_sub_left.text = split[0]
                tv_sub_right.text = split[1]
            }
        }

        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            if (qt.playLimit != -1)
                rpb_audio.setMode(1)

            // Audio only starts here if the page is already visible; otherwise setUserVisibleHint
            // starts it later.
            if (isVisibleToUser)
                rpb_audio.playMedia(audioUrl)
            View.VISIBLE
        } else
            View.GONE

        val imageUrl = qt.imageUrl
        if (imageUrl.isNotNullOrBlank()) {
            fl_img.visibility = View.VISIBLE
            Glide.with(mActivity).loadFit(imageUrl, mContext.px(R.dimen.dp_220), 0).diskCacheStrategy(
                DiskCacheStrategy.ALL).into(iv_img)
            iv_img.setOnClickListener {
                mContext.startPhotoActivity(imageUrl)
            }
        } else
            fl_img.visibility = View.GONE

    }

    override fun initQTDetail(qtList: ArrayList<QTFill>) {
        detail.questionType = qt.questionType
        val qtEva2204 = QTFill(qt.questionNum)
        // The single blank sits at index 0 with empty text, matching the index the watcher writes
        // to.
        qtEva2204.fillinTopicAnswer.add(TextFillBlank(0, ""))
        qtList.add(qtEva2204)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser)
            // Safe calls are needed because this hint can arrive before the view exists, when
            // rpb_audio is still null.
            rpb_audio?.playMedia(audioUrl)
        else
            rpb_audio?.stopAndReset()
    }

    override fun setLayoutId(): Int = R.layout.qteva2204_fragment

    override fun onClick(v: View, vid: Int) {}

}
