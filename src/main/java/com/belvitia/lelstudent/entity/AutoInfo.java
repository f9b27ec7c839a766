/*
 * Plain holder pairing a student identifier string with a share identifier string; both start null
 * and change only through the setters.
 */
package com.belvitia.lelstudent.entity;

public class AutoInfo {

    private String studentGuid;

    private String shareGuid;

    public String getShareGuid() {
        return shareGuid;
    }

    public void setShareGuid(String shareGuid) {
        this.shareGuid = shareGuid;
    }

    public String getStudentGuid() {
        return studentGuid;
    }

    public void setStudentGuid(String studentGuid) {
        this.studentGuid = studentGuid;
    }
}
