package com.belvitia.lelstudent.destureview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes a view zoomable: a pinch on the content view scales the scale view (1 to 3 times), a drag
 * moves it while zoomed, and a sideways swipe while unzoomed is reported as "LEFT" or "RIGHT".
 */
public class GestureViewManager implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;

    /**
     * Told the direction of a page swipe: "LEFT" or "RIGHT".
     */
    public interface OnMoveLeftOrRight {
        void onMove(String direction);
    }

    private final View contentView;
    private final View scaleView;
    private final ScaleGestureDetector scaleDetector;
    private final ScrollGestureManager scrollManager;
    private float scale = 1f;
    private OnMoveLeftOrRight moveLeftOrRight;

    private GestureViewManager(Activity activity, View contentView, View scaleView) {
        this.contentView = contentView;
        this.scaleView = scaleView;
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        scrollManager = new ScrollGestureManager(activity, new ScrollGestureListener(this));
        contentView.setOnTouchListener(this);
    }

    public static GestureViewManager bind(Activity activity, View contentView, View scaleView) {
        return new GestureViewManager(activity, contentView, scaleView);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Zooms the scale view; back at 1 it also returns to its place.
     */
    public void setScale(float scale) {
        this.scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        scaleView.setScaleX(this.scale);
        scaleView.setScaleY(this.scale);
        if (this.scale == 1f) {
            scaleView.setTranslationX(0f);
            scaleView.setTranslationY(0f);
        }
    }

    public void setMoveLeftOrRight(OnMoveLeftOrRight moveLeftOrRight) {
        this.moveLeftOrRight = moveLeftOrRight;
    }

    /**
     * With true, the gestures work over the whole group: on every view inside the content view
     * too, not only where no child takes the touch.
     */
    public void setFullGroup(boolean fullGroup) {
        listenTo(contentView, fullGroup ? this : null);
        contentView.setOnTouchListener(this);
    }

    private void listenTo(View view, View.OnTouchListener listener) {
        if (view != contentView) {
            view.setOnTouchListener(listener);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                listenTo(group.getChildAt(i), listener);
            }
        }
    }

    void moveBy(float dx, float dy) {
        // The view may move at most as far as its zoomed edges reach beyond its own bounds.
        float maxX = scaleView.getWidth() * (scale - 1f) / 2f;
        float maxY = scaleView.getHeight() * (scale - 1f) / 2f;
        scaleView.setTranslationX(Math.max(-maxX, Math.min(maxX, scaleView.getTranslationX() + dx)));
        scaleView.setTranslationY(Math.max(-maxY, Math.min(maxY, scaleView.getTranslationY() + dy)));
    }

    void turnPage(String direction) {
        if (moveLeftOrRight != null) {
            moveLeftOrRight.onMove(direction);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            scrollManager.onTouchEvent(event);
        }
        // The content view keeps the whole gesture; a child keeps its own clicks.
        return v == contentView;
    }
}
