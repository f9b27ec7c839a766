/*
 * Mutable bean for one student's work record: class, corporation, work and student identifiers and
 * names, an accuracy rate, a count named subCount and a list of WorkQuestionDetail entries. It
 * does not implement Serializable and holds no logic beyond getters and setters.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.util.List;

public class WorkSaveDetail {
    private String classGuid;
    private String corporationGuid;
    private String workId;
    private String workName;
    private String studentName;
    /**
     * Primitive int, so it reads 0 when unset, whereas subCount is a boxed Integer that stays
     * null. No range is enforced.
     */
    private int accuracyRate;
    private String className;
    private Integer subCount;

    public int getAccuracyRate() {
        return accuracyRate;
    }

    public void setAccuracyRate(int accuracyRate) {
        this.accuracyRate = accuracyRate;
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

    public Integer getSubCount() {
        return subCount;
    }

    public void setSubCount(Integer subCount) {
        this.subCount = subCount;
    }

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

    public List<WorkQuestionDetail> getWorkQuestionDetailInputList() {
        return workQuestionDetailInputList;
    }

    public void setWorkQuestionDetailInputList(List<WorkQuestionDetail> workQuestionDetailInputList) {
        this.workQuestionDetailInputList = workQuestionDetailInputList;
    }

    /**
     * Declared after its accessors, which Java allows. It is null until set, and the getter
     * returns the stored list rather than a copy.
     */
    private List<WorkQuestionDetail> workQuestionDetailInputList;
}
