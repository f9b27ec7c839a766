package com.belvitia.lelstudent.destureview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drag and swipe of a GestureViewManager: a drag moves the zoomed view, a sideways swipe of the
 * unzoomed view turns the page.
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    /** A swipe must cover this many pixels sideways to turn the page. */
    private static final int SWIPE_DISTANCE = 100;

    private final GestureViewManager manager;

    ScrollGestureListener(GestureViewManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (manager.getScale() > 1f) {
            manager.moveBy(-distanceX, -distanceY);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || manager.getScale() > 1f) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        // A swipe to the right brings the page on the left, and the other way round.
        manager.turnPage(dx > 0 ? "LEFT" : "RIGHT");
        return true;
    }
}
