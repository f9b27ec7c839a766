package com.belvitia.lelstudent.entity.online;

import android.graphics.Bitmap;

/**
 * A piece of the jigsaw puzzle: its bitmap, its right place and whether it is placed.
 */
public class ImagePiece {

    private int index;
    private Bitmap bitmap;
    private boolean isShow;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean isShow) {
        this.isShow = isShow;
    }
}
