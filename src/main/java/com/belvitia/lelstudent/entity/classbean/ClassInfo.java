/*
 * Holds one class as a Serializable bean: class, grade and teacher ids with their names. It
 * overrides toString so the object prints as its class name.
 */
package com.belvitia.lelstudent.entity.classbean;

import java.io.Serializable;

public class ClassInfo implements Serializable {
    private String classGuid;//班级id
    private String className;//班级名称
    private String gradeGuid;//年级id
    private String gradeName;//年级名称
    private String teacherGuid;//老师id
    private String teacherName;//老师名称

    /**
     * toString returns only className, so printing or displaying this object through toString
     * shows the name and no ids. It returns null when className was never set.
     */
    @Override
    public String toString() {
        return this.className;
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

    public String getGradeGuid() {
        return gradeGuid;
    }

    public void setGradeGuid(String gradeGuid) {
        this.gradeGuid = gradeGuid;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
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
}
