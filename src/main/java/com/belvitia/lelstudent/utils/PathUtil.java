package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The folder the voice recorder writes into: Android/data/<package>/<name>/voice/ on the shared
 * storage.
 */
public class PathUtil {

    /** The folder created by {@link #createDirs}, ending in '/'; empty until then. */
    public static String pathPrefix = "";

    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    /** Creates [root/]name and its voice folder in the app's data folder. */
    public void createDirs(String root, String name, Context context) {
        File base = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName());
        File dir = root == null || root.isEmpty() ? new File(base, name) : new File(new File(base, root), name);
        new File(dir, "voice").mkdirs();
        pathPrefix = dir.getAbsolutePath() + File.separator;
    }
}
