package com.belvitia.lelstudent.view.spark;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * A badge: the text on a solid rounded rectangle of bgColor with corner radius in px. The text
 * keeps the colour that other spans give it.
 */
public class RadiusBackgroundSpan extends ReplacementSpan {
    private final int bgColor;
    private final int radius;

    public RadiusBackgroundSpan(int bgColor, int radius) {
        this.bgColor = bgColor;
        this.radius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, x + paint.measureText(text, start, end), bottom), radius, radius, paint);
        paint.setColor(color);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
