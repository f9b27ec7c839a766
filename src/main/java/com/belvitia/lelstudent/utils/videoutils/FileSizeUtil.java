package com.belvitia.lelstudent.utils.videoutils;

import java.io.File;

/**
 * Sizes of files on disk.
 */
public class FileSizeUtil {

    /**
     * The size in bytes of a file, or of everything below a folder; 0 when the path is missing.
     */
    public static long getFileOrFilesSize(String filePath) {
        if (filePath == null) return 0;
        return sizeOf(new File(filePath));
    }

    private static long sizeOf(File file) {
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }
}
