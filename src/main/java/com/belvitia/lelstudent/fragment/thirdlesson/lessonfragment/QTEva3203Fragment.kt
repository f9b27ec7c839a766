/*
 * Shows one fill-in-the-blank question (title, text, optional audio and image) above a list of
 * editable blank rows, and keeps a QTThirdFill score record in step with what the student types.
 * getParameter stores the Question, and setFragment then fills the views, builds the adapter and,
 * when isCheckType is not 0, copies saved answers from examResultInfo into the rows. initQTDetail
 * builds the record from the same rows, skipping example rows, and grades it at once only when
 * isCheckType is 3. The edit callback later regrades single entries in the first record of
 * detail.qtTotalList, so that record must already exist when the student types.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.Eva3203Adapter
import com.belvitia.lelstudent.entity.FillBlankQ
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTFillChild
import com.belvitia.lelstudent.entity.lesson.question.QTThirdFill
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.utils.getStarByScore
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import kotlinx.android.synthetic.main.qteva3203_fragment.*

class QTEva3203Fragment : BasisQThirdFragment<QTThirdFill>() {
    // Kept so setUserVisibleHint can start playback again each time the page becomes visible.
    private var audioUrl: String? = null
    private var countLine: Int = 1
    private lateinit var adapter: Eva3203Adapter
    private lateinit var qt: Question
    private lateinit var list: List<FillBlankQ>
    override fun onClick(v: View, vid: Int) {}
    override fun setLayoutId(): Int = R.layout.qteva3203_fragment
    override fun getParameter(bundle: Bundle) {
        bundle.getSerializable("FragmentData")?.let {
            qt = it as Question
        }
    }

    override fun setFragment() {
        // With no Question from the bundle, no view is filled and no adapter is built.
        if (!::qt.isInitialized) return
        qt.questionTitle.apply {
            tvTitle.visibility = if (isNotNullOrBlank()) {
                tvTitle.text = this
                View.VISIBLE
            } else View.GONE
        }
        qt.questionText.apply {
            // A blank question text or a missing audio hides the view but keeps its space, while a
            // blank title or a missing image collapses.
            tv_questionText.visibility = if (isNotNullOrBlank()) {
                tv_questionText.text = FragmentChoseUtils.ReplaceStringes(this)
                View.VISIBLE
            } else View.INVISIBLE
        }
        qt.audioUrl.apply {
            audioUrl = this
            rl_audio.visibility =
                if (isNotNullOrBlank()) {
                    // Playback starts here only if the page is already visible; otherwise
                    // setUserVisibleHint starts it later. Any playLimit other than -1 switches the
                    // player to mode 1.
                    lifecycle.addObserver(rpb_audio)
                    if (isVisibleToUser) rpb_audio.playMedia(this)
                    if (qt.playLimit != -1) rpb_audio.setMode(1)
                    View.VISIBLE
                } else View.INVISIBLE
        }
        ivImg.apply {
            visibility = if (qt.imageUrl.isNotNullOrEmpty()) {
                Glide.with(mContext)
                    .load(qt.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivImg)
                View.VISIBLE
            } else View.GONE
        }
        list = qt.completionVoList
        // An empty or null list stops here, before the adapter is created, so no rows are shown.
        if (list.isNullOrEmpty()) return
        setRecyclerView()
        // Restores saved answers: each saved entry with a non-empty option is copied into myAnswer
        // of the first row whose questionId matches. Saved entries with no matching row are
        // ignored.
        if (qt.isCheckType != 0) {
            if (qt.examResultInfo != null) {
                if (qt.examResultInfo?.gapFillingList.isNotNullOrEmpty()) {
                    qt.examResultInfo?.gapFillingList?.let {
                        for (gapFillingList in it) {
                            if (gapFillingList.gapFillingOption.isNotNullOrEmpty()) {
                                for (vo in list) {
                                    if (gapFillingList.questionId == vo.questionId) {
                                        vo.myAnswer = gapFillingList.gapFillingOption
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        adapter.addData(list)
    }

    private fun setRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(mActivity)
        recyclerView.layoutManager = linearLayoutManager
        adapter = Eva3203Adapter(R.layout.item_eva3203, object : Eva3203Adapter.OnEditTextChangeCallBack {
            // Runs on each edit of a blank and regrades only that blank, then recomputes the whole
            // record's score.
            override fun editTextChangeCallBack(vo: FillBlankQ, etPosition: Int) {
                val detail: QTThirdFill = this@QTEva3203Fragment.detail.qtTotalList[0] as QTThirdFill
                val gapFillingList = detail.gapFillingList
                // gapFillingList leaves out example rows (see initQTDetail), so the adapter
                // position is mapped by counting the scored rows ahead of it.
                val gapFillingListBean = gapFillingList[list.take(etPosition).count { row -> !row.isExample }]
                gapFillingListBean.gapFillingOption = vo.userFill
                // Empty input counts as wrong (2). Input is right (1) if it equals correctAnswer
                // exactly or equals one of its "|"-separated parts; for example "colour|color"
                // splits into two parts, so "color" matches the second.
                if (vo.userFill.isNotEmpty()) {
                    // 1 正确 2错误
                    if (vo.correctAnswer != vo.userFill) {
                        gapFillingListBean.isRight = 2
                        for (correctTxt in vo.correctAnswer.split("|")) {
                            if (correctTxt == vo.userFill) {
                                gapFillingListBean.isRight = 1
                                break
                            }
                        }
                    } else gapFillingListBean.isRight = 1
                } else gapFillingListBean.isRight = 2
                // Rebuilt from every child on each edit, so a blank counts only while its isRight
                // is 1.
                var getScore = 0
                for (vo2 in gapFillingList) {
                    if (vo2.isRight == 1) {
                        getScore += vo2.questionScore
                    }
                }
                // Truncated percentage: 3 of 4 points gives (3.0 / 4 * 100).toInt() = 75. A
                // totalScore of 0 gives 0 instead of dividing.
                val accuracy = if (detail.totalScore != 0) {
                    (getScore.toDouble() / (detail.totalScore) * 100).toInt()
                } else 0
                detail.accuracy = (accuracy)
                detail.star = getStarByScore((accuracy))
                detail.getScore = getScore.toDouble()
            }

        })
        recyclerView.adapter = adapter
        // The adapter's type is set to isCheckType here, and setMyOrTrueAnswer changes it later.
        adapter.setTypeData(qt.isCheckType)
    }


    // Safe calls are used because this hint can arrive before or after the view exists.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (audioUrl.isNotNullOrEmpty()) rpb_audio?.playMedia(audioUrl)
        } else rpb_audio?.stopAndReset()
    }

    // Adds one child per non-example row, in list order. This order is what the edit callback
    // relies on when it maps adapter positions to children.
    override fun initQTDetail(qtList: ArrayList<QTThirdFill>) {
        val qt = QTThirdFill()
        val gapFillingList = qt.gapFillingList
        qt.totalScore = this.qt.questionScore
        qt.questionNum = this.qt.questionNum
        var getScore = 0
        for (vo in list) {
            if (vo.isExample) continue
            val child = QTFillChild()
            child.questionId = (vo.questionId)
            child.questionScore = (vo.questionScore)
            child.gapFillingAnswer = (vo.correctAnswer)

            // Answers are graded here only when isCheckType is 3. Otherwise children carry only
            // the id, score and correct answer until the edit callback grades them.
            if (this.qt.isCheckType == 3) {
                child.gapFillingOption = (vo.myAnswer)
                val isRight: Boolean
                if (child.gapFillingOption.isNotEmpty()) {
                    // Same rule as the edit callback, except that a non-empty wrong answer leaves
                    // isRight at its default instead of setting 2.
                    if (child.gapFillingOption != child.gapFillingAnswer) {
                        val filterTxt = child.gapFillingAnswer
                            .split("|")
                        isRight = filterTxt.any { it == child.gapFillingOption }
                        if (isRight) {
                            child.isRight = 1
                            getScore += vo.questionScore
                        }
                    } else {
                        child.isRight = 1
                        getScore += vo.questionScore
                    }
                } else child.isRight = 2
            }
            gapFillingList.add(child)
        }
        // Accuracy, star and score are filled in only for check type 3, using the same truncated
        // percentage as the edit callback.
        if (this.qt.isCheckType == 3) {
            val accuracy = if (qt.totalScore != 0) {
                (getScore.toDouble() / (qt.totalScore) * 100).toInt()
            } else 0
            qt.accuracy = accuracy
            qt.star = getStarByScore(accuracy)
            qt.getScore = getScore.toDouble()
        }
        qtList.add(qt)
    }

    // True selects adapter type 1 and false selects type 2. A full refresh follows so that every
    // row redraws in the new type.
    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {
        if (isMyAnswe) adapter.setTypeData(1)
        else adapter.setTypeData(2)
        adapter.notifyDataSetChanged()
    }
}
