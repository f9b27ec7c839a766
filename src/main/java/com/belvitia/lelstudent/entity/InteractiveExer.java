/*
 * Carries one homework of a class: it is identified by workId and linked to its class by
 * classGuid. It has plain getters and setters, and none of them checks or converts a value.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * A subjective homework of a class. workStatus 0 not done, 1 submitted.
 */
public class InteractiveExer implements Serializable {

    private String workId;
    private String workName;
    private String classGuid;
    private String className;
    /**
     * endTime is kept as text exactly as it was set; nothing here parses or compares it.
     */
    private String endTime;
    /**
     * This is an int, so a homework whose status was never set reads as 0.
     */
    private int workStatus;

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public String getClassGuid() {
        return classGuid;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
