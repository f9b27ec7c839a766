/*
 * Draws a rounded outline inset by padding, with a short highlighted stretch that keeps moving
 * around it. Each onDraw measures the outline and cuts out a stretch of length height/2 starting
 * at offset. When that stretch crosses the path's start point, it is cut in two pieces. Each draw
 * then posts a redraw 20 ms later that moves offset forward by a hundredth of the perimeter.
 */
package com.belvitia.lelstudent.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.View

import com.belvitia.lelstudent.view.paintduck.DimenUtils

class AroundView(val mContext: Context, var attrs: AttributeSet? = null) : View(mContext,attrs) {

    val path:Path by lazy {
        val path = Path()
        // Built on first access, so it uses the view size at that moment. A radius of height/2 -
        // padding makes the short ends semicircles; for example, height 100 with padding 10 gives
        // radius 40 on an 80-high rectangle.
        path.addRoundRect(RectF(padding,padding, width-padding,height-padding),height/2f-padding,height/2f-padding, Path.Direction.CW)
        path
    }
    val cropPath:Path by lazy {
        Path()
    }
    val cropPath2:Path by lazy {
        Path()
    }

    val linePaint:Paint by lazy {
        val paint = Paint()
        paint.color = Color.parseColor("#59ff8400")
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DimenUtils.dp2px(2f)
        paint
    }
    val cropPaint:Paint by lazy {
        val paint = Paint()
        paint.color = Color.parseColor("#0000FF")
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = DimenUtils.dp2px(2f)
        paint
    }
    //计算PATH的长度，PATH的长度是 一条一条的边的长度相加之和
    val pathMeasure:PathMeasure by lazy {
        PathMeasure()
    }
    //移动路径使用
    var offset = 0f

    private val mHandler :Handler = Handler(Looper.getMainLooper())
    //内边距
    val padding = DimenUtils.dp2px(5f)


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //设置要测量的path
        pathMeasure.setPath(path,true)
        //计算path的长度
        val perimeter = pathMeasure.length
        // getSegment appends to its target path, so both crop paths must be cleared each frame or
        // old pieces would pile up.
        cropPath.reset()
        cropPath2.reset()

        //意思就是一条一条线连接起来，首尾相接，所以这里计算了总长度，理论上应该是一直+ offset，但是容易越界，所以这里%
        //每次进行offset时，偏移一小段距离
        val start = (0f + offset) % perimeter
        // Wrap example: perimeter 600, height 100, offset 550 gives start 550 and end (50+550)%600
        // = 0, so start > end takes the split branch.
        val end = ( height/2.toFloat() + offset) % perimeter
        Log.e(javaClass.simpleName,"perimeter $perimeter" +"start $start end $end")
        if (start <= end){
            //起始点是start，终点是end
            pathMeasure.getSegment(start,end,cropPath,true)
        }else{
            //画首尾相接
            pathMeasure.getSegment(0f,end,cropPath,true)
            // The tail from start to the path's end, plus the head from 0 to end, together look
            // like one continuous stretch across the seam.
            pathMeasure.getSegment(start,perimeter,cropPath2,true)
        }

        //画框框
        canvas.drawPath(path,linePaint)
        //画截取的path
        canvas.drawPath(cropPath,cropPaint)
        canvas.drawPath(cropPath2,cropPaint)
        // Every draw schedules the next one, so the motion never stops; 100 steps make a lap,
        // about 2 seconds plus drawing time.
        mHandler.postDelayed(object :Runnable{
            override fun run() {
                offset = (perimeter/100+offset) % perimeter
                invalidate()
            }
        },20)
    }
}
