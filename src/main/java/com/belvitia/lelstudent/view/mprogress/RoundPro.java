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

    public synchronized long getProgress() {
        return progress;
    }

    /**
     * Can be called off the main thread. Values are drawn clamped to 0..max.
     */
    public synchronized void setProgress(long progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        setProgress((long) progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas, getProgress(), getProgress() + "%");
    }
}
