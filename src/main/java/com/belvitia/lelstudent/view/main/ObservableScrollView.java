package com.belvitia.lelstudent.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports while it scrolls (onScrolling) and once it has come to rest
 * (onScrollStop, when no scroll change came for STOP_DELAY ms).
 */
public class ObservableScrollView extends ScrollView {
    private static final long STOP_DELAY = 100;

    public interface OnScrollStatusListener {
        void onScrolling();

        void onScrollStop();
    }

    private OnScrollStatusListener scrollStatusListener;
    private final Runnable stopCheck = () -> {
        if (scrollStatusListener != null) scrollStatusListener.onScrollStop();
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollStatusListener(OnScrollStatusListener listener) {
        this.scrollStatusListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollStatusListener == null) return;
        scrollStatusListener.onScrolling();
        removeCallbacks(stopCheck);
        postDelayed(stopCheck, STOP_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }
}
