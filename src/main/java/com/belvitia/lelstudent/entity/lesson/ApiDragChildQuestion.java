/*
 * Holds one child item of a drag question: its prompt audio, text and image, the expected answer
 * with its answer images, the student's answer, a score and an example flag. It is a plain mutable
 * bean, and each setter stores the given value or reference as is, so the answer list is shared
 * with whoever passed it in. Being Serializable lets it travel inside a serialized parent
 * question, but that only succeeds if the AnswerImage objects in a non-null answer list are
 * serializable too.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;
import java.util.List;

/**
 * 拖拽子题目实体
 */
public class ApiDragChildQuestion implements Serializable {

    private String subQuestionAudio;    //拖拽子题目配音
    private String subQuestionText;    //拖拽子题目文字
    private String subImageUrl;    //拖拽子题目图片
    private String correctAnswer;    //拖拽正确答案
    private List<AnswerImage> answer;    //拖拽正确答案图片
    /**
     * Defaults to 0 until set, and nothing in this class checks it against the size of the answer
     * list.
     */
    private int horIndex;    //拖拽题内图片横向第一张
    private String questionId;    //子题目Id
    private String userAnswer;    //用户答案
    /**
     * Defaults to false, so an item counts as a normal item unless the flag is set explicitly.
     */
    private boolean example;    //判断是否为例题
    private int questionScore;    //题目分数

    public int getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(int questionScore) {
        this.questionScore = questionScore;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getHorIndex() {
        return horIndex;
    }

    public void setHorIndex(int horIndex) {
        this.horIndex = horIndex;
    }

    public List<AnswerImage> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerImage> answer) {
        this.answer = answer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public void setSubImageUrl(String subImageUrl) {
        this.subImageUrl = subImageUrl;
    }

    public String getSubQuestionAudio() {
        return subQuestionAudio;
    }

    public void setSubQuestionAudio(String subQuestionAudio) {
        this.subQuestionAudio = subQuestionAudio;
    }

    public String getSubQuestionText() {
        return subQuestionText;
    }

    public void setSubQuestionText(String subQuestionText) {
        this.subQuestionText = subQuestionText;
    }

}
