/*
 * Models one choice question: its text, audio and image links, the correct answer string, and its
 * options as ApiQuestionBankDetailOut objects. No check ties correctAnswer to any option; the
 * answer and the options are set separately through their setters.
 */
package com.belvitia.lelstudent.entity.practice;

import java.util.List;

public class ApiChoiceQuestion {
    private String correctAnswer;         //答案

    private String subQuestionText;         //题目描述


    private String subQuestionAudio;         //题目语音地址
    private String subImageUrl;         //题目图片地址

    private String subAudioUrl;         //选项语音地址

    /**
     * Stays null until setQuestionBankDetailOutList is called; the getter returns the list itself,
     * so adding to it changes this question.
     */
    private List<ApiQuestionBankDetailOut> questionBankDetailOutList;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getSubQuestionText() {
        return subQuestionText;
    }

    public void setSubQuestionText(String subQuestionText) {
        this.subQuestionText = subQuestionText;
    }

    public String getSubQuestionAudio() {
        return subQuestionAudio;
    }

    public void setSubQuestionAudio(String subQuestionAudio) {
        this.subQuestionAudio = subQuestionAudio;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public void setSubImageUrl(String subImageUrl) {
        this.subImageUrl = subImageUrl;
    }

    public String getSubAudioUrl() {
        return subAudioUrl;
    }

    public void setSubAudioUrl(String subAudioUrl) {
        this.subAudioUrl = subAudioUrl;
    }

    public List<ApiQuestionBankDetailOut> getQuestionBankDetailOutList() {
        return questionBankDetailOutList;
    }

    public void setQuestionBankDetailOutList(List<ApiQuestionBankDetailOut> questionBankDetailOutList) {
        this.questionBankDetailOutList = questionBankDetailOutList;
    }

}
