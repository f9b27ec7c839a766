/*
 * Holds one class a student can join as a plain bean: class, school and teacher ids and names, the
 * school type, and an int status for whether the class has been joined. Fields are set and read
 * only through the accessors.
 */
package com.belvitia.lelstudent.entity.classbean;

public class AddClass {
    /**
     * These ids are plain strings, and the class does not check their format.
     */
    private String classGuid;//班级id
    private String className;//班级名称
    private String corporationGuid;//学校id
    private String corporationName;//学校名称
    /**
     * corporationType is kept as a String, not a number, so callers compare it as text.
     */
    private String corporationType;//学校类型
    private String teacherGuid;//老师id
    private String teacherName;//老师名称
    /**
     * status is a primitive int, so it reads 0 until set, and 0 looks the same as an explicit 0
     * from the server.
     */
    private int status;//是否加入班级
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

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public String getCorporationType() {
        return corporationType;
    }

    public void setCorporationType(String corporationType) {
        this.corporationType = corporationType;
    }

    public String getTeacherGuid() {
        return teacherGuid;
    }

    public void setTeacherGuid(String teacherGuid) {
        this.teacherGuid = teacherGuid;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
