package com.belvitia.lelstudent.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, the area that a dragged view is kept inside.
 */
public class UiUtil {

    public static int getMaxWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getMaxHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
