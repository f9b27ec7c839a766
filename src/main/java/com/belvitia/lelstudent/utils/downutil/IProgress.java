/*
 * Callbacks for progress, completion and error; upZipFile reports extraction through them.
 */
package com.belvitia.lelstudent.utils.downutil;

public interface IProgress {
    void onProgress(int i);

    void onDone();

    void onError(String msg);
}
