/*
 * Draws a span's text inside a rounded outline and widens the run by PADDING on each side. getSize
 * reports the text width plus both paddings so the line leaves room for it. draw strokes the
 * outline over that same width, then draws the text shifted right by PADDING on baseline y. draw
 * borrows the line's Paint and restores its style, stroke width and colour afterwards, so the text
 * that follows on the line is drawn as before.
 */
package com.belvitia.lelstudent.view.online;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Marks a blank: a rounded outline in borderColor around the text, which is drawn in textColor
 * (or the line's own colour when none is given). The radius is in px.
 */
public class EvaRadiusBackgroundSpan extends ReplacementSpan {
    private static final int PADDING = 8;
    private final int borderColor;
    private final Integer textColor;
    private final int radius;

    public EvaRadiusBackgroundSpan(int borderColor, int radius) {
        this.borderColor = borderColor;
        this.textColor = null;
        this.radius = radius;
    }

    public EvaRadiusBackgroundSpan(int borderColor, int textColor, int radius) {
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.radius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Example: text measuring 40.4 px gives 40 + 16 = 56 px. fm is left untouched, so the line
        // keeps the text's own height.
        return Math.round(paint.measureText(text, start, end)) + 2 * PADDING;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float strokeWidth = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(borderColor);
        float width = paint.measureText(text, start, end) + 2 * PADDING;
        // Inset by 1 px so the 2 px stroke, which is centred on the rectangle's edge, stays inside
        // the span's width and the line's top..bottom.
        canvas.drawRoundRect(new RectF(x + 1, top + 1, x + width - 1, bottom - 1), radius, radius, paint);
        paint.setStyle(style);
        paint.setStrokeWidth(strokeWidth);
        // A null textColor falls back to the colour saved before the outline was drawn in
        // borderColor.
        paint.setColor(textColor != null ? textColor : color);
        canvas.drawText(text, start, end, x + PADDING, y, paint);
        paint.setColor(color);
    }
}
