package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * A piece of a dubbing's sound track: the audio file and its start and end time (ms). An endTime of
 * -1 marks a piece that is used as it is.
 */
public class SDAudioInfo implements Serializable {

    private String audioPath;
    private int startTime;
    private int endTime;

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
