// Stand-in for MPAndroidChart (com.github.mikephil.charting): a radar (spider) chart: a web of spokes
// (one per entry) and rings (the y axis' label count), each data set drawn as a filled and/or
// outlined polygon scaled between the y axis' minimum and maximum, with the entry numbers around the
// web and the values at the points when enabled. animateXY grows the polygons from the centre.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

public class RadarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private RadarData data;
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = Color.rgb(122, 122, 122);
    private int webColorInner = Color.rgb(122, 122, 122);
    private int webAlpha = 150;
    private boolean rotationEnabled = true;
    private float phase = 1f;

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        webPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public RadarData getData() {
        return data;
    }

    public void setData(RadarData data) {
        this.data = data;
        invalidate();
    }

    /** Spoke width in dp. */
    public float getWebLineWidth() {
        return webLineWidth;
    }

    public void setWebLineWidth(float width) {
        // Both web widths are kept in dp and scaled only when drawn, so these getters give dp,
        // unlike MPAndroidChart, whose setters convert to pixels at once and whose getters then
        // give pixels.
        webLineWidth = width;
    }

    /** Ring width in dp. */
    public float getWebLineWidthInner() {
        return webLineWidthInner;
    }

    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
    }

    public int getWebColor() {
        return webColor;
    }

    public void setWebColor(int color) {
        webColor = color;
    }

    public int getWebColorInner() {
        return webColorInner;
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
    }

    /** 0..255. */
    public int getWebAlpha() {
        return webAlpha;
    }

    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        // Only stored: this stub has no touch handling and never turns the web, unlike
        // MPAndroidChart, where the flag lets the user spin the chart by dragging.
        rotationEnabled = enabled;
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(easing);
        // One animator runs for the longer of the two durations and scales only the distance from
        // the centre, unlike MPAndroidChart, which runs the x and y phases on their own timings
        // and sweeps the points' angles with the x phase.
        animator.setDuration(Math.max(durationMillisX, durationMillisY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        phase = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = data != null ? data.getMaxEntryCount() : 0;
        float labelRoom = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() ? xAxis.getTextSize() * density * 2 : 0;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) - labelRoom - 4 * density;
        if (count == 0 || radius <= 0) return;
        float min = yAxis.isAxisMinCustom() ? yAxis.getAxisMinimum() : 0f;
        float max = yAxis.isAxisMaxCustom() ? yAxis.getAxisMaximum() : Math.max(data.getYMax(), min + 1f);
        float range = max - min > 0 ? max - min : 1f;

        // spokes
        webPaint.setStrokeWidth(webLineWidth * density);
        webPaint.setColor(webColor);
        webPaint.setAlpha(webAlpha);
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), webPaint);
        }
        // rings
        webPaint.setStrokeWidth(webLineWidthInner * density);
        webPaint.setColor(webColorInner);
        webPaint.setAlpha(webAlpha);
        // Rings sit at even fractions of the radius and no y-axis labels are drawn, unlike
        // MPAndroidChart, which places the rings at the label values its y axis computes and draws
        // those labels.
        int rings = yAxis.getLabelCount();
        for (int ring = 1; ring <= rings; ring++) {
            float r = radius * ring / rings;
            path.reset();
            for (int i = 0; i < count; i++) {
                if (i == 0) path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
                else path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
            }
            path.close();
            canvas.drawPath(path, webPaint);
        }
        // data
        for (IRadarDataSet set : data.getDataSets()) {
            int n = set.getEntryCount();
            if (n == 0) continue;
            path.reset();
            for (int i = 0; i < n; i++) {
                float value = Math.max(0f, (set.getEntryForIndex(i).getValue() - min) / range) * phase;
                float px = x(cx, radius * value, i, count);
                float py = y(cy, radius * value, i, count);
                if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                dataPaint.setStyle(Paint.Style.FILL);
                dataPaint.setColor(set.getFillColor());
                dataPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, dataPaint);
            }
            if (set.getLineWidth() > 0) {
                dataPaint.setStyle(Paint.Style.STROKE);
                dataPaint.setStrokeWidth(set.getLineWidth() * density);
                dataPaint.setColor(set.getColor());
                canvas.drawPath(path, dataPaint);
            }
            if (data.isDrawValuesEnabled()) {
                textPaint.setColor(data.getValueTextColor());
                textPaint.setTextSize(data.getValueTextSize() * density);
                for (int i = 0; i < n; i++) {
                    float v = set.getEntryForIndex(i).getValue();
                    float r = radius * Math.max(0f, (v - min) / range) * phase;
                    canvas.drawText(String.valueOf(v), x(cx, r, i, count), y(cy, r, i, count) - 4 * density, textPaint);
                }
            }
        }
        // entry numbers around the web
        if (labelRoom > 0) {
            textPaint.setColor(xAxis.getTextColor());
            textPaint.setTextSize(xAxis.getTextSize() * density);
            float r = radius + labelRoom / 2 + xAxis.getXOffset() * density;
            for (int i = 0; i < count; i++) {
                canvas.drawText(String.valueOf(i), x(cx, r, i, count),
                        y(cy, r, i, count) + textPaint.getTextSize() / 3 + xAxis.getYOffset() * density, textPaint);
            }
        }
    }

    /** Spokes start at the top and go clockwise. */
    private static float x(float cx, float r, int index, int count) {
        return cx + r * (float) Math.cos(Math.toRadians(-90 + 360.0 * index / count));
    }

    private static float y(float cy, float r, int index, int count) {
        return cy + r * (float) Math.sin(Math.toRadians(-90 + 360.0 * index / count));
    }
}
