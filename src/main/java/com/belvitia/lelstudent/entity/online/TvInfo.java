/*
 * Pairs one TextView with the float coordinates of its text and a top flag; the fields are only
 * stored and returned, and the array's length is not checked.
 */
package com.belvitia.lelstudent.entity.online;

import android.widget.TextView;

/**
 * 该题目的textview及其位置的属性控制
 */

public class TvInfo {
    private TextView tvContent;
    private float[] textLocation;
    private boolean isTop;

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setTvContent(TextView tvContent) {
        this.tvContent = tvContent;
    }

    public float[] getTextLocation() {
        return textLocation;
    }

    public void setTextLocation(float[] textLocation) {
        this.textLocation = textLocation;
    }
}
