package com.belvitia.lelstudent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording wave: a flat middle line with a few sine waves over it whose height follows the
 * recorder's volume. setVolume takes the engines' volume already scaled by the caller (about 0 to
 * 100). The waves move only while there is sound and settle back to the flat line when it stops.
 */
public class VoiceLineView extends View {

    // 音量上限，超过按上限画
    private static final int MAX_VOLUME = 100;
    // 波浪条数，后面的越来越淡、越来越矮
    private static final int LINE_COUNT = 3;

    private final Paint middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    private int volume;
    // 当前画出的振幅比例 0..1，逐帧追向音量
    private float amplitude;
    // 波浪相位，逐帧前移
    private float phase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        middlePaint.setColor(Color.parseColor("#FFB300"));
        middlePaint.setStrokeWidth(density);
        wavePaint.setStyle(Paint.Style.STROKE);
        wavePaint.setColor(Color.parseColor("#FF8F00"));
        wavePaint.setStrokeWidth(1.5f * density);
    }

    public int getVolume() {
        return volume;
    }

    /**
     * Values below 0 count as silence and values above 100 as full height.
     */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(MAX_VOLUME, volume));
        postInvalidateOnAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = resolveSize((int) (120 * density), widthMeasureSpec);
        int height = resolveSize((int) (40 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) return;
        float left = getPaddingLeft();
        float middle = getPaddingTop() + height / 2f;

        // Eases a fifth of the way to the target on each frame, so a burst of sound rises and
        // falls smoothly instead of jumping.
        float target = volume / (float) MAX_VOLUME;
        amplitude += (target - amplitude) * 0.2f;
        if (Math.abs(target - amplitude) < 0.005f) amplitude = target;

        canvas.drawLine(left, middle, left + width, middle, middlePaint);

        if (amplitude > 0f) {
            float maxHeight = height / 2f - wavePaint.getStrokeWidth();
            for (int line = 0; line < LINE_COUNT; line++) {
                float lineScale = 1f - line * 0.3f;
                wavePaint.setAlpha((int) (255 * lineScale));
                path.reset();
                for (int x = 0; x <= width; x += 2) {
                    float t = x / (float) width;
                    // The envelope pins both ends to the middle line, so the waves swell in the
                    // centre of the view.
                    float envelope = (float) Math.sin(Math.PI * t);
                    float y = (float) Math.sin(2 * Math.PI * 2 * t + phase + line * 0.8f)
                            * maxHeight * amplitude * lineScale * envelope;
                    if (x == 0) path.moveTo(left + x, middle + y);
                    else path.lineTo(left + x, middle + y);
                }
                canvas.drawPath(path, wavePaint);
            }
            phase -= 0.35f;
        }

        // Keeps animating while there is something to move: a wave still on screen or a volume not
        // yet reached. A silent, flat view schedules no more frames.
        if (amplitude > 0f || target > 0f) {
            postInvalidateOnAnimation();
        }
    }
}
