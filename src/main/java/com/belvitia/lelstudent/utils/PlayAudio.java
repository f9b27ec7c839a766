/*
 * Draws a circular playback control: a grey full ring, an orange arc running clockwise from the
 * top for progress/max, and a pause or play sign in the middle. The setters, the animator's update
 * listener and onDraw all share progress, max and state. play() advances progress by one unit per
 * millisecond. For example, with max 5000 and progress 2000, the ring runs from 2000 to 5000 over
 * 3000 ms, then switches itself back to the play sign.
 */
package com.belvitia.lelstudent.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A round play button whose ring fills as the audio plays. State 0 is playing (a pause sign),
 * any other state idle (a play sign). play() runs the ring from the current progress to max
 * milliseconds.
 */
public class PlayAudio extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sign = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path path = new Path();
    private int max = 100;
    private int progress;
    private int state = 1;
    private ValueAnimator animator;

    public PlayAudio(Context context) {
        this(context, null);
    }

    public PlayAudio(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(AppUtils.dpToPx(context, 3));
        sign.setColor(Color.parseColor("#FF8A00"));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // max stays at least 1 because onDraw divides by it.
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Only a reset to 0 stops a running animation. Any other value is overwritten by the
        // animator's next frame.
        if (animator != null && progress == 0) {
            animator.cancel();
        }
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        // Any state other than 0 freezes the ring where it is.
        if (state != 0 && animator != null) {
            animator.cancel();
        }
        invalidate();
    }

    /** Runs the ring to the end over the remaining time. */
    public void play() {
        if (animator != null) {
            animator.cancel();
        }
        state = 0;
        animator = ValueAnimator.ofInt(progress, max);
        // The duration in ms equals the units left, so with nothing left the run has zero length.
        animator.setDuration(Math.max(0, max - progress));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (int) a.getAnimatedValue();
            if (progress >= max) {
                // Reaching the end shows the play sign again without any call from outside.
                state = 1;
            }
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops the animator from redrawing a view that is no longer shown.
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = ring.getStrokeWidth();
        // The oval is inset by the stroke width, which keeps the ring inside the square of the
        // shorter side.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        ring.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#FF8A00"));
        // For example, progress 25 of max 100 sweeps 90°, from the top (-90°) to the right.
        canvas.drawArc(oval, -90, 360f * progress / max, false, ring);
        float c = size / 2f;
        // The sign fits a square 2r wide around the centre. For example, on 100 px, c = 50 and r =
        // 20, so the pause bars span x 30–43.3 and 56.7–70.
        float r = size / 5f;
        if (state == 0) {
            canvas.drawRect(c - r, c - r, c - r / 3, c + r, sign);
            canvas.drawRect(c + r / 3, c - r, c + r, c + r, sign);
        } else {
            path.reset();
            // The triangle's flat side sits at c − 0.7r and its point at c + r, so it leans right
            // of centre.
            path.moveTo(c - r * 0.7f, c - r);
            path.lineTo(c + r, c);
            path.lineTo(c - r * 0.7f, c + r);
            path.close();
            canvas.drawPath(path, sign);
        }
    }
}
