/*
 * Draws a run of text as a rounded box at least 90dp wide, with a bitmap near its right end and
 * the text centred in the space left of it. getSize stores the width in mSize, which draw reads
 * afterwards. The box is filled when isChoice is set and only outlined otherwise. A run of exactly
 * seven underscores has its text drawn transparent. The single-argument constructor loads no
 * bitmap, so its spans draw no icon, and since no constructor sets textColors the text keeps the
 * paint's own colour.
 */
package com.belvitia.lelstudent.view.online;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;

import com.blankj.utilcode.util.ConvertUtils;
import com.belvitia.lelstudent.R;

public class ClickRadiusImgBgSpan extends ReplacementSpan {

    private int textColors = -1;
    private boolean isChoice = false;
    private int mColor;
    //控件大小
    private int mSize;
    private int mRadius;
    private Bitmap mBitmap;

    public ClickRadiusImgBgSpan(int withPX) {
        mColor = Color.parseColor("#FFCC3E");
        mRadius = withPX;
    }

    public ClickRadiusImgBgSpan(Context context,int bgColor, boolean isChoice, int withPX) {
        //获取图片bitmap
        Drawable drawable = context.getResources().getDrawable(R.mipmap.down_gray);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        mBitmap = bitmapDrawable.getBitmap();
        this.isChoice = isChoice;
        mColor = bgColor;
        mRadius = withPX;
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {
        //这里获取的字符串进行测量，最终获取当前绘制文本的总长度+左右padding值
        mSize = (int) (paint.measureText(text, start, end) + (mRadius * 2) + ConvertUtils.dp2px(16));
        if (mSize < ConvertUtils.dp2px(90)) {
            mSize = ConvertUtils.dp2px(90);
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

        paint.setColor(mColor);
        paint.setStrokeWidth(4);

        if (isChoice) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setColor(mColor);
            paint.setStyle(Paint.Style.STROKE);
        }

        //设置矩形
        RectF rect = new RectF(x, y + paint.ascent() - ConvertUtils.dp2px(5), x + mSize, y + paint.descent() +  ConvertUtils.dp2px(5));
        //画圆角矩形
        canvas.drawRoundRect(rect, mRadius, mRadius, paint);

        paint.setFilterBitmap(true);//滤波
        paint.setDither(true);//抖动
        // The bitmap's left edge sits 15dp before the box's right end and its top 9dp above the
        // baseline; with mSize 180 at density 2 that is x + 150.
        int left = mSize - ConvertUtils.dp2px(15);
        int top1 = y - ConvertUtils.dp2px(9);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, x + left, top1, paint);
        }

        //设置文字颜色
        paint.setStyle(Paint.Style.FILL);
        if (TextUtils.equals(s, "_______")) {
            paint.setColor(Color.parseColor("#00000000"));
        }else {
            paint.setColor(color);
        }
        // Centres the text in the width less 18dp kept for the icon: mSize 180 and text 100px wide
        // give x + (180 - 100 - 36) / 2 = x + 22.
        canvas.drawText(text, start, end, x + (mSize - paint.measureText(text, start, end) - ConvertUtils.dp2px(18)) / 2, y, paint);
    }
}
