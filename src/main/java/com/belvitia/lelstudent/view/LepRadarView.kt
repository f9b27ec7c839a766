/*
 * Draws a radar chart: level concentric rings, one spoke with an end dot for each data value, and
 * a polygon through the data points that is stroked, filled and marked with a dot at each point.
 * Sizes come from XML attributes with dimension fallbacks, read once in init, and setData copies
 * the values and level and then redraws. Every coordinate uses width alone, so the centre is
 * (width/2, width/2) and the chart fits only when the view is at least as tall as it is wide. A
 * value of 0 falls on the inner ring and 1 on the outer ring, and the values are not clamped.
 */
package com.belvitia.lelstudent.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.px
import java.lang.Math.toRadians
import kotlin.math.cos
import kotlin.math.sin

/**
 * 雷达图
 */
class LepRadarView(val mContext: Context, var attrs: AttributeSet? = null) : View(mContext, attrs) {
    // 数据
    var radarData: ArrayList<Float> = arrayListOf()

    // 旋转角度
    var rotationAngle: Float

    // 距离顶部留白
    var radarPadding: Int

    // 雷达图中心空心半径
    var middleRadius: Int

    // 外围圆点半径
    var bgDotRadius: Int

    // 外围线宽
    var bgLineWidth: Int

    // 雷达图上的点半径
    var dotRadius: Int

    // 连接线宽
    var lineWidth: Int

    // 梯度个数
    var level = 0

    // 外围圆点画笔
    val bgDotPaint: Paint by lazy {
        Paint().apply {
            this.color = Color.parseColor("#d6eef3")
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
        }
    }

    // 圆圈画笔
    val bgCirclePaint: Paint by lazy {
        // This paint and bgLinePaint are created lazily and read bgLineWidth at first use, usually
        // the first draw. A later change to bgLineWidth does not affect them.
        Paint().apply {
            this.color = Color.parseColor("#d6eef3")
            this.isAntiAlias = true
            this.strokeWidth = bgLineWidth.toFloat()
            this.style = Paint.Style.STROKE
        }
    }

    // 外围线路径
    val bgLinePath = Path()

    // 外围线画笔
    val bgLinePaint: Paint by lazy {
        Paint().apply {
            this.color = Color.parseColor("#d6eef3")
            this.isAntiAlias = true
            this.strokeWidth = bgLineWidth.toFloat()
            this.style = Paint.Style.STROKE
        }
    }

    // 点画笔
    val dotPaint: Paint by lazy {
        Paint().apply {
            this.color = Color.parseColor("#ff8400")
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
        }
    }

    // 多边型路径
    val polygonPath = Path()

    // 连接线画笔
    val linePaint: Paint by lazy {
        Paint().apply {
            // The semi-transparent fill is drawn over the stroked outline, so the outline stays
            // visible through it.
            this.color = Color.parseColor("#59ff8400")
            this.isAntiAlias = true
            this.style = Paint.Style.FILL
        }
    }

    // 多边型画笔
    val polygonPaint: Paint by lazy {
        Paint().apply {
            this.color = Color.parseColor("#ff8400")
            this.isAntiAlias = true
            this.strokeWidth = lineWidth.toFloat()
            this.style = Paint.Style.STROKE
        }
    }

    /**
     * Attributes are read here before any lazy paint exists, so the paints see these widths.
     * recycle returns the TypedArray once every value has been copied out.
     */
    init {
        val obtainStyledAttributes = mContext.obtainStyledAttributes(attrs, R.styleable.LepRadarView)
        rotationAngle = obtainStyledAttributes.getFloat(R.styleable.LepRadarView_rotation, 0f)
        radarPadding = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LepRadarView_radarPadding, px(mContext, R.dimen.dp_5))
        middleRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LepRadarView_middleRadius, px(mContext, R.dimen.dp_16))
        bgDotRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LepRadarView_bgDotRadius, px(mContext, R.dimen.dp_3))
        bgLineWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LepRadarView_bgLineWidth, px(mContext, R.dimen.dp_2))
        dotRadius = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LepRadarView_dotRadius, px(mContext, R.dimen.dp_3_5))
        lineWidth = obtainStyledAttributes.getDimensionPixelSize(R.styleable.LepRadarView_lineWidth, px(mContext, R.dimen.dp_3))
        obtainStyledAttributes.recycle()
    }

    /**
     * 设置数据
     */
    fun setData(array: ArrayList<Float>, level: Int) {
        // Copies the values, so later changes to the caller's list do not alter the chart until
        // setData is called again.
        radarData.clear()
        radarData.addAll(array)
        this.level = level
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 外层圆大小
        val bgCircleRadius = (width / 2).toFloat() - radarPadding - middleRadius

        // 梯度
        for (value in 0 until level) {
            // Ring i has radius middleRadius + i × bgCircleRadius / (level − 1), spacing rings
            // from the hollow centre to the outer ring. Example: width 400, padding 10 and
            // middleRadius 32 give bgCircleRadius 158, and level 5 gives radii 32, 71.5, 111,
            // 150.5 and 190. coerceAtLeast(1) avoids dividing by zero when level is 1, and a level
            // of 0 draws no rings.
            canvas.drawCircle((width/2).toFloat(), (width/2).toFloat(), value * bgCircleRadius / (level - 1).coerceAtLeast(1) + middleRadius, bgCirclePaint)
        }

        // 外围线 圆点
        for (i in radarData.indices) {
            // Spoke i sits at angle rotationAngle + 90° + i × 360°/n, and subtracting cos and sin
            // from the centre puts index 0 straight above the centre at rotation 0. Later indices
            // run clockwise: with four values, index 1 lands to the right.
            val x1: Float = ((width/2) - (middleRadius + bgCircleRadius) * cos(toRadians(rotationAngle + 90.0) + toRadians(360.0) * i / radarData.size)).toFloat()
            val y1: Float = ((width/2) - (middleRadius + bgCircleRadius) * sin(toRadians(rotationAngle + 90.0) + toRadians(360.0) * i / radarData.size)).toFloat()
            // The inner end sits on the hollow circle, so spokes do not reach the centre.
            val x2: Float = ((width/2) - middleRadius * cos(toRadians(rotationAngle + 90.0) + toRadians(360.0) * i / radarData.size)).toFloat()
            val y2: Float = ((width/2) - middleRadius * sin(toRadians(rotationAngle + 90.0) + toRadians(360.0) * i / radarData.size)).toFloat()
            //画射线
            bgLinePath.moveTo(x2, y2)
            bgLinePath.lineTo(x1, y1)
            canvas.drawPath(bgLinePath, bgLinePaint)
            //画圆点
            canvas.drawCircle(x1, y1, bgDotRadius.toFloat(), bgDotPaint)
            // The shared path is emptied after each spoke so segments do not build up across
            // iterations or redraws.
            bgLinePath.reset()
        }


        //绘制多边形
        radarData.forEachIndexed { index, value ->
            val x1: Float = ((width/2) - (middleRadius + bgCircleRadius * value) * cos(toRadians(rotationAngle + 90.0) + toRadians(360.0) * index / radarData.size)).toFloat()
            // The radius is middleRadius + bgCircleRadius × value. With the numbers above, 0.5
            // gives 32 + 79 = 111.
            val y1: Float = ((width/2) - (middleRadius + bgCircleRadius * value) * sin(toRadians(rotationAngle + 90.0) + toRadians(360.0) * index / radarData.size)).toFloat()
            if (index == 0) {
                polygonPath.moveTo(x1, y1)
            } else {
                polygonPath.lineTo(x1, y1)
            }

            // The polygon is closed and painted only at the last point. Dots for earlier points
            // are already drawn by then, so the translucent fill tints them, while the last dot
            // sits on top. With a single value the path is only a point, and only its dot shows.
            if (index == radarData.size - 1) {
                polygonPath.close()
                canvas.drawPath(polygonPath, polygonPaint)
                canvas.drawPath(polygonPath, linePaint)
                polygonPath.reset()
            }
            //画点
            canvas.drawCircle(x1, y1, dotRadius.toFloat(), dotPaint)
        }

    }
}
