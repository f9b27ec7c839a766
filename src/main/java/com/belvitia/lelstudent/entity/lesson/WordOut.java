/*
 * Mutable Serializable bean for one word entry: template and word names and ids, three media URL
 * strings, a local record reference and an int score. Each field has a plain getter and setter
 * with no checks, so values are stored exactly as passed.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

public class WordOut implements Serializable {
    private String templateChnName;
    private String templateEngName;
    private String templateId;
    private String wordChnName;
    private String wordEngName;
    private String wordId;
    private String workAudioUrl;
    private String workImageUrl;
    private String workVideoUrl;

    /**
     * Starts at -1 instead of 0, so a fresh instance can be told apart from one whose score was
     * set to 0. setScore accepts any int, including negatives.
     */
    private int score = -1;

    public String getLocalRecord() {
        return localRecord;
    }

    public void setLocalRecord(String localRecord) {
        this.localRecord = localRecord;
    }

    /**
     * Declared below its accessors, which makes no difference in Java. It stays null until
     * setLocalRecord is called.
     */
    private String localRecord;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getTemplateChnName() {
        return templateChnName;
    }

    public void setTemplateChnName(String templateChnName) {
        this.templateChnName = templateChnName;
    }

    public String getTemplateEngName() {
        return templateEngName;
    }

    public void setTemplateEngName(String templateEngName) {
        this.templateEngName = templateEngName;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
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

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getWorkAudioUrl() {
        return workAudioUrl;
    }

    public void setWorkAudioUrl(String workAudioUrl) {
        this.workAudioUrl = workAudioUrl;
    }

    public String getWorkImageUrl() {
        return workImageUrl;
    }

    public void setWorkImageUrl(String workImageUrl) {
        this.workImageUrl = workImageUrl;
    }

    public String getWorkVideoUrl() {
        return workVideoUrl;
    }

    public void setWorkVideoUrl(String workVideoUrl) {
        this.workVideoUrl = workVideoUrl;
    }
}
