/*
 * Describes one option of a choice question: its key, its value type, its text in correctAnswer,
 * and whether it is chosen and shown.
 */
package com.belvitia.lelstudent.entity.practice;

public class ApiQuestionBankDetailOut {
    private String correctAnswer;         //选项信息
    /**
     * Both flags start false, so a new option is neither chosen nor shown until its setters are
     * called; nothing here keeps only one option chosen in a list.
     */
    private boolean isChoice;              //是否选中
    private boolean isShow;         //是否显示
    private String optionKeyType;         //选项类型key  A,B,C
    private String optionValueType;

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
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
}
