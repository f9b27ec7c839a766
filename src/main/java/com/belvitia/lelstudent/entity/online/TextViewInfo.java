/*
 * Holds the state of one answer view in an on-screen exercise: the View itself, its size, its
 * text, the answer and score it carries, and where it sits on screen. Every member is a plain
 * field with a getter and setter, so no field is derived from another. Any link between text,
 * currentAnswer and dragText, or between location and locationMid, is kept by the code that calls
 * the setters.
 */
package com.belvitia.lelstudent.entity.online;

import android.view.View;

public class TextViewInfo {
    /**
     * Starts at -2 while questionScore starts at 0, so a question id that was never set reads -2
     * rather than 0.
     */
    private long questionId=-2;//每道小题试题的id，排除两个例题
    private int questionScore=0;//每道小题试题分数，排除两个例题
    /**
     * Starts at -1, which is no valid list index, and keeps that value until setIndexByList is
     * called.
     */
    private int indexByList=-1;//当前视图在里面的的位置
    private String currentAnswer;//当前答案
    /**
     * Starts non-null, unlike currentAnswer and text, which stay null until they are set.
     */
    private String dragText="";//临时值，当前拖拽出去的文字
    private boolean example;//是否是例子
    /**
     * Defaults to false, so isHide returns false until setHide(true) is called.
     */
    private boolean isHide=false;//默认不隐藏
    private String subImageUrl;//引导判断等图片
    private int width;//宽
    private int height;//高
    private String text;//当前字符串
    private long answerId;//该控件答案id
    private View v;//当前textview或者edittext等视图
    private float positionX;//当前控件的位置x，以左上角为坐标原点
    private float positionY;//当前控件的位置y，以左上角为坐标原点
    /**
     * Both arrays are stored and returned as the same reference, so writing into an array a getter
     * returns changes this object; no length is checked.
     */
    private int[] location;//绝对位置
    private int[] locationMid;//中心点的绝对位置

    public int getQuestionScore() {
        return questionScore;
    }

    public void setQuestionScore(int questionScore) {
        this.questionScore = questionScore;
    }

    public String getCurrentAnswer() {
        return currentAnswer;
    }

    public void setCurrentAnswer(String currentAnswer) {
        this.currentAnswer = currentAnswer;
    }

    public boolean isExample() {
        return example;
    }

    public void setExample(boolean example) {
        this.example = example;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getDragText() {
        return dragText;
    }

    public void setDragText(String dragText) {
        this.dragText = dragText;
    }

    public String getSubImageUrl() {
        return subImageUrl;
    }

    public void setSubImageUrl(String subImageUrl) {
        this.subImageUrl = subImageUrl;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public int[] getLocationMid() {
        return locationMid;
    }

    public void setLocationMid(int[] locationMid) {
        this.locationMid = locationMid;
    }

    public int getIndexByList() {
        return indexByList;
    }

    public void setIndexByList(int indexByList) {
        this.indexByList = indexByList;
    }

    public long getAnswerId() {
        return answerId;
    }

    public void setAnswerId(long answerId) {
        this.answerId = answerId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the View passed to setV, or null before that call; this object keeps a reference to
     * the view.
     */
    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

}
