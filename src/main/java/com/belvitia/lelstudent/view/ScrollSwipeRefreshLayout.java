package com.belvitia.lelstudent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout whose pull-to-refresh asks a given view (for example a WebView deep inside
 * it) whether it is scrolled to its top, instead of asking its direct child.
 */
public class ScrollSwipeRefreshLayout extends SwipeRefreshLayout {

    private ViewGroup viewGroup;

    public ScrollSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ScrollSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    @Override
    public boolean canChildScrollUp() {
        // Without a view set, the direct child decides as in SwipeRefreshLayout.
        if (viewGroup != null) {
            return viewGroup.canScrollVertically(-1) || viewGroup.getScrollY() > 0;
        }
        return super.canChildScrollUp();
    }
}
