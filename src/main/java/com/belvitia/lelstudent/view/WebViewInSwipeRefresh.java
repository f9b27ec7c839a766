package com.belvitia.lelstudent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.webkit.WebView;

/**
 * WebView inside a SwipeRefreshLayout: it keeps its gestures for the page (scrolling, sliders in
 * the H5 content) and lets the parent refresh only when a pull goes past the top of the page.
 */
public class WebViewInSwipeRefresh extends WebView {

    public WebViewInSwipeRefresh(Context context) {
        super(context);
    }

    public WebViewInSwipeRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewInSwipeRefresh(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts as the page's own.
            requestParentDisallow(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // The page hit its top while being pulled down: from here the parent may take the
        // gesture and start the refresh.
        if (clampedY && scrollY == 0) {
            requestParentDisallow(false);
        }
    }

    private void requestParentDisallow(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(disallow);
    }
}
