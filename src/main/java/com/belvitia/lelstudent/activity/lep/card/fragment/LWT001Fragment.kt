/*
 * Shows one card question as a single-choice list and grades the chosen option. The question
 * arrives as a CardPractice in the fragment arguments. setFragment shows a prompt, asks the server
 * for distractor words, and sets up the list. The request callback builds up to three options (the
 * correct one plus up to two wrong ones), shuffles them, and stores them on both the question and
 * the adapter. Clicks select an option until checkPractice reports the result and locks the
 * question.
 */
package com.belvitia.lelstudent.activity.lep.card.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.lcard.ChooseCardAdapter
import com.belvitia.lelstudent.entity.main.CardDetail
import com.belvitia.lelstudent.entity.main.CardPractice
import com.belvitia.lelstudent.entity.main.CardPracticeChild
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.languageZh
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.lelConsts

class LWT001Fragment : BasisLWTFragment() {
    /**
     * The question being shown; its isChecked flag and option list are written back by this
     * fragment.
     */
    private var cardPractice: CardPractice? = null
    /**
     * Option the user last selected, or null if none was picked.
     */
    private var itemClick: CardPracticeChild? = null
    private var isVisibleUser: Boolean = true

    override fun getParameter(bundle: Bundle) {
        if (bundle.getSerializable("FragmentCardPraData") != null) {
            // Only assigned when the key is present; otherwise setFragment skips the request and
            // the prompt.
            cardPractice = bundle.getSerializable("FragmentCardPraData") as CardPractice
        }
    }

    override fun setFragment() {
        //首先请求数据(如果需要排序，要弹出正在加载，如果需要加载干扰项的是不需要弹出正在加载的)
        if (cardPractice != null) {
            getDisturbWords()
            // For LWT001 the localized title is the prompt and the options are words; for other
            // types the correct answer is the prompt and the options are localized titles or
            // translations.
            val stringTitle: String? = if (cardPractice!!.questionType == "LWT001") {
                if (languageZh(this.mContext)) cardPractice!!.questionTitle else cardPractice!!.questionTitleFt
            } else {
                cardPractice!!.correctAnswer
            }
            requireView().findViewById<TextView>(R.id.tvLwt001Text).text = stringTitle
        }
        // The request is started before the adapter is created, so onSuccess relies on this
        // assignment having happened by the time it runs.
        setRecyclerView()
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_parent -> {
                // Once the answer has been checked, selection is frozen.
                if (cardPractice!!.isChecked) {
                    return
                }
                val intValue = v.getTag(R.id.position) as Int
                // Tapping the already selected row does nothing.
                if (intValue != adapter.selectIndex) {
                    adapter.clickTag(intValue)
                    itemClick = adapter.data[intValue]
                }
            }
        }
    }

    override fun checkPractice(listener: CardPracticeCheckListener) {
        if (itemClick == null) {
            // Result codes are 0 for no selection, 1 for correct and 2 for wrong.
            listener.onCheckResult(0, cardPractice!!.headId)
        } else {
            if (itemClick!!.isCorrectAnswer) {
                listener.onCheckResult(1, cardPractice!!.headId)
            } else {
                listener.onCheckResult(2, cardPractice!!.headId)
            }
        }
        adapter.setCheckData()
        // Set even when nothing was selected, which blocks any later selection.
        cardPractice!!.isChecked = true
    }

    /**
     * 获取干扰项
     */
    private fun getDisturbWords() {
        // The loading dialog is shown only for sorted questions and is hidden under the same
        // condition in onRequsetResultUI.
        if (cardPractice!!.isSort) {
            showLoading()
        }
        createRequest(this).addParameters("headId", cardPractice!!.headId, "levelId", cardPractice!!.levelId).startRequest(
            lelConsts.QUERYDISTUR, "wordOuts",
            object : lelCommonRequestCallback<ArrayList<CardDetail>>() {
                override fun onRequsetResultUI() {
                    if (cardPractice!!.isSort) {
                        dismissLoading()
                    }
                }

                // Failures and errors are ignored, so no options are set.
                override fun onFailures(e: Exception?) {}
                override fun onError(msg: String?) {}

                override fun onSuccess(t: ArrayList<CardDetail>?) {
                    if (isNotNullOrEmpty(t)) {
                        val data: ArrayList<CardPracticeChild> = arrayListOf()
                        // Mirrors the prompt choice in setFragment, so the correct option is
                        // whichever of answer or title is not shown as the prompt.
                        val correctAnswer = if (cardPractice!!.questionType == "LWT001") cardPractice!!.correctAnswer else if (languageZh(mContext)) cardPractice!!.questionTitle else cardPractice!!.questionTitleFt
                        data.add(CardPracticeChild(correctAnswer, true))
                        t!!.forEach { word ->
                            if (data.size < 3) {
                                val stringExample: String = if (cardPractice!!.questionType == "LWT001") word.word else
                                    if (isNotNullOrEmpty(word.exampleOuts)) {
                                        if (languageZh(mContext)) word.exampleOuts?.get(0)?.tran.toString() else word.exampleOuts?.get(0)?.tranFt.toString()
                                    } else {
                                        ""
                                    }
                                data.add(CardPracticeChild(stringExample, false))
                            }
                        }
                        // Shuffling moves the correct option away from index 0.
                        data.shuffle()
                        cardPractice!!.list = data
                        adapter.setNewData(data)
                    }
                }
            })
    }

    /**
     * 设置 Recyclerview
     */
    lateinit var adapter: ChooseCardAdapter
    private fun setRecyclerView() {
        // Vertical layout for the option rows.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager(mActivity)
        adapter = ChooseCardAdapter(this, R.layout.item_lwt_001)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser = isVisibleToUser
    }

    override fun setLayoutId(): Int {
        return R.layout.lwt001_fragment
    }
}
