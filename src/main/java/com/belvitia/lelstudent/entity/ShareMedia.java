/*
 * Groups one shared recording's display text, image, score and audio links into a single
 * Serializable object with paired getters and setters.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * One shared recording: the word or sentence, its score and the recorded audio.
 */
public class ShareMedia implements Serializable {

    /**
     * moduleType is a String, unlike the int moduleTypeId of NewBookFOther, so compare it as text.
     */
    private String moduleType;
    /**
     * socre is an int primitive, so an object whose score was never set reports 0, the same as a
     * real score of 0.
     */
    private int socre;
    private String chName;
    private String enName;
    private String imgurl;
    private String title;
    private String word;
    /**
     * audioUrl and myAudioUrl are two separate links held side by side; nothing here checks that
     * either is a valid URL or that they differ.
     */
    private String audioUrl;
    private String myAudioUrl;
    /**
     * assessmentData is kept as a raw String; any structure inside it is left for the caller to
     * parse.
     */
    private String assessmentData;

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public int getSocre() {
        return socre;
    }

    public void setSocre(int socre) {
        this.socre = socre;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getMyAudioUrl() {
        return myAudioUrl;
    }

    public void setMyAudioUrl(String myAudioUrl) {
        this.myAudioUrl = myAudioUrl;
    }

    public String getAssessmentData() {
        return assessmentData;
    }

    public void setAssessmentData(String assessmentData) {
        this.assessmentData = assessmentData;
    }
}
