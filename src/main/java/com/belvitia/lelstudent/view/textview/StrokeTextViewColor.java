package com.belvitia.lelstudent.view.textview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * A StrokeTextView whose outline is white unless stvStrokeColor says otherwise, for coloured text
 * on dark game backgrounds.
 */
public class StrokeTextViewColor extends StrokeTextView {

    public StrokeTextViewColor(Context context) {
        super(context);
    }

    public StrokeTextViewColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextViewColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int defaultStrokeColor() {
        return Color.WHITE;
    }
}
