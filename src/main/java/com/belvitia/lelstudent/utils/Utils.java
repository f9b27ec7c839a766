/*
 * Deletes file trees and reports the state of the active network. deleteDir works depth-first,
 * emptying a folder before deleting it, and returns the result of that last delete; both network
 * checks get the active network from activeNetwork, which gives null when there is no connectivity
 * service or no active network.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

/**
 * Files and network state.
 */
public class Utils {

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so the loop is skipped.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // A child that fails to delete leaves the folder non-empty, so the final delete
                // fails.
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
