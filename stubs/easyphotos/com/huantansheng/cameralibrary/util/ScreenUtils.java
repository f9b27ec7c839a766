// Stand-in for EasyPhotos' camera library (com.huantansheng.cameralibrary): its screen helper.
package com.huantansheng.cameralibrary.util;

import android.content.Context;

public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
