/*
 * Builds a letter-arrangement spelling card. The expected word is the part of the card's correct
 * answer before any "/" or "...". It is shown three ways: a top row of blank slots, a hidden
 * answer row, and a bottom row of its non-space letters in shuffled order. Tapping a bottom letter
 * fills the selected top slot and moves the selection to the first empty slot; tapping a filled
 * slot sends its letter back and selects that slot. checkPractice joins the slot texts, compares
 * them with the word, reveals the answer row and reports 1 or 0 with the card's headId.
 */
package com.belvitia.lelstudent.activity.lep.card.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.CardPraInfo
import com.belvitia.lelstudent.entity.main.CardPractice
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import kotlinx.android.synthetic.main.lwt004_fragment.*

class LWT004Fragment : BasisLWTFragment() {
    // Card data read from the arguments; setFragment builds nothing when it is null, and the other
    // steps rely on it being set.
    private var cardPractice: CardPractice? = null
    private var audioUrl: String? = null
    // Top-row slots in word order; CardPraInfo.type here means -1 space, 0 empty, 1 selected for
    // the next letter, 2 filled.
    private var topList: ArrayList<CardPraInfo>? = null
    // Shuffled letter tiles, one for each non-space character of curWord.
    private var bottomList: ArrayList<CardPraInfo>? = null
    // Expected spelling, compared exactly with the joined top-row texts in checkPractice.
    private var curWord = ""

    override fun getParameter(bundle: Bundle) {
        if (null != bundle.getSerializable("FragmentCardPraData")) {
            cardPractice = (bundle.getSerializable("FragmentCardPraData") as CardPractice)
        }
    }

    override fun setFragment() {
        // Without card data no rows or listeners are built.
        if (null == cardPractice) return

        // The lists must exist before initData, because createViewInfo adds to them with !!.
        topList = ArrayList()
        bottomList = ArrayList()
        initData()
        setListener()
    }

    private fun initData() {
        lifecycle.addObserver(rpbLwt004audio)
        audioUrl = cardPractice!!.record
        if (audioUrl.isNotNullOrBlank()) {
            // Autoplays only when the page is already shown; otherwise setUserVisibleHint starts
            // playback when it becomes visible. INVISIBLE keeps the player's space in the layout.
            if (isVisibleToUser) {
                rpbLwt004audio.playMedia(audioUrl)
            }
            rpbLwt004audio.visibility = View.VISIBLE
        } else {
            rpbLwt004audio.visibility = View.INVISIBLE
        }

        // The "/" split is tried first, so "colour/color" gives "colour" and "a/b...c" gives "a";
        // "ice cream", with no separator, is used whole.
        curWord = if (cardPractice!!.correctAnswer.contains("/")) {
            cardPractice!!.correctAnswer.split("/")[0]
        } else if (cardPractice!!.correctAnswer.contains("...")) {
            cardPractice!!.correctAnswer.split("...")[0]
        } else {
            cardPractice!!.correctAnswer
        }
        // Every character, spaces included, gets a top slot and an answer-row cell in the same
        // order, so slot texts line up with curWord.
        curWord.forEachIndexed { index, c ->
            createViewInfo(c.toString(), index, 0)
            createViewInfo(c.toString(), index, 2)
        }

        // Spaces get no tile because space slots already hold " "; for "ice cream" that makes 9
        // slots but 8 tiles.
        val list = ArrayList<String>()
        curWord.forEach {
            if (it.toString() != " ") {
                list.add(it.toString())
            }
        }
        list.shuffle()
        list.forEach {
            createViewInfo(it,0, 1)
        }
    }

    // type 0: empty slot in the top row, 1: shuffled letter in the bottom row, 2: letter in the answer row
    private fun createViewInfo(it: String, index: Int = 0, type: Int = 0){
        // A letter gets a 42dp cell with 4dp side margins. A space becomes a 20dp spacer with 2dp
        // margins and a transparent background, whatever its type.
        val params0 = LinearLayout.LayoutParams(ConvertUtils.dp2px(42f), LinearLayout.LayoutParams.MATCH_PARENT)
        params0.setMargins(ConvertUtils.dp2px(4f), 0, ConvertUtils.dp2px(4f), 0)
        val tv1 = TextView(mContext)
        tv1.setTextColor(resources.getColor(R.color.textOne))
        val bgRes = if (it == " ") {
            params0.setMargins(ConvertUtils.dp2px(2f), 0, ConvertUtils.dp2px(2f), 0)
            params0.width = ConvertUtils.dp2px(20f)
            R.drawable.rectangle_so_00000000_2
        } else {
            // Only the first top slot starts with the selected background, matching its initial
            // type 1.
            when (type) {
                1 -> R.drawable.card_pra_st_ch_bg
                2 -> R.drawable.card_pra_lv_bg
                else -> if (index == 0) R.drawable.card_pra_st_hs_bg else R.drawable.card_pra_st_hui_bg
            }
        }
        tv1.setBackgroundResource(bgRes)
        tv1.gravity = Gravity.CENTER
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_25))
        tv1.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv1.setPadding(0,0,0,ConvertUtils.dp2px(2f))
        tv1.layoutParams = params0
        // Top slots start empty, except spaces, which hold " " so that joining the slot texts
        // reproduces the word's spaces.
        tv1.text = if (type == 1 || type == 2) it else if (it == " ") " " else ""
        val cpInfo = CardPraInfo()
        cpInfo.tv = tv1
        when (type) {
            1 -> {
                cpInfo.isClick = false
                bottomList!!.add(cpInfo)
                llLwt004Bottom.addView(tv1)
            }
            2 -> {
                llLwt004Answer.addView(tv1)
            }
            else -> {
                // Slot 0 starts selected, but a space at index 0 is overridden to -1, which leaves
                // no slot selected until one is tapped.
                cpInfo.type = if (index == 0) 1 else 0
                if (it == " ") {
                    cpInfo.type = -1
                }
                topList!!.add(cpInfo)
                llLwt004Top.addView(tv1)
            }
        }
    }

    private fun setListener() {
        topList?.forEach { cpInfo ->
            cpInfo.tv!!.setOnClickListener {
                // Taps on spaces (-1) and on the already selected slot (1) do nothing.
                when (cpInfo.type) {
                    0 -> {
                        // Clears the previous selection. At most one slot is ever type 1, because
                        // every path that sets 1 first clears or fills the old selection.
                        for (I in topList!!) {
                            if (I.type == 1) {
                                I.type = 0
                                I.tv!!.setBackgroundResource(R.drawable.card_pra_st_hui_bg)
                                break
                            }
                        }
                        cpInfo.type = 1
                        cpInfo.tv!!.setBackgroundResource(R.drawable.card_pra_st_hs_bg)
                    }
                    2 -> {
                        // Emptying a filled slot makes its source tile visible again so the letter
                        // can be used elsewhere.
                        if (cpInfo.bottomTv != null) {
                            cpInfo.bottomTv!!.visibility = View.VISIBLE
                            cpInfo.bottomTv = null
                        }
                        for (i in topList!!) {
                            if (i.type == 1) {
                                i.type = 0
                                i.tv!!.setBackgroundResource(R.drawable.card_pra_st_hui_bg)
                                break
                            }
                        }
                        cpInfo.tv!!.text = ""
                        cpInfo.type = 1
                        cpInfo.tv!!.setBackgroundResource(R.drawable.card_pra_st_hs_bg)
                    }
                }
            }
        }

        bottomList?.forEach { cpInfo ->
            cpInfo.tv!!.setOnClickListener { itTv ->
                if (!cpInfo.isClick && topList!!.any { it.type == 1 }) {
                    // Puts the tile's letter into the selected slot and remembers the tile for
                    // undo, then selects the first empty slot from the left. Once the last blank
                    // is filled nothing is selected, and tile taps are ignored until a slot is
                    // tapped.
                    for (I in topList!!) {
                        if (I.type == 1) {
                            I.type = 2
                            I.tv!!.setBackgroundResource(R.drawable.card_pra_hs_bg)
                            I.tv!!.text = cpInfo.tv!!.text
                            I.bottomTv = cpInfo.tv
                            break
                        }
                    }
                    for (I in topList!!) {
                        if (I.type == 0) {
                            I.type = 1
                            I.tv!!.setBackgroundResource(R.drawable.card_pra_st_hs_bg)
                            I.tv!!.text = ""
                            I.bottomTv = null
                            break
                        }
                    }
                    // Hiding the tile lets each letter be placed only once, and INVISIBLE keeps
                    // the bottom row's spacing.
                    itTv.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun checkPractice(listener: CardPracticeCheckListener) {
        var checkedWord = ""
        // Empty slots add "", so an unfinished word comes out shorter than curWord and counts as
        // wrong.
        topList?.forEach {
            checkedWord += it.tv!!.text
        }
        val correctState = if (checkedWord == curWord) {
            llLwt004TopBg.visibility = View.GONE
            llLwt004Bottom.visibility = View.GONE
            llLwt004AnswerBg.visibility = View.VISIBLE
            1
        } else {
            // On a wrong answer the non-space slots turn red and are disabled so they can no
            // longer change, and the answer row replaces the tiles.
            topList?.forEach {
                if (it.tv!!.text != " ") {
                    it.tv!!.setBackgroundResource(R.drawable.card_pra_red_bg)
                    it.tv!!.isEnabled = false
                }
            }
            ivLwt004CuoImg.visibility = View.VISIBLE
            llLwt004Bottom.visibility = View.GONE
            llLwt004AnswerBg.visibility = View.VISIBLE
            0
        }
        // Reports 1 for correct or 0 for wrong together with headId, then marks the card as
        // checked.
        listener.onCheckResult(correctState, cardPractice!!.headId)
        cardPractice!!.isChecked = true
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Leaving the page stops and resets the recording, and returning calls playMedia again;
        // the safe calls skip this when the view is absent.
        if (!isVisibleToUser) {
            rpbLwt004audio?.stopAndReset()
        } else {
            rpbLwt004audio?.playMedia(audioUrl)
        }
    }

    override fun onClick(v: View, vid: Int) {
    }

    override fun setLayoutId(): Int {
        return R.layout.lwt004_fragment
    }
}
