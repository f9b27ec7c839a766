/*
 * Draws a white rounded card with a soft grey shadow under every visible child, sized to the
 * child's bounds, before drawing the children on top.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame that draws a soft shadow behind each child (a white rounded card with a grey shadow),
 * as the cards of the address and order screens have.
 */
public class ShadowContainer extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final RectF rect = new RectF();

    public ShadowContainer(Context context) {
        this(context, null);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = AppUtils.dpToPx(context, 8);
        float shadow = AppUtils.dpToPx(context, 4);
        paint.setColor(Color.WHITE);
        // The blur is 4dp, shifted 2dp down, in black at alpha 60 of 255.
        paint.setShadowLayer(shadow, 0, shadow / 2, Color.argb(60, 0, 0, 0));
        // Paint shadow layers on shapes are not drawn by hardware rendering on older Android, so
        // this view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE) {
                // The blur spreads past these bounds, so it shows only where the frame leaves room
                // around the child.
                rect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                canvas.drawRoundRect(rect, radius, radius, paint);
            }
        }
        // The cards are drawn before the children so that they sit behind them.
        super.dispatchDraw(canvas);
    }
}
