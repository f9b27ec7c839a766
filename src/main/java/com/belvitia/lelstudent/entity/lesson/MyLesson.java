/*
 * Holds one homework item: its work, class, corporation and student identifiers, its end time,
 * submitCount and workStatus.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * A homework of a class. submitCount 0 means not done yet.
 */
public class MyLesson implements Serializable {

    private String workId;
    private String workName;
    private String classGuid;
    private String className;
    private String corporationGuid;
    private String studentName;
    /**
     * Kept as the text received; this class does not parse it.
     */
    private String endTime;
    /**
     * A boxed Integer, so it is null until set; unboxing it into an int, or comparing it with 0
     * that way, throws NullPointerException when it is null, while
     * Integer.valueOf(0).equals(submitCount) just gives false.
     */
    private Integer submitCount;
    /**
     * A plain int that is 0 until set, kept apart from submitCount.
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

    public String getCorporationGuid() {
        return corporationGuid;
    }

    public void setCorporationGuid(String corporationGuid) {
        this.corporationGuid = corporationGuid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(Integer submitCount) {
        this.submitCount = submitCount;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }
}
