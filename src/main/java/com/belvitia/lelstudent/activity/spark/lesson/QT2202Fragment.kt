/*
 * Shows a crossword-style fill-in question as a grid of letter cells with a letter keyboard beside
 * it, and records per-word results in detail. The Question arrives serialized in the arguments,
 * and initView derives the grid size from the largest word coordinates before it builds the
 * adapters, because the grid's column count depends on maxX. Tapping a fillable cell selects it
 * through the grid adapter. Tapping a letter writes it into the selected cell and re-scores every
 * word. A drawer button slides the keyboard panel in and out while fading a backdrop.
 */
package com.belvitia.lelstudent.activity.spark.lesson

import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.SparkPraticeActivity
import com.belvitia.lelstudent.adapter.spark.SparkLetterAdapter
import com.belvitia.lelstudent.adapter.spark.SparkQtAdapter
import com.belvitia.lelstudent.entity.lesson.Question
import com.belvitia.lelstudent.entity.lesson.WorkQuestionDetail
import com.belvitia.lelstudent.entity.spark.SparkApiQuestionBankCompletionOutListPojo
import com.belvitia.lelstudent.entity.spark.SparkQTPojo
import com.belvitia.lelstudent.fragment.lessonfragment.BaseFragment
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.plus
import com.belvitia.lelstudent.utils.setGridManager
import com.belvitia.lelstudent.utils.setStaggeredGrid
import com.belvitia.lelstudent.view.spark.SparkFillBlankView
import kotlinx.android.synthetic.main.qt2202_fragment.*

class QT2202Fragment : BaseFragment(), SparkFillBlankView.FillblananswerInter,
    View.OnClickListener {
    lateinit var context: SparkPraticeActivity

    // Set once in onCreate from the "FragmentData" argument; initView does nothing when it is
    // absent.
    private var qt: Question? = null
    // Constant -1 copied into detail.subResult, meaning not yet answered.
    private val subResult: Int = -1
    private var url: String = ""
    // Tracks whether the page was last made visible, so a hide is logged only after a show.
    private var hasStarted: Boolean = false
    lateinit var qtAdapter: SparkQtAdapter
    lateinit var letterAdapter: SparkLetterAdapter
    lateinit var animator: ObjectAnimator
    lateinit var animator2: ObjectAnimator
    var animDuration = 500L
    // True while the drawer is slid open; onClick flips it after choosing whether to start or
    // reverse the animators.
    var drawerPpen = false

    // Largest xAxis and yAxis over all word cells, so the grid is (maxX + 1) columns by (maxY + 1)
    // rows.
    var maxX = 0
    var maxY = 0
    // One inner list per word, each holding that word's cells in letter order.
    lateinit var originQtList: ArrayList<ArrayList<SparkApiQuestionBankCompletionOutListPojo>>



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            val data = it.getSerializable("FragmentData")
            qt = data as Question

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.qt2202_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context = activity as SparkPraticeActivity
        setListener()
        initView()
        initAnim()
    }


    // Both animators share animDuration so the slide and the fade finish together; reversing them
    // closes the drawer.
    private fun initAnim() {
        // Slides the drawer left by the dp_554 dimension, from its resting position to fully
        // shown.
        animator = ObjectAnimator.ofFloat(
            rl_drawer, "translationX", 0.toFloat(),
            -context.resources.getDimensionPixelSize(R.dimen.dp_554).toFloat()
        )
        animator.duration = animDuration
        animator2 = ObjectAnimator.ofFloat(bg_drawer, "alpha", 0f, 1f)
        animator2.duration = animDuration
    }

    private fun setListener() {
        btn_drawer.setOnClickListener(this)
    }

    private fun setRecyclerView() {
        // Column count comes from maxX, so this must run after initView has scanned the word
        // coordinates.
        rv_qt.setGridManager(context, maxX + 1)
        qtAdapter = SparkQtAdapter(this, R.layout.item_spark_qt)
        rv_qt.adapter = qtAdapter
        // Keyboard keys in display order; the trailing empty string lets a cell be cleared, which
        // checkResult then scores as blank.
        val letterList = arrayListOf(
            "a",
            "j",
            "s",
            "b",
            "k",
            "t",
            "c",
            "l",
            "u",
            "d",
            "m",
            "v",
            "e",
            "n",
            "w",
            "f",
            "o",
            "x",
            "g",
            "p",
            "y",
            "h",
            "q",
            "z",
            "i",
            "r",
            ""
        )
        rv_letter.setStaggeredGrid(3)
        letterAdapter = SparkLetterAdapter(this, letterList)
        rv_letter.adapter = letterAdapter
    }

    private fun initView() {
        if (qt == null) return
        detail = WorkQuestionDetail()
        url = qt!!.imageUrl
        if (!TextUtils.isEmpty(url)) {
            ivQTFillBlankImageShow.visibility = View.VISIBLE
            Glide.with(context.applicationContext).load(qt?.imageUrl)
                .fitCenter()
                .into(ivQTFillBlankImageShow)
        } else {
            ivQTFillBlankImageShow.visibility = View.GONE
        }
        // With no completion data the grid and keyboard are never built and listResult stays
        // empty.
        qt?.completionVo?.let {
            originQtList = it.apiQuestionBankCompletionOutList
            for (list in originQtList) {
                for (pojo in list) {
                    if (pojo.xAxis > maxX) {
                        maxX = pojo.xAxis
                    }
                    if (pojo.yAxis > maxY) {
                        maxY = pojo.yAxis
                    }
                }
            }
            setRecyclerView()
            val dataList = ArrayList<SparkQTPojo>()
            // Builds the cells row by row, so cell (x, y) lands at adapter index x + y * (maxX +
            // 1).
            for (i in 0..maxY) {
                for (j in 0..maxX) {
                    val newItem = SparkQTPojo().apply {
                        xAxis = j
                        yAxis = i
                    }
                    // The first cell of each word shows its number and given letter; the others are fillable
                    var showNumber = 0
                    // showNumber counts words from 1, so the first cell of the third word is
                    // labelled "3".
                    for (list in originQtList) {
                        showNumber++
                        var position = 0
                        for (item in list) {
                            // A cell shared by two words is revisited for each; enableFill ends up
                            // as set by the last matching word, while a number and letter set
                            // earlier are kept.
                            if (compareItem(item, newItem)) {
                                // Cells that match no word keep their default unuse value and form
                                // the gaps in the grid.
                                newItem.unuse = false
                                if (position == 0) {
                                    newItem.showNumber = showNumber.toString()
                                    newItem.alphabet = item.alphabet
                                    newItem.enableFill = false
                                } else {
                                    newItem.enableFill = true
                                }
                            }
                            position++
                        }
                    }
                    dataList.add(newItem)
                }
            }
            qtAdapter.setNewData(dataList)
            val list2 = ArrayList<String>()
            // Joins each word's letters into its expected answer, for example cells c, a, t give
            // "cat".
            for (list in originQtList) {
                var builder = StringBuilder()
                for (item in list) {
                    builder = builder.plus(item.alphabet)
                }
                list2.add(builder.toString())
            }
            detail.rightAnswerList = list2
        }
        detail.questionNum = qt!!.questionNum
        detail.questionTitle = qt!!.questionTitle
        detail.questionType = qt!!.questionType
        detail.subResult = subResult
        // Starts every word at -1 (blank), one entry per word, matching the indexes checkResult
        // and result write.
        detail.listResult = ArrayList<Int>().apply {
            if (::originQtList.isInitialized) for (i in originQtList) {
                add(-1)
            }
        }
        detail.wrongAnswer = "-1"
        detail.score = -1

    }

    // Matches a word cell to a grid cell by coordinates alone.
    private fun compareItem(item1: SparkApiQuestionBankCompletionOutListPojo, item2: SparkQTPojo): Boolean {
        return item1.xAxis == item2.xAxis && item1.yAxis == item2.yAxis
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The grid adapter tags each cell view with its index and data; only fillable cells
            // can be selected.
            R.id.v_qt -> {
                val position = v.getTag(R.id.position) as Int
                val pojo = v.getTag(R.id.pojo) as SparkQTPojo
                if(pojo.enableFill){
                    clickItem(position)
                }

            }
            R.id.v_letter -> {
                val char = v.getTag(R.id.pojo) as String
                // Does nothing unless a cell is currently selected; the letter goes straight into
                // that cell's data before the adapter is told about it.
                qtAdapter?.selectSingle?.let {
                    it.alphabet = char
                    clickItem(qtAdapter.selectIndex)
                    checkResult()
                }
            }
            com.melvivik.lelstudent.R.id.btn_drawer -> {
                if (drawerPpen) {
                    iv_drawer.setImageResource(R.mipmap.spark_qt3)
                    animator.reverse()
                    animator2.reverse()
                } else {
                    iv_drawer.setImageResource(R.mipmap.spark_qt2)
                    animator.start()
                    animator2.start()
                }
                drawerPpen = !drawerPpen
            }
        }
    }

    // Per word: 1 = correct, 0 = a wrong letter, -1 = a blank cell
    private fun checkResult() {
        // Each word starts as 1 and later cells overwrite earlier marks, so a wrong letter
        // followed by a blank gives -1, and a blank followed by a wrong letter gives 0.
        var qtIndex = 0
        for (list in originQtList) {
            detail.listResult[qtIndex++] = 1
            for (item in list) {
                // Row-major lookup: with maxX = 4, the cell (2, 3) is at index 2 + 3 * 5 = 17.
                val selectAlphabet = qtAdapter.getItem((item.xAxis + item.yAxis * (maxX + 1)))!!
                    .alphabet
                if (selectAlphabet.isNullOrEmpty()) {
                    detail.listResult[qtIndex - 1] = -1
                } else if (selectAlphabet != item.alphabet) {
                    detail.listResult[qtIndex - 1] = 0
                }
            }
        }
    }

    private fun clickItem(position: Int){
        qtAdapter.clickTag(position)
    }

    // Only logs and records visibility changes; nothing is scored or reset here.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        LogUtil.e("TAG----", "setUserVisibleHint $isVisibleToUser")
        if (isVisibleToUser) {
            hasStarted = true
            LogUtil.e("TAG----", "开始界面")
            if (null == qt) return
        } else if (hasStarted) {
            hasStarted = false
            LogUtil.e("TAG----", "结束界面")
        }
    }

    override fun getNewAnser(isMyAnswe: Boolean) {

    }

    // A subResult of -2 shows an error toast and leaves the stored result unchanged; any other
    // value replaces the result for the word at position.
    override fun result(subResult: Int, position: Int) {
        if (subResult != -2) {
            detail.listResult[position] = subResult
        } else {
            ToastUtils.showShort(context, context.getString(R.string.msg_error_question))
        }
    }


}
