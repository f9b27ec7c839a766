package com.belvitia.lelstudent.view.mprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

/**
 * Ring progress used for scores (setProgress with a value out of 100, shown as a number when
 * ringShowText is on) and as the recording countdown: setPlayRound(total) fills the ring over
 * total milliseconds and then calls completeRound once; setStopPlayRound ends a round early.
 */
public class XCRoundProgressBar extends RingProgressView {
    private static final long TICK_MS = 50;

    private int progress;
    private boolean playRound;
    private long roundStart;
    private long roundTotal;
    private XCRoundProCallBack xCRoundProCallBackListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - roundStart;
            if (elapsed >= roundTotal) {
                setStopPlayRound(true);
                return;
            }
            setProgress((int) (elapsed * max / roundTotal));
            handler.postDelayed(this, TICK_MS);
        }
    };

    public XCRoundProgressBar(Context context) {
        this(context, null);
    }

    public XCRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, false);
    }

    public interface XCRoundProCallBack {
        void completeRound();
    }

    public void setXCRoundProCallBackListener(XCRoundProCallBack listener) {
        this.xCRoundProCallBackListener = listener;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Can be called off the main thread. Values are drawn clamped to 0..max.
     */
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public boolean isPlayRound() {
        return playRound;
    }

    /**
     * Starts a round of total milliseconds from an empty ring; a running round starts over.
     */
    public void setPlayRound(int total) {
        handler.removeCallbacks(tick);
        playRound = true;
        roundStart = SystemClock.uptimeMillis();
        roundTotal = Math.max(1, total);
        setProgress(0);
        handler.post(tick);
    }

    /**
     * Ends the round and empties the ring. With callBack true the listener's completeRound runs,
     * as when the round runs out.
     */
    public void setStopPlayRound(boolean callBack) {
        handler.removeCallbacks(tick);
        playRound = false;
        setProgress(0);
        if (callBack && xCRoundProCallBackListener != null) {
            xCRoundProCallBackListener.completeRound();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        playRound = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawRing(canvas, getProgress(), String.valueOf(getProgress()));
    }
}
