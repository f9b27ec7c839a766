package com.belvitia.lelstudent.utils;

import android.content.Context;

import java.io.File;

/**
 * Clearing what the app has stored: its cache folders and downloaded lessons.
 */
public class ClearCache {

    /** The app's internal and external cache folders, emptied. */
    public static void cleanInternalCache(Context context) {
        deleteFolderFile(context.getCacheDir().getPath(), false);
        if (context.getExternalCacheDir() != null) {
            deleteFolderFile(context.getExternalCacheDir().getPath(), false);
        }
    }

    /** Deletes what a folder holds and the folder itself. */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirWihtFile(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    /** Deletes what a folder holds; with deleteThisPath the folder goes too. */
    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        if (path == null || path.isEmpty()) {
            return;
        }
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFolderFile(child.getPath(), true);
            }
        }
        if (deleteThisPath || dir.isFile()) {
            dir.delete();
        }
    }
}
