/*
 * Runs a matching question in which the student joins items in a left column to items in a right
 * column by tapping one item on each side. setFragment fills in the prompt, image and audio, turns
 * the answer's left and right strings into ConDetailChild rows, and picks one of two layouts from
 * the answer's left type: a pair of text lists, or an image grid beside a text list. Each pair of
 * taps goes through removeOrSetListLineAndReset. That method drops any earlier line touching
 * either item, appends the new line to linesList, hands the list to myDrawLine and rebuilds the
 * QTDrag answer list. Row positions are measured in pre-draw listeners relative to the content
 * background, so getLocation must be registered before the list measurements that read bgLocation.
 */
package com.belvitia.lelstudent.fragment.opwlesson.testfragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.adapter.online.Eva2233ImgAdapter
import com.belvitia.lelstudent.adapter.online.Eva2233TextAdapter
import com.belvitia.lelstudent.entity.lesson.DragDraw
import com.belvitia.lelstudent.entity.lesson.FragmentChoseUtils
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.question.ConDetailChild
import com.belvitia.lelstudent.entity.lesson.question.LinesItem
import com.belvitia.lelstudent.entity.lesson.question.QTDrag
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import kotlinx.android.synthetic.main.qteva2233_fragment.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The Question arrives through getParameter before setFragment runs, and setFragment returns early
 * when no Question was passed.
 */
class QTEva2233Fragment : BasisQTFragment<QTDrag>() {

    /**
     * True when the answer's left type contains "image". It switches to the image grid layout and
     * also sets the left type written into each DragDraw.
     */
    private var isImageShow = false
    /**
     * Window position of rlQt2233ContentBg, set by getLocation. The list measurements subtract its
     * y value, so stored row positions are relative to the background.
     */
    private var bgLocation: IntArray?=null
    /**
     * Line count of the prompt after layout. onClick restores this many lines when the prompt is
     * expanded.
     */
    private var countLine: Int = 1
    private var audioUrl: String?=null
    /**
     * Rows of the left and right columns built by setOptionData. The adapters receive them through
     * setNewData, and the click handlers set highlight flags on these items.
     */
    private var connectionOption = ArrayList<ConDetailChild>()
    private var connectionAnswer = ArrayList<ConDetailChild>()
    private var textOptionAdapter:Eva2233TextAdapter?=null
    private var textAnswerAdapter:Eva2233TextAdapter?=null
    private var imgOptionAdapter:Eva2233ImgAdapter?=null
    /**
     * A text adapter built with the extra true flag. It serves as the right column when the left
     * column shows images.
     */
    private var imgAnswerAdapter:Eva2233TextAdapter?=null
    /**
     * answerAnswer is read in setUserVisibleHint as a sign that setFragment got past its early
     * returns and built the columns.
     */
    private var answerOption:List<String>?=null
    private var answerAnswer:List<String>?=null
    /**
     * The pending tap on each side. At most one of them is non-null between taps: a tap on the
     * other side completes the line, and both are reset to null.
     */
    private var chooseOptionItem:ConDetailChild?=null
    private var chooseAnswerItem:ConDetailChild?=null
    /**
     * Index in linesList of an existing line that uses the tapped option or answer, or -1 when
     * there is none. Each click handler resets only its own side before the lookup.
     */
    private var linOptionPosition: Int = -1
    private var linAnswerPosition: Int = -1
    /**
     * Every line currently drawn, including the example line added by setExampleLine.
     */
    private val linesList = ArrayList<LinesItem>()
    /**
     * Line under construction. The first tap fills one side, and the second tap completes it
     * before it is appended to linesList.
     */
    private var chooseLine: LinesItem?=null

    private lateinit var qt: Question
    /**
     * True until the page is first shown, when setUserVisibleHint measures again and adds the
     * example line.
     */
    private var isStart =true

    /**
     * Reads the Question stored under "FragmentData". When it is missing, qt stays uninitialized
     * and setFragment does nothing.
     */
    override fun getParameter(bundle: Bundle) {
        val serializable = bundle.getSerializable("FragmentData") as Question?
        if (serializable != null) {
            qt = serializable
        }
    }

    /**
     * Registers one empty QTDrag for this question. removeOrSetListLineAndReset later fills its
     * answerList through detail.qtList[0].
     */
    override fun initQTDetail(qtList: ArrayList<QTDrag>) {
        detail.questionType = qt.questionType
        val qtDrag = QTDrag()
        qtDrag.questionNum = qt.questionNum
        qtList.add(qtDrag)
    }

    override fun setFragment() {
        if (!::qt.isInitialized) return
        ivQt2233OpenTip.setOnClickListener(this)
        //题目描述
        val questionText = qt.questionText
        tv_questionText.visibility = if (questionText.isNotNullOrBlank()) {
            val send = FragmentChoseUtils.ReplaceStringes(questionText)
            tv_questionText.text = send

            //计算内容行数，多于1行时显示展开按钮
            tv_questionText.post {
                // Read inside post so the count reflects the laid-out, wrapped text.
                countLine = tv_questionText.lineCount
                ivQt2233OpenTip.visibility = if (countLine > 1) {
                    // Starting as selected means the prompt begins at full length, and the first
                    // tap on the button collapses it to one line.
                    ivQt2233OpenTip.isSelected = true
                    VISIBLE
                } else{
                    GONE
                }
            }
            VISIBLE
        } else {
            INVISIBLE
        }

        //题目图片
        ivQt2233Img.visibility = if (qt.imageUrl.isNotNullOrEmpty()) {
            Glide.with(mContext).load(qt.imageUrl).into(ivQt2233Img)
            VISIBLE
        } else {
            GONE
        }

        //题目音频
        lifecycle.addObserver(rpb_audio)
        audioUrl = qt.audioUrl
        rl_audio.visibility = if (audioUrl.isNotNullOrBlank()) {
            // Playback starts here only when the page is already visible. Otherwise
            // setUserVisibleHint starts it when the page is shown.
            if (isVisibleToUser) {
                rpb_audio.playMedia(audioUrl)
            }
            if (qt.playLimit != -1) {
                rpb_audio.setMode(1)
            }

            VISIBLE
        } else {
            INVISIBLE
        }

        // Each of these three returns leaves the columns unbuilt with answerAnswer null, which
        // setUserVisibleHint checks before measuring.
        val answer = qt.answer ?: return
        answerOption = answer.left ?: return
        answerAnswer = answer.right ?: return
        if (answer.leftType.contains("image")){
            isImageShow = true
        }
        // Registered before the row measurements, because their listeners read bgLocation with a
        // non-null assertion.
        getLocation()
        // The odd/even grid index set inside setOptionData depends on isImageShow, so it must be
        // decided above first.
        setOptionData(true,qt.connectionDetailLeft.value)
        setOptionData(false,qt.connectionDetailRight.value)
        if (isImageShow){
            rvQt2233ImgOption.visibility = VISIBLE
            rvQt2233ImgAnswer.visibility = VISIBLE
            rvQt2233TextOption.visibility = GONE
            rvQt2233TextAnswer.visibility = GONE
            setImgOption()
            setImgAnswer()
            imgOptionAdapter?.setNewData(connectionOption)
            imgAnswerAdapter?.setNewData(connectionAnswer)
            // The image grid is measured through its image cells. The answer list is measured
            // through both of its text views, whose positions are both stored in each row.
            getRvImgByLocation(rvQt2233ImgOption,imgOptionAdapter!!)
            getRvTextByLocation(rvQt2233ImgAnswer,imgAnswerAdapter!!)
        } else {
            rvQt2233ImgOption.visibility = GONE
            rvQt2233ImgAnswer.visibility = GONE
            rvQt2233TextOption.visibility = VISIBLE
            rvQt2233TextAnswer.visibility = VISIBLE
            setTextOption()
            setTextAnswer()
            textOptionAdapter?.setNewData(connectionOption)
            textAnswerAdapter?.setNewData(connectionAnswer)
            getRvTextByLocation(rvQt2233TextOption,textOptionAdapter!!)
            getRvTextByLocation(rvQt2233TextAnswer,textAnswerAdapter!!)
        }
        setExampleLine()

    }

    /**
     * Runs after a 200 ms delay, by which the pre-draw listeners registered just before are
     * expected to have stored row positions for myDrawLine. Only the first example in each column
     * is used, and a side with no example keeps LinesItem's defaults.
     */
    private fun setExampleLine() {
        launch {
            delay(200)
            val line = LinesItem()
            for ((index, item) in connectionOption.withIndex()) {
                if (item.example) {
                    line.optionIndex = index
                    line.optionItem = item
                    break
                }
            }
            for ((index, item) in connectionAnswer.withIndex()) {
                if (item.example) {
                    line.answerIndex = index
                    line.answerItem = item
                    break
                }
            }

            linesList.add(line)
            myDrawLine.setDataInfo(linesList, isImageShow)
        }
    }

    private fun setTextOption() {
        textOptionAdapter = Eva2233TextAdapter(R.layout.eva2233text_item)
        rvQt2233TextOption.layoutManager = LinearLayoutManager(mContext)
        rvQt2233TextOption.adapter = textOptionAdapter
        // Example rows ignore taps, and tapping the pending option again does nothing. A different
        // pending option loses its highlight. With no answer pending, the option is highlighted
        // and parked in chooseLine; with an answer pending, the answer's highlight is cleared and
        // the line is completed at once.
        textOptionAdapter?.setOnItemClickListener { _, _, position ->
            val option = textOptionAdapter!!.data[position]
            option?:return@setOnItemClickListener
            if (option.example) return@setOnItemClickListener
            // Cleared so the lookup in removeOrSetListLineAndReset reports only a line that uses
            // this option.
            linOptionPosition = -1
            if (chooseOptionItem != null) {
                if (chooseOptionItem == option) {
                    return@setOnItemClickListener
                } else {
                    for ((index, s) in textOptionAdapter!!.data.withIndex()) {
                        if (s == chooseOptionItem){
                            s.isClickChoice = false
                            textOptionAdapter?.setData(index,s)
                            break
                        }
                    }
                }
            }
            if (chooseAnswerItem == null){
                option.isClickChoice = true
                textOptionAdapter?.setData(position,option)
                removeOrSetListLineAndReset(true,option,position,true)
                chooseOptionItem = option
                return@setOnItemClickListener
            }
            // chooseLine holds the pending answer here, since chooseAnswerItem is only set right
            // after chooseLine's answer fields.
            chooseLine?.answerItem?.isClickChoice = false
            textAnswerAdapter?.setData(chooseLine?.answerIndex!!,chooseLine?.answerItem!!)
            removeOrSetListLineAndReset(true,option, position)
        }
    }

    private fun setTextAnswer() {
        textAnswerAdapter = Eva2233TextAdapter(R.layout.eva2233text_item)
        rvQt2233TextAnswer.layoutManager = LinearLayoutManager(mContext)
        rvQt2233TextAnswer.adapter = textAnswerAdapter
        // Same tap logic as setTextOption with the option and answer roles swapped.
        textAnswerAdapter?.setOnItemClickListener { _, _, position ->
            val answer = textAnswerAdapter!!.data[position]
            answer?:return@setOnItemClickListener
            if (answer.example) return@setOnItemClickListener
            linAnswerPosition = -1
            if (chooseAnswerItem != null) {
                if (chooseAnswerItem == answer) {
                    return@setOnItemClickListener
                } else {
                    for ((index, s) in textAnswerAdapter!!.data.withIndex()) {
                        if (s == chooseAnswerItem){
                            s.isClickChoice = false
                            textAnswerAdapter?.setData(index,s)
                            break
                        }
                    }
                }
            }
            if (chooseOptionItem == null){
                answer.isClickChoice = true
                textAnswerAdapter?.setData(position,answer)
                removeOrSetListLineAndReset(false,answer,position,true)
                chooseAnswerItem = answer
                return@setOnItemClickListener
            }
            chooseLine?.optionItem?.isClickChoice = false
            textOptionAdapter?.setData(chooseLine?.optionIndex!!,chooseLine?.optionItem!!)
            removeOrSetListLineAndReset(false,answer, position)
        }
    }

    private fun setImgOption() {
        imgOptionAdapter = Eva2233ImgAdapter(mContext)
        rvQt2233ImgOption.layoutManager = GridLayoutManager(mContext,2)
        rvQt2233ImgOption.adapter = imgOptionAdapter
        // Same tap logic as setTextOption for the image grid, which lays options out in two
        // columns.
        imgOptionAdapter?.setOnItemClickListener { _, _, position ->
            val option = imgOptionAdapter!!.data[position]
            option?:return@setOnItemClickListener
            if (option.example) return@setOnItemClickListener
            linOptionPosition = -1
            if (chooseOptionItem != null) {
                if (chooseOptionItem == option) {
                    return@setOnItemClickListener
                } else {
                    for ((index, s) in imgOptionAdapter!!.data.withIndex()) {
                        if (s == chooseOptionItem){
                            s.isClickChoice = false
                            imgOptionAdapter?.setData(index,s)
                            break
                        }
                    }
                }
            }
            if (chooseAnswerItem == null){
                option.isClickChoice = true
                imgOptionAdapter?.setData(position,option)
                removeOrSetListLineAndReset(true,option,position,true)
                chooseOptionItem = option
                return@setOnItemClickListener
            }
            chooseLine?.answerItem?.isClickChoice = false
            imgAnswerAdapter?.setData(chooseLine?.answerIndex!!,chooseLine?.answerItem!!)
            removeOrSetListLineAndReset(true,option, position)
        }
    }

    private fun setImgAnswer() {
        imgAnswerAdapter = Eva2233TextAdapter(R.layout.eva2233text_item,true)
        rvQt2233ImgAnswer.layoutManager = LinearLayoutManager(mContext)
        rvQt2233ImgAnswer.adapter = imgAnswerAdapter
        // Same tap logic as setTextAnswer, but a pending option's highlight is cleared through
        // imgOptionAdapter.
        imgAnswerAdapter?.setOnItemClickListener { _, _, position ->
            val answer = imgAnswerAdapter!!.data[position]
            answer?:return@setOnItemClickListener
            if (answer.example) return@setOnItemClickListener
            linAnswerPosition = -1
            if (chooseAnswerItem != null) {
                if (chooseAnswerItem == answer) {
                    return@setOnItemClickListener
                } else {
                    for ((index, s) in imgAnswerAdapter!!.data.withIndex()) {
                        if (s == chooseAnswerItem){
                            s.isClickChoice = false
                            imgAnswerAdapter?.setData(index,s)
                            break
                        }
                    }
                }
            }
            if (chooseOptionItem == null){
                answer.isClickChoice = true
                imgAnswerAdapter?.setData(position,answer)
                removeOrSetListLineAndReset(false,answer,position,true)
                chooseAnswerItem = answer
                return@setOnItemClickListener
            }
            chooseLine?.optionItem?.isClickChoice = false
            imgOptionAdapter?.setData(chooseLine?.optionIndex!!,chooseLine?.optionItem!!)
            removeOrSetListLineAndReset(false,answer, position)
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivQt2233OpenTip -> {
                // Toggles the prompt between countLine lines when selected and a single line
                // ending in an ellipsis when not.
                ivQt2233OpenTip.isSelected = !ivQt2233OpenTip.isSelected
                tv_questionText.apply {
                    if (ivQt2233OpenTip.isSelected){
                        this.setLines(countLine)
                    }else{
                        this.setLines(1)
                    }
                    ellipsize = TextUtils.TruncateAt.END
                }
            }
        }
    }

    //移除旧的并存入新的
    private fun removeOrSetListLineAndReset(isOption: Boolean, item: ConDetailChild, position: Int,isSetLineInfo:Boolean = false) {
        // 移除旧的
        for ((index,it) in linesList.withIndex()){
            // Finds the line that already uses the tapped item and stores its index for that side
            // only. The other side's index, found on the earlier tap, is kept.
            if (isOption){
                if (it.optionItem != null && it.optionItem == item){
                    linOptionPosition = index
                    break
                }
            } else{
                if (it.answerItem != null && it.answerItem == item){
                    linAnswerPosition = index
                    break
                }
            }
        }
        // First tap of a pair only records the item and its adapter position in chooseLine, and
        // linesList stays untouched until the second tap.
        if (isSetLineInfo){
            if (chooseLine == null) chooseLine = LinesItem()
            if (isOption){
                chooseLine?.optionIndex = position
                chooseLine?.optionItem = item
            } else {
                chooseLine?.answerIndex = position
                chooseLine?.answerItem = item
            }
            return
        }
        // If both chosen items are on the same line, it is removed once. Otherwise the answer's
        // line goes first, and the option's index shifts down by one if it came after it. With [A,
        // B, C], answer at 0 and option at 2, removing A leaves [B, C], and C is now at 1.
        if (linAnswerPosition == linOptionPosition && linAnswerPosition != -1) {
            linesList.removeAt(linAnswerPosition)
        } else {
            if (linAnswerPosition != -1) {
                linesList.removeAt(linAnswerPosition)
            }
            if (linOptionPosition != -1) {
                if (linAnswerPosition != -1 && linOptionPosition > linAnswerPosition) {
                    linesList.removeAt(linOptionPosition - 1)
                } else {
                    linesList.removeAt(linOptionPosition)
                }
            }
        }
        // 存入新的
        if(isOption){
            // The second tap completes chooseLine, which already carries the other side from the
            // first tap.
            chooseLine?.optionIndex = position
            chooseLine?.optionItem = item
        }else{
            chooseLine?.answerIndex = position
            chooseLine?.answerItem = item
        }
        // The completed line is appended and the whole list is handed over for redrawing.
        if (chooseLine != null)  {
            linesList.add(chooseLine!!)
            myDrawLine.setDataInfo(linesList, isImageShow)
        }

        // Selection resets, so the next tap starts a new pair.
        chooseOptionItem = null
        chooseAnswerItem = null
        chooseLine = null

        // The answer list is cleared and rebuilt on every completed line, so it follows linesList.
        val drawList = (detail.qtList[0] as QTDrag).answerList
        if (drawList.size != 0){
            drawList.clear()
        }
        for (line in linesList){
            // Skips lines whose option is missing or is an example, so the example line is not
            // written to the answer.
            if (line.optionItem?.example != false) continue
            val drawItem = DragDraw()
            // The left type follows the layout mode, while the right side is always written as
            // text.
            drawItem.leftType = if (isImageShow) "image" else "text"
            drawItem.leftValue = line.optionItem?.text
            drawItem.rightType = "text"
            drawItem.rightValue = line.answerItem?.text
            drawList.add(drawItem)
        }
    }

    /**
     * Turns the non-empty strings of one column into rows. A row is marked as an example when its
     * text equals the left value (for options) or right value (for answers) of an exampleList
     * entry, and distinct drops repeated entries before comparing.
     */
    private fun setOptionData(isOption:Boolean,conDetail:List<String>) {
        val exampleList = qt.exampleList
        for (item in conDetail){
            if (item.isNotNullOrEmpty()){
                val conDetailChild = ConDetailChild()
                conDetailChild.text = item
                conDetailChild.isOption = isOption
                for (example in exampleList.distinct()){
                    if (item == if(isOption) example.left else example.right){
                        conDetailChild.example = true
                        break
                    }
                    // Set to false on each non-matching entry, while a match breaks out with true.
                    // With an empty exampleList, the row keeps its default value.
                    conDetailChild.example = false
                }
                if (isOption){
                    connectionOption.add(conDetailChild)
                }else{
                    connectionAnswer.add(conDetailChild)
                }

            }
        }
        // Option rows get 0 at even positions and 1 at odd ones, so position 3 gets 1. This runs
        // over connectionOption after both the left and the right call.
        if (isImageShow){
            for ((index,item) in connectionOption.withIndex()){
                item.index = if (index %2 == 0) 0 else 1
            }
        }
    }

    //获取背景布局在窗口中的坐标
    private fun getLocation() {
        // Measures once on the next pre-draw and then removes itself. Returning false cancels that
        // draw pass.
        rlQt2233ContentBg.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                bgLocation = IntArray(2)
                rlQt2233ContentBg.getLocationInWindow(bgLocation)
                rlQt2233ContentBg.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }

        })

    }

    /**
     * For each row, stores the window x and the background-relative y of a text view: options use
     * their right view and answers their left view. In image mode this is the answer list, so both
     * views are measured, into loactions and loactionsAnswer. A row at window y 540 with the
     * background at y 300 gets y 240.
     */
    private fun getRvTextByLocation(rv: RecyclerView, adapterItem: Eva2233TextAdapter) {
        rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                for ((index, info) in adapterItem.data.withIndex()) {
                    var rightView : TextView? = null
                    val leftView = if (isImageShow){
                        rightView = adapterItem.getViewByPosition(rv, index, R.id.tvEva2233ItemTextRight) as TextView
                        adapterItem.getViewByPosition(rv, index, R.id.tvEva2233ItemTextLeft) as TextView
                    }else{
                        val c = (adapterItem.data[index] as ConDetailChild)
                        adapterItem.getViewByPosition(rv, index,
                            if (c.isOption)R.id.tvEva2233ItemTextRight else R.id.tvEva2233ItemTextLeft) as TextView
                    }
                    val aa = IntArray(2)
                    leftView.getLocationInWindow(aa)
                    aa[1] = aa[1] - bgLocation!![1]
                    info.loactions = aa
                    if (isImageShow){
                        val bb = IntArray(2)
                        rightView?.getLocationInWindow(bb)
                        bb[1] = bb[1] - bgLocation!![1]
                        info.loactionsAnswer = bb
                    }
                }
                rv.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    /**
     * Stores each grid cell's tvEva2233ItemImg position the same way, with y made relative to the
     * background.
     */
    private fun getRvImgByLocation(rv: RecyclerView, adapterItem: Eva2233ImgAdapter) {
        rv.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                for ((index, info) in adapterItem.data.withIndex()) {
                    info.apply {
                        val view = adapterItem.getViewByPosition(rv, index, R.id.tvEva2233ItemImg) as TextView
                        val intArray = IntArray(2)
                        // 将该view在窗口中的坐标赋给int[]
                        view.getLocationInWindow(intArray)
                        intArray[1] = intArray[1] - bgLocation!![1]
                        info.loactions = intArray
                    }
                }
                rv.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // On the first time the page is shown, positions are measured again and the example
            // line is re-added. The null checks cover a view that is not created yet and a
            // question whose columns were not built.
            if (isStart && rlQt2233ContentBg != null && answerAnswer != null) {
                getLocation()
                if (isImageShow){
                    getRvImgByLocation(rvQt2233ImgOption,imgOptionAdapter!!)
                    getRvTextByLocation(rvQt2233ImgAnswer,imgAnswerAdapter!!)
                }else{
                    getRvTextByLocation(rvQt2233TextOption,textOptionAdapter!!)
                    getRvTextByLocation(rvQt2233TextAnswer,textAnswerAdapter!!)
                }
                setExampleLine()
                isStart = false
            }

            // Each time the page is shown the audio starts again, and hiding it stops and resets
            // the player. The ?. covers a player view that does not exist yet.
            if (audioUrl.isNotNullOrEmpty())
                rpb_audio?.also {
                    it.playMedia(audioUrl)
                }
        } else {
            rpb_audio?.also {
                it.stopAndReset()
            }
        }
    }

    /**
     * Layout whose views are reached through the synthetic imports above.
     */
    override fun setLayoutId(): Int {
        return R.layout.qteva2233_fragment
    }

}
