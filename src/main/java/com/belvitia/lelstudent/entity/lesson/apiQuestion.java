/*
 * Mutable Serializable bean for one question. It holds ids, text, and audio and image strings for
 * the question and a sub-question, along with choice and example flags, a score and click and
 * answer lists. It also holds two explanation strings, a myAnswer string, a correct answer and a
 * list of QuestionBankDetailOutList entries. Members are plain accessors with no checks, so no
 * field is derived from another.
 */
package com.belvitia.lelstudent.entity.lesson;

import com.belvitia.lelstudent.entity.QuestionBankDetailOutList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class apiQuestion implements Serializable {

    private String questionId;
    private String questionAudio;
    private String questionText;
    private String questionTemplate;
    private String questionImage;
    private boolean example;
    /**
     * Primitive int, so it reads 0 until setQuestionScore is called.
     */
    private int questionScore;
    /**
     * Starts as an empty ArrayList, so getClickList returns a non-null list on a fresh instance.
     * setClickList replaces that list and can set it to null.
     */
    private List<String> clickList = new ArrayList<>();
    private String aiExplain;
    private String aiExplainFt;
    private String myAnswer;

    /**
     * Reads the isChoice field declared just below. Java bean tools see this pair as property
     * choice, and it is false until setChoice(true) is called.
     */
    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    // 选择题
    private boolean isChoice;

    public List<QuestionBankDetailOutList> getQuestionBankDetailOutList() {
        return questionBankDetailOutList;
    }

    public String getAiExplain() {
        return aiExplain;
    }

    public void setAiExplain(String aiExplain) {
        this.aiExplain = aiExplain;
    }

    public String getAiExplainFt() {
        return aiExplainFt;
    }

    public void setAiExplainFt(String aiExplainFt) {
        this.aiExplainFt = aiExplainFt;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    /**
     * Null by default, unlike clickList, and its setter sits at the end of the class. Serializing
     * this bean requires each element to be serializable at runtime.
     */
    private List<QuestionBankDetailOutList> questionBankDetailOutList;

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionAudio() {
        return questionAudio;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public void setQuestionAudio(String questionAudio) {
        this.questionAudio = questionAudio;
    }

    public String getQuestionTemplate() {
        return questionTemplate;
    }

    public void setQuestionTemplate(String questionTemplate) {
        this.questionTemplate = questionTemplate;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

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

    public List<String> getClickList() {
        return clickList;
    }

    public void setClickList(List<String> clickList) {
        this.clickList = clickList;
    }

    public List<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    /**
     * Also null by default, so callers of getAnswerList must handle null until setAnswerList has
     * run, in contrast to getClickList.
     */
    private List<String> answerList;

    public String getSubAudioUrl() {
        return subAudioUrl;
    }

    public void setSubAudioUrl(String subAudioUrl) {
        this.subAudioUrl = subAudioUrl;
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

    /**
     * These sub-question strings and correctAnswer are declared after the accessors that use them,
     * which Java permits. All start as null.
     */
    private String subAudioUrl;
    private String subImageUrl;
    private String subQuestionAudio;
    private String subQuestionText;
    private String correctAnswer;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * Stores the passed list reference directly, so later edits made by the caller show through
     * getQuestionBankDetailOutList.
     */
    public void setQuestionBankDetailOutList(List<QuestionBankDetailOutList> questionBankDetailOutList) {
        this.questionBankDetailOutList = questionBankDetailOutList;
    }
}
