/*
 * Serializable model of one fill-in-the-blank question: its id, score, text, image address,
 * whether it is an example, the candidate words, the correct answer and answer list, a template,
 * and what the user entered. Every field starts at its Java default (null, 0 or false) and changes
 * only through the setters or, for the four public fields, by direct assignment.
 */
package com.belvitia.lelstudent.entity;

import com.belvitia.lelstudent.entity.lesson.FillBlankQChild;
import com.belvitia.lelstudent.entity.spark.SparkApiQuestionBankCompletionOutListPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FillBlankQ implements Serializable {

    private String myAnswer; //我的回答

    /**
     * Public and also behind a getter and setter, so code may write it directly without going
     * through setQuestionId.
     */
    public String questionId;
    /**
     * Defaults to 0 until set; as an int it cannot hold fractional scores.
     */
    public int questionScore;

    private String userFill; //用户答案
    public String subImageUrl;
    /**
     * False unless setExample(true) is called; isExample follows the JavaBean naming for booleans.
     */
    private boolean example; //是否为例题
    public String subQuestionText;
    /**
     * Any list stored here must itself be serializable at run time, or serializing this object
     * fails with NotSerializableException.
     */
    private List<FillBlankQChild> alternamteWordList;
    /**
     * The outer list holds inner lists, so an index pair such as get(i).get(j) picks one
     * completion entry.
     */
    private ArrayList<ArrayList<SparkApiQuestionBankCompletionOutListPojo>> apiQuestionBankCompletionOutList;
    private String alternamteWord;
    private String correctAnswer;
    private ArrayList<String> answerList;
    private String questionTemplate;

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public int getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(int questionScore) {
        this.questionScore = questionScore;
    }

    public String getUserFill() {
        return userFill;
    }

    public void setUserFill(String userFill) {
        this.userFill = userFill;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public void setSubImageUrl(String subImageUrl) {
        this.subImageUrl = subImageUrl;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    public String getSubQuestionText() {
        return subQuestionText;
    }

    public void setSubQuestionText(String subQuestionText) {
        this.subQuestionText = subQuestionText;
    }

    public List<FillBlankQChild> getAlternamteWordList() {
        return alternamteWordList;
    }

    public void setAlternamteWordList(List<FillBlankQChild> alternamteWordList) {
        this.alternamteWordList = alternamteWordList;
    }

    public ArrayList<ArrayList<SparkApiQuestionBankCompletionOutListPojo>> getApiQuestionBankCompletionOutList() {
        // Returns the stored reference, not a copy, so changes a caller makes to the nested lists
        // show up in this object.
        return apiQuestionBankCompletionOutList;
    }

    public void setApiQuestionBankCompletionOutList(ArrayList<ArrayList<SparkApiQuestionBankCompletionOutListPojo>> apiQuestionBankCompletionOutList) {
        this.apiQuestionBankCompletionOutList = apiQuestionBankCompletionOutList;
    }

    public String getAlternamteWord() {
        return alternamteWord;
    }

    public void setAlternamteWord(String alternamteWord) {
        this.alternamteWord = alternamteWord;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public ArrayList<String> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(ArrayList<String> answerList) {
        this.answerList = answerList;
    }

    public String getQuestionTemplate() {
        return questionTemplate;
    }

    public void setQuestionTemplate(String questionTemplate) {
        this.questionTemplate = questionTemplate;
    }
}
