/*
 * Serializable bean for one picture item of the games: a word with an image URL and an audio URL,
 * each stored and returned unchanged.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * A picture of the archery and word-war games.
 */
public class GameArchery implements Serializable {

    private String word;
    private String imgUrl;
    /**
     * Either URL may stay null, because nothing here requires one to be set.
     */
    private String audioUrl;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
