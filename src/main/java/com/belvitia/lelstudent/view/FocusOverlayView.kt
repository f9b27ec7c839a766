/*
 * Draws a draggable rectangle over the view and dims everything outside it, but only while
 * focusMode is MANUAL. The rectangle is re-centred whenever a size arrives (the post in init,
 * onSizeChanged or updateViewSize), and each reset or drag step reports it to
 * onFocusChangeListener. Touch handling belongs to the caller, which tests isPointInFocusArea,
 * then calls startDragging, dragTo for each move and stopDragging. dragTo does nothing unless
 * startDragging ran first. The listener gets the live focusRect, which later drags move in place.
 */
package com.belvitia.lelstudent.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class FocusOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // ---------- 画笔配置 ----------
    private val focusRectPaint = Paint().apply {
        color = Color.YELLOW
        style = Paint.Style.STROKE
        strokeWidth = 4f
        isAntiAlias = true
    }

    private val cornerPaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.FILL
        isAntiAlias = true
    }

    // 背景遮罩画笔
    private val focusAreaPaint = Paint().apply {
        // An alpha of 50 out of 255 gives a faint green tint that leaves the content behind it
        // visible.
        color = Color.argb(50, 0, 255, 0)
        style = Paint.Style.FILL
    }

    // ---------- 核心状态 ----------
    var focusRect = RectF()
        private set

    /**
     * The setter redraws, so the mask appears or disappears as soon as the mode changes.
     */
    var focusMode: FocusMode = FocusMode.AUTO
        set(value) {
            field = value
            invalidate()  // 模式改变时重绘
        }

    // ---------- 尺寸参数 ----------
    private val defaultFocusRatio = 0.7f
    /**
     * Each corner handle is a square of this side, centred on the corner, so half of it lies
     * outside the rectangle.
     */
    private val cornerSize = 40f
    private val minFocusSize = 200f

    // ---------- 尺寸状态 ----------
    private var viewWidth = 0
    private var viewHeight = 0

    // ---------- 拖动状态 ----------
    var isDragging = false
    private var dragStartX = 0f
    private var dragStartY = 0f
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f

    // ---------- 回调 ----------
    var onFocusChangeListener: ((RectF) -> Unit)? = null

    /**
     * Reads width and height from a later run of the UI message loop, when layout may have set
     * them; onSizeChanged covers sizes that arrive or change afterwards.
     */
    init {
        // 延迟获取尺寸
        post {
            viewWidth = width
            viewHeight = height
            resetFocusRect()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Any new layout size discards a dragged position and re-centres the rectangle.
        viewWidth = w
        viewHeight = h
        resetFocusRect()
    }

    // 专门用于外部传递尺寸
    fun updateViewSize(width: Int, height: Int) {
        // Lets a caller set the size used for centring and clamping without a layout pass; the
        // next onSizeChanged overwrites it.
        viewWidth = width
        viewHeight = height
        resetFocusRect()
    }

    // ---------- 公开方法 ----------
    fun setFocusMode1(mode: FocusMode) {
        // Has the same effect as assigning focusMode, whose setter already redraws.
        focusMode = mode
        invalidate()
    }

    fun resetFocusRect() {
        // Example: a 1000×800 view gives a 700×336 rectangle (800 × 0.7 × 0.6) at left 150, top
        // 232, right 850, bottom 568. A size of zero gives an empty rectangle at the origin.
        val rectWidth = viewWidth * defaultFocusRatio
        val rectHeight = viewHeight * defaultFocusRatio * 0.6f

        // A new object replaces the old one, so a RectF the listener kept from before stops
        // following drags.
        focusRect = RectF(
            (viewWidth - rectWidth) / 2,
            (viewHeight - rectHeight) / 2,
            (viewWidth + rectWidth) / 2,
            (viewHeight + rectHeight) / 2
        )
        invalidate()
        onFocusChangeListener?.invoke(focusRect)
    }

    // ---------- 拖动相关方法 ----------
    fun isPointInFocusArea(x: Float, y: Float): Boolean {
        // 注意：这里focusRect已经是相对于view的坐标，不需要转换
        return focusRect.contains(x, y)
    }

    fun startDragging(startX: Float, startY: Float) {
        isDragging = true
        dragStartX = startX
        dragStartY = startY
        // Stores the offset from the touch point to the top-left corner so the rectangle keeps its
        // grip and does not jump. Example: left 150 and touch x 400 give an offset of -250, so a
        // later x of 500 puts left at 250.
        dragOffsetX = focusRect.left - startX
        dragOffsetY = focusRect.top - startY
    }

    fun dragTo(x: Float, y: Float) {
        if (!isDragging) return

        // Clamping keeps the whole rectangle inside the view. Example: a 1000-wide view and a
        // 700-wide rectangle limit left to 0..300.
        val newLeft = (x + dragOffsetX).coerceIn(0f, viewWidth - focusRect.width())
        val newTop = (y + dragOffsetY).coerceIn(0f, viewHeight - focusRect.height())

        // The size is read before left and top change, because width() and height() are computed
        // from the edges.
        val width = focusRect.width()
        val height = focusRect.height()

        focusRect.left = newLeft
        focusRect.top = newTop
        focusRect.right = newLeft + width
        focusRect.bottom = newTop + height

        invalidate()
        // Called on every move with the same mutated instance.
        onFocusChangeListener?.invoke(focusRect)
    }

    fun stopDragging() {
        // Only clears the flag, and the rectangle stays where it was last dragged.
        isDragging = false
    }

    // ---------- 绘制 ----------
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 手动模式：绘制背景遮罩和边框
        if (focusMode == FocusMode.MANUAL) {
            // 绘制背景遮罩
            canvas.drawRect(0f, 0f, viewWidth.toFloat(), focusRect.top, focusAreaPaint)
            canvas.drawRect(0f, focusRect.bottom, viewWidth.toFloat(), viewHeight.toFloat(), focusAreaPaint)
            canvas.drawRect(0f, focusRect.top, focusRect.left, focusRect.bottom, focusAreaPaint)
            canvas.drawRect(focusRect.right, focusRect.top, viewWidth.toFloat(), focusRect.bottom, focusAreaPaint)

            // 绘制边框
            canvas.drawRect(focusRect, focusRectPaint)

            // 绘制四个角
            val halfCorner = cornerSize / 2
            // Corner squares are drawn last so they cover the yellow border where they overlap it.
            canvas.drawRect(focusRect.left - halfCorner, focusRect.top - halfCorner,
                focusRect.left + halfCorner, focusRect.top + halfCorner, cornerPaint)
            canvas.drawRect(focusRect.right - halfCorner, focusRect.top - halfCorner,
                focusRect.right + halfCorner, focusRect.top + halfCorner, cornerPaint)
            canvas.drawRect(focusRect.left - halfCorner, focusRect.bottom - halfCorner,
                focusRect.left + halfCorner, focusRect.bottom + halfCorner, cornerPaint)
            canvas.drawRect(focusRect.right - halfCorner, focusRect.bottom - halfCorner,
                focusRect.right + halfCorner, focusRect.bottom + halfCorner, cornerPaint)
        }
    }
}
