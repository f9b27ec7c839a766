/*
 * Converts dp to px using Resources.getSystem() display metrics, so no Context is needed. dp2pxInt
 * rounds to the nearest pixel; for example, 1.5 dp at density 3 is 4.5, which rounds to 5.
 */
package com.belvitia.lelstudent.view.paintduck;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * dp to px by the screen's density.
 */
public class DimenUtils {

    public static float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int dp2pxInt(float dp) {
        return Math.round(dp2px(dp));
    }
}
