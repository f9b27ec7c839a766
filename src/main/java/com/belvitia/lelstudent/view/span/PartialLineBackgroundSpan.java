package com.belvitia.lelstudent.view.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.LineBackgroundSpan;

/**
 * Paints a rounded background (radius in px) behind the characters start..end only, line by line,
 * where a plain BackgroundColorSpan would leave gaps and a LineBackgroundSpan would fill whole
 * lines. Positions are measured with the line's paint, for left-aligned text.
 */
public class PartialLineBackgroundSpan implements LineBackgroundSpan {
    private final int color;
    private final int radius;
    private final int start;
    private final int end;
    private final RectF rect = new RectF();

    public PartialLineBackgroundSpan(int color, int radius, int start, int end) {
        this.color = color;
        this.radius = radius;
        this.start = start;
        this.end = end;
    }

    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom,
                               CharSequence text, int lineStart, int lineEnd, int lineNumber) {
        int from = Math.max(start, lineStart);
        int to = Math.min(end, lineEnd);
        if (from >= to) return;
        float x1 = left + paint.measureText(text, lineStart, from);
        float x2 = x1 + paint.measureText(text, from, to);
        int oldColor = paint.getColor();
        paint.setColor(color);
        rect.set(x1, top, Math.min(x2, right), bottom);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(oldColor);
    }
}
