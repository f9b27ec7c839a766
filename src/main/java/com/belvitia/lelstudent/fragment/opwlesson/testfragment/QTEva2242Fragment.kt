/*
 * Shows one single-choice question taken from the first entry of the question's choice list, with
 * optional text, audio and image, and records the learner's pick. setFragment letters the options,
 * builds the adapter, and then fills the views in showData. Each new selection in onClick writes
 * the chosen letter and a 1 or 0 score into the single QTChoice that initQTDetail added. Audio
 * plays while the fragment is visible to the user and is stopped and reset when it is hidden.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.photo.startPhotoActivity
import com.belvitia.lelstudent.adapter.online.ChooseAdapter
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.apiQuestion
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.utils.covertLetter
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.setVerticalManager
import kotlinx.android.synthetic.main.qteva2242_fragment.*

class QTEva2242Fragment : BasisQTFragment<QTChoice>() {


    // Assigned only in setRecyclerView, which runs inside setFragment.
    lateinit var adapter: ChooseAdapter
    lateinit var qt: Question
    var audioUrl: String? = null
    // Compared against the option letters that setFragment assigns.
    lateinit var correctAnswer: String

    override fun getParameter(bundle: Bundle) {
        // If the bundle holds no Question, qt stays uninitialized and setFragment returns early.
        qt = bundle.getSerializable("FragmentData") as Question? ?: return
    }

    override fun setLayoutId(): Int {
        return R.layout.qteva2242_fragment
    }

    override fun setFragment() {
        if (!this::qt.isInitialized) {
            return
        }

        val apiQuestions = qt.apiChoiceQuestions
        if (apiQuestions.isNullOrEmpty()) {
            return
        }

        // Read before the option check because setRecyclerView passes it to the adapter.
        correctAnswer = apiQuestions[0].correctAnswer
        if (apiQuestions[0].questionBankDetailOutList.isNullOrEmpty()) {
            return
        }

        val questionBankDetailOutList = apiQuestions[0].questionBankDetailOutList
        // Each option's serial_number becomes a letter derived from its index, the same form
        // correctAnswer is compared to.
        questionBankDetailOutList.forEachIndexed { i, serial ->
            serial.serial_number = i.covertLetter()
        }

        // The adapter must exist before addData, so setRecyclerView has to run first.
        setRecyclerView()
        adapter.addData(questionBankDetailOutList)

        // Registers the audio view as a lifecycle observer of this fragment.
        lifecycle.addObserver(rpb_audio)

        val apiOut = apiQuestions[0]
        showData(apiOut)
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_parent -> {
                val selectIndex = v.getTag(R.id.position) as Int
                // Tapping the option that is already selected changes nothing, so the score is not
                // recomputed.
                if (selectIndex != adapter.selectIndex) {
                    adapter.clickTag(selectIndex)
                    // 答对1分，答错0分
                    (detail.qtList[0] as QTChoice).subResult =
                        if (this.correctAnswer == adapter.selectSingle?.serial_number) 1 else 0
                    (detail.qtList[0] as QTChoice).choiceTopicAnswer =
                        adapter.selectSingle?.serial_number.toString()
                }
            }
        }
    }

    private fun setRecyclerView() {
        recyclerView.setVerticalManager(mActivity as Context)

        // With showAnswer == 1, the adapter gets the real answer and three backgrounds (green,
        // red, unselected). Otherwise it gets an empty answer and two backgrounds.
        adapter = ChooseAdapter(
            this,
            R.layout.item_choose_2206,
            qt.typeTest,
            correctAnswer = if (qt.showAnswer == 1) correctAnswer else "",
            bgResArray = if (qt.showAnswer == 1) arrayOf(
                R.drawable.choose_green_select,
                R.drawable.choose_red_select,
                R.drawable.bg_pic_book_choose_unselect
            )
            else arrayOf(
                R.drawable.bg_pic_book_choose_select,
                R.drawable.bg_pic_book_choose_unselect
            )
        )

        recyclerView.adapter = adapter
    }

    private fun showData(apiOut: apiQuestion) {
        // The choice entry's text wins; the question's text is the fallback.
        var questionText: String? = apiOut.questionText
        if (questionText.isNullOrEmpty()) {
            questionText = qt.questionText
        }

        audioUrl = apiOut.questionAudio
        // The priority is reversed here: the question's image wins over the choice entry's image.
        var img: String? = qt.imageUrl
        if (img.isNullOrEmpty()) {
            img = apiOut.questionImage
        }

        if (questionText.isNotNullOrBlank()) {
            questionText = FragmentChoseUtils.ReplaceStringes(questionText)
            tv_questionText.visibility = View.VISIBLE
            tv_questionText.text = questionText
        } else {
            tv_questionText.visibility = View.GONE
        }

        // Any playLimit other than -1 switches the player to mode 1. Playback starts at once only
        // if the fragment is already visible; otherwise setUserVisibleHint starts it later.
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            if (qt.playLimit != -1)
                rpb_audio.setMode(1)

            if (isVisibleToUser)
                rpb_audio.playMedia(audioUrl)
            View.VISIBLE
        } else {
            View.GONE
        }

        if (img.isNotNullOrBlank()) {
            iv_img.visibility = View.VISIBLE
            Glide.with(mActivity as FragmentActivity)
                .load(img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(iv_img)
            iv_img.setOnClickListener {
                // img was checked non-blank just above, so the non-null assertion holds.
                mContext.startPhotoActivity(img!!)
            }
        } else {
            iv_img.visibility = View.GONE
        }
    }

    override fun initQTDetail(qtList: ArrayList<QTChoice>) {
        detail.questionType = qt.questionType
        // Exactly one answer record is added, which onClick reads back as qtList[0].
        qtList.add(QTChoice(questionNum = qt.questionNum))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The ?. skips these calls while the view is not yet inflated, because the hint can
            // arrive before setFragment has run.
            rpb_audio?.playMedia(audioUrl)
        } else {
            rpb_audio?.stopAndReset()
        }
    }
}
