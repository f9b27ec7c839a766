/*
 * Holds one card of a flip game: its id, English and Chinese word text, a word id, an int word
 * type, image and audio URLs, and an isClear flag. It implements Cloneable so a card can be copied
 * through clone.
 */
package com.belvitia.lelstudent.entity.game;

/**
 * 翻牌游戏Bean类
 */
public class GameFlip implements Cloneable {
    private String id;//唯一id
    private String wordEngName;//词汇英文名称
    private String wordChnName;//中文部分

    private String wordId;//单词id
    /**
     * wordTyple is a primitive int, so it reads 0 until set.
     */
    private int wordTyple;
    private String workImageUrl;
    private String workAudioUrl;

    /**
     * Every card starts with isClear false, and setClear changes it.
     */
    private boolean isClear = false;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public boolean isClear() {
        return isClear;
    }

    public void setClear(boolean clear) {
        isClear = clear;
    }

    public int getWordTyple() {
        return wordTyple;
    }

    public void setWordTyple(int wordTyple) {
        this.wordTyple = wordTyple;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * super.clone makes a shallow field-by-field copy, so the copy shares the same String
     * instances. It gets its own isClear and wordTyple values, so setClear on one card does not
     * change the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        GameFlip obj = null;
        try {
            // The cast is needed because Object.clone returns Object, while super.clone creates an
            // instance of the runtime class.
            obj = (GameFlip)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
