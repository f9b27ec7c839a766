package com.belvitia.lelstudent.entity.classbean;

import java.io.Serializable;

/**
 * The pictures of a class news item.
 */
public class PicInfo implements Serializable {

    private String[] imglist;

    public String[] getImglist() {
        return imglist;
    }

    public void setImglist(String[] imglist) {
        this.imglist = imglist;
    }
}
