/*
 * Serializable pair of a category id and an English name, with plain accessors and no other
 * behavior.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

public class DailyPractice implements Serializable {
	private String categoryId;
	private String engName;

	public String getEngName() {
		return engName;
	}

	public void setEngName(String engName) {
		this.engName = engName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
