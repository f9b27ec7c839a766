package com.belvitia.lelstudent.view.mprogress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.belvitia.lelstudent.R;

/**
 * Shared drawing of the ring progress views (XCRoundProgressBar, RoundPro, CircleProgressBar,
 * SparkEnterRoundPro): a background ring, a progress arc clockwise from 12 o'clock and an optional
 * centred text. Attributes: ringColor, ringProgressColor, ringWidth, ringTextColor, ringTextSize,
 * ringMax, ringShowText (res/values/attrs_views2.xml).
 */
public abstract class RingProgressView extends View {
    private static final int DEFAULT_SIZE_DP = 48;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    protected int roundColor;
    protected int roundProgressColor;
    protected float roundWidth;
    protected int textColor;
    protected float textSize;
    protected int max;
    protected boolean showText;

    public RingProgressView(Context context, AttributeSet attrs, int defStyleAttr, boolean defaultShowText) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RingProgressView);
        roundColor = a.getColor(R.styleable.RingProgressView_ringColor, Color.parseColor("#E5E5E5"));
        roundProgressColor = a.getColor(R.styleable.RingProgressView_ringProgressColor, Color.parseColor("#FF8400"));
        roundWidth = a.getDimension(R.styleable.RingProgressView_ringWidth, 3 * density);
        textColor = a.getColor(R.styleable.RingProgressView_ringTextColor, Color.parseColor("#333333"));
        textSize = a.getDimension(R.styleable.RingProgressView_ringTextSize, 14 * density);
        max = Math.max(1, a.getInteger(R.styleable.RingProgressView_ringMax, 100));
        showText = a.getBoolean(R.styleable.RingProgressView_ringShowText, defaultShowText);
        a.recycle();
    }

    /** Without an exact size (wrap_content) the ring is DEFAULT_SIZE_DP across. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    public void setRingColor(int color) {
        roundProgressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    /**
     * Draws the ring for value out of max (clamped to 0..max) and, when showText is on, the given
     * text in the centre.
     */
    protected void drawRing(Canvas canvas, long value, String text) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - roundWidth / 2;
        if (radius <= 0) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(roundColor);
        canvas.drawCircle(cx, cy, radius, paint);
        long clamped = Math.max(0, Math.min(value, max));
        if (clamped > 0) {
            paint.setColor(roundProgressColor);
            paint.setStrokeCap(Paint.Cap.ROUND);
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawArc(oval, -90, 360f * clamped / max, false, paint);
            paint.setStrokeCap(Paint.Cap.BUTT);
        }
        if (showText && text != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
