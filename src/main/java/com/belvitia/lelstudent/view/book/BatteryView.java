/*
 * Draws a battery icon whose fill follows a 0..100 level. setLevel clamps the value and redraws
 * the view. onDraw takes every size from the content area inside the padding: it outlines the
 * body, fills a cap on its right, and fills the inside in proportion to the level.
 */
package com.belvitia.lelstudent.view.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery icon of the reader's status line: an outlined body with a cap on the right, filled to
 * the level in percent (red at 20 and below).
 */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts full, so the icon shows as full until setLevel is called.
     */
    private int level = 100;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Without an exact size (wrap_content) the icon is 24 x 12 dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (24 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (12 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    public int getLevel() {
        return level;
    }

    /** The charge in percent, kept within 0..100. */
    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        // The stroke scales with the height but is at least 1 px. A 12 dp icon at density 2 has h
        // = 24, which gives a stroke of 2.4.
        float stroke = Math.max(1f, h / 10f);
        float cap = w / 12f;
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        // The body ends one cap width short of the right edge, which leaves room for the cap.
        float right = getPaddingLeft() + w - cap - stroke / 2;
        float bottom = getPaddingTop() + h - stroke / 2;
        paint.setColor(Color.parseColor("#666666"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        // The cap starts at the outer edge of the body's stroke. Each of its ends is a quarter of
        // the content height in from the body's top or bottom.
        rect.set(right + stroke / 2, top + h / 4, right + stroke / 2 + cap, bottom - h / 4);
        canvas.drawRect(rect, paint);
        float inset = stroke * 1.5f;
        // The fill spans the body's inner width, inset by 1.5 strokes on each side, times
        // level/100. With w = 48 and h = 24, left is 1.2 and right is 42.8, so the span is 41.6 -
        // 7.2 = 34.4. At level 50 the fill ends at 1.2 + 3.6 + 17.2 = 22.0.
        float fillRight = left + inset + (right - left - 2 * inset) * level / 100f;
        // At level 0 only the outline and the cap are drawn.
        if (level > 0) {
            paint.setColor(level <= 20 ? Color.parseColor("#FF3B30") : Color.parseColor("#4CAF50"));
            rect.set(left + inset, top + inset, fillRight, bottom - inset);
            canvas.drawRect(rect, paint);
        }
    }
}
