/*
 * Mutable item that pairs an int image value and a choice flag with a RelativeLayout and a
 * position string. It has getters and setters only, with no checks.
 */
package com.belvitia.lelstudent.entity.online;

import android.widget.RelativeLayout;

public class FindGameItem {

    /**
     * Both primitives default until set: imgRes to 0 and isChoice to false.
     */
    private int imgRes;
    private boolean isChoice;

    /**
     * Holds a reference to a view rather than data about it, and the position string is not parsed
     * here.
     */
    private RelativeLayout rlClick;
    private String position;

    public RelativeLayout getRlClick() {
        return rlClick;
    }

    public void setRlClick(RelativeLayout rlClick) {
        this.rlClick = rlClick;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
