/*
 * Shows a fill-in-the-blank question taken from a serialized Question argument. Each
 * ten-underscore run in its text becomes a blank range, and the text, ranges and comma-split
 * correct answers go to the fill-blank view, with this fragment as that view's answer callback.
 * Each answer reported back is stored per blank in the single QTFill of the detail list, which
 * also gets an overall result. Audio and image areas are shown or hidden by their URLs, and audio
 * plays or stops with user visibility. initQTDetail reads list, which only setFragment assigns.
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
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.online.EvaFillBlankView
import kotlinx.android.synthetic.main.qteva2223_fragment.*
import java.util.ArrayList
import java.util.regex.Pattern

class QTEva2223Fragment : BasisQTFragment<QTFill>(), EvaFillBlankView.FillblananswerInter {
    lateinit var qt: Question
    var audioUrl: String? = null
    lateinit var list: List<String>
    override fun getParameter(bundle: Bundle) {
        val fragmentData = bundle.getSerializable("FragmentData") as Question?
        fragmentData?.let {
            qt = fragmentData
        }
    }

    override fun setFragment() {
        // Any of these early returns leaves list unset, so a later initQTDetail call would throw.
        if (!this::qt.isInitialized) return
        val completionVo = qt.completionVo ?: return
        val completionVo1 = completionVo.correctAnswer
        if (completionVo1.isNullOrBlank()) {
            return
        }
        // For example "a,b" gives two answers, and that count later sets how many answer entries
        // initQTDetail creates.
        list = completionVo1.split(",")
        val content = FragmentChoseUtils.ReplaceStringsSpark(qt.questionText)
        val answerRanges: MutableList<AnswerRange> = mutableListOf<AnswerRange>()
        // each blank in the question text is ten underscores long
        val pattern = "__________"
        val p = Pattern.compile(pattern)
        val m = p.matcher(content)
        // For text "A __________ B" the match starts at 2, giving the range 2 to 12. The end is
        // always start plus the pattern's ten characters.
        while (m.find()) {
            val answerRange = AnswerRange().apply {
                setStart(m.start())
                setEnd(m.start() + 10)
            }
            answerRanges.add(answerRange)
        }
        fbv_content.setData(content, answerRanges, list)
        fbv_content.setFillblananswerInter(this@QTEva2223Fragment)
        lifecycle.addObserver(rpb_audio)
        showData()
    }

    private fun showData() {
        audioUrl = qt.audioUrl
        val imgUrl = qt.imageUrl
        if (audioUrl.isNotNullOrBlank()) {
            // Audio starts here only if the page is already visible. Otherwise setUserVisibleHint
            // starts it when the page is shown.
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
            // Any playLimit other than -1 switches the player to mode 1.
            if (qt.playLimit != -1) {
                rpb_audio.mode = 1
            }
            rl_audio.visibility = View.VISIBLE
        } else {
            rl_audio.visibility = View.GONE
        }
        if (imgUrl.isNotNullOrBlank()) {
            fl_img.visibility = View.VISIBLE
            Glide.with(mActivity).loadFit(imgUrl, 0, px(mContext, R.dimen.dp_151))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_img)
            iv_img.setOnClickListener { mContext.startPhotoActivity(imgUrl) }
        } else {
            fl_img.visibility = View.GONE
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Safe calls are used because this callback can arrive before the views exist.
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }

    override fun result(subResult: Int, position: Int, s: String) {
        val fillData = detail.qtList[0] as QTFill
        // A subResult of -2 stores nothing and only shows the error message.
        if (subResult != -2) {
            val list: MutableList<TextFillBlank> = fillData.fillinTopicAnswer
            list[position].subResult = subResult
            list[position].text = s
            // The overall result starts at 1, and each entry of 0 or -1 overwrites it, so the last
            // such entry wins. For example [-1, 0] gives 0 and [0, -1] gives -1.
            fillData.subResult = 1
            for (i in list) {
                if (i.subResult == -1) {
                    fillData.subResult = -1
                    continue
                }
                if (i.subResult == 0) {
                    fillData.subResult = 0
                }
            }
        } else {
            toast(getString(R.string.msg_error_question))
        }
    }

    override fun initQTDetail(qtList: ArrayList<QTFill>) {
        detail.questionType = qt.questionType
        val fillData = QTFill()
        fillData.questionNum = qt.questionNum
        // Entries are created with indices from 0, so the position passed to result lines up with
        // the list index.
        for (i in list.indices) {
            fillData.fillinTopicAnswer.add(TextFillBlank(i, ""))
        }
        qtList.add(fillData)
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setLayoutId(): Int {
        return R.layout.qteva2223_fragment
    }
}
