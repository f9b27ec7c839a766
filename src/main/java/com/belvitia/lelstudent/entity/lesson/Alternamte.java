/*
 * Holds one offered word's answerId, its questionId, and its text and image.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * One word offered by a drag or choice question.
 */
public class Alternamte implements Serializable {

    private long answerId;
    /**
     * Ties the word to its question, so several Alternamte objects can share one questionId, each
     * with its own answerId.
     */
    private long questionId;
    private String text;
    /**
     * text and image are separate strings, and either may stay null.
     */
    private String image;

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
