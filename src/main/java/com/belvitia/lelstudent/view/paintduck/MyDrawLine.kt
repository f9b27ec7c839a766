/*
 * Draws straight segments from option points to answer points across the view. setDataInfo stores
 * a list of LinesItem with the colors and an image flag, then invalidates. onDraw walks the list,
 * skips items lacking coordinates, picks each endpoint and color, and draws one segment per
 * remaining item. All segments share one anti-aliased Paint of width 9 built in init.
 */
package com.belvitia.lelstudent.view.paintduck

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.belvitia.lelstudent.entity.lesson.question.LinesItem

class MyDrawLine : View {
    private var listLine: List<LinesItem>? = null
    //画笔
    private var mPaint: Paint? = null

    private var mContext: Context? = null
    private var colorLine: Int = Color.parseColor("#afd7f3")
    private var colorExampleLine: Int = Color.parseColor("#ff9a22")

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
     * Without the last argument, example lines get the same color as normal lines, and the fields'
     * starting values hold only until the first call.
     */
    @JvmOverloads
    fun setDataInfo(dataLine: List<LinesItem>, isShowImg: Boolean = false, colorLine: Int = Color.parseColor("#afd7f3"), colorExampleLine: Int = Color.parseColor("#afd7f3")) {
        this.colorLine = colorLine
        this.colorExampleLine = colorExampleLine
        listLine = dataLine
        isImg = isShowImg
        invalidate()
    }

    private fun init() {
        mPaint = Paint(Paint.DITHER_FLAG)
        mPaint!!.isAntiAlias = true //抗锯齿
        mPaint!!.strokeCap = Paint.Cap.SQUARE
        mPaint!!.strokeWidth = 9.0f //线宽
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (listLine == null) return
        for (index in 0 until listLine!!.size) {
            val lineItem = listLine!![index]
            val option = lineItem.optionItem
            // Items missing either coordinate array are skipped; the rest must hold at least two
            // entries, x at index 0 and y at index 1.
            if (option?.loactions == null || lineItem.answerItem?.loactions == null) continue
            //起点的坐标
            val startX = option!!.loactions!![0].toFloat()
            val startY = option.loactions!![1].toFloat()
            // With isImg true, optionIndex 3 (3 % 2 = 1) ends at loactionsAnswer while 2 ends at
            // loactions, so loactionsAnswer must then be non-null.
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

            // example must be non-null; true selects colorExampleLine, false selects colorLine.
            val isExample = option.example!!
            if (isExample) {
                mPaint?.color = colorExampleLine
            } else {
                mPaint?.color = colorLine
            }

            if (answer.loactions == null || option.loactions == null) {
                //不画线
            } else {
                canvas.drawLine(startX, startY, endX, endY, mPaint!!)
            }
        }
    }
}
