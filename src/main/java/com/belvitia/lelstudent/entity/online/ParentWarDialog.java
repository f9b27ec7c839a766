/*
 * Holds a word, a record path and two flags, isLeft and isPlay, with getters and setters only.
 */
package com.belvitia.lelstudent.entity.online;

public class ParentWarDialog {


    /**
     * Both flags default to false, so a new instance has isLeft and isPlay off until their setters
     * run.
     */
    private boolean isLeft;
    private String word;
    private String recordPath;
    private boolean isPlay;

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
