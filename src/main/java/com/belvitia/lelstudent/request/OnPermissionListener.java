/*
 * One callback method that reports a permission outcome as a Boolean.
 */
package com.belvitia.lelstudent.request;

public interface OnPermissionListener {
    void onPermissionApply(Boolean isPermission);
}
