/*
 * Paints the text with a horizontal linear gradient whose colours come from XML attributes, with
 * fixed defaults when they are absent. The shader is rebuilt from the view's width on every size
 * change, so the gradient always spans the full view.
 */
package com.belvitia.lelstudent.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belvitia.lelstudent.R;

/**
 * Text filled with a left-to-right gradient from gtvStartColor to gtvEndColor.
 */
public class GradientTextView extends AppCompatTextView {
    private final int startColor;
    private final int endColor;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's normal TextView styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        startColor = a.getColor(R.styleable.GradientTextView_gtvStartColor, Color.parseColor("#FF8A00"));
        endColor = a.getColor(R.styleable.GradientTextView_gtvEndColor, Color.parseColor("#E52E71"));
        // The TypedArray is recycled once both colours are read.
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, at a width of 300 the gradient runs from x 0 to x 300, and CLAMP holds the
        // end colours beyond that. A width of 0 removes the shader.
        getPaint().setShader(w > 0 ? new LinearGradient(0, 0, w, 0, startColor, endColor, Shader.TileMode.CLAMP) : null);
    }
}
