package com.belvitia.lelstudent.utils.spark;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Window sizes in pixels: the real ones take the whole display, system bars included.
 */
public class WindowUtil {

    public static int getRealWindowWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getRealWindowHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * The width that the app's windows get, without system decorations.
     */
    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return context.getResources().getDisplayMetrics().widthPixels;
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return context.getResources().getDisplayMetrics();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
