/*
 * Wraps one rect string, set by the constructor and replaceable through setRect.
 */
package com.belvitia.lelstudent.entity.book;

public class RectInfo {

    private String rect;

    public RectInfo(String rect){
        this.rect=rect;
    }

    public String getRect() {
        return rect;
    }

    public void setRect(String rect) {
        this.rect = rect;
    }
}
