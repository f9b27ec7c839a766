/*
 * Shows a fill-in-the-blank question. setFragment splits the comma-separated correct answer into
 * list, finds each ten-underscore placeholder in the processed question text, and hands the text,
 * ranges and answers to fbv_content, which reports each blank back through result. showData shows
 * or hides the hint text, audio, main image and sub-question views depending on whether each value
 * is present. initQTDetail builds one QTFill holding an empty TextFillBlank per entry in list, so
 * it needs list set by setFragment first. Audio starts and stops with the visibility hint.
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
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.belvitia.lelstudent.view.online.EvaFillBlankView
import kotlinx.android.synthetic.main.qteva2216_fragment.*
import java.util.regex.Pattern

/**
 * 填空
 * fill in blank
 */
class QTEva2216Fragment : BasisQTFragment<QTFill>(), EvaFillBlankView.FillblananswerInter {
    lateinit var qt: Question
    var audioUrl: String? = null
    lateinit var list: List<String>
    override fun getParameter(bundle: Bundle) {
        // If the bundle holds no Question, qt stays uninitialized, and setFragment then returns
        // early.
        qt = bundle.getSerializable("FragmentData") as Question? ?: return
    }


    override fun setLayoutId(): Int {
        return R.layout.qteva2216_fragment
    }

    override fun setFragment() {
        // Without a question or completion data no view is filled and list stays unset.
        if (!::qt.isInitialized || qt.completionVo == null) {
            return
        }
        if (qt.completionVo.correctAnswer.isNullOrBlank()) {
            return
        }
        // Each comma-separated answer becomes one blank; for example "cat,dog" gives two answers.
        list = qt.completionVo.correctAnswer.split(",")
        val recontent = FragmentChoseUtils.ReplaceStringsSpark(qt.questionText)
        val ranges = ArrayList<AnswerRange>()
        val pattern = Pattern.compile("__________")
        val matcher = pattern.matcher(recontent)
        while (matcher.find()) {
            AnswerRange().apply {
                start = matcher.start()
                // The placeholder is exactly ten underscores, so a match at 5 yields the range 5
                // to 15.
                end = matcher.start() + 10
            }.let {
                ranges.add(it)
            }
        }
        // A showAnswer of 1 uses the four-argument setData overload.
        if (qt.showAnswer == 1) {
            fbv_content.setData(recontent, ranges, list, true)
        } else {
            fbv_content.setData(recontent, ranges, list)
        }
        fbv_content.setFillblananswerInter(this@QTEva2216Fragment)

        // rpb_audio is registered as a lifecycle observer of this fragment.
        lifecycle.addObserver(rpb_audio)
        showData()
    }

    private fun showData() {
        val alternamteWord = qt.completionVo.alternamteWord
        audioUrl = qt.audioUrl
        val img = qt.imageUrl
        val subQuestionText = qt.completionVo.subQuestionText
        val subImageUrl = qt.completionVo.subImageUrl

        if (alternamteWord.isNotNullOrBlank()) {
            val questionText = FragmentChoseUtils.ReplaceStringes(alternamteWord)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = questionText
        } else {
            tv_questionText.visibility = View.GONE
        }

        //音频
        if (audioUrl.isNotNullOrBlank()) {
            rl_audio.visibility = View.VISIBLE
            // Playback starts here only if the page is already visible; otherwise
            // setUserVisibleHint starts it later.
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
            // Any playLimit other than -1 switches the player to mode 1.
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }
        } else {
            rl_audio.visibility = View.GONE
        }
        //图片
        if (img.isNotNullOrBlank()) {
            fl_img.visibility = View.VISIBLE
            Glide.with(mActivity)
                .loadFit(img, px(mContext, R.dimen.dp_220), 0)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_img)
            iv_img.setOnClickListener {
                mContext.startPhotoActivity(img)
            }
        } else {
            fl_img.visibility = View.GONE
        }
        tv_subQuestionText.visibility = if (subQuestionText.isNotNullOrEmpty()) {
            tv_subQuestionText.text = subQuestionText
            View.VISIBLE
        } else {
            View.GONE
        }
        iv_subImageUrl.visibility = if (subImageUrl.isNotNullOrEmpty()) {
            Glide.with(mActivity)
                .loadFit(subImageUrl, 0, px(mContext, R.dimen.dp_122))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_subImageUrl)
            iv_subImageUrl.setOnClickListener {
                mContext.startPhotoActivity(subImageUrl)
            }
            View.VISIBLE
        } else {
            View.GONE
        }


    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The safe calls cover hints that arrive before the views exist.
        if (isVisibleToUser) {
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }


    /**
     * A subResult of -2 only shows an error toast and leaves the stored answers unchanged.
     */
    override fun result(subResult: Int, position: Int, s: String) {
        // Reads the single QTFill added by initQTDetail.
        val qTFill = detail.qtList[0]
        if (subResult != -2) {
            val dap = qTFill.fillinTopicAnswer
            dap[position].subResult = subResult

            dap[position].text = s
            // The overall result starts at 1, and the loop lets the last blank marked -1 or 0
            // decide it. For [1,0,-1] the result is -1, and for [-1,0] it is 0.
            qTFill.subResult = 1
            dap.forEach {
                when (it.subResult) {
                    -1 -> {
                        qTFill.subResult = -1
                    }
                    0 -> {
                        qTFill.subResult = 0
                    }
                }
            }
        } else {
            toast(getString(R.string.msg_error_question))
        }

    }

    override fun onClick(v: View, vid: Int) {
    }

    override fun initQTDetail(qtList: java.util.ArrayList<QTFill>) {

        detail.apply {
            questionType = qt.questionType

        }
        val fill = QTFill()
        fill.apply {
            questionNum = qt.questionNum
            // One empty answer slot per correct answer, indexed from 0, matches the positions
            // passed to result.
            list.forEachIndexed { index, _ ->
                fill.fillinTopicAnswer.add(TextFillBlank(index, ""))
            }

        }

        qtList.add(fill)
    }

}
