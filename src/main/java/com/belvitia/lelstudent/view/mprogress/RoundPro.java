package com.belvitia.lelstudent.view.mprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Ring drawn around a play button: progress out of max (100 by default) as audio or video plays.
 */
public class RoundPro extends RingProgressView {
    private long progress;

    public RoundPro(Context context) {
        this(context, null);
    }

    public RoundPro(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundPro(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
    }

    /**
     * Callers set the progress from Int and from Long values alike, so it is read and written as
     * a Number.
     */
    public synchronized Number getProgress() {
        return progress;
    }

    /**
     * Can be called off the main thread. Values are drawn clamped to 0..max; null counts as 0.
     */
    public synchronized void setProgress(Number progress) {
        this.progress = progress == null ? 0 : progress.longValue();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long value = getProgress().longValue();
        drawRing(canvas, value, value + "%");
    }
}
