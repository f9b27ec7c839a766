package com.belvitia.lelstudent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swipe can be turned off with setNoScroll(true); pages then change only through
 * setCurrentItem. It swipes like a plain ViewPager until told otherwise.
 */
public class NoScrollViewPage extends ViewPager {

    private boolean noScroll = false;

    public NoScrollViewPage(Context context) {
        super(context);
    }

    public NoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent arg0) {
        if (noScroll) return false;
        return super.onTouchEvent(arg0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent arg0) {
        // Not intercepting leaves the touches to the page's own views.
        if (noScroll) return false;
        return super.onInterceptTouchEvent(arg0);
    }
}
