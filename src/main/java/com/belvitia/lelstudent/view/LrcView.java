package com.belvitia.lelstudent.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Karaoke line: the text set on it is drawn in the default colour and size, and the part that has
 * been read so far in the current colour and size. The callers move the read part one character
 * at a time with updateSpanPosition while the line's audio plays.
 */
public class LrcView extends AppCompatTextView {

    // 未读部分
    private int defaultColor = Color.BLACK;
    private int defaultSize = 14;
    // 已读部分
    private int currentColor = Color.RED;
    private int currentSize = 14;
    // 新读到的字由默认色渐变到当前色
    private boolean showAnim = false;

    private int spanStart;
    private int spanEnd;
    private int lastCurrent;
    private ValueAnimator colorAnimator;

    public LrcView(Context context) {
        super(context);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LrcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Size in sp of the part not read yet. anim makes newly read characters fade into the current
     * colour instead of switching at once.
     */
    public void setDefaultSize(int size, boolean anim) {
        defaultSize = size;
        showAnim = anim;
        setTextSize(size);
    }

    /**
     * Size in sp of the part already read.
     */
    public void setCurrentSize(int size, boolean anim) {
        currentSize = size;
        showAnim = anim;
    }

    public int getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
        setTextColor(color);
    }

    public int getCurrentColor() {
        return currentColor;
    }

    public void setCurrentColor(int color) {
        currentColor = color;
    }

    /**
     * Marks the characters from start up to (not including) current as read, within the range
     * start..end of the text. Indexes beyond the text are cut to its length, so a current past the
     * end shows the whole range as read.
     */
    public void updateSpanPosition(int start, int end, int current) {
        if (colorAnimator != null) colorAnimator.cancel();
        int length = getText() == null ? 0 : getText().length();
        spanStart = clamp(start, length);
        spanEnd = Math.max(spanStart, clamp(end, length));
        int read = Math.max(spanStart, Math.min(clamp(current, length), spanEnd));
        int from = (lastCurrent > spanStart && lastCurrent < read) ? lastCurrent : read - 1;
        lastCurrent = read;
        if (showAnim && read > spanStart && from >= spanStart && defaultColor != currentColor) {
            // Only the characters reached since the last call fade; the rest is drawn settled.
            final int fadeFrom = from;
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), defaultColor, currentColor);
            colorAnimator.setDuration(150);
            colorAnimator.addUpdateListener(animation ->
                    applySpans(fadeFrom, read, (int) animation.getAnimatedValue()));
            applySpans(fadeFrom, read, defaultColor);
            colorAnimator.start();
        } else {
            applySpans(read, read, currentColor);
        }
    }

    /**
     * Read part spanStart..settled in the current colour, settled..read in fadeColor, the rest of
     * the text in the default colour.
     */
    private void applySpans(int settled, int read, int fadeColor) {
        CharSequence text = getText();
        if (text == null) return;
        String plain = text.toString();
        if (read > plain.length()) return;
        SpannableString spannable = new SpannableString(plain);
        if (plain.length() > 0) {
            spannable.setSpan(new ForegroundColorSpan(defaultColor), 0, plain.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(spToPx(defaultSize)), 0, plain.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (settled > spanStart) {
            spannable.setSpan(new ForegroundColorSpan(currentColor), spanStart, settled, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (read > spanStart) {
            if (read > settled) {
                spannable.setSpan(new ForegroundColorSpan(fadeColor), settled, read, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            spannable.setSpan(new AbsoluteSizeSpan(spToPx(currentSize)), spanStart, read, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable, BufferType.SPANNABLE);
    }

    private int spToPx(int sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(index, length));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (colorAnimator != null) colorAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
