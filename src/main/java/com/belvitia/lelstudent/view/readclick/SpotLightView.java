/*
 * Darkens the whole view with one shade colour and cuts a round hole in it whose centre starts at
 * the view's centre and then follows touches. The touch handler stores the clamped finger position
 * and invalidates. onDraw then paints the shade and clears the circle inside an offscreen layer,
 * so those two drawing steps must stay in that order.
 */
package com.belvitia.lelstudent.view.readclick;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Spotlight over the page: everything is darkened except a round light that follows the finger.
 * The light is cut out with CLEAR, so the host gives the view a software layer.
 */
public class SpotLightView extends View {
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 marks the light as not yet placed, so onSizeChanged centres it only the first time; once
     * placed, the light keeps its position across later resizes.
     */
    private float lightX = -1;
    private float lightY = -1;

    public SpotLightView(Context context) {
        this(context, null);
    }

    public SpotLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shadePaint.setColor(Color.parseColor("#D9000000"));
        lightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After the first size change the light is never re-centred, even if the view's size
        // changes again.
        if (lightX < 0) {
            lightX = w / 2f;
            lightY = h / 2f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view returns false so the touch passes to whatever lies below.
        if (!isEnabled()) return false;
        // Clamping keeps the centre inside the view, so a drag past an edge leaves the light on
        // that border; returning true claims the gesture so later move events keep arriving.
        lightX = Math.max(0, Math.min(event.getX(), getWidth()));
        lightY = Math.max(0, Math.min(event.getY(), getHeight()));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer confines CLEAR to the shade just drawn in it, so the circle removes only the
        // shade and not what lies under this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        // The radius is a fifth of the shorter side, e.g. 216 px on a 1080 x 1920 view.
        canvas.drawCircle(lightX, lightY, Math.min(getWidth(), getHeight()) / 5f, lightPaint);
        canvas.restoreToCount(layer);
    }
}
