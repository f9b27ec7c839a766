package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * A question number of a test part.
 */
public class QuestionInfo implements Serializable {

    private String questionNum;

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }
}
