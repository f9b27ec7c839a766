package com.belvitia.lelstudent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Slide-to-verify bar: it can only be dragged from its thumb. A tap elsewhere on the track is
 * ignored, so the slider cannot be passed by tapping near its end.
 */
public class VerificationSeekBar extends AppCompatSeekBar {

    // 本次手势是否从滑块上开始
    private boolean dragging = false;

    public VerificationSeekBar(Context context) {
        super(context);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerificationSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = isOnThumb(event.getX(), event.getY());
        }
        if (!dragging) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            boolean handled = super.onTouchEvent(event);
            dragging = false;
            return handled;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The thumb's bounds widened by its own width, so a finger that lands a little off still
     * catches it.
     */
    private boolean isOnThumb(float x, float y) {
        Drawable thumb = getThumb();
        if (thumb == null) return false;
        Rect bounds = new Rect(thumb.getBounds());
        bounds.offset(getPaddingLeft() - getThumbOffset(), getPaddingTop());
        int slop = Math.max(bounds.width(), 1);
        bounds.inset(-slop, -getHeight());
        return bounds.contains((int) x, (int) y);
    }
}
