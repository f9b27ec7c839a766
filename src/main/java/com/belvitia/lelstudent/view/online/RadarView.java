/*
 * Draws a radar chart from a copied list of scores. setData stores the values as floats and asks
 * for a redraw. onDraw sizes the chart from the smaller half of the view, draws LEVELS nested
 * polygons and the spokes, then the score polygon and one dot per vertex. polygon fills the shared
 * path, putting each vertex either at the full ring radius or at the radius times its score's
 * fraction. x and y turn an axis index into a point, with axis 0 straight up and the rest
 * clockwise.
 */
package com.belvitia.lelstudent.view.online;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Radar chart of the AI report scores: one axis per value (the first straight up, the others
 * clockwise), a web of LEVELS polygons, and the scores (0..100) as a filled polygon with dots.
 */
public class RadarView extends View {
    private static final int DEFAULT_SIZE_DP = 200;
    private static final int LEVELS = 4;
    private static final float MAX_VALUE = 100f;
    private final List<Float> data = new ArrayList<>();
    private final Paint webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(density);
        webPaint.setColor(Color.parseColor("#D6EEF3"));
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#59FF8400"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#FF8400"));
    }

    /** Without an exact size (wrap_content) the chart is DEFAULT_SIZE_DP square. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /** The scores, one per axis; they are copied, so later changes to the list are not drawn. */
    public void setData(List<? extends Number> values) {
        data.clear();
        // A null list empties the chart, which then draws nothing.
        if (values != null) for (Number v : values) data.add(v.floatValue());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data.size();
        // Fewer than three axes make no polygon, so nothing is drawn, not even the web.
        if (count < 3) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeps a margin of three stroke widths so the outline and the dots of full scores (radius
        // 1.5 stroke widths) stay inside the view.
        float radius = Math.min(cx, cy) - linePaint.getStrokeWidth() * 3;
        if (radius <= 0) return;
        for (int level = 1; level <= LEVELS; level++) {
            // With LEVELS 4 the rings sit at 25, 50, 75 and 100 percent of radius. A null values
            // list puts every vertex on the ring itself.
            polygon(cx, cy, radius * level / LEVELS, count, null);
            canvas.drawPath(path, webPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(cx, cy, x(cx, radius, i, count), y(cy, radius, i, count), webPaint);
        }
        polygon(cx, cy, radius, count, data);
        canvas.drawPath(path, areaPaint);
        canvas.drawPath(path, linePaint);
        // The dots are filled with linePaint. Its style is set back to STROKE afterwards because
        // the next onDraw strokes the score outline with the same paint.
        linePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < count; i++) {
            float r = radius * fraction(data.get(i));
            canvas.drawCircle(x(cx, r, i, count), y(cy, r, i, count), linePaint.getStrokeWidth() * 1.5f, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
    }

    private void polygon(float cx, float cy, float radius, int count, List<Float> values) {
        path.reset();
        for (int i = 0; i < count; i++) {
            float r = values == null ? radius : radius * fraction(values.get(i));
            if (i == 0) path.moveTo(x(cx, r, i, count), y(cy, r, i, count));
            else path.lineTo(x(cx, r, i, count), y(cy, r, i, count));
        }
        path.close();
    }

    private static float fraction(Float value) {
        if (value == null) return 0f;
        // Scores are clamped to 0..MAX_VALUE, so 150 reaches the outer ring and -5 sits at the
        // centre. A null score counts as zero.
        return Math.max(0f, Math.min(value, MAX_VALUE)) / MAX_VALUE;
    }

    private static float x(float cx, float r, int i, int count) {
        // The angle 2πi/count is measured from the top. sin gives x, and y subtracts cos because
        // screen y grows downward. With 4 axes, axis 1 is at π/2, straight right.
        return (float) (cx + r * Math.sin(2 * Math.PI * i / count));
    }

    private static float y(float cy, float r, int i, int count) {
        return (float) (cy - r * Math.cos(2 * Math.PI * i / count));
    }
}
