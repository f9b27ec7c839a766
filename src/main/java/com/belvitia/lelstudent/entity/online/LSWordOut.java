/*
 * Serializable holder for a title, an image URL and an audio URL. Each String is stored and
 * returned unchanged. All fields are Strings, so Java serialization handles them with no custom
 * code.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

public class LSWordOut implements Serializable {


    private String firstTitle;
    private String imgFirstUrl;
    private String audioUrl;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public String getImgFirstUrl() {
        return imgFirstUrl;
    }

    public void setImgFirstUrl(String imgFirstUrl) {
        this.imgFirstUrl = imgFirstUrl;
    }
}
