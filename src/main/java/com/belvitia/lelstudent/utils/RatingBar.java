package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.belvitia.lelstudent.R;

/**
 * A row of stars (three unless the layout's starCount or setStarCount says otherwise) showing a
 * score of 0 to that count (halves included): lit stars for the score, unlit ones for the rest. Each
 * star is as tall as the view; measured wrap_content, the view is one star (24dp) high.
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 3;
    private final Drawable starOn;
    private final Drawable starOff;
    private float star;
    private int starCount = STAR_COUNT;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        starCount = a.getInt(R.styleable.RatingBar_starCount, STAR_COUNT);
        a.recycle();
        starOn = ContextCompat.getDrawable(context, R.mipmap.star_all);
        starOff = ContextCompat.getDrawable(context, R.mipmap.star_no);
    }

    public float getStar() {
        return star;
    }

    /** The number of stars drawn; the score is capped at it. */
    public void setStarCount(int count) {
        starCount = Math.max(0, count);
        star = Math.min(starCount, star);
        requestLayout();
        invalidate();
    }

    public void setStar(float star) {
        this.star = Math.max(0f, Math.min(starCount, star));
        invalidate();
    }

    public void setStar(int star) {
        setStar((float) star);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            size = AppUtils.dpToPx(getContext(), 24);
        }
        int height = resolveSize(size, heightMeasureSpec);
        setMeasuredDimension(resolveSize(height * starCount, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (starCount == 0) return;
        int size = Math.min(getHeight(), getWidth() / starCount);
        int gap = starCount > 1 ? (getWidth() - size * starCount) / (starCount - 1) : 0;
        for (int i = 0; i < starCount; i++) {
            int left = i * (size + gap);
            if (starOff != null) {
                starOff.setBounds(left, 0, left + size, size);
                starOff.draw(canvas);
            }
            float lit = Math.min(1f, star - i);
            if (starOn != null && lit > 0) {
                canvas.save();
                canvas.clipRect(left, 0, left + size * lit, size);
                starOn.setBounds(left, 0, left + size, size);
                starOn.draw(canvas);
                canvas.restore();
            }
        }
    }
}
