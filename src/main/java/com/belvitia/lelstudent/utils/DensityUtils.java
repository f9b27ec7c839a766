/*
 * Converts dp values to whole pixels for a context by delegating both the float and the int forms
 * to AppUtils.dpToPx.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
