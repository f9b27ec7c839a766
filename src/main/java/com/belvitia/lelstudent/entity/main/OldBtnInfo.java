/*
 * Pairs an Android TextView with int level and grade values and an optional name string, and holds
 * the view by reference.
 */
package com.belvitia.lelstudent.entity.main;

import android.widget.TextView;

public class OldBtnInfo {
    private TextView tvBtn;
    private int level ;
    private int grade;
    private String tvBtnName;

    public OldBtnInfo() {
    }

    /**
     * grade is assigned only here, and the no-argument constructor leaves it at 0. Neither
     * constructor sets tvBtnName, which stays null until setTvBtnName runs.
     */
    public OldBtnInfo(TextView tvBtn, int level, int grade) {
        this.tvBtn = tvBtn;
        this.level = level;
        this.grade = grade;
    }

    public TextView getTvBtn() {
        return tvBtn;
    }

    public void setTvBtn(TextView tvBtn) {
        this.tvBtn = tvBtn;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getTvBtnName() {
        return tvBtnName;
    }

    public void setTvBtnName(String tvBtnName) {
        this.tvBtnName = tvBtnName;
    }

    public int getGrade() {
        return grade;
    }
}
