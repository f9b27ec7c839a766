/*
 * Holds one lesson entry of a class schedule as a plain bean. It carries class id and name, course
 * name, lesson index, start time, and nullable integer ids, sequence number and
 * teacher-performance and sign-in flags. Values are only stored and returned; nothing here parses
 * or checks them.
 */
package com.belvitia.lelstudent.entity.classbean;

public class CurriculumDetail {
    /*课程列表bean*/
    private String classGuid;//班级Id
    private String className;//班级名称
    private String curriculumName;//课程名称
    /**
     * Although the field comment calls it an array index, detailIndex is a String, so callers must
     * parse it before using it as an index.
     */
    private String detailIndex;//第几节课程(数组下标）
    /**
     * staTime is kept as unparsed text.
     */
    private String staTime;//课程开始上课时间
    /**
     * These five fields are boxed Integers and stay null until set. For example, assigning a null
     * getSignStatus() to an int variable auto-unboxes and throws NullPointerException.
     */
    private Integer classDetailId;//班级课程名称ID
    private Integer curriculumDetailId;//课程ID
    private Integer detailSequecnce;//课程上课序号（节课）
    private Integer performanceStatus;//（老师）是否填写表现
    private Integer signStatus;//是否开启签到

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public Integer getClassDetailId() {
        return classDetailId;
    }

    public void setClassDetailId(Integer classDetailId) {
        this.classDetailId = classDetailId;
    }

    public String getClassGuid() {
        return classGuid;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }

    public String getCurriculumName() {
        return curriculumName;
    }

    public void setCurriculumName(String curriculumName) {
        this.curriculumName = curriculumName;
    }

    public String getDetailIndex() {
        return detailIndex;
    }

    public void setDetailIndex(String detailIndex) {
        this.detailIndex = detailIndex;
    }

    public String getStaTime() {
        return staTime;
    }

    public void setStaTime(String staTime) {
        this.staTime = staTime;
    }

    public Integer getCurriculumDetailId() {
        return curriculumDetailId;
    }

    public void setCurriculumDetailId(Integer curriculumDetailId) {
        this.curriculumDetailId = curriculumDetailId;
    }

    public Integer getDetailSequecnce() {
        return detailSequecnce;
    }

    public void setDetailSequecnce(Integer detailSequecnce) {
        this.detailSequecnce = detailSequecnce;
    }

    public Integer getPerformanceStatus() {
        return performanceStatus;
    }

    public void setPerformanceStatus(Integer performanceStatus) {
        this.performanceStatus = performanceStatus;
    }

    public Integer getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(Integer signStatus) {
        this.signStatus = signStatus;
    }
}
