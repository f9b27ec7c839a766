/*
 * Small mutable bean pairing a question number with a result code and a wrong-answer string.
 * Unlike most of its neighbours, it does not implement Serializable.
 */
package com.belvitia.lelstudent.entity.lesson;

public class WorkErrorDetail {
    /**
     * Boxed Integer, so it is null until set, unlike the -1 start in WorkQuestionDetail.
     */
    private Integer subResult;
    private String questionNum;

    public Integer getSubResult() {
        return subResult;
    }

    public void setSubResult(Integer subResult) {
        this.subResult = subResult;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getWrongAnswer() {
        return wrongAnswer;
    }

    public void setWrongAnswer(String wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }

    private String wrongAnswer;
}
