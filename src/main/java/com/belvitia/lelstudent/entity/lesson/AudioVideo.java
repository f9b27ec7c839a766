/*
 * Holds one unit's song or video with the book name and cover, the unit name, a title, and
 * separate audioUrl and videoUrl.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * A song or video of a book unit.
 */
public class AudioVideo implements Serializable {

    /**
     * Book and unit details are carried on every item rather than referenced by an id.
     */
    private String bookName;
    private String bookCoverUrl;
    private String unitName;
    private String title;
    /**
     * audioUrl and videoUrl are independent, and each is null until set, so an item may have one,
     * both or neither.
     */
    private String audioUrl;
    private String videoUrl;

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
