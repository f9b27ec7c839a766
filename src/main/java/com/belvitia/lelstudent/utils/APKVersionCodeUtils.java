/*
 * Reads the app's own package info from the package manager and returns its version code or name,
 * falling back to 0 or "" when the package cannot be found.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own version, from its package.
 */
public class APKVersionCodeUtils {

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The version name, "" when it cannot be read. */
    public static String getVerName(Context context) {
        PackageInfo info = packageInfo(context);
        // A package with no versionName also gives "", so callers never get null.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
