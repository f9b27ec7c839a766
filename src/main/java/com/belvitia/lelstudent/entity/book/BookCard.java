/*
 * Serializable value object for one word card, made of two integer fields and five strings, each
 * reached only through its own getter and setter pair, with no validation or derived values.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class BookCard implements Serializable {

    /**
     * Integer fields default to 0 and string fields to null until a setter runs, so readers must
     * handle a card that was never filled in.
     */
    private int duration;
    private int version;
    /**
     * The three URL strings are kept exactly as set; nothing here checks their format or that they
     * are non-empty.
     */
    private String wordAudioUrl;
    private String wordChnName;
    private String wordEngName;
    private String wordImageUrl;
    private String wordVideoUrl;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWordAudioUrl() {
        return wordAudioUrl;
    }

    public void setWordAudioUrl(String wordAudioUrl) {
        this.wordAudioUrl = wordAudioUrl;
    }

    public String getWordChnName() {
        return wordChnName;
    }

    public void setWordChnName(String wordChnName) {
        this.wordChnName = wordChnName;
    }

    public String getWordEngName() {
        return wordEngName;
    }

    public void setWordEngName(String wordEngName) {
        this.wordEngName = wordEngName;
    }

    public String getWordImageUrl() {
        return wordImageUrl;
    }

    public void setWordImageUrl(String wordImageUrl) {
        this.wordImageUrl = wordImageUrl;
    }

    public String getWordVideoUrl() {
        return wordVideoUrl;
    }

    public void setWordVideoUrl(String wordVideoUrl) {
        this.wordVideoUrl = wordVideoUrl;
    }
}
