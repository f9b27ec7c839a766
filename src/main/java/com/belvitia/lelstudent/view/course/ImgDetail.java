package com.belvitia.lelstudent.view.course;

import java.io.Serializable;
import java.util.List;

/**
 * Extra of the image viewer: the images, the one to open at, and whether they are local files.
 */
public class ImgDetail implements Serializable {
    private int position;
    private List<String> imgList;
    private boolean location;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public boolean isLocation() {
        return location;
    }

    public void setLocation(boolean location) {
        this.location = location;
    }
}
