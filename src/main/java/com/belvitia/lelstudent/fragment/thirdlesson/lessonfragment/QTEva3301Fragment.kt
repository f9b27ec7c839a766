/*
 * Runs a drag-and-match exercise: words from the question's alternatives fill a vertical left
 * list, and the child questions fill a five-column grid of target cells on the right, each with an
 * image and a correct answer. A touch on a left word or on a filled right cell is forwarded by the
 * adapters to onTouchDown, onTouchMove and onTouchUp. These move the floating tvQt2226TextDrag
 * view and, on release, hit-test the recorded cell rectangles to place, replace or return words.
 * Every position is stored relative to the window position of rlQt2226Bg held in bgLocation, which
 * must be measured before dragByLocation records cell rectangles and before any drag starts. After
 * each release, getResultFillDrag rebuilds the answer pairs and score in the first entry of
 * detail.qtTotalList, and the adapters' type value switches between editing, showing the learner's
 * answers and showing the correct ones.
 */
package com.belvitia.lelstudent.fragment.thirdlesson.lessonfragment

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.DragChild
import com.belvitia.lelstudent.entity.lesson.question.QTThirdDrag
import com.belvitia.lelstudent.entity.online.TextViewInfo
import com.belvitia.lelstudent.fragment.thirdlesson.BasisQThirdFragment
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.getStarByScore
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.view.main.ObservableScrollView
import kotlinx.android.synthetic.main.qteva3301_fragment.*
import net.csdn.roundview.RoundTextView

class QTEva3301Fragment : BasisQThirdFragment<QTThirdDrag>() {

    /**
     * Adapter for the source words; its rows are bound from dragLList, and each row's selected
     * state follows the item's isHide flag.
     */
    private var lAdapter: Eva3301LAdapter? = null

    private var rAdapter: Eva3301RAdapter? = null

    /**
     * Item being dragged between onTouchDown and onTouchUp; its v field holds the view the drag
     * started from, and for a right cell it is the same object held in rAdapter.data.
     */
    private var dragItemInfo: TextViewInfo? = null

    /**
     * Mirrors the user-visible hint; onResume restores an interrupted drag only while this is
     * true.
     */
    private var isShow: Boolean = false
    /**
     * True from a touch-down until the next touch-up, so no other row can start a drag in the
     * meantime.
     */
    private var isDown: Boolean = false

    /**
     * Time of the last touch-down on a filled right cell, which onTouchUp uses to tell a tap from
     * a drag.
     */
    private var startClick: Long = 0

    private var position: Int = -1

    /**
     * Left words in alternative order; each entry's indexByList equals its index, and right cells
     * store that index to find the word again.
     */
    private var dragLList: ArrayList<TextViewInfo>? = null

    /**
     * Right cells built from the child questions: text holds the correct answer and dragText the
     * word currently placed, which is empty when the cell is free.
     */
    private var dragRList: ArrayList<TextViewInfo>? = null

    /**
     * Set once setFragment has run, so visibility changes re-measure positions only after the
     * views and adapters exist.
     */
    private var isStart: Boolean = false

    private lateinit var qt: Question

    /**
     * Window position of rlQt2226Bg; every stored location and every drag margin is computed
     * relative to it, so it must be measured before the first touch.
     */
    private lateinit var bgLocation: IntArray
    /**
     * Layout params of the floating drag view, changed in place and assigned back to move it.
     */
    private var params: RelativeLayout.LayoutParams? = null

    private var audioUrl: String? = null

    override fun getParameter(bundle: Bundle) {
        bundle.getSerializable("FragmentData")?.let {
            qt = it as Question
        }
    }

    /**
     * isStart becomes true even when initData stopped early on bad data.
     */
    override fun setFragment() {
        setListener()
        initData()
        isStart = true
    }

    private fun setListener() {
        // Scrolling the grid moves its cells, so their rectangles are recorded again once it
        // settles.
        rvQt2226RightList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dragByLocation()
                }
            }
        })

        osvQt2226Bg.setScrollStatusListener(object : ObservableScrollView.OnScrollStatusListener {
            override fun onScrolling() {

            }

            // Scrolling the outer view moves the background itself, so its window position is
            // refreshed when the scrolling stops.
            override fun onScrollStop() {
                bgLocation = IntArray(2)
                rlQt2226Bg.getLocationInWindow(bgLocation)

                LogUtil.e(
                    "rlQt2226Bg",
                    "x:" + bgLocation[0].toString() + "---y:" + bgLocation[1].toString()
                )
            }

        })
    }

    private fun initData() {

        // Missing question data shows a toast and leaves the exercise empty; the same happens
        // below for a null alternative list or an empty child list.
        if (!::qt.isInitialized) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }

        // apply sets the text only when the title is present, then passes the Boolean on to
        // isVisible.
        tvTitle.isVisible = qt.questionTitle.isNotNullOrBlank().apply {
            if (this) tvTitle.text = qt.questionTitle
        }

        // Unlike the title, an empty question text keeps its space, because the view is made
        // INVISIBLE rather than GONE.
        tv_questionText.visibility = if (qt.questionText.isNotNullOrBlank()) {
            tv_questionText.text = FragmentChoseUtils.ReplaceStringes(qt.questionText as String)
            View.VISIBLE
        } else View.INVISIBLE

        audioUrl = qt.audioUrl
        if (qt.isFirstAudio) isShow = true
        // The audio view observes the lifecycle and starts playing at once only if the page is
        // already visible; otherwise setUserVisibleHint starts it later.
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            lifecycle.addObserver(rpb_audio)
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }
            View.VISIBLE
        } else View.INVISIBLE

        ivImg.isVisible = qt.imageUrl.isNotNullOrEmpty().apply {
            if (this) Glide.with(mContext).load(qt.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImg)
        }

        if (qt.alternamte == null) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }

        if (qt.apiDragChildQuestionList.isNullOrEmpty()) {
            ToastUtils.showShort(context, getString(R.string.msg_data_error))
            return
        }

        dragLList = ArrayList()
        dragRList = ArrayList()

        setLeftAdapter()
        setRightAdapter()

        params = tvQt2226TextDrag.layoutParams as RelativeLayout.LayoutParams

        // Each left word keeps its alternative index in indexByList and starts unhidden.
        qt.alternamte.forEachIndexed { index, alternamte ->
            dragLList?.add(TextViewInfo().apply {
                questionId = qt.alternamte[index].questionId
                indexByList = index
                isHide = false
                text = qt.alternamte[index].text
            })
        }

        // answerId carries the child question id and text its correct answer; the placed word and
        // its index stay unset until a drop.
        qt.apiDragChildQuestionList.forEachIndexed { index, it ->
            dragRList?.add(TextViewInfo().apply {
                questionScore = it.questionScore
                answerId = it.questionId.toLong()
                text = it.correctAnswer
                isExample = it.isExample
                subImageUrl = it.subImageUrl
            })
        }

        // In any check type other than 0, saved pairs are restored. For each saved drag, the first
        // right cell whose answerId matches rightQuestionId takes the text, questionId and index
        // of the left word whose questionId matches leftQuestionId, and that word is marked
        // hidden. Each return@map ends the work on the current pair, so at most one cell is filled
        // per pair.
        if (qt.isCheckType != 0) {
            qt.examResultInfo?.run {
                if (dragList.isNotNullOrEmpty()) {
                    qt.examResultInfo?.dragList?.map { drag ->
                        dragRList!!.forEach { right ->
                            if (right.answerId.toString() == drag.rightQuestionId) {
                                dragLList!!.forEachIndexed { index, left ->
                                    if (left.questionId.toString() == drag.leftQuestionId) {
                                        right.apply {
                                            dragText = left.text
                                            questionId = left.questionId
                                            indexByList = index
                                        }
                                        left.isHide = true
                                        return@map
                                    }
                                }
                                return@map
                            }
                        }
                        return@map
                    }

                }
            }
        }

        lAdapter?.setNewData(dragLList)
        rAdapter?.setNewData(dragRList)

        // Positions can only be read after layout, so the measuring is deferred to the next draw
        // pass.
        getLocationBg()
    }

    private fun setLeftAdapter() {
        // Touches on a left row are forwarded with isLeft set to true; the adapter has already
        // asked the parent not to intercept them.
        lAdapter =
            Eva3301LAdapter(R.layout.qteva3301l_item, object : Eva3301LAdapter.OnDragItemLeftOnTouchListener {
                override fun dragItemLeftOnTouchListener(i: Int, view: View?, event: MotionEvent?) {
                    when (event!!.action) {
                        MotionEvent.ACTION_DOWN -> {
                            onTouchDown(i, event.rawX, event.rawY, true)
                        }
                        MotionEvent.ACTION_MOVE -> {
                            onTouchMove(event.rawX, event.rawY, true)
                        }
                        MotionEvent.ACTION_UP -> {
                            onTouchUp(i, event.rawX, event.rawY, true)
                        }
                    }

                }

            })

        rvQt2226LeftList.run {
            layoutManager = LinearLayoutManager(
                this@QTEva3301Fragment.context, LinearLayoutManager.VERTICAL, false
            )
            adapter = lAdapter
        }

        // The check type reaches the adapter before any data, so the first binding already uses
        // the right mode.
        lAdapter?.setTypeData(qt.isCheckType)
    }

    private fun setRightAdapter() {
        rAdapter =
            Eva3301RAdapter(
                R.layout.qteva3301r_item,
                object : Eva3301RAdapter.OnDragItemRightOnTouchListener {
                    override fun dragItemRightOnTouchListener(i: Int, view: View?, event: MotionEvent?) {
                        when (event?.action) {
                            MotionEvent.ACTION_DOWN -> {
                                onTouchDown(i, event.rawX, event.rawY, false)
                            }
                            MotionEvent.ACTION_MOVE -> {
                                onTouchMove(event.rawX, event.rawY, false)
                            }
                            MotionEvent.ACTION_UP -> {
                                onTouchUp(i, event.rawX, event.rawY, false)
                            }
                        }
                    }

                })

        rvQt2226RightList.run {
            // Five target cells per row, with nested scrolling turned off for the grid.
            layoutManager = GridLayoutManager(this@QTEva3301Fragment.context, 5)
            isNestedScrollingEnabled = false
            adapter = rAdapter
        }

        rAdapter?.setTypeData(qt.isCheckType)
    }

    private fun onTouchDown(i: Int, rawX: Float, rawY: Float, isLeft: Boolean) {
        // A new touch-down is ignored while a drag is active; tvEva3301ConBg stays visible for the
        // length of the drag and is hidden again in onTouchUp.
        if (isDown) return
        tvEva3301ConBg.isVisible = true
        isDown = true
        position = i
        val tvDrag: TextView?
        if (isLeft) {
            dragItemInfo = dragLList!![i]

            tvDrag = lAdapter!!.getViewByPosition(
                rvQt2226LeftList,
                i,
                R.id.tvQt2226LItemText
            ) as TextView

            // The word's current size and position are stored on its TextViewInfo, so a failed
            // drop can put the floating view back there.
            dragItemInfo = getTextViewLocation(tvDrag, dragItemInfo!!)

            // The source row is hidden during the drag: the last row keeps its space with
            // INVISIBLE, while any other row collapses with GONE.
            if (i == dragLList!!.size - 1) {
                tvDrag.visibility = View.INVISIBLE
            } else {
                tvDrag.visibility = View.GONE
            }
            tvQt2226TextDrag.text = dragItemInfo!!.text
        } else {
            // A right cell can only be dragged when it holds a word; the drag clears the cell's
            // text and background, so the cell looks empty while the word floats.
            dragItemInfo = rAdapter!!.data[i]

            tvDrag = rAdapter!!.getViewByPosition(rvQt2226RightList, i, R.id.tvQt2226RItemText) as TextView?
            if (TextUtils.isEmpty(dragItemInfo?.dragText)) return
            tvDrag!!.apply {
                text = ""
                setBackgroundColor(Color.parseColor("#ffffff"))
                tvQt2226TextDrag.text = dragItemInfo?.dragText
                startClick = System.currentTimeMillis()
            }
        }
        dragItemInfo!!.v = tvDrag
        // Centers the floating view under the finger in background coordinates. For example, rawY
        // 600, a 40 px tall view and a background at y 200 give a topMargin of 600 - 20 - 200 =
        // 380.
        params!!.topMargin = (rawY - (tvQt2226TextDrag.height / 2) - bgLocation[1]).toInt()
        params!!.leftMargin = (rawX - (tvQt2226TextDrag.width / 2) - bgLocation[0]).toInt()
        tvQt2226TextDrag.layoutParams = params
        tvQt2226TextDrag.isVisible = true
    }

    private fun onTouchMove(rawX: Float, rawY: Float, isLeft: Boolean) {
        // An empty right cell never started a drag, so its moves are ignored.
        if (!isLeft) if (TextUtils.isEmpty(dragItemInfo!!.dragText)) return

        params!!.topMargin = (rawY - (tvQt2226TextDrag.height / 2) - bgLocation[1]).toInt()
        params!!.leftMargin = (rawX - (tvQt2226TextDrag.width / 2) - bgLocation[0]).toInt()
        tvQt2226TextDrag.layoutParams = params

    }

    private fun onTouchUp(i: Int, rawX: Float, rawY: Float, isLeft: Boolean) {
        // isDown and the overlay are reset before any early return below.
        isDown = false
        tvEva3301ConBg.isVisible = false
        var isDrag = false
        if (!isLeft) {
            if (TextUtils.isEmpty(dragItemInfo!!.dragText)) return
            // Releasing a filled cell within 150 ms of touching it counts as a tap. The word goes
            // back to the left list, the score is recomputed and the floating view is hidden.
            if (System.currentTimeMillis() - startClick <= 150L) {//点击重置
                setBackLeft(i)
                getResultFillDrag()
                tvQt2226TextDrag.layoutParams = params
                tvQt2226TextDrag.isVisible = false
                return
            }
        }

        // Converts the release point to background coordinates, the same frame used by the stored
        // cell rectangles.
        val x = (rawX - bgLocation[0]).toInt()
        val y = (rawY - bgLocation[1]).toInt()

        // Hit-tests the recorded cell rectangles with inclusive edges, skipping cells that
        // dragByLocation never measured. With bgLocation (0, 200) and a release at (150, 500), the
        // point becomes (150, 300), which lies inside a cell at (100, 280) sized 80 by 60.
        for (index in rAdapter!!.data.indices) {
            if (rAdapter!!.data[index].location == null) continue
            val left = rAdapter!!.data[index].location[0]
            val right = rAdapter!!.data[index].location[0] + rAdapter!!.data[index].width
            val top = rAdapter!!.data[index].location[1]
            val bottom = rAdapter!!.data[index].location[1] + rAdapter!!.data[index].height

            if (left <= x && right >= x && top <= y && bottom >= y) {
                val dragNew = rAdapter!!.data[index]
                // Example cells accept no drop: the source view is shown again, the floating view
                // is hidden, and the method returns without recomputing the score.
                if (dragNew.isExample) {
                    dragItemInfo!!.v.isVisible = true
                    params!!.topMargin = dragItemInfo!!.location[1]
                    params!!.leftMargin = dragItemInfo!!.location[0]
                    tvQt2226TextDrag?.layoutParams = params
                    tvQt2226TextDrag?.isVisible = false

                    return
                }

                //原位置有内容，回弹
                if (isLeft) {
                    // A left word dropped on a filled cell first returns the old word to the left
                    // list, then overwrites the cell.
                    if (dragNew.dragText.isNotEmpty()) {
                        setLeftShow(dragNew)
                    }

                    dragNew.apply {
                        questionId = dragItemInfo!!.questionId
                        dragText = dragItemInfo!!.text
                        indexByList = dragItemInfo!!.indexByList
                    }

                } else if (dragNew != dragItemInfo) {
                    // For a word taken from another right cell, the target's old word, if any,
                    // goes back to the left list instead of into the source cell. The target then
                    // takes the dragged word, and the source cell is cleared and rebound.
                    setLeftShow(dragNew)

                    //队换drag
                    dragNew.apply {
                        questionId = dragItemInfo!!.questionId
                        dragText = dragItemInfo!!.dragText
                        indexByList = dragItemInfo!!.indexByList
                    }

                    //清除之前的drag
                    dragItemInfo!!.apply {
                        dragText = ""
                        questionId = 0
                        indexByList = -1
                    }
                    rAdapter!!.setData(i, dragItemInfo!!)
                }

                // The source view is marked selected and disabled and made visible again, and the
                // target is rebound with its new content. A cell dropped back on itself gets only
                // these steps.
                dragItemInfo?.v?.isSelected = true
                dragItemInfo?.v?.isEnabled = false
                dragItemInfo?.v?.isVisible = true
                rAdapter!!.setData(index, dragNew)
                isDrag = true
                break
            }
        }

        if (!isDrag) {
            //拖放到非drag处，回弹
            if (!isLeft) {
                setBackLeft(i)
            } else {
                dragItemInfo!!.v.isVisible = true
                params!!.topMargin = dragItemInfo!!.location[1]
                params!!.leftMargin = dragItemInfo!!.location[0]
            }
        } else {
            // A drop changes cell contents, so the rectangles are recorded again on the next draw.
            dragByLocation()
        }

        // Runs after every release that gets this far, whether or not the word landed in a cell.
        getResultFillDrag()
        tvQt2226TextDrag.layoutParams = params
        tvQt2226TextDrag.isVisible = false
    }

    /**
     * Returns the word in right cell i to the left list. The left row and its info are looked up
     * through indexByList before that index is reset to -1, so this order must be kept.
     */
    private fun setBackLeft(i: Int) {
        val tvLeft = lAdapter!!.getViewByPosition(
            rvQt2226LeftList,
            dragItemInfo!!.indexByList,
            R.id.tvQt2226LItemText
        ) as TextView?
        val info = dragLList!![dragItemInfo!!.indexByList]

        dragItemInfo!!.run {
            dragText = ""
            questionId = 0
            indexByList = -1
        }

        // Rebinding cell i shows it empty again.
        rAdapter!!.setData(i, dragItemInfo!!)

        tvLeft!!.run {
            isSelected = false
            isEnabled = true
            isVisible = true
        }
        // The left word's location is refreshed and params point to it, so the floating view's
        // last position matches the returned word.
        getTextViewLocation(tvLeft, info).run {
            v = tvLeft
            params!!.topMargin = location[1]
            params!!.leftMargin = location[0]
        }

        dragByLocation()
    }

    /**
     * Re-enables the left row of the word that dragNew holds, and leaves a cell with no word
     * alone; callers overwrite dragNew afterwards.
     */
    private fun setLeftShow(dragNew: TextViewInfo) {
        if (!TextUtils.isEmpty(dragNew.dragText)) {
            val tvLeft = lAdapter!!.getViewByPosition(
                rvQt2226LeftList,
                dragNew.indexByList,
                R.id.tvQt2226LItemText
            ) as TextView?
            val info = dragLList!![dragNew.indexByList]

            tvLeft!!.run {
                isSelected = false
                isEnabled = true
                isVisible = true
            }
            getTextViewLocation(tvLeft, info).run {
                v = tvLeft
                params!!.topMargin = location[1]
                params!!.leftMargin = location[0]
            }
        }
    }

    // Stores the size of tv and its window position relative to rlQt2226Bg into dragOriginal
    private fun getTextViewLocation(tv: TextView, dragOriginal: TextViewInfo): TextViewInfo {
        val loc = IntArray(2)
        val locMid = IntArray(2)
        dragOriginal.run {
            width = tv.width
            height = tv.height
        }

        tv.getLocationInWindow(loc)

        loc[0] -= bgLocation[0]
        loc[1] -= bgLocation[1]

        // Center point of the view; for example, a view at (40, 100) sized 120 by 50 gives (100,
        // 125).
        locMid[0] = loc[0] + dragOriginal.width / 2
        locMid[1] = loc[1] + dragOriginal.height / 2

        dragOriginal.locationMid = locMid
        dragOriginal.location = loc

        return dragOriginal
    }

    /**
     * The pre-draw callback runs after layout, so the measured position is current; the listener
     * removes itself after one pass, and returning false cancels that frame's drawing.
     */
    private fun getLocationBg() {
        rvQt2226LeftList.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {

                bgLocation = IntArray(2)
                rlQt2226Bg.getLocationInWindow(bgLocation)

                rvQt2226LeftList.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
        // dragByLocation registers its own one-shot listener and reads bgLocation only when that
        // listener fires.
        dragByLocation()
    }

    /**
     * Records, for each right cell whose view is currently bound, the view, its size, its top-left
     * corner and its center, all relative to bgLocation. Cells without a bound view keep their
     * earlier values, and onTouchUp skips any cell that has no location.
     */
    private fun dragByLocation() {
        rvQt2226RightList.getViewTreeObserver().addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                rAdapter!!.data.indices.forEach { i ->
                    rAdapter!!.data[i]?.run {
                        (rAdapter!!.getViewByPosition(rvQt2226RightList, i, R.id.tvQt2226RItemText) as TextView?)?.let { viewt ->
                            v = viewt
                            val loc = IntArray(2)
                            val locMid = IntArray(2)
                            width = viewt.width
                            height = viewt.height
                            viewt.getLocationInWindow(loc)

                            loc[0] -= bgLocation[0]
                            loc[1] -= bgLocation[1]

                            locMid[0] = loc[0] + width / 2
                            locMid[1] = loc[1] + height / 2

                            locationMid = locMid
                            location = loc

                        }
                    }
                }

                rvQt2226RightList.getViewTreeObserver().removeOnPreDrawListener(this)
                return false
            }
        })

    }

    /**
     * Rebuilds the saved answer from scratch. Each filled, non-example cell becomes a pair of left
     * question id and answer id, marked 1 when the placed word equals the correct text and 2
     * otherwise; only matches add the cell's questionScore.
     */
    private fun getResultFillDrag() {
        var getScore = 0

        val dragList = detail.qtTotalList!![0]!!.dragList

        dragList.clear()

        rAdapter!!.data.indices.forEach { i ->
            val it = rAdapter!!.data[i]
            if (!it.isExample) {
                if (!TextUtils.isEmpty(it.dragText)) {
                    dragList += DragChild().apply {
                        leftQuestionId = it.questionId.toString()
                        rightQuestionId = it.answerId.toString()
                        isRight = if (it.dragText == it.text) {
                            getScore += it.questionScore
                            1
                        } else 2
                    }
                }
            }
        }

        // Accuracy is the truncated percentage of the total, or 0 when the total is 0; for
        // example, 6 of 8 points gives 75.
        val accuracy = if (detail.qtTotalList[0]!!.totalScore != 0) {
            ((getScore.toDouble() / detail.qtTotalList[0]!!.totalScore) * 100).toInt()
        } else 0
        val star = accuracy.getStarByScore()

        detail.qtTotalList[0]?.run {
            this.accuracy = accuracy
            this.star = star
            this.getScore = getScore.toDouble()
        }
    }

    /**
     * When the page becomes visible after setup, positions are re-measured and the audio starts;
     * leaving the page stops the audio and resets it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isShow = isVisibleToUser

        if (isVisibleToUser) {
            if (isStart) getLocationBg()

            if (audioUrl.isNotNullOrEmpty()) {
                rpb_audio?.playMedia(audioUrl)
            }

        } else {
            rpb_audio?.stopAndReset()
        }
    }

    /**
     * Appends this question's result entry with its total score and number. getResultFillDrag
     * reads the first entry of detail.qtTotalList, and check type 3 fills it at once from the
     * restored cells.
     */
    override fun initQTDetail(qtList: ArrayList<QTThirdDrag>) {
        qtList += QTThirdDrag().apply {
            totalScore = qt.questionScore
            questionNum = qt.questionNum
        }
        if (qt.isCheckType == 3) {
            getResultFillDrag()
        }
    }

    /**
     * Switches both adapters to show the learner's placed words (1) or the correct answers (2); in
     * both modes the adapters set no drag touch listener.
     */
    override fun setMyOrTrueAnswer(isMyAnswe: Boolean) {
        if (isMyAnswe) {
            lAdapter?.setTypeData(1)
            rAdapter?.setTypeData(1)
        } else {
            lAdapter?.setTypeData(2)
            rAdapter?.setTypeData(2)
        }
        lAdapter?.notifyDataSetChanged()
        rAdapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()

        // If a drag is still marked active while visible, the overlay is hidden, the source view
        // is shown again and params are set back to the source's stored position.
        if (isDown && isShow) {
            tvEva3301ConBg.isVisible = false
            dragItemInfo?.v?.isVisible = true
            params?.topMargin = dragItemInfo?.location!![1]
            params?.leftMargin = dragItemInfo?.location!![0]
        }
    }


    /**
     * Binds one target cell: first its image, then its text and colors by mode. Example cells show
     * the correct text; other cells show the correct answer in mode 2, the placed word colored by
     * whether it matches in mode 1, and in any other mode the placed word with a touch listener
     * that feeds the fragment's drag handlers.
     */
    class Eva3301RAdapter(
        layoutResId: Int,
        val listener: OnDragItemRightOnTouchListener
    ) : BaseQuickAdapter<TextViewInfo, BaseViewHolder>(layoutResId) {
        private var type: Int = 0

        override fun convert(helper: BaseViewHolder, item: TextViewInfo) {
            val tvRightDrag: RoundTextView = helper.getView(R.id.tvQt2226RItemText)

            val ivRightDrag: ImageView = helper.getView(R.id.ivQt2226RItemImg)

            Glide.with(mContext).load(item.subImageUrl).placeholder(R.mipmap.zhanweitu)
                .error(R.mipmap.zhanweitu).into(ivRightDrag)

            if (item.isExample) {
                tvRightDrag.run {
                    text = item.text
                    setTextColor(Color.parseColor("#333333"))
                    setBackgroundColor(Color.parseColor("#ffffff"))
                    setStrokeColor(Color.parseColor("#333333"))
                }
            } else {
                tvRightDrag.setStrokeColor(Color.parseColor("#ffcc3e"))
                // The listener is cleared first because RecyclerView reuses row views, and only
                // the editing mode sets a new one.
                tvRightDrag.setOnTouchListener(null)
                when (type) {
                    2 -> {
                        tvRightDrag.run {
                            text = item.text
                            setTextColor(Color.parseColor("#ffffff"))
                            setBackgroundColor(Color.parseColor("#0FD068"))
                        }
                    }
                    1 -> {
                        tvRightDrag.run {
                            text = item.dragText
                            setTextColor(Color.parseColor("#ffffff"))
                            setBackgroundColor(
                                if (item.dragText == item.text) Color.parseColor("#0FD068")
                                else Color.parseColor("#FF0000")
                            )
                        }
                    }
                    else -> {
                        tvRightDrag.run {
                            text = item.dragText
                            setTextColor(Color.parseColor("#333333"))
                            setBackgroundColor(Color.parseColor("#ffcc3e"))
                            // helper.layoutPosition is read at touch time, so it gives the cell's
                            // current row. The parent is told not to intercept from down until up
                            // or cancel, and returning true consumes the whole gesture.
                            setOnTouchListener { view, event ->
                                listener.dragItemRightOnTouchListener(helper.layoutPosition, view, event)
                                when (event.action) {
                                    MotionEvent.ACTION_DOWN -> {
                                        parent.requestDisallowInterceptTouchEvent(true)
                                    }
                                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                        parent.requestDisallowInterceptTouchEvent(false)
                                    }
                                }
                                true
                            }
                        }

                    }
                }
                tvRightDrag.run {
                    // In any mode, a non-example cell with empty text gets a plain background,
                    // overriding the colors set above.
                    if (text.toString().isEmpty()) {
                        setBackgroundColor(Color.parseColor("#ffffff"))
                    }
                }
            }
        }

        fun setTypeData(type: Int = 0) {
            this.type = type
        }

        interface OnDragItemRightOnTouchListener {
            fun dragItemRightOnTouchListener(i: Int, view: View?, event: MotionEvent?)
        }
    }

    /**
     * Binds one source word; its selected state follows isHide except in mode 2, and only modes
     * other than 1 and 2 get the drag touch listener.
     */
    class Eva3301LAdapter(
        layoutResId: Int,
        val listener: OnDragItemLeftOnTouchListener
    ) : BaseQuickAdapter<TextViewInfo, BaseViewHolder>(layoutResId) {
        private var type: Int = 0

        override fun convert(helper: BaseViewHolder, item: TextViewInfo) {
            val tvLeftDrag: TextView = helper.getView(R.id.tvQt2226LItemText)
            tvLeftDrag.text = item.text

            if (type == 2) {
                tvLeftDrag.isSelected = false
            } else {
                tvLeftDrag.isSelected = item.isHide
            }

            if (type != 1 && type != 2) {
                // Same forwarding as the right cells: the position is read at touch time, parent
                // interception is blocked for the gesture, and the event is consumed.
                tvLeftDrag.setOnTouchListener { view, event ->
                    listener.dragItemLeftOnTouchListener(helper.layoutPosition, view, event)
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            tvLeftDrag.parent.requestDisallowInterceptTouchEvent(true)
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            tvLeftDrag.parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                    true
                }
            } else {
                tvLeftDrag.setOnTouchListener(null)
            }
        }

        fun setTypeData(type: Int = 0) {
            this.type = type
        }

        interface OnDragItemLeftOnTouchListener {
            fun dragItemLeftOnTouchListener(i: Int, view: View?, event: MotionEvent?)
        }
    }

    override fun onClick(v: View, vid: Int) {
    }

    override fun setLayoutId(): Int = R.layout.qteva3301_fragment
}
