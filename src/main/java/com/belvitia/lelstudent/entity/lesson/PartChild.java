/*
 * Holds one placement-test part: its title, image, finished flag, type, version, evaluation id and
 * the QuestionInfo list of its questions.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;
import java.util.List;

/**
 * One part of a placement test.
 */
public class PartChild implements Serializable {

    private String title;
    private String imageUrl;
    /**
     * Defaults to 0 until set, which is not the finished code.
     */
    private int isFinished; //2 已完成
    private int type;
    /**
     * The version of this part alone, separate from the version that PartEva holds for the whole
     * set.
     */
    private int version;
    private String evaluatingId;
    /**
     * Stored and returned as given and null until set, so code that iterates it must check for
     * null first.
     */
    private List<QuestionInfo> questionList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getEvaluatingId() {
        return evaluatingId;
    }

    public void setEvaluatingId(String evaluatingId) {
        this.evaluatingId = evaluatingId;
    }

    public List<QuestionInfo> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionInfo> questionList) {
        this.questionList = questionList;
    }
}
