/*
 * Replaces a text range with the same text padded by spacing on both sides and draws a solid bar
 * under it, optionally in a different text color. getSize reserves the extra width, and draw
 * paints the bar first and then the text.
 */
package com.belvitia.lelstudent.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class UnderlineSpanWithSpacing extends ReplacementSpan {
    private int underlineColor;

    private int underlineHeight;

    private int spacing;

    private int isTextColor;

    public UnderlineSpanWithSpacing(int underlineColor, int underlineHeight, int spacing) {
        this.underlineColor = underlineColor;
        this.underlineHeight = underlineHeight;
        this.spacing = spacing;
    }

    public UnderlineSpanWithSpacing(int underlineColor, int underlineHeight, int spacing,int isTextColor) {
        this.isTextColor = isTextColor;
        this.underlineColor = underlineColor;
        this.underlineHeight = underlineHeight;
        this.spacing = spacing;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width is the text width plus spacing on each side; fm is left untouched, so line height
        // comes from the paint. With 50 px of text and spacing 4 the span takes 58 px.
        return (int) (paint.measureText(text, start, end) + spacing * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int color = paint.getColor();
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        //画下划线
        paint.setColor(underlineColor);
        // The bar starts spacing pixels below the font's descent, measured from the baseline y, is
        // underlineHeight tall, and covers only the text width, not the side padding.
        float lineY = fmi.descent + y + spacing;
        canvas.drawRect(x + spacing, lineY, x + spacing + paint.measureText(text, start, end), lineY + underlineHeight, paint);
        // Zero means no text color was given, so the paint's own color, saved before the bar was
        // drawn, is put back for the text.
        if(isTextColor != 0) {
            paint.setColor(isTextColor);
        }else {
            paint.setColor(color);
        }
        paint.getFontMetricsInt(fmi);
        // Text is shifted by spacing so it sits centered in the width reported by getSize.
        canvas.drawText(text, start, end, x + spacing, y, paint);
    }
}
