/*
 * Serializable bean for one timed lyric line: start and end in milliseconds plus the text.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * A line of lyrics with its start and end time (ms).
 */
public class LyrcInfo implements Serializable {

    /**
     * Times are longs, and nothing checks that startTime is at most endTime or that lines do not
     * overlap.
     */
    private long startTime;
    private long endTime;
    private String lyrcText;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getLyrcText() {
        return lyrcText;
    }

    public void setLyrcText(String lyrcText) {
        this.lyrcText = lyrcText;
    }
}
