/*
 * Serializable bean for one piece of a student's answer, used as a multi-type list row whose
 * layout comes from type through getItemType. Besides the type and sort order, it keeps a name, a
 * URL, content, a duration, a size, and paired local and real paths for the image and the file.
 * Every value is stored as given. Nothing fills one path from another or checks that the fields
 * match the type.
 */
package com.belvitia.lelstudent.entity.practice;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One item of a student's answer to a subjective question. type: 1 text, 2 image, 3 voice, 4 video.
 */
public class StuSubMessage implements Serializable, MultiItemEntity {

    private int type;
    /**
     * The sort value has no range or uniqueness check, so the order of pieces rests on the values
     * callers set.
     */
    private int sort;
    private String name;
    private String url;
    private String content;
    private int duration; //语音时长(秒)
    private int wide;
    private int high;
    /**
     * Image paths come in a pair, imgLocalPath and imgRealPath, which the class keeps separately
     * without linking them.
     */
    private String imgLocalPath;
    private String imgRealPath;
    /**
     * The file paths localPath and realPath are likewise two independent strings.
     */
    private String localPath;
    private String realPath;
    private String icon;
    /**
     * This is a primitive, so an unset source reads 0, not the documented value.
     */
    private int sourceId; //2 本机上传
    private boolean playAudio;

    /**
     * This returns the same field as getType, so changing type with setType changes the layout.
     */
    @Override
    public int getItemType() {
        return type;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public String getImgLocalPath() {
        return imgLocalPath;
    }

    public void setImgLocalPath(String imgLocalPath) {
        this.imgLocalPath = imgLocalPath;
    }

    public String getImgRealPath() {
        return imgRealPath;
    }

    public void setImgRealPath(String imgRealPath) {
        this.imgRealPath = imgRealPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }
}
