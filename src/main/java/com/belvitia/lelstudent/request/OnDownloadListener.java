/*
 * Callbacks for a file download: success with the file, progress as an int, or failure with its
 * exception.
 */
package com.belvitia.lelstudent.request;

import java.io.File;

public interface OnDownloadListener {
    /**
     * 下载成功
     */
    void onDownloadSuccess(File file);

    /**
     * 下载进度
     */
    void onDownloading(int progress);

    /**
     * 下载失败
     */
    void onDownloadFailed(Exception e);
}
