/*
 * Serializable review item holding review text, voice and background names, a localRecord string,
 * a score, and playback display state made of a progress value and two flags.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class ReViewInfo implements Serializable{

    private String reViewStr;
    private String voiceName;
    private String bgName;
    /**
     * Progress is a long and the two flags default to false, so a new item starts at zero progress
     * with both flags off.
     */
    private long progress;
    private boolean playStatu;
    private boolean showCircle;
    private String localRecord;
    /**
     * Starts at -1 rather than 0, so an unset score reads -1 and stays distinct from a stored
     * score of 0.
     */
    private int score = -1;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getLocalRecord() {
        return localRecord;
    }

    public void setLocalRecord(String localRecord) {
        this.localRecord = localRecord;
    }

    public String getBgName() {
        return bgName;
    }

    public void setBgName(String bgName) {
        this.bgName = bgName;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getReViewStr() {
        return reViewStr;
    }

    public void setReViewStr(String reViewStr) {
        this.reViewStr = reViewStr;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isPlayStatu() {
        return playStatu;
    }

    public void setPlayStatu(boolean playStatu) {
        this.playStatu = playStatu;
    }

    public boolean isShowCircle() {
        return showCircle;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }
}
