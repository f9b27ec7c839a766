/*
 * Keeps a full-screen activity's content above the soft keyboard by resizing the content frame's
 * first child after each layout pass. assistActivity builds the instance, which stays alive
 * through the listener it registers. It must run after setContentView, because the frame has to
 * hold its child already.
 */
package com.belvitia.lelstudent.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Full-screen windows do not shrink for the soft keyboard; this resizes the content to the area
 * the keyboard leaves, so the focused field stays visible.
 */
public class AndroidBug5497Workaround {

    private final View content;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        content = frame.getChildAt(0);
        params = (FrameLayout.LayoutParams) content.getLayoutParams();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int usableHeight = visible.bottom;
        // Unchanged heights are skipped because requestLayout sets off another global layout pass.
        if (usableHeight == usableHeightPrevious) {
            return;
        }
        int fullHeight = content.getRootView().getHeight();
        int keyboard = fullHeight - usableHeight;
        // With a root height of 2000 and a visible bottom of 1200, the gap of 800 is over 500, so
        // the height becomes 1200. A gap of 100 restores MATCH_PARENT.
        params.height = keyboard > fullHeight / 4 ? fullHeight - keyboard : FrameLayout.LayoutParams.MATCH_PARENT;
        content.requestLayout();
        usableHeightPrevious = usableHeight;
    }
}
