/*
 * Shows one question passed in as a serialized Question: optional text that can be collapsed or
 * expanded, optional audio on a round progress bar, an optional image loaded with Glide, and a
 * list of fill-in-blank items in a RecyclerView. getParameter has to store qt before setFragment
 * runs, and setFragment fills list, which initQTDetail later reads. initQTDetail builds one
 * QTChoiceMult holding a QTChoice for each non-example item. The adapter callback copies each
 * typed answer into detail's first QTChoiceMult by item position.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.Eva2238Adapter
import com.belvitia.lelstudent.entity.FillBlankQ
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTChoice
import com.belvitia.lelstudent.entity.lesson.question.QTChoiceMult
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar

class QTEva2238Fragment : BasisQTFragment<QTChoiceMult>() {
    private lateinit var qt: Question
    private lateinit var list: List<FillBlankQ>
    private lateinit var adapter: Eva2238Adapter
    private var audioUrl: String? = null
    override fun getParameter(bundle: Bundle) {
        // If the bundle holds no Question, qt stays uninitialized, and setFragment then returns at
        // its first check.
        qt = bundle.getSerializable("FragmentData") as Question? ?: return
    }

    override fun setLayoutId(): Int {
        return R.layout.qteva2238_fragment
    }

    /**
     * Holds the question text's measured line count. It starts at 1, so before measuring, the
     * toggle expands to a single line.
     */
    private var countLine = 1
    override fun setFragment() {
        if (!::qt.isInitialized) return
        view!!.findViewById<ImageView>(R.id.ivQt2238OpenTip).setOnClickListener(this)
        val s = qt!!.questionText
        view!!.findViewById<TextView>(R.id.tv_questionText).visibility =
            if (s.isNotNullOrBlank()) {
                val text = FragmentChoseUtils.ReplaceStringes(s)
                view!!.findViewById<TextView>(R.id.tv_questionText).text = text
                // lineCount is only known after layout, so it is read in a posted runnable. The
                // tip icon is shown already selected (expanded) only when the text has more than
                // one line; for example, 3 lines makes it VISIBLE and 1 line makes it GONE.
                view!!.findViewById<TextView>(R.id.tv_questionText).post {
                    countLine = view!!.findViewById<TextView>(R.id.tv_questionText).lineCount
                    view!!.findViewById<ImageView>(R.id.ivQt2238OpenTip).visibility =
                        if (countLine > 1) {
                            view!!.findViewById<ImageView>(R.id.ivQt2238OpenTip).isSelected = true
                            View.VISIBLE
                        } else View.GONE
                }
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        lifecycle.addObserver(view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio))
        audioUrl = qt!!.audioUrl
        view!!.findViewById<RelativeLayout>(R.id.rl_audio).visibility = if (
            audioUrl.isNotNullOrBlank()
        ) {
            // Audio starts here only if the page is already visible; otherwise setUserVisibleHint
            // starts it when the page is shown.
            if (isVisibleToUser) {
                view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio).playMedia(audioUrl)
            }
            //控制音频播放次数
            if (qt!!.playLimit != -1) {
                view!!.findViewById<NewRoundProgressBar>(R.id.rpb_audio).setMode(1)
            }
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        view!!.findViewById<ImageView>(R.id.ivQt2238Img).visibility = if (qt!!.imageUrl.isNotNullOrEmpty()) {
            Glide.with(mContext).load(qt!!.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view!!.findViewById<ImageView>(R.id.ivQt2238Img))
            View.VISIBLE
        } else View.GONE
        list = qt!!.completionVoList
        // With no completion items, the adapter is never created and nothing is listed.
        if (list.isNullOrEmpty()) return
        setRecyclerView()
        adapter.addData(list)
    }

    public override fun onClick(v: View, vId: Int) {
        if (vId == R.id.ivQt2238OpenTip) {
            val ivTip: ImageView = view!!.findViewById(R.id.ivQt2238OpenTip)
            // Flips the expanded state. Selected shows all countLine lines, and unselected
            // collapses to one line ending in an ellipsis.
            ivTip.isSelected = !ivTip.isSelected
            view!!.findViewById<TextView>(R.id.tv_questionText)
                .apply {
                    if (view!!.findViewById<ImageView>(R.id.ivQt2238OpenTip).isSelected) {
                        setLines(countLine)
                    } else {
                        setLines(1)
                    }
                    ellipsize = TextUtils.TruncateAt.END
                }
        }
    }

    private fun setRecyclerView() {
        val layoutManager = LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        //1.设置适配器模型
        adapter = Eva2238Adapter(R.layout.item_eva2238,
            object : Eva2238Adapter.OnEditTextChangeCallBack {
                override fun editTextChangeCallBack(item: FillBlankQ, position: Int) {
                    //position不是从0开始所以传过来时要减1
                    val qtChoice = (detail.qtList[0] as QTChoiceMult).choiceList[position - 1] as QTChoice
                    qtChoice.userAnswer = item.userFill

                }

            })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Starts audio when the page becomes visible and stops and resets it when hidden. Safe
        // calls are used because the view may not exist yet.
        if (isVisibleToUser) {
            if (audioUrl.isNotNullOrEmpty()) {
                view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.playMedia(audioUrl)
            }
        } else {
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.stopAndReset()
        }
    }


    override fun initQTDetail(qtList: ArrayList<QTChoiceMult>) {
        // Needs list to have been set by setFragment, because list is lateinit and is read below.
        detail.questionType = qt.questionType
        val qtChoiceMult = QTChoiceMult()
        val choiceList: ArrayList<QTChoice> = qtChoiceMult.choiceList

        list.forEach { item ->

            if (!item.isExample) {
                val qtChoice = QTChoice()
                qtChoice.questionNum = qt!!.questionNum

                qtChoice.correctAnswer = item.correctAnswer
                qtChoice.questionScore = item.questionScore
                qtChoice.userAnswer = ""

                choiceList.add(qtChoice)
            }
        }

        qtChoiceMult.questionNum = qt!!.questionNum
        // Each call appends exactly one QTChoiceMult carrying the question number.
        qtList.add(qtChoiceMult)

    }


}
