/*
 * Serializable bean for one piece of a student's answer. It holds a type, a sort position,
 * content, a duration, a size and both remote and local icon and file paths. Every value is stored
 * as given, and nothing checks that the fields match the type.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;

/**
 * One item of a student's answer as it is sent to the server.
 */
public class MessageInfo implements Serializable {

    private int type;
    /**
     * The sort value is a plain int with no uniqueness or range check, so ordering pieces by it
     * depends on the values set.
     */
    private int sort;
    private String content;
    private int duration;
    /**
     * The wide and high values are raw ints defaulting to 0 and carry no unit here.
     */
    private int wide;
    private int high;
    private String icon;
    /**
     * The localIcon and localFilePath values sit beside icon and content as separate strings, and
     * setting one never fills the other.
     */
    private String localIcon;
    private String localFilePath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getWide() {
        return wide;
    }

    public void setWide(int wide) {
        this.wide = wide;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(String localIcon) {
        this.localIcon = localIcon;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }
}
