package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * A hot area of a page: left and top, with the width in right and the height in bottom.
 */
public class RectEntity implements Serializable {

    private int left;
    private int top;
    private int right;
    private int bottom;
    private boolean beLeft;

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public boolean isBeLeft() {
        return beLeft;
    }

    public void setBeLeft(boolean beLeft) {
        this.beLeft = beLeft;
    }
}
