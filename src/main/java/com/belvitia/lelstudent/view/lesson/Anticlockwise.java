package com.belvitia.lelstudent.view.lesson;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * Countdown shown as mm:ss. initTime sets the length in seconds, reStart runs it from the full
 * length, onPause and onResume hold and continue it, and OnTimeCompleteListener is told once when
 * it reaches 00:00.
 */
public class Anticlockwise extends Chronometer {

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private long totalSeconds;
    private long pausedElapsed = -1;
    private boolean running;
    private OnTimeCompleteListener onTimeCompleteListener;

    public Anticlockwise(Context context) {
        this(context, null);
    }

    public Anticlockwise(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Anticlockwise(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnChronometerTickListener(chronometer -> onTick());
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.onTimeCompleteListener = listener;
    }

    /** Sets the length in seconds and shows it, without starting. */
    public void initTime(long seconds) {
        totalSeconds = seconds;
        setText(format(seconds));
    }

    public void reStart(long seconds) {
        initTime(seconds);
        reStart();
    }

    /** Runs the countdown from its full length. */
    public void reStart() {
        pausedElapsed = -1;
        running = true;
        setBase(SystemClock.elapsedRealtime());
        start();
    }

    /** Holds a running countdown where it is. */
    public void onPause() {
        if (!running) return;
        pausedElapsed = SystemClock.elapsedRealtime() - getBase();
        running = false;
        stop();
    }

    /** Continues a countdown held by onPause. */
    public void onResume() {
        if (running || pausedElapsed < 0) return;
        setBase(SystemClock.elapsedRealtime() - pausedElapsed);
        pausedElapsed = -1;
        running = true;
        start();
    }

    @Override
    public void stop() {
        if (pausedElapsed < 0) running = false;
        super.stop();
    }

    private void onTick() {
        if (!running) return;
        long left = totalSeconds - (SystemClock.elapsedRealtime() - getBase()) / 1000;
        if (left > 0) {
            setText(format(left));
            return;
        }
        setText(format(0));
        stop();
        if (onTimeCompleteListener != null) onTimeCompleteListener.onTimeComplete();
    }

    private static String format(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
