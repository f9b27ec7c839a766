/*
 * Draws one dashed horizontal line between the left and right padding, at half the view's full
 * height. The constructor sets up a grey stroke paint sized by screen density, and onDraw only
 * draws the line.
 */
package com.belvitia.lelstudent.view.book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal dashed line across the view's width, centred in its height: a separator between
 * reader blocks.
 */
public class DashedLineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DashedLineView(Context context) {
        this(context, null);
    }

    public DashedLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashedLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.parseColor("#BBBBBB"));
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is at least 1 px wide, so the line still shows on a low-density screen.
        paint.setStrokeWidth(Math.max(1f, density));
        // Dashes are 4 dp long with 3 dp gaps, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
        // Renders this view in a software layer, so the software canvas applies the dash effect to
        // drawLine.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, paint);
    }
}
