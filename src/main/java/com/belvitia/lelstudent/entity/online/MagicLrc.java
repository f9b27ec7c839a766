/*
 * Serializable entry with a long start value, a word, an image URL and an int answer, using plain
 * getters and setters.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

public class MagicLrc implements Serializable {

    private long startSecond;
    /**
     * Starts as an empty string, so getWord never returns null unless setWord is given null.
     */
    private String word = "";
    private String imgUrl;
    /**
     * Defaults to 0 when never set, and the setter takes any int.
     */
    private int answer;

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getStartSecond() {
        return startSecond;
    }

    public void setStartSecond(long startSecond) {
        this.startSecond = startSecond;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
