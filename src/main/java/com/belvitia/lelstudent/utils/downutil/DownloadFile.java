/*
 * Contract for fetching a URL into a local path, with a Listener reporting failure, success and
 * progress counts.
 */
package com.belvitia.lelstudent.utils.downutil;

public interface DownloadFile {
    void download(String url, String path);

    interface Listener {
        void onFailure(Exception e);

        void onSuccess(String url, String path);

        void onProgressUpdate(int total, int current);
    }
}
