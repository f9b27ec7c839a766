/*
 * Holds the state of one draggable image: image strings, a mark, drag and done flags, its
 * on-screen position and size as int arrays, and the two ImageView objects tied to it. Every
 * member is a plain getter or setter, so callers own all logic and must set the arrays and views
 * before reading them, as these start null.
 */
package com.belvitia.lelstudent.view.lesson;

import android.widget.ImageView;

public class DragImg {
    private String mark;
    private String image;
    private String rightImage;
    private String rightDragImg;
    /**
     * Both flags start false, and setDrag and setDone are the only ways to change them.
     */
    private boolean isDrag=false;
    private boolean isDone=false;
    /**
     * The three arrays are kept by reference, so later writes to an array that was passed in also
     * change what the getters return.
     */
    private int[] location;
    private int[] width_height;
    private int[] locationMid;
    /**
     * Neither view is created here; each stays null until its setter is called.
     */
    private ImageView ivItem;
    private ImageView ivLeftDrage;

    public ImageView getIvLeftDrage() {
        return ivLeftDrage;
    }

    public void setIvLeftDrage(ImageView ivLeftDrage) {
        this.ivLeftDrage = ivLeftDrage;
    }

    public int[] getLocationMid() {
        return locationMid;
    }

    public void setLocationMid(int[] locationMid) {
        this.locationMid = locationMid;
    }

    public int[] getWidth_height() {
        return width_height;
    }

    public void setWidth_height(int[] width_height) {
        this.width_height = width_height;
    }

    public ImageView getIvItem() {
        return ivItem;
    }

    public void setIvItem(ImageView ivItem) {
        this.ivItem = ivItem;
    }

    public boolean isDrag() {
        return isDrag;
    }

    public void setDrag(boolean drag) {
        isDrag = drag;
    }

    public int[] getLocation() {
        return location;
    }

    public void setLocation(int[] location) {
        this.location = location;
    }

    public String getRightDragImg() {
        return rightDragImg;
    }

    public void setRightDragImg(String rightDragImg) {
        this.rightDragImg = rightDragImg;
    }

    public String getRightImage() {
        return rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMark() {

        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }
}
