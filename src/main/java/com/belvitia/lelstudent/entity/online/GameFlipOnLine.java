package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * A card of the flip game: a word and its picture or sound.
 */
public class GameFlipOnLine implements Serializable {

    private String word;
    private String imgUrl;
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
