/*
 * Serializable pairing of a DataInfo with a bitmap path string and a left flag.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class DataInfoBitmap implements Serializable {

    private DataInfo dataInfo;
    private String bitmapPath;
    /**
     * Defaults to false; isLeft() and setLeft() follow bean naming for a boolean property called
     * left.
     */
    private boolean isLeft;

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

    public String getBitmapPath() {
        return bitmapPath;
    }

    public void setBitmapPath(String bitmapPath) {
        this.bitmapPath = bitmapPath;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }
}
