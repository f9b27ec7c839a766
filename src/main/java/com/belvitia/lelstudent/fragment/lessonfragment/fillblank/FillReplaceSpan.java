package com.belvitia.lelstudent.fragment.lessonfragment.fillblank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ReplacementSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvitia.lelstudent.R;

/**
 * Draws its own text instead of the characters it covers: the text is centred over an underline,
 * and the span is at least 120 px wide. The static Method finds the span under a touch and calls
 * its onClick, which passes the span's id to the OnClick and then the OnSelect listener, each only
 * if set. setSelect switches the underline colour. getSize must run before draw, since draw
 * centres the text using the width it stores.
 */
public class FillReplaceSpan extends ReplacementSpan {
    /**
     * Written by getSize and read by draw, so each draw uses the width from the last measurement.
     */
    private int mWidth = 0;
    /**
     * Fixed at 10 and only used in draw, where id 9 gets a different underline offset.
     */
    private int count = 10;
    private boolean isSelect;
    private Context context;
    private OnSelect mOnSelect;
    public String mText;
    public int id = 0;
    public OnClick mOnClick;
    public Object mObject;
    private float lineSpacing;
    private int index;

    public FillReplaceSpan(boolean isSelect, Context context, String text, float lineSpacing) {
        this.isSelect = isSelect;
        this.context = context;
        this.mText = text;
        this.lineSpacing = lineSpacing;

    }

    public void setmOnSelect(OnSelect mOnSelect) {
        this.mOnSelect = mOnSelect;
    }

    public interface OnSelect {
        void onSelect(TextView view, Spannable spanned, int index, FillReplaceSpan span);
    }

    /**
     * The flag, coordinates, line and offset are accepted but not passed to either listener; only
     * the view, the text, id and the span are.
     */
    public void onClick(final TextView tv, Spannable text, boolean Action, int x,
                        int y, int line, int off) {
        if (mOnClick != null) {
            mOnClick.onClick(tv, id, this);
        }
        if (mOnSelect != null) {
            mOnSelect.onSelect(tv, text, id, this);
        }
    }

    public interface OnClick {
        void onClick(TextView tv, int index, FillReplaceSpan span);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        // Example: text measuring 80 px is widened to 120, text measuring 150 px stays at 150. fm
        // is left alone, so the line height comes from the paint.
        mWidth = (int) paint.measureText(mText, 0, mText.length());

        if (mWidth < 120)
            mWidth = 120;
        return mWidth;
    }

    /**
     * A single shared instance; a TextView must use it as its movement method for these spans to
     * get touches.
     */
    public static LinkMovementMethod Method = new LinkMovementMethod() {
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Changes touch coordinates into layout coordinates by taking off the padding and
                // adding the scroll offset.
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Only the first span covering the touched offset is used.
                FillReplaceSpan[] link = buffer.getSpans(off, off, FillReplaceSpan.class);
                if (link.length != 0) {
                    // Both press and release call onClick, so one tap reaches the listeners twice,
                    // once with true and once with false.
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget, buffer, false, x, y, line, off);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        link[0].onClick(widget, buffer, true, x, y, line, off);
                    }
                    // The event is consumed only when a span was hit; otherwise false is returned
                    // and the base class does not handle the touch.
                    return true;
                }

            }
            return false;
        }
    };

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {

        int len = (int) paint.measureText(mText, 0, mText.length());
        // Centres the text in the reserved width, for example (120 - 80) / 2 = 20 px from the
        // left.
        int v = (mWidth - len) / 2;
        // A selected span uses FILL style and the accent colour, otherwise the primary colour; the
        // text itself is always drawn in the primary colour.
        if (isSelect) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        paint.setStrokeWidth(5);
        // For id count - 1 the underline is drawn half a line spacing above the bottom; for every
        // other id it is a full line spacing above.
        if (count - 1 == id) {
            canvas.drawLine(x, bottom - lineSpacing / 2, x + mWidth, bottom - lineSpacing / 2, paint);
        } else {
            canvas.drawLine(x, bottom - lineSpacing, x + mWidth, bottom - lineSpacing, paint);
        }
        if (!TextUtils.isEmpty(mText)) {
            paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            canvas.drawText(mText, 0, mText.length(), x + v, y, paint);
        }
    }

    /**
     * 改变状态
     *
     * @param isSelect true 选中，false 未选
     */
    public void setSelect(boolean isSelect) {
        // Only changes the flag, which takes effect the next time the span is drawn.
        this.isSelect = isSelect;
    }
}
