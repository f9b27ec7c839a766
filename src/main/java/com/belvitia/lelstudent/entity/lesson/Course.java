/*
 * Serializable record of one class session in a course: class and curriculum names and ids,
 * performance and sign-in status, lesson index, sequence and start time, all kept as strings. Only
 * toString has logic; it renders the session as 第<sequence>课次, reading detailSequecnce rather than
 * detailIndex.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

public class Course implements Serializable {

	private String className;
	private String classGuid;
	private String performanceStatus;
	private String signStatus;
	private String curriculumName;
	private String classDetailId;
	private String curriculumDetailId;
	private String detailIndex;
	private String detailSequecnce;
	/**
	 * Kept as text in whatever format it was set with; nothing here parses or validates it.
	 */
	private String staTime;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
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

	public String getPerformanceStatus() {
		return performanceStatus;
	}

	public void setPerformanceStatus(String performanceStatus) {
		this.performanceStatus = performanceStatus;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	public String getClassDetailId() {
		return classDetailId;
	}

	public void setClassDetailId(String classDetailId) {
		this.classDetailId = classDetailId;
	}

	/**
	 * Builds the label from detailSequecnce alone: a sequence of "3" gives 第3课次, and an unset
	 * field gives 第null课次, because string concatenation turns null into the text null.
	 */
	@Override
	public String toString() {
		return "第" + detailSequecnce + "课次";
	}

	public String getCurriculumDetailId() {
		return this.curriculumDetailId;
	}

	public void setCurriculumDetailId(String curriculumDetailId) {
		this.curriculumDetailId = curriculumDetailId;
	}

	public String getDetailIndex() {
		return this.detailIndex;
	}

	public void setDetailIndex(String detailIndex) {
		this.detailIndex = detailIndex;
	}

	public String getDetailSequecnce() {
		return this.detailSequecnce;
	}

	public void setDetailSequecnce(String detailSequecnce) {
		this.detailSequecnce = detailSequecnce;
	}

	public String getStaTime() {
		return this.staTime;
	}

	public void setStaTime(String staTime) {
		this.staTime = staTime;
	}

}
