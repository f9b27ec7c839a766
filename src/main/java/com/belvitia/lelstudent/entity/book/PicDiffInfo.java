/*
 * Holds two image URL strings and a list of RectInfo regions; it does not implement Serializable.
 */
package com.belvitia.lelstudent.entity.book;

import java.util.List;

public class PicDiffInfo {

    private String imgUrlA;
    /**
     * The field name starts with get, so its accessors come out as getGetImgUrlB and
     * setGetImgUrlB.
     */
    private String getImgUrlB;
    private List<RectInfo> rectInfos;

    public String getImgUrlA() {
        return imgUrlA;
    }

    public void setImgUrlA(String imgUrlA) {
        this.imgUrlA = imgUrlA;
    }

    public String getGetImgUrlB() {
        return getImgUrlB;
    }

    public void setGetImgUrlB(String getImgUrlB) {
        this.getImgUrlB = getImgUrlB;
    }

    public List<RectInfo> getRectInfos() {
        return rectInfos;
    }

    public void setRectInfos(List<RectInfo> rectInfos) {
        this.rectInfos = rectInfos;
    }
}
