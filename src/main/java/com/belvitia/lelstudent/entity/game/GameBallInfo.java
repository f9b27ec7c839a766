/*
 * Holds a balloon-game word's text, answer and audio, plus the isTrue flag, which starts false.
 */
package com.belvitia.lelstudent.entity.game;

import java.io.Serializable;

/**
 * A word of the balloon game; isTrue marks a word answered right.
 */
public class GameBallInfo implements Serializable {

    private String text;
    private String answer;
    private String audio;
    private boolean isTrue;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public boolean isTrue() {
        return isTrue;
    }

    /**
     * By JavaBean naming, this pair of accessors exposes the property as "true" rather than
     * "isTrue".
     */
    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
