/*
 * Runs a matching exercise: left items (options) and right items (answers) appear in two lists, as
 * text or, when the left type contains "image", as a two-column image grid beside a text list.
 * setFragment reads the Question, builds the item lists with setOptionData, wires the adapters,
 * records where each item sits, then draws the example line and any saved or correct lines through
 * setExampleLine. Each tap goes through a click listener into removeOrSetListLineAndReset, which
 * keeps linesList as the set of drawn lines; setResultData turns that list into drag records and a
 * score on the first QTThirdDrag of detail. A line is built across two taps, so the pending item
 * and line are kept in fields between them.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.ConDetailChild
import com.belvitia.lelstudent.entity.lesson.question.DragChild
import com.belvitia.lelstudent.entity.lesson.question.LinesItem
import com.belvitia.lelstudent.entity.lesson.question.QTThirdDrag
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.utils.getStarByScore
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.belvitia.lelstudent.view.paintduck.MyDrawLineColor

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.csdn.roundview.RoundRelativeLayout

class QTEva3401Fragment : BasisQThirdFragment<QTThirdDrag>() {
    /**
     * Left-side items in source order (empty source strings skipped). The left adapter is given
     * this list, and the flags set on its items decide how each cell is drawn.
     */
    private val connectionOption = arrayListOf<ConDetailChild>()
    /**
     * Right-side items in source order (empty source strings skipped). The right adapter is given
     * this list.
     */
    private val connectionAnswer = arrayListOf<ConDetailChild>()
    private var textOptionAdapter: Eva3401TextAdapter? = null
    private var textAnswerAdapter: Eva3401TextAdapter? = null
    private var imgOptionAdapter: Eva3401ImgAdapter? = null
    /**
     * Typed as the text adapter because the right side stays text in image mode; it is built with
     * the image flag so its markers are laid out for that mode.
     */
    private var imgAnswerAdapter: Eva3401TextAdapter? = null
    /**
     * Set once from the answer's leftType; decides which pair of RecyclerViews and adapters is
     * shown, measured, refreshed and scored.
     */
    private var isImageShow = false
    /**
     * Window position of the content background. Its y value is subtracted from every item
     * position, so item y values are relative to that background, while x values stay
     * window-based.
     */
    private var bgLocation: IntArray? = null
    /**
     * Right item tapped while waiting for a left item to complete a line; null when no right end
     * is pending.
     */
    private var chooseAnswerItem: ConDetailChild? = null
    /**
     * Left item tapped while waiting for a right item to complete a line; null when no left end is
     * pending.
     */
    private var chooseOptionItem: ConDetailChild? = null
    /**
     * Index in linesList of an existing line that uses the tapped left item, or -1. It is reset
     * before each left tap and read when the line is completed.
     */
    private var linOptionPosition = -1
    private var linAnswerPosition = -1
    /**
     * Line under construction between the first and second tap; cleared once the line is added.
     */
    private var chooseLine: LinesItem? = null
    /**
     * Lines passed to the drawing view. After setExampleLine its first entry is the example pair,
     * followed by restored or correct lines.
     */
    private val linesList = arrayListOf<LinesItem>()
    /**
     * Left answer strings. Only the count of non-empty entries matching no example is used, for
     * scoring.
     */
    private var answerOption: List<String>? = null
    /**
     * Right answer strings; entry i is stored as the expected partner text of left item i.
     */
    private var answerAnswer: List<String>? = null
    lateinit var qt: Question
    /**
     * Points given for each correctly connected non-example pair; set by getQuestionScore.
     */
    private var scoreEve = 0.0
    /**
     * True until the first time the fragment becomes visible with a view, which triggers one
     * re-measure and redraw.
     */
    private var isStart = true
    private var audioUrl: String? = null

    override fun setLayoutId(): Int {
        return R.layout.qteva3401_fragment
    }

    override fun getParameter(bundle: Bundle) {
        (bundle.getSerializable("FragmentData") as Question?)?.let {
            qt = it
        }
    }

    override fun setFragment() {
        // Without a Question nothing below can run, so the user only sees the data-error toast.
        if (!::qt.isInitialized) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }

        qt.questionTitle.also {
            requireView().findViewById<TextView>(R.id.tvTitle).run {
                // A blank title is GONE so it takes no space; a blank question text below is
                // INVISIBLE and keeps its space.
                visibility = if (it.isNotNullOrBlank()) {
                    requireView().findViewById<TextView>(R.id.tvTitle).text = it
                    View.VISIBLE
                } else View.GONE
            }
        }

        qt.questionText.also {
            requireView().findViewById<TextView>(R.id.tv_questionText).run {
                visibility = if (it.isNotNullOrBlank()) {
                    // The question text is passed through FragmentChoseUtils.ReplaceStringes
                    // before display.
                    val string = FragmentChoseUtils.ReplaceStringes(it!!)
                    requireView().findViewById<TextView>(R.id.tv_questionText).text = string as CharSequence
                    View.VISIBLE
                } else View.INVISIBLE
            }
        }
        audioUrl = qt.audioUrl
        requireView().findViewById<RoundRelativeLayout>(R.id.rl_audio).run {
            visibility = if (audioUrl.isNotNullOrBlank()) {
                // The progress bar watches the fragment lifecycle. Playback starts here only if
                // the page is already visible; otherwise setUserVisibleHint starts it later.
                lifecycle.addObserver(requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio))
                if (isVisibleToUser) requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio).playMedia(audioUrl) else Unit
                // Any play limit other than -1 switches the player to mode 1.
                if (qt.playLimit != -1) requireView().findViewById<NewRoundProgressBar>(R.id.rpb_audio).mode = 1 else Unit
                View.VISIBLE
            } else View.INVISIBLE
        }

        requireView().findViewById<ImageView>(R.id.ivImg).run {
            visibility = if (qt.imageUrl.isNotNullOrEmpty()) {
                Glide.with(mContext).load(qt.imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(requireView().findViewById<ImageView>(R.id.ivImg))
                View.VISIBLE
            } else View.GONE
        }

        qt.answer?.let {
            // These returns leave setFragment itself, because let is inline: without both answer
            // sides, no lists, lines or score are set up.
            answerOption = it.left ?: return
            answerAnswer = it.right ?: return
            if (it.leftType.contains("image")) isImageShow = true else Unit

            if (it.leftType.contains("image")) isImageShow = true else Unit

            // Registered before the list measurements because every item position subtracts
            // bgLocation's y value.
            getLocation()
            // Left items are built with answerAnswer already set, because each one copies its
            // expected partner text from it.
            setOptionData(true, qt.connectionDetailLeft.value, qt.connectionDetailLeft.idArray)
            setOptionData(false, qt.connectionDetailRight.value, qt.connectionDetailRight.idArray)
            if (isImageShow) {
                requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgOption).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgAnswer).visibility = View.VISIBLE

                requireView().findViewById<RecyclerView>(R.id.rvQt2233TextOption).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvQt2233TextAnswer).visibility = View.GONE

                // Adapters must exist before setNewData and measurement; the non-null assertions
                // below depend on this order.
                setImgOption()
                setImgAnswer()

                imgOptionAdapter?.setNewData(connectionOption)
                imgAnswerAdapter?.setNewData(connectionAnswer)

                // The image grid is measured with its own routine, and the right side with the
                // text routine because it uses the text adapter.
                getRvImgByLocation(requireView().findViewById(R.id.rvQt2233ImgOption), imgOptionAdapter!!)
                getRvTextByLocation(requireView().findViewById(R.id.rvQt2233ImgAnswer), imgAnswerAdapter!!)
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgOption).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgAnswer).visibility = View.GONE

                requireView().findViewById<RecyclerView>(R.id.rvQt2233TextOption).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvQt2233TextAnswer).visibility = View.VISIBLE
                setTextOption()
                setTextAnswer()

                textOptionAdapter?.setNewData(connectionOption)
                textAnswerAdapter?.setNewData(connectionAnswer)

                getRvTextByLocation(requireView().findViewById(R.id.rvQt2233TextOption), textOptionAdapter!!)
                getRvTextByLocation(requireView().findViewById(R.id.rvQt2233TextAnswer), textAnswerAdapter!!)
            }
            // setExampleLine waits 250 ms inside a coroutine, so getQuestionScore below sets
            // scoreEve before any result is computed from the restored lines.
            setExampleLine()

            getQuestionScore()
        }
    }

    /**
     * Rebuilds the drawn lines: the example line first, then either the saved answer
     * (check types 1 and 3) or the correct answer (check type 2).
     */
    private fun setExampleLine() {
        // Runs in a coroutine so it can suspend on the delay; the clearing happens first and the
        // rebuild at least 250 ms later.
        launch {
            if (linesList.size != 0) linesList.clear() else Unit
            connectionOption.forEach { it.isLine = false }
            connectionAnswer.forEach { it.isLine = false }
            delay(250)
            // The example line joins the first left item and the first right item flagged as
            // example. It is added even if neither side has one, which leaves its ends null.
            LinesItem().also { item ->
                for ((index, child) in connectionOption.withIndex()) {
                    if (child.example) {
                        item.optionIndex = index
                        item.optionItem = child
                        break
                    }
                }

                for ((index, child) in connectionAnswer.withIndex()) {
                    if (child.example) {
                        item.answerIndex = index
                        item.answerItem = child
                        break
                    }
                }
                linesList.add(item)
            }

            // Types 1 and 3 rebuild the learner's saved pairs by matching left and right question
            // ids. Type 1 also colours each line: green when the right item's text equals the left
            // item's expected text, red otherwise. Type 3 keeps the default colour so the pairs
            // can still be edited.
            if ((qt.isCheckType == 1 || qt.isCheckType == 3) && qt.examResultInfo != null && qt.examResultInfo?.dragList.isNotNullOrEmpty()) {
                qt.examResultInfo?.dragList?.forEach {
                    for ((index, connect) in connectionOption.withIndex()) {
                        if (connect.questionId == it.leftQuestionId) {
                            LinesItem().also { item ->
                                item.optionIndex = index
                                item.optionItem = connect

                                for ((indexa, answer) in connectionAnswer.withIndex()) {
                                    if (answer.questionId == it.rightQuestionId) {
                                        item.answerIndex = indexa
                                        item.answerItem = answer
                                        if (qt.isCheckType == 1) if (connect.answerText == answer.text) item.color = "#0FD068" else item.color = "#FF0000" else Unit
                                        item.optionItem?.isLine = true
                                        item.answerItem?.isLine = true
                                        linesList.add(item)
                                        break
                                    }
                                }
                            }
                            // Stops after the first left item with this id, so each saved pair
                            // gives at most one line.
                            break
                        }
                    }
                }
            } else {
                // Type 2 draws the correct answer: each left item is joined to the first right
                // item whose text equals its expected text, in green. Left items with no such
                // match get no line.
                if (qt.isCheckType == 2) for ((index, option) in connectionOption.withIndex()) {
                    LinesItem().also { lin ->
                        lin.optionIndex = index
                        lin.optionItem = option
                        for ((indexa, answer) in connectionAnswer.withIndex()) {
                            if (option.answerText == answer.text) {
                                lin.answerIndex = indexa
                                lin.answerItem = answer
                                lin.color = "#0FD068"
                                lin.optionItem?.isLine = true
                                lin.answerItem?.isLine = true
                                linesList.add(lin)
                                break
                            }
                        }
                    }
                }
            }

            // Lines are drawn in #333333 unless a line has its own colour set above.
            requireView().findViewById<MyDrawLineColor>(R.id.myDrawLine).setDataInfo(linesList, isImageShow, Color.parseColor("#333333"))

            if (isImageShow) {
                imgOptionAdapter?.notifyDataSetChanged()
                imgAnswerAdapter?.notifyDataSetChanged()
            } else {
                textOptionAdapter?.notifyDataSetChanged()
                textAnswerAdapter?.notifyDataSetChanged()
            }

            // Type 3 is editable, so the restored pairs are scored at once and detail matches the
            // lines the learner sees.
            if (qt.isCheckType == 3) setResultData() else Unit
        }
    }

    /**
     * Counts the left answers the learner has to connect; example pairs are excluded because they
     * are shown already connected.
     */
    private fun getQuestionScore() {
        var questionCount = 0
        qt.exampleList.also { examList ->
            answerOption?.forEach {
                val option = it
                if (option.isNullOrEmpty()) return@forEach else Unit

                // A null exampleList makes this comparison null, not false, so no answer is
                // counted in that case.
                if (examList?.distinct()?.any { it.left == option } == false) questionCount++ else Unit
            }
        }

        // questionCount is incremented once for each non-empty left answer that matches no
        // example's left text. With 4 left answers, 1 example and a score of 10, the
        // count is 3 and scoreEve is 10 / 3 ≈ 3.33. A count of 0 makes this Double division give
        // Infinity or NaN instead of throwing.
        scoreEve = qt.questionScore.toDouble() / questionCount
    }

    /**
     * Left text list. A tap either starts a line from this item or completes a line whose right
     * end is already pending.
     */
    private fun setTextOption() {
        textOptionAdapter = Eva3401TextAdapter(R.layout.eva3401text_item)
        requireView().findViewById<RecyclerView>(R.id.rvQt2233TextOption).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvQt2233TextOption).adapter = textOptionAdapter
        textOptionAdapter?.setOnItemClickListener { _, _, position ->
            if (qt.isCheckType == 1 || qt.isCheckType == 2) return@setOnItemClickListener else Unit
            textOptionAdapter!!.data[position]?.also { item ->
                if (item.example) return@setOnItemClickListener else Unit
                // Reset so the search in removeOrSetListLineAndReset reports only a line that uses
                // this item.
                linOptionPosition = -1

                if (chooseOptionItem != null) {
                    // Tapping the pending item again does nothing; tapping a different left item
                    // moves the selection to it and clears the old highlight.
                    if (chooseOptionItem == item) return@setOnItemClickListener else Unit
                    for ((index, child) in textOptionAdapter!!.data.withIndex()) {
                        if (child == chooseOptionItem) {
                            child.isClickChoice = false
                            textOptionAdapter?.setData(index, child)
                            break
                        }
                    }
                } else Unit

                if (chooseAnswerItem != null) {
                    // A right end is waiting, so its highlight is removed and this tap completes
                    // the line with chooseLine holding the right end.
                    chooseLine?.answerItem?.isClickChoice = false
                    val answerItem = chooseLine?.answerItem
                    textAnswerAdapter?.setData(chooseLine?.answerIndex!!, answerItem!!)
                    removeOrSetListLineAndReset(true, item, position)
                } else {
                    item.isClickChoice = true
                    textOptionAdapter?.setData(position, item)
                    // First end of a new line: highlight this item and store it in chooseLine,
                    // also recording any line that already uses it.
                    removeOrSetListLineAndReset(true, item, position, true)
                    chooseOptionItem = item
                }
            }
        }
    }

    /**
     * Right text list; mirrors setTextOption with the sides swapped.
     */
    private fun setTextAnswer() {
        textAnswerAdapter = Eva3401TextAdapter(R.layout.eva3401text_item)
        requireView().findViewById<RecyclerView>(R.id.rvQt2233TextAnswer).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvQt2233TextAnswer).adapter = textAnswerAdapter
        textAnswerAdapter?.setOnItemClickListener { _, _, position ->
            if (qt.isCheckType == 1 || qt.isCheckType == 2) return@setOnItemClickListener else Unit
            textAnswerAdapter!!.data[position]?.also { item ->
                if (item.example) return@setOnItemClickListener else Unit
                linAnswerPosition = -1

                if (chooseAnswerItem != null) {
                    if (chooseAnswerItem == item) return@setOnItemClickListener else Unit
                    for ((index, child) in textAnswerAdapter!!.data.withIndex()) {
                        if (child == chooseAnswerItem) {
                            child.isClickChoice = false
                            textAnswerAdapter?.setData(index, child)
                            break
                        }
                    }
                } else Unit

                if (chooseOptionItem != null) {
                    chooseLine?.optionItem?.isClickChoice = false
                    // A left end is waiting, so its highlight is removed and this tap completes
                    // the line.
                    textOptionAdapter?.setData(chooseLine?.optionIndex!!, chooseLine?.optionItem!!)
                    removeOrSetListLineAndReset(false, item, position)
                } else {
                    item.isClickChoice = true
                    textAnswerAdapter?.setData(position, item)
                    removeOrSetListLineAndReset(false, item, position, true)
                    chooseAnswerItem = item
                }
            }
        }
    }

    /**
     * Image grid for the left side with two columns. Tapping works as in setTextOption but uses
     * the image adapter.
     */
    private fun setImgOption() {
        imgOptionAdapter = Eva3401ImgAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgOption).layoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgOption).adapter = imgOptionAdapter
        imgOptionAdapter?.setOnItemClickListener { _, _, position ->
            if (qt.isCheckType == 1 || qt.isCheckType == 2) return@setOnItemClickListener else Unit

            imgOptionAdapter!!.data[position]?.also { item ->
                if (item.example) return@setOnItemClickListener else Unit
                linOptionPosition = -1

                if (chooseOptionItem != null) {
                    if (chooseOptionItem == item) return@setOnItemClickListener else Unit
                    for ((index, child) in imgOptionAdapter!!.data.withIndex()) {
                        if (child == chooseOptionItem) {
                            child.isClickChoice = false
                            imgOptionAdapter?.setData(index, child)
                            break
                        }
                    }
                } else Unit

                if (chooseAnswerItem != null) {
                    chooseLine?.answerItem?.isClickChoice = false
                    // The pending right end is in the text-based answer adapter, which is
                    // refreshed here.
                    imgAnswerAdapter?.setData(chooseLine?.answerIndex!!, chooseLine?.answerItem!!)
                    removeOrSetListLineAndReset(true, item, position)
                } else {
                    item.isClickChoice = true
                    imgOptionAdapter?.setData(position, item)
                    removeOrSetListLineAndReset(true, item, position, true)
                    chooseOptionItem = item
                }
            }
        }
    }

    /**
     * Right side in image mode: a text list built with the image flag. Tapping works as in
     * setTextAnswer.
     */
    private fun setImgAnswer() {
        imgAnswerAdapter = Eva3401TextAdapter(R.layout.eva3401text_item, true)
        requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgAnswer).layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.rvQt2233ImgAnswer).adapter = imgAnswerAdapter
        imgAnswerAdapter?.setOnItemClickListener { _, _, position ->
            if (qt.isCheckType == 1 || qt.isCheckType == 2) return@setOnItemClickListener else Unit
            imgAnswerAdapter!!.data[position]?.also { item ->
                if (item.example) return@setOnItemClickListener else Unit
                linAnswerPosition = -1

                if (chooseAnswerItem != null) {
                    if (chooseAnswerItem == item) return@setOnItemClickListener else Unit
                    for ((index, child) in imgAnswerAdapter!!.data.withIndex()) {
                        if (child == chooseAnswerItem) {
                            child.isClickChoice = false
                            imgAnswerAdapter?.setData(index, child)
                            break
                        }
                    }
                } else Unit

                if (chooseOptionItem != null) {
                    chooseLine?.optionItem?.isClickChoice = false
                    // The pending left end is in the image adapter, which is refreshed here.
                    imgOptionAdapter?.setData(chooseLine?.optionIndex!!, chooseLine?.optionItem!!)
                    removeOrSetListLineAndReset(false, item, position)
                } else {
                    item.isClickChoice = true
                    imgAnswerAdapter?.setData(position, item)
                    removeOrSetListLineAndReset(false, item, position, true)
                    chooseAnswerItem = item
                }
            }
        }
    }

    /**
     * With [isSetLineInfo] only records the first chosen end of a line; otherwise drops the
     * lines already attached to either end, adds the new line and recalculates the result.
     */
    private fun removeOrSetListLineAndReset(isOption: Boolean, item: ConDetailChild, position: Int, isSetLineInfo: Boolean = false) {
        // Finds the first existing line that uses the tapped item, on the tapped side only. On a
        // first tap this stores the index for later; on a second tap it completes the pair of
        // indices.
        for ((index, lin) in linesList.withIndex()) {
            if (isOption) {
                if (lin.optionItem != null && lin.optionItem == item) {
                    linOptionPosition = index
                    break
                }
            } else {
                if (lin.answerItem != null && lin.answerItem == item) {
                    linAnswerPosition = index
                    break
                }
            }
        }

        if (isSetLineInfo) {
            // Replacing the pending item on the same side keeps the existing chooseLine and only
            // overwrites that side's end.
            if (chooseLine == null) chooseLine = LinesItem() else Unit
            if (isOption) {
                chooseLine?.optionIndex = position
                chooseLine?.optionItem = item
            } else {
                chooseLine?.answerIndex = position
                chooseLine?.answerItem = item
            }
            return
        } else Unit

        // An item may be reused only once, so old lines at either end are removed. If both ends
        // share one line, it is removed once. Otherwise the answer's line goes first, and an
        // option line after it has shifted down by one. Example: with lines [example, A, B], an
        // option on index 2 and an answer on index 1, index 1 is removed, then index 1 again,
        // which was B.
        if (linAnswerPosition == linOptionPosition && linAnswerPosition != -1) linesList.removeAt(linAnswerPosition) else {
            if (linAnswerPosition != -1) linesList.removeAt(linAnswerPosition) else Unit
            if (linOptionPosition != -1) {
                if (linAnswerPosition != -1 && linOptionPosition > linAnswerPosition) linesList.removeAt(linOptionPosition - 1) else linesList.removeAt(linOptionPosition)
            } else Unit
        }

        if (isOption) {
            chooseLine?.optionIndex = position
            chooseLine?.optionItem = item
        } else {
            chooseLine?.answerIndex = position
            chooseLine?.answerItem = item
        }

        // Appends the finished line, redraws all lines and recomputes each item's connected flag
        // from the updated list.
        chooseLine?.let { line ->
            linesList.add(line)
            requireView().findViewById<MyDrawLineColor>(R.id.myDrawLine).setDataInfo(linesList, isImageShow, Color.parseColor("#333333"))
            setItemStatus()
        } ?: Unit

        // Clears the pending state so the next tap starts a new line.
        chooseAnswerItem = null
        chooseOptionItem = null
        chooseLine = null

        setResultData()
    }

    /**
     * Rebuilds the drag records and score of the first QTThirdDrag from linesList, skipping
     * example lines. A pair is right when the right item's text equals the left item's expected
     * text. Each right pair adds scoreEve.
     */
    private fun setResultData() {
        // qtTotalList[0] is the entry added in initQTDetail.
        val dragList = (detail.qtTotalList[0] as QTThirdDrag).dragList
        if (dragList.size != 0) dragList.clear() else Unit
        var trueCount = 0.0
        linesList.forEach { item ->
            if (item.optionItem?.example!!) return@forEach else Unit

            DragChild().also {
                it.leftQuestionId = item.optionItem?.questionId
                it.rightQuestionId = item.answerItem?.questionId
                if (item.answerItem?.text == item.optionItem?.answerText) {
                    trueCount += scoreEve
                    it.isRight = 1
                } else it.isRight = 2
                dragList.add(it)
            }
        }

        // Accuracy is trueCount over totalScore as a truncated percentage. With scoreEve 10 / 3,
        // two right pairs and a total of 10, it is 6.67 / 10 × 100, so 66. A zero total gives 0.
        val percent = if ((detail.qtTotalList[0] as QTThirdDrag).totalScore != 0) (trueCount / (detail.qtTotalList[0] as QTThirdDrag).totalScore * 100).toInt() else 0
        val star = getStarByScore(percent)

        (detail.qtTotalList[0] as QTThirdDrag).accuracy = percent
        (detail.qtTotalList[0] as QTThirdDrag).star = star
        (detail.qtTotalList[0] as QTThirdDrag).getScore = trueCount
    }

    /**
     * Marks as connected exactly the items at the stored indices of some line, after clearing
     * every flag; it uses the adapters of the current mode.
     */
    private fun setItemStatus() {
        if (isImageShow) {
            imgOptionAdapter?.data?.forEach { it.isLine = false }
            imgAnswerAdapter?.data?.forEach { it.isLine = false }
            linesList.forEach {
                val optionIndex = it.optionIndex
                // return@forEach only moves to the next item here, so the whole list is scanned
                // for each line.
                imgOptionAdapter?.data?.withIndex()!!.forEach { (index, item) ->
                    if (index == optionIndex) {
                        item.isLine = true
                        return@forEach
                    } else return@forEach
                }

                val answerIndex = it.answerIndex
                imgAnswerAdapter?.data?.withIndex()!!.forEach { (index, item) ->
                    if (index == answerIndex) {
                        item.isLine = true
                        return@forEach
                    } else return@forEach
                }

                // The refresh runs once per line, inside the loop.
                imgOptionAdapter?.notifyDataSetChanged()
                imgAnswerAdapter?.notifyDataSetChanged()
            }
        } else {
            textOptionAdapter?.data?.forEach { it.isLine = false }
            textAnswerAdapter?.data?.forEach { it.isLine = false }
            linesList.forEach {
                val optionIndex = it.optionIndex
                textOptionAdapter?.data?.withIndex()!!.forEach { (index, item) ->
                    if (index == optionIndex) {
                        item.isLine = true
                        return@forEach
                    } else return@forEach
                }

                val answerIndex = it.answerIndex
                textAnswerAdapter?.data?.withIndex()!!.forEach { (index, item) ->
                    if (index == answerIndex) {
                        item.isLine = true
                        return@forEach
                    } else return@forEach
                }

                textOptionAdapter?.notifyDataSetChanged()
                textAnswerAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Turns one side's source strings into items. Empty or null strings are skipped, but index
     * still counts them, so ids and expected partner texts stay aligned with the source positions.
     * An item is an example when its text equals the left or right text of any example, depending
     * on the side.
     */
    private fun setOptionData(isOption: Boolean, conDetail: List<String?>, idArray: List<String>) {
        conDetail.forEachIndexed { index, s ->
            if (!s.isNotNullOrEmpty()) return@forEachIndexed else Unit
            ConDetailChild().let { child ->
                qt.exampleList.also {
                    for (item in it.distinct()) {
                        if (s == if (isOption) item.left else item.right) {
                            child.example = true
                            break
                        } else child.example = false
                    }
                }
                child.text = s!!
                child.questionId = idArray[index]
                child.isOption = isOption
                if (isOption) {
                    // Expected partner is the right answer at the same source index; a null
                    // answerAnswer gives the text "null".
                    child.answerText = answerAnswer?.get(index).toString()
                    connectionOption.add(child)
                } else {
                    connectionAnswer.add(child)
                }
            }
        }

        // Image options sit in a two-column grid; the index selects the left or right item layout
        if (isImageShow) connectionOption.forEachIndexed { index, child ->
            child.index = if (index % 2 == 0) 0 else 1
        } else Unit
    }

    /**
     * Adds the single result entry that setResultData and the percentage use; its total score is
     * the question score.
     */
    override fun initQTDetail(qtList: ArrayList<QTThirdDrag>) {
        qtList.add(QTThirdDrag().apply {
            questionNum = qt.questionNum
            totalScore = qt.questionScore
        })
    }

    /**
     * Records the background's window position once: the listener removes itself after the first
     * pre-draw. Returning false cancels that frame's drawing.
     */
    private fun getLocation() {
        requireView().findViewById<RelativeLayout>(R.id.rlQt2233ContentBg).apply {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    bgLocation = IntArray(2)
                    requireView().findViewById<RelativeLayout>(R.id.rlQt2233ContentBg).getLocationInWindow(bgLocation)
                    requireView().findViewById<RelativeLayout>(R.id.rlQt2233ContentBg).viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })
        }
    }

    /**
     * Records, once, the window position of each item's marker TextView, which the line view uses
     * as that item's end point. In text mode left items use the right marker and right items the
     * left marker. In image mode both are read, and the right marker's position is stored as
     * loactionsAnswer.
     */
    private fun getRvTextByLocation(rv: RecyclerView, adapterItem: Eva3401TextAdapter) {
        rv.apply {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    adapterItem.data.forEachIndexed { index, item ->
                        var tvRight: TextView? = null
                        val tvLeft = if (isImageShow) {
                            tvRight = adapterItem.getViewByPosition(rv, index, R.id.tvEva2233ItemTextRight) as TextView

                            adapterItem.getViewByPosition(rv, index, R.id.tvEva2233ItemTextLeft) as TextView
                        } else {
                            adapterItem.getViewByPosition(rv, index, if (adapterItem.data[index].isOption) R.id.tvEva2233ItemTextRight else R.id.tvEva2233ItemTextLeft) as TextView
                        }

                        val locations = IntArray(2)
                        tvLeft.getLocationInWindow(locations)
                        locations[0] = locations[0]
                        // Needs bgLocation; the non-null assertion relies on getLocation's
                        // listener having run first.
                        locations[1] = locations[1] - bgLocation!![1]

                        item.loactions = locations

                        if (isImageShow) {
                            val locationsRlRight = IntArray(2)
                            tvRight?.getLocationInWindow(locationsRlRight)
                            locationsRlRight[0] = locationsRlRight[0]
                            locationsRlRight[1] = locationsRlRight[1] - bgLocation!![1]
                            item.loactionsAnswer = locationsRlRight
                        } else Unit
                    }
                    rv.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })
        }
    }

    /**
     * Same as getRvTextByLocation for image items, using the single marker view in each image
     * cell.
     */
    private fun getRvImgByLocation(rv: RecyclerView, adapterItem: Eva3401ImgAdapter) {
        rv.apply {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    adapterItem.data.forEachIndexed { index, item ->
                        val tvLeft = adapterItem.getViewByPosition(rv, index, R.id.tvEva2233ItemImg) as TextView

                        val locations = IntArray(2)
                        tvLeft.getLocationInWindow(locations)
                        locations[0] = locations[0]
                        locations[1] = locations[1] - bgLocation!![1]

                        item.loactions = locations
                    }
                    rv.viewTreeObserver.removeOnPreDrawListener(this)
                    return false
                }
            })
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // First visible with a view: measure again and rebuild the lines, because positions
            // recorded while the page was not shown may not match its shown layout.
            if (isStart && view?.findViewById<RelativeLayout>(R.id.rlQt2233ContentBg) != null) {
                getLocation()

                if (isImageShow) {
                    getRvImgByLocation(requireView().findViewById(R.id.rvQt2233ImgOption), imgOptionAdapter!!)
                    getRvTextByLocation(requireView().findViewById(R.id.rvQt2233ImgAnswer), imgAnswerAdapter!!)
                } else {
                    getRvTextByLocation(requireView().findViewById(R.id.rvQt2233TextOption), textOptionAdapter!!)
                    getRvTextByLocation(requireView().findViewById(R.id.rvQt2233TextAnswer), textAnswerAdapter!!)
                }

                setExampleLine()
                isStart = false
            } else Unit

            // Audio restarts every time the page becomes visible and is stopped and reset when it
            // is hidden.
            if (audioUrl.isNotNullOrEmpty()) {
                view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.run {
                    playMedia(audioUrl)
                } ?: Unit
            } else Unit
        } else {
            view?.findViewById<NewRoundProgressBar>(R.id.rpb_audio)?.run {
                stopAndReset()
            } ?: Unit
        }
    }

    /**
     * Both modes turn off tapping: type 1 shows the learner's lines coloured by correctness, and
     * type 2 shows the correct pairs.
     */
    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {
        if (isMyAnswe) qt.isCheckType = 1 else qt.isCheckType = 2

        setExampleLine()
    }

    override fun onClick(v: View, vid: Int) {
    }

    /**
     * Text cell. The background follows a fixed priority: example, then pending selection, then
     * connected, then default.
     */
    private class Eva3401TextAdapter(layoutId: Int, private val isImgShow: Boolean = false) :
        BaseQuickAdapter<ConDetailChild, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder?, item: ConDetailChild?) {
            item?.let {
                helper?.setText(R.id.tvEva2233ItemTextTitle, item.text)
                helper?.setBackgroundRes(R.id.tvEva2233ItemTextTitle, if (item.example) R.drawable.rectangle_st_333333_10 else if (item.isClickChoice) R.drawable.rectangle_st_ffc116_10 else if (item.isLine) R.drawable.rectangle_sost_ffc116_ffcc3e_10 else R.drawable.rectangle_st_d9d9d9_10)
                // In image mode both marker calls pass true. In text mode the right marker's flag
                // is item.isOption, and the left marker keeps its inflated visibility.
                if (isImgShow) helper?.setGone(R.id.tvEva2233ItemTextLeft, if (isImgShow) true else !item.isOption)
                else Unit
                helper?.setGone(R.id.tvEva2233ItemTextRight, if (isImgShow) true else item.isOption)
            } ?: Unit
        }
    }

    /**
     * Image cell, with layouts registered under types 0 and 1. The image is loaded from the item's
     * text.
     */
    private class Eva3401ImgAdapter(data: MutableList<ConDetailChild> = arrayListOf()) : BaseMultiItemQuickAdapter<ConDetailChild, BaseViewHolder>(data) {
        init {
            addItemType(0, R.layout.eva3401img_item)
            addItemType(1, R.layout.eva3401img1_item)
        }

        override fun convert(helper: BaseViewHolder?, item: ConDetailChild?) {
            item?.let {
                val imageLeft = helper?.getView<ImageView>(R.id.ivEva2233ItemImgTitle)
                Glide.with(mContext).load(item.text).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageLeft!!)
                // Unlike the text cell, a pending selection and a connected item share the same
                // highlight.
                helper?.setBackgroundRes(R.id.ivEva2233ItemImgTitle, if (item.example) R.drawable.rectangle_st_333333_10 else if (item.isClickChoice || item.isLine) R.drawable.rectangle_st_ffc116_10 else R.drawable.rectangle_st_d9d9d9_10)
            } ?: Unit
        }
    }
}
