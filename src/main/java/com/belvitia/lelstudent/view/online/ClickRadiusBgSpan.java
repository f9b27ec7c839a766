/*
 * Draws a run of text as a rounded box, at least 80dp wide, with the text centred inside it.
 * getSize measures the run, adds padding and stores the width in mSize, which draw then reads, so
 * draw relies on getSize having run first for the same span. A run of exactly seven underscores
 * has its text drawn transparent. Unless isChoice is set, that run also gets a dashed outline in
 * place of a filled box.
 */
package com.belvitia.lelstudent.view.online;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.blankj.utilcode.util.ConvertUtils;

public class ClickRadiusBgSpan extends ReplacementSpan {

    private int textColors = -1;
    private boolean isChoice = false;
    private int mColor;
    //控件大小
    private int mSize;
    /**
     * Corner radius in pixels; getSize also adds it twice to the width as side padding.
     */
    private int mRadius;

    public ClickRadiusBgSpan(int withPX) {
        mColor = Color.parseColor("#FFCC3E");
        mRadius = withPX;
    }

    public ClickRadiusBgSpan(int bgColor, int withPX) {
        mColor = bgColor;
        mRadius = withPX;
    }

    public ClickRadiusBgSpan(int bgColor, int textColors, int withPX) {
        this.textColors = textColors;
        mColor = bgColor;
        mRadius = withPX;
    }

    public ClickRadiusBgSpan(int bgColor, boolean isChoice, int withPX) {
        this.isChoice = isChoice;
        mColor = bgColor;
        mRadius = withPX;
    }

    /**
     * With the text measuring 100px, a radius of 10 and a density of 2, the width is 100 + 20 + 16
     * = 136, which is then raised to the 160px minimum. fm is left untouched, so the line height
     * is the paint's own.
     */
    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        //这里获取的字符串进行测量，最终获取当前绘制文本的总长度+左右padding值
        mSize = (int) (paint.measureText(text, start, end) + (mRadius * 2) + ConvertUtils.dp2px(8));
        if (mSize < ConvertUtils.dp2px(80)) {
            mSize = ConvertUtils.dp2px(80);
        }
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        //获取字体颜色
        int color = paint.getColor();
        if (textColors != -1) {
            color = textColors;
        }
        paint.setAntiAlias(true);
        String s = text.subSequence(start, end).toString();

        boolean equals = TextUtils.equals(s, "_______");


        paint.setColor(mColor);
        paint.setStrokeWidth(4);

        // isChoice is checked before the placeholder test, so a chosen placeholder is filled, not
        // dashed.
        if (isChoice) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else if (equals) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
        } else {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        }

        //设置矩形
        RectF rect = new RectF(x, y + paint.ascent() - ConvertUtils.dp2px(5), x + mSize, y + paint.descent() + ConvertUtils.dp2px(5));
        //画圆角矩形
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);
        //设置文字颜色
        paint.setStyle(Paint.Style.FILL);
        if (equals) {
            paint.setColor(Color.parseColor("#00000000"));
        }else {
            paint.setColor(color);
            //设置字体大小
            paint.setTextSize(ConvertUtils.sp2px(23));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Centres horizontally: with mSize 160 and text 100px wide the text starts at x + 30, and
        // the baseline drops 2dp.
        canvas.drawText(text, start, end, x + (mSize - paint.measureText(text, start, end)) / 2, y + ConvertUtils.dp2px(2), paint);
    }
}
