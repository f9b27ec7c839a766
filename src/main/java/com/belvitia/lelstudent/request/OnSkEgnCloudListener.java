/*
 * One callback method that reports, as the Boolean isFinish, whether work finished.
 */
package com.belvitia.lelstudent.request;

public interface OnSkEgnCloudListener {
    void onSkEgnCloudApply(Boolean isFinish);
}
