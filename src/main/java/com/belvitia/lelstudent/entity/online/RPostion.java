package com.belvitia.lelstudent.entity.online;

import android.view.View;

/**
 * A target place of the frogger game: its rectangle {x, y, width, height}, the word view dropped on
 * it and that word.
 */
public class RPostion {

    private int[] rpositionList;
    private View v;
    private String text;
    private boolean isIndex;

    public int[] getRpositionList() {
        return rpositionList;
    }

    public void setRpositionList(int[] rpositionList) {
        this.rpositionList = rpositionList;
    }

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isIndex() {
        return isIndex;
    }

    public void setIndex(boolean isIndex) {
        this.isIndex = isIndex;
    }
}
