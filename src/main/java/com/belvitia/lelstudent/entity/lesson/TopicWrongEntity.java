/*
 * Pairs a Question, kept in the answer field, with a TopicBackInfo by reference; serializing an
 * instance also writes both objects, so a non-null TopicBackInfo must be serializable.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * 题目错误详情解析实体
 */
public class TopicWrongEntity implements Serializable {
	private Question answer;
	private TopicBackInfo info;

	public Question getAnswer() {
		return answer;
	}

	public void setAnswer(Question answer) {
		this.answer = answer;
	}

	public TopicBackInfo getInfo() {
		return info;
	}

	public void setInfo(TopicBackInfo info) {
		this.info = info;
	}
}
