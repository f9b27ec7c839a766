/*
 * Mutable Serializable bean describing one question in a work: title, number, type, right and
 * wrong answers, score, a result code, option type strings and a list of ApiQuestionBankDetailOut
 * entries. It also holds display state such as an index, a guide string and a played flag. All
 * members are plain field accessors and nothing is computed, so whoever sets rightAnswer,
 * rightAnswerText and rightAnswerList must keep them consistent. WorkSaveDetail holds a list of
 * these.
 */
package com.belvitia.lelstudent.entity.lesson;

import com.belvitia.lelstudent.entity.practice.ApiQuestionBankDetailOut;

import java.io.Serializable;
import java.util.List;

public class WorkQuestionDetail implements Serializable {

    private String questionTitle;
    private String questionNum;
    private String questionType;
    private String wrongAnswer;
    private String rightAnswer;
    /**
     * Boxed Integer left null until set, while subResult below starts at -1, so the two report
     * differently on a fresh instance.
     */
    private Integer score;
    /**
     * Starts at -1, and because it is boxed, setSubResult(null) also makes it null.
     */
    private Integer subResult = -1;
    private String optionKeyType;
    private String optionValueType;
    /**
     * Null by default, and the getter returns this same list. Java serialization of this bean
     * requires each element to be serializable at runtime.
     */
    private List<ApiQuestionBankDetailOut> apiQuestionBankDetailOuts;
    /**
     * Primitive int, so it reads 0 until setIndex is called.
     */
    private int index;

    private String guideString;
    private boolean hasPlay;
    private List<Integer> listResult;
    /**
     * Read and written through getQuestionNuber and setQuestionNuber, so bean tools that go by
     * accessor names see the property as questionNuber. It is a separate value from questionNum
     * above.
     */
    private String questionNumber;
    private String questionText;
    private String rightAnswerText;
    private List<String> rightAnswerList;
    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getRightAnswerText() {
        return rightAnswerText;
    }

    public void setRightAnswerText(String rightAnswerText) {
        this.rightAnswerText = rightAnswerText;
    }

    public List<String> getRightAnswerList() {
        return rightAnswerList;
    }

    public void setRightAnswerList(List<String> rightAnswerList) {
        this.rightAnswerList = rightAnswerList;
    }

    public List<Integer> getListResult() {
        return listResult;
    }

    public String getQuestionNuber() {
        return questionNumber;
    }

    public void setQuestionNuber(String questionNuber) {
        this.questionNumber = questionNuber;
    }

    public void setListResult(List<Integer> listResult) {
        this.listResult = listResult;
    }

    public boolean isHasPlay() {
        return hasPlay;
    }

    public void setHasPlay(boolean hasPlay) {
        this.hasPlay = hasPlay;
    }

    public String getGuideString() {
        return guideString;
    }

    public void setGuideString(String guideString) {
        this.guideString = guideString;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<ApiQuestionBankDetailOut> getApiQuestionBankDetailOuts() {
        return apiQuestionBankDetailOuts;
    }

    public void setApiQuestionBankDetailOuts(List<ApiQuestionBankDetailOut> apiQuestionBankDetailOuts) {
        this.apiQuestionBankDetailOuts = apiQuestionBankDetailOuts;
    }

    public String getOptionKeyType() {
        return optionKeyType;
    }

    public void setOptionKeyType(String optionKeyType) {
        this.optionKeyType = optionKeyType;
    }

    public String getOptionValueType() {
        return optionValueType;
    }

    public void setOptionValueType(String optionValueType) {
        this.optionValueType = optionValueType;
    }

    public Integer getSubResult() {
        return subResult;
    }

    public void setSubResult(Integer subResult) {
        this.subResult = subResult;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getWrongAnswer() {
        return wrongAnswer;
    }

    public void setWrongAnswer(String wrongAnswer) {
        this.wrongAnswer = wrongAnswer;
    }
}
