/*
 * Pairs a page's image URL with its audio URL and text, one object per page. Any of the three may
 * be null, since no field has a default and no setter checks its input.
 */
package com.belvitia.lelstudent.entity.studycenter;

import java.io.Serializable;

/**
 * A page of a picture book.
 */
public class PagePicInfo implements Serializable {

    private String imageUrl;
    private String audioUrl;
    private String text;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
