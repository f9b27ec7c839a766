/*
 * Ring progress view that keeps its own long progress value. After the base class has drawn, it
 * draws the ring for that value through the inherited drawRing, with a label of progress * 100 /
 * max followed by a percent sign.
 */
package com.belvitia.lelstudent.view.spark;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.belvitia.lelstudent.view.mprogress.RingProgressView;

/**
 * Course progress ring of the spark screens: the ring and its percentage take the item's colour
 * (setRingColor, setTextColor).
 */
public class SparkEnterRoundPro extends RingProgressView {
    private long progress;

    public SparkEnterRoundPro(Context context) {
        this(context, null);
    }

    public SparkEnterRoundPro(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SparkEnterRoundPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, true);
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Each change invalidates, so the next onDraw redraws both the ring and its label from the new
     * value.
     */
    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The label uses the inherited max; for example, progress 50 with max 200 gives 25 before
        // the percent sign.
        drawRing(canvas, progress, progress * 100 / max + "%");
    }
}
