/*
 * Builds a spelling exercise from a Question: the correct answer is split into slots in a top row,
 * its pieces plus the ptList extras become shuffled tiles in a bottom row, and an answer row
 * spells the word out. setFragment fills the title and text, then initData builds all three rows
 * through createViewInfo, then setListener wires the clicks; this order matters because the
 * listeners walk topList and bottomList. Each top slot carries a state in CardPraInfo.type that
 * the listeners move between empty, active and filled, and every fill or clear re-joins the slot
 * texts in setAnswerData to record the answer in detail. checkPractice grades the joined text,
 * shows the result and sets qt.isChecked, after which every click is ignored.
 */
package com.belvitia.lelstudent.activity.lep.grammar.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.learncard.CardPraInfo
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.QTGraInterface
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.languageEn
import com.belvitia.lelstudent.utils.languageFt

class QTGra5005Fragment : BasisGraPraFragment() {

    /**
     * Set only by getParameter; setFragment reads it, so a bundle without a Question leaves it
     * unset and the first read throws UninitializedPropertyAccessException.
     */
    lateinit var qt: Question
    private var correctAnswer: String = ""
    /**
     * Characters of the saved answer, filled only when isCheckType is 2; createViewInfo
     * dereferences it only for type 3 slots, which exist only in that case.
     */
    private var myAnswerList: List<Char>? = null

    /**
     * Top slots in answer order: type -1 is a space slot that clicks ignore, 0 an empty slot, 1
     * the active slot the next tile fills, 2 a filled slot whose bottomTv is the tile that filled
     * it.
     */
    private var topList: ArrayList<CardPraInfo>? = null
    /**
     * Bottom tiles in shuffled order; the answer row's views are kept in neither list.
     */
    private var bottomList: ArrayList<CardPraInfo>? = null

    override fun getParameter(bundle: Bundle) {
        val question = bundle.getSerializable("FragmentData") as Question?
        if (question != null) {
            qt = question
        }
    }

    override fun setFragment() {

        // 设置标题
        val tvQt5005Title: TextView = requireView().findViewById(R.id.tvQt5005Title)
        // 需要翻译的 语言
        val languageTitle: CharSequence? =
            if (languageEn(mContext)) {
                qt.questionSubTitleEn
            } else if (languageFt(mContext)) {
                qt.questionSubTitleFt
            } else {
                qt.questionSubTitle
            }
        // 设置文本
        tvQt5005Title.text = languageTitle

        // 设置文本
        val tvQt5005Text: TextView = requireView().findViewById(R.id.tvQt5005Text)
        tvQt5005Text.text = qt.questionText

        // Must be set before initData, which splits it into slots.
        correctAnswer = qt.correctAnswer

        initData()

        setListener()
    }

    private fun setListener() {

        // Tapping a top slot makes an empty slot the active one, or empties a filled slot, returns
        // its tile and makes it active; taps on the active slot or a space slot do nothing.
        topList?.forEach { topInfo ->
            topInfo.tv!!.setOnClickListener {
                if (qt.isChecked) {
                    return@setOnClickListener
                }

                if (topInfo.type == 0) {
                    // At most one slot is active, so the first type 1 slot found is the previous
                    // active one and goes back to empty.
                    for (bottomInfo in topList!!) {
                        if (bottomInfo.type == 1) {
                            bottomInfo.type = 0
                            bottomInfo.tv!!.setBackgroundResource(R.drawable.card_pra_st_hui_bg)
                            break
                        }
                    }
                    topInfo.type = 1
                    topInfo.tv!!.setBackgroundResource(R.drawable.card_pra_st_hs_bg)
                } else if (topInfo.type == 2) {
                    // Shows the tile that filled this slot again so it can be placed once more,
                    // and drops the link.
                    if (topInfo.bottomTv != null) {
                        topInfo.bottomTv!!.visibility = View.VISIBLE
                        topInfo.bottomTv = null
                    }
                    for (bottomInfo in topList!!) {
                        if (bottomInfo.type == 1) {
                            bottomInfo.type = 0
                            bottomInfo.tv!!.setBackgroundResource(R.drawable.card_pra_st_hui_bg)
                            break
                        }
                    }
                    topInfo.tv!!.text = ""
                    topInfo.type = 1
                    topInfo.tv!!.setBackgroundResource(R.drawable.card_pra_st_hs_bg)

                    // The slot is now blank, so the recorded answer loses that piece.
                    setAnswerData()
                }
            }
        }

        // Tapping a tile fills the active slot with its text, then activates the first empty slot
        // in list order, not the one after the filled slot. Example: slots 0 and 2 filled, slot 1
        // active, slot 3 empty; a tile fills slot 1 and slot 3 becomes active.
        bottomList?.forEach { bottomInfo ->
            bottomInfo.tv!!.setOnClickListener {
                if (qt.isChecked) {
                    return@setOnClickListener
                }
                // isClick is false for each tile created by createViewInfo.
                if (!bottomInfo.isClick) {
                    var placed = false
                    for (topInfo in topList!!) {
                        if (topInfo.type == 1) {
                            topInfo.type = 2
                            topInfo.tv!!.setBackgroundResource(R.drawable.card_pra_hs_bg)
                            topInfo.tv!!.text = bottomInfo.tv!!.text
                            topInfo.bottomTv = bottomInfo.tv

                            setAnswerData()
                            placed = true
                            break
                        }
                    }
                    // This runs even when no slot was active, so such a tap places nothing but
                    // still activates the first empty slot.
                    for (topInfo in topList!!) {
                        if (topInfo.type == 0) {
                            topInfo.type = 1
                            topInfo.tv!!.setBackgroundResource(R.drawable.card_pra_st_hs_bg)
                            topInfo.tv!!.text = ""
                            topInfo.bottomTv = null
                            break
                        }
                    }

                    if (placed) {
                        // INVISIBLE rather than GONE keeps the tile's space so the other tiles do
                        // not shift.
                        it.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    /**
     * Builds the three rows from correctAnswer and, for a question already checked, restores the
     * saved answer and its result.
     */
    private fun initData() {

        topList = ArrayList()
        bottomList = ArrayList()

        var qtAnswerIsTru = false
        if (qt.isCheckType == 2) {
            myAnswerList =
                if (qt.myPraAnswer.isNotNullOrEmpty()) {
                    qt.myPraAnswer.toList()
                } else {
                    arrayListOf()
                }
            qtAnswerIsTru = correctAnswer == qt.myPraAnswer
        }

        // 提取答案单词数据添加到top和bottom
        val mAnswerList = ArrayList<String>()

        // A trailing "ing" becomes one piece and every other character its own piece. Example:
        // "running" gives r, u, n, n, ing, five slots; "ing" alone gives the single piece ing.
        if (correctAnswer.endsWith("ing")) {
            correctAnswer.substringBeforeLast("ing").toList()
                .forEach { mAnswerList.add(it.toString()) }
            mAnswerList.add("ing")
        } else {
            correctAnswer.toList().forEach { mAnswerList.add(it.toString()) }
        }

        if (mAnswerList.isNotNullOrEmpty()) {
            // Each piece makes a top slot and an answer-row view at the same index; a checked
            // question gets type 3 slots that show the saved answer, coloured by qtAnswerIsTru.
            mAnswerList.forEachIndexed { index, s ->
                createViewInfo(s, index, if (qt.isCheckType == 2) 3 else 0, qtAnswerIsTru) // top
                createViewInfo(s, index, 2, false) // answer
            }
        }

        // 生成bottomList
        val mList = ArrayList<String>()
        if (mAnswerList.isNotNullOrEmpty()) {
            // Bottom tiles are the answer pieces without spaces plus every ptList entry, shuffled
            // so their order gives nothing away.
            mAnswerList.forEach {
                // Spaces get a fixed top slot but no tile, so they never need to be placed.
                if (it != " ") {
                    mList.add(it)
                }
            }
            if (qt.ptList.isNotNullOrEmpty()) {
                mList.addAll(qt.ptList)
            }
        }
        mList.shuffle()
        // Bottom tiles all get index 0; the index matters only for top slots.
        mList.forEach { createViewInfo(it, 0, 1) } // bottom

        // 已检查过的题目显示对错结果
        if (qt.isCheckType == 2) {
            val ivQT5005Img: ImageView = requireView().findViewById(R.id.ivQT5005Img)

            // Restores the checked look: the result icon and which of the bottom and answer rows
            // is shown depend on whether the saved answer matched.
            if (qtAnswerIsTru) {
                val llQt5005Bottom: LinearLayout = requireView().findViewById(R.id.llQt5005Bottom)
                llQt5005Bottom.visibility = View.VISIBLE
                val llQt5005Answer: LinearLayout = requireView().findViewById(R.id.llQt5005Answer)
                llQt5005Answer.visibility = View.GONE
                ivQT5005Img.setImageResource(R.drawable.card_choose_dui)
            } else {
                val llQt5005Bottom: LinearLayout = requireView().findViewById(R.id.llQt5005Bottom)
                llQt5005Bottom.visibility = View.GONE
                val llQt5005Answer: LinearLayout = requireView().findViewById(R.id.llQt5005Answer)
                llQt5005Answer.visibility = View.VISIBLE
                ivQT5005Img.setImageResource(R.drawable.card_choose_cuo)
            }
            ivQT5005Img.visibility = View.VISIBLE
        }
    }

    /**
     * Creates one TextView per piece and files it by type: 1 a bottom tile, 2 an answer-row view,
     * 3 a top slot of a checked question, anything else a top slot of an open question.
     */
    private fun createViewInfo(tvText: String, index: Int = 0, type: Int = 0, isTrue: Boolean = false) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(ConvertUtils.dp2px(8f), 0, ConvertUtils.dp2px(8f), 0)

        val tv = TextView(mContext)
        tv.setTextColor(resources.getColor(R.color.textOne))
        tv.setBackgroundResource(
            if (tvText == " ") {
                R.drawable.rectangle_so_00000000_2
            } else {
                when (type) {
                    1 -> {
                        R.drawable.card_pra_st_ch_bg // bottom
                    }

                    2 -> {
                        R.drawable.card_pra_lv_bg  // answer
                    }

                    3 -> {
                        // top
                        if (isTrue) {
                            R.drawable.card_pra_lv_bg
                        } else {
                            R.drawable.card_pra_red_bg
                        }
                    }

                    else -> {
                        // top
                        if (index == 0) {
                            // The first open slot starts out active, matching the type 1 given to
                            // index 0 below.
                            R.drawable.card_pra_st_hs_bg
                        } else {
                            R.drawable.card_pra_st_hui_bg
                        }
                    }
                }
            }
        )
        tv.gravity = Gravity.CENTER
        tv.minWidth = ConvertUtils.dp2px(45f)
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_25))
        tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv.setPadding(
            ConvertUtils.dp2px(4f),
            0,
            ConvertUtils.dp2px(4f),
            ConvertUtils.dp2px(2f)
        )
        tv.layoutParams = layoutParams
        // Empty top slots show nothing, but space slots show " " so that the joined answer keeps
        // the spaces of correctAnswer.
        tv.text = if (type == 1 || type == 2) {
            tvText
        } else if (type == 3) {
            // Shows the saved answer from the slot's index, as many characters as the slot holds.
            // Slots past the end of the saved answer stay blank.
            if (myAnswerList!!.isEmpty()) {
                ""
            } else {
                if (index < myAnswerList!!.size) {
                    // Example: saved "running" at the ing slot, index 4, drops four characters and
                    // takes three, giving ing; this lines up because only the last piece can be
                    // longer than one character.
                    myAnswerList!!.drop(index).take(tvText.length).joinToString("")
                } else {
                    ""
                }
            }
        } else if (tvText == " ") {
            " "
        } else {
            ""
        }

        val listInfo = CardPraInfo()
        listInfo.tv = tv

        when (type) {
            1 -> {
                // bottom
                listInfo.isClick = false
                bottomList!!.add(listInfo)

                val llQt5005Bottom: LinearLayout = requireView().findViewById(R.id.llQt5005Bottom)
                llQt5005Bottom.addView(tv)
            }

            2 -> {
                // answer

                val llQt5005Answer: LinearLayout = requireView().findViewById(R.id.llQt5005Answer)
                // Answer-row views are only displayed; nothing reads them back.
                llQt5005Answer.addView(tv)
            }

            else -> {
                // top
                listInfo.type = if (index == 0) {
                    1
                } else {
                    0
                }
                // A space at index 0 becomes -1 too, so then no slot starts active until a slot or
                // a tile is tapped.
                if (tvText == " ") {
                    listInfo.type = -1
                }
                topList!!.add(listInfo)

                val llQt5005Top: LinearLayout = requireView().findViewById(R.id.llQt5005Top)
                llQt5005Top.addView(tv)
            }
        }
    }

    /**
     * Joins all top slot texts in order and records the result as the answer of the first entry in
     * detail.qtTotalList, with status 1 only on an exact non-empty match. Example: correct "cat"
     * with slots c, a and an empty third gives "ca" and status 0.
     */
    internal fun setAnswerData() {
        // 获取答案数据并判断对错
        val mAnswerList = ArrayList<String>()
        topList!!.forEach {
            // 收集答案数据
            it.tv?.let { tv ->
                mAnswerList.add(tv.text.toString())
            }
        }
        // 合并单词判断对错
        var stAnswer = ""
        mAnswerList.forEach {
            stAnswer += it
        }
        val qtAnswerIsTru = stAnswer.isNotEmpty() && correctAnswer == stAnswer

        // 修改Detail
        detail.qtTotalList[0].myAnswer = stAnswer
        detail.qtTotalList[0].answerStatus = if (qtAnswerIsTru) 1 else 0
    }

    /**
     * Grades the same joined text as setAnswerData, read from the slot views at check time.
     */
    override fun checkPractice(listener: BasisGraPraFragment.GraPracticeCheckListener) {

        // 获取答案数据并判断对错
        val mAnswerList = ArrayList<String>()
        topList?.forEach {
            // 收集答案数据
            mAnswerList.add(it.tv!!.text.toString())
        }
        // 合并单词判断对错
        var stAnswer = ""
        mAnswerList.forEach {
            stAnswer += it
        }
        val qtAnswerIsTru = stAnswer.isNotEmpty() && stAnswer == correctAnswer

        // 修改展示
        if (qtAnswerIsTru) {
            val llQt5005Top: LinearLayout = requireView().findViewById(R.id.llQt5005Top)
            llQt5005Top.visibility = View.GONE
            val llQt5005Bottom: LinearLayout = requireView().findViewById(R.id.llQt5005Bottom)
            llQt5005Bottom.visibility = View.GONE
            val llQt5005Answer: LinearLayout = requireView().findViewById(R.id.llQt5005Answer)
            llQt5005Answer.visibility = View.VISIBLE
            val ivQT5005Img: ImageView = requireView().findViewById(R.id.ivQT5005Img)
            ivQT5005Img.setImageResource(R.drawable.card_choose_dui)
        } else {
            // Wrong: non-space slots turn red and disabled, the tiles are hidden and the answer
            // row shows the right spelling next to the cross icon.
            topList?.forEach {
                if (it.tv!!.text != " ") {
                    it.tv!!.setBackgroundResource(R.drawable.card_pra_red_bg)
                    it.tv!!.isEnabled = false
                }
            }
            val ivQT5005Img: ImageView = requireView().findViewById(R.id.ivQT5005Img)
            ivQT5005Img.setImageResource(R.drawable.card_choose_cuo)
            val llQt5005Bottom: LinearLayout = requireView().findViewById(R.id.llQt5005Bottom)
            llQt5005Bottom.visibility = View.GONE
            val llQt5005Answer: LinearLayout = requireView().findViewById(R.id.llQt5005Answer)
            llQt5005Answer.visibility = View.VISIBLE
        }
        val ivQT5005Img: ImageView = requireView().findViewById(R.id.ivQT5005Img)
        ivQT5005Img.visibility = View.VISIBLE
        // From here the slot and tile listeners return at once, freezing the rows.
        qt.isChecked = true

        // Reports 1 for correct and 0 for wrong, the same codes setAnswerData stores.
        listener.onCheckResult(if (qtAnswerIsTru) 1 else 0)
    }

    override fun initQTDetail(qtList: ArrayList<QTGraInterface>) {
        // Registers one entry for this question, keyed by its questionNum.
        val qtGraInterface = QTGraInterface(questionNum = qt.questionNum)
        qtList.add(qtGraInterface)
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun setLayoutId(): Int {
        return R.layout.qt5005_fragment
    }

}
