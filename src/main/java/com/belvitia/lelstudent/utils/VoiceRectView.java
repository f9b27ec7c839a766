/*
 * Draws a row of gradient-filled bars that jump to random heights as a voice level animation. Bar
 * count, redraw delay in milliseconds, gap and colors come from the VoiceRect styleable
 * attributes; onSizeChanged derives the bar width and the gradient from the view size, and onDraw
 * either draws random bars and schedules the next frame or, once stopped, draws a fixed descending
 * set. The animation runs from the first draw because isStop starts false.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belvitia.lelstudent.R;

public class VoiceRectView extends View {
    private Paint mRectPaint;
    private int mRectHeight;
    private int mRectWidth;
    private int mRectCount;
    private int mSpeed;
    /**
     * Checked on each frame: only while it is false does onDraw schedule the next one.
     */
    private boolean isStop = false;
    private int topColor;
    private int downColor;
    private int offset;

    public VoiceRectView(Context context) {
        this(context, null);
    }

    public VoiceRectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPaint(context, attrs);
    }

    public void setPaint(Context context, @Nullable AttributeSet attrs) {
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.VoiceRect);
        mRectPaint = new Paint();
        // 下标对应 R.styleable.VoiceRect 中的属性
        mRectPaint.setColor(attr.getColor(4, ContextCompat.getColor(context, R.color.waveTop)));
        topColor = attr.getColor(4, ContextCompat.getColor(context, R.color.waveTop));
        downColor = attr.getColor(1, ContextCompat.getColor(context, R.color.waveTop));
        // mRectCount divides the usable width in onSizeChanged, so it must be positive.
        mRectCount = attr.getInt(0, 3);
        mSpeed = attr.getInt(3, 300);
        offset = attr.getInt(2, 4);
        attr.recycle();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // offset is removed twice from the width before dividing; with width 100, offset 4 and 3
        // bars each slot is 92 / 3 = 30 px, giving bars at 4–30, 34–60 and 64–90.
        mRectWidth = (getWidth() - (offset * 2)) / mRectCount;
        mRectHeight = getHeight();
        // The gradient runs from the view origin across one bar width and the full height; CLAMP
        // holds the end colors outside that box.
        LinearGradient mShader = new LinearGradient(0, 0, mRectWidth, mRectHeight,
                topColor, downColor, Shader.TileMode.CLAMP);
        mRectPaint.setShader(mShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isStop) {
            for (int i = 0; i < mRectCount; i++) {
                double v = Math.random();
                // With three bars the tops sit at 0, 0.33 and 0.66 of the height, so the stopped
                // bars step down from full height to one third.
                float height = (float) (mRectHeight * i * 0.33);
                canvas.drawRect(mRectWidth * i + offset, height, mRectWidth * (i + 1), mRectHeight, mRectPaint);
            }
        } else {
            for (int i = 0; i < mRectCount; i++) {
                double v = Math.random();
                // height is a random fraction of the view height and the bar is centered
                // vertically, so 0.5 of 60 px spans 15 to 45.
                float height = (float) (mRectHeight * v);
                canvas.drawRect(mRectWidth * i + offset, (mRectHeight - height) / 2.0F, mRectWidth * (i + 1), mRectHeight / 2 + height / 2.0F, mRectPaint);
            }
            // Schedules the next frame after mSpeed milliseconds, which keeps the animation going
            // without a separate timer.
            postInvalidateDelayed(mSpeed);
        }

    }

    /**
     * Only sets the flag; the frame already scheduled draws the fixed bars and schedules nothing
     * further.
     */
    public void stopPlay(){
        isStop = true;
    }
    /**
     * Only clears the flag; frames resume the next time the view is drawn.
     */
    public void startPlay(){
        isStop = false;
    }
}
