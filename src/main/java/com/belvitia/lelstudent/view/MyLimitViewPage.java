package com.belvitia.lelstudent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can be locked on its page with setScrollble(false), for example until the page's
 * task is passed; code can still turn pages with setCurrentItem.
 */
public class MyLimitViewPage extends ViewPager {

    private boolean scrollble = true;

    public MyLimitViewPage(Context context) {
        super(context);
    }

    public MyLimitViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollble) return false;
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollble) return false;
        return super.onInterceptTouchEvent(ev);
    }
}
