/*
 * Draws one sine period across the view's width, centred vertically. The same path is drawn twice:
 * first as a wide band, then as a thin dashed line on top. The path is rebuilt on every draw from
 * the current width and height, so the wave scales with the view.
 */
package com.belvitia.lelstudent.view.online;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * One period of a wavy road across the view, drawn as a wide light band with a dashed centre
 * line. Tiles of it side by side make the background of the learning path.
 */
public class WaveLineView extends View {
    private final Paint roadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public WaveLineView(Context context) {
        this(context, null);
    }

    public WaveLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        roadPaint.setStyle(Paint.Style.STROKE);
        roadPaint.setStrokeCap(Paint.Cap.BUTT);
        roadPaint.setStrokeWidth(24 * density);
        roadPaint.setColor(Color.parseColor("#FFF1D6"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#FFC56B"));
        linePaint.setPathEffect(new android.graphics.DashPathEffect(new float[]{8 * density, 6 * density}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;
        // The amplitude is half the height minus the full band width. Example: h 100 px with a 48
        // px band gives 2 px. A view shorter than twice the band width gets a negative amplitude,
        // which flips the wave.
        float amplitude = h / 2f - roadPaint.getStrokeWidth();
        path.reset();
        // Points are sampled every 4 px; when w is not a multiple of 4, the last sample falls
        // short of w.
        for (int x = 0; x <= w; x += 4) {
            float y = (float) (h / 2f + amplitude * Math.sin(2 * Math.PI * x / w));
            if (x == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        // Ends the path at (w, h/2), where the period returns to the centre line, so tiles placed
        // side by side meet at the same height.
        path.lineTo(w, h / 2f);
        canvas.drawPath(path, roadPaint);
        canvas.drawPath(path, linePaint);
    }
}
