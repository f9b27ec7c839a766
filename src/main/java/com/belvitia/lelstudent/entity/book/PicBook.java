/*
 * Holds a single int named imgUrl, which defaults to 0 until it is set.
 */
package com.belvitia.lelstudent.entity.book;

public class PicBook {

    private int imgUrl;

    public int getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(int imgUrl) {
        this.imgUrl = imgUrl;
    }
}
