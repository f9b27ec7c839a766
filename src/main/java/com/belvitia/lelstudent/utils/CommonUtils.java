package com.belvitia.lelstudent.utils;

import android.os.Environment;

/**
 * Storage state.
 */
public class CommonUtils {

    /** True when the shared storage is mounted and writable. */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
