/*
 * Draws a text range as a rounded colored box: getSize reserves the text width plus 60 px, and
 * draw fills a box 40 px wider than the text, then draws the text 20 px in.
 */
package com.belvitia.lelstudent.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundBackgroundColorSpan extends ReplacementSpan {

    private int bgColor;
    private int textColor;

    public RoundBackgroundColorSpan(int bgColor, int textColor) {
        super();
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, 100 px of text takes 160 px: a 140 px box plus a 20 px gap.
        return (int) (paint.measureText(text, start, end)) + 60;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {

        // The Paint is shared with the rest of the line, so its color is saved here and restored
        // at the end.
        int color = paint.getColor();

        paint.setColor(bgColor);
        RectF rect = new RectF(x, top+1, (int) (paint.measureText(text, start, end))+40 + x, bottom-1);
        canvas.drawRoundRect(rect, 15, 15, paint);

        paint.setColor(textColor);
        canvas.drawText(text, start, end, x +20, y, paint);

        paint.setColor(color);
    }
}
