/*
 * Draws straight segments from option points to answer points, coloring each non-example segment
 * from that item's own color string. setDataInfo stores the list, the example color and an image
 * flag, then invalidates. onDraw skips items lacking coordinates, then picks each endpoint and
 * paint color and draws one segment with a shared anti-aliased Paint of width 6.
 */
package com.belvitia.lelstudent.view.paintduck

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.belvitia.lelstudent.entity.lesson.question.LinesItem

class MyDrawLineColor : View {
    private var listLine: List<LinesItem>? = null
    //画笔
    private var mPaint: Paint? = null

    private var mContext: Context? = null
    private var colorExampleLine: Int = Color.parseColor("#ff9a22")
    /**
     * Used for a non-example item whose color string is empty.
     */
    private var defaultColor = "#FFC116"

    private var isImg = false

    constructor(context: Context) : super(context) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        init()
    }

    /**
     * The default for colorExampleLine differs from the field's initial value, so that starting
     * value only holds until the first call.
     */
    @JvmOverloads
    fun setDataInfo(dataLine: List<LinesItem>, isShowImg: Boolean = false, colorExampleLine: Int = Color.parseColor("#afd7f3")) {
        this.colorExampleLine = colorExampleLine
        listLine = dataLine
        isImg = isShowImg
        invalidate()
    }

    private fun init() {
        mPaint = Paint(Paint.DITHER_FLAG)
        mPaint!!.isAntiAlias = true //抗锯齿
        mPaint!!.strokeCap = Paint.Cap.SQUARE
        mPaint!!.strokeWidth = 6.0f //线宽
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (listLine == null) return
        for (index in 0 until listLine!!.size) {
            val lineItem = listLine!![index]
            val option = lineItem.optionItem
            // Skips items missing either coordinate array; the arrays kept need x at index 0 and y
            // at index 1.
            if (option?.loactions == null || lineItem.answerItem?.loactions == null) continue
            //起点的坐标
            val startX = option!!.loactions!![0].toFloat()
            val startY = option.loactions!![1].toFloat()
            // When isImg is true and optionIndex is odd, e.g. 1 or 5, the end comes from
            // loactionsAnswer, which must then be non-null; even indices use loactions.
            val answer = lineItem.answerItem
            //终点的坐标
            val endX = if (isImg && lineItem.optionIndex % 2 != 0) {
                answer!!.loactionsAnswer!![0]
            } else {
                answer!!.loactions!![0]
            }.toFloat()
            val endY = if (isImg && lineItem.optionIndex % 2 != 0) {
                answer.loactionsAnswer!![1]
            } else {
                answer.loactions!![1]
            }.toFloat()
            // example must be non-null. Color.parseColor throws IllegalArgumentException on a
            // string it cannot parse, so any non-empty color must be in a format it accepts.
            val isExample = option.example!!
            if (isExample) {
                mPaint?.color = colorExampleLine
            } else {
                // 线条未设置颜色时使用默认颜色
                mPaint?.color = Color.parseColor(if (lineItem.color.isEmpty()) defaultColor else lineItem.color)
            }

            if (answer.loactions == null || option.loactions == null) {
                //不画线
            } else {
                canvas.drawLine(startX, startY, endX, endY, mPaint!!)
            }
        }
    }
}
