package com.belvitia.lelstudent.utils.autosize.utils;

import android.util.Log;

/**
 * Log of the screen adaptation, written only while it is switched on
 * ({@code AutoSizeConfig.setLog(true)}).
 */
public final class AutoSizeLog {
    private static final String TAG = "AndroidAutoSize";
    private static boolean debug;

    private AutoSizeLog() {
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean debug) {
        AutoSizeLog.debug = debug;
    }

    public static void d(String message) {
        if (debug) Log.d(TAG, message);
    }

    public static void w(String message) {
        if (debug) Log.w(TAG, message);
    }
}
