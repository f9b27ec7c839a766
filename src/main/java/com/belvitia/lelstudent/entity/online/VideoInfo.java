/*
 * Carries the details of one video: its URL and name, star and completion counts, a module id for
 * further videos, and a full-screen flag. It is Serializable and has only String, int and boolean
 * fields, so Java serialization can write it whole.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * 直播视频的信息
 */

public class VideoInfo implements Serializable{
    private String videoName;
    private int dataCount;//口语点评更多视频的数量
    private int starNum;//星星数量
    private String moduleId;//口语点评更多视频moduleId
    /**
     * Defaults to true, so isFullScreen returns true until setFullScreen(false) is called.
     */
    private boolean isFullScreen = true;//是否全屏

    /**
     * Starts at 1 while starNum and completedNum start at 0; it stays 1 until setTotalStarsNum is
     * called.
     */
    private int totalStarsNum = 1;
    private int completedNum;
    private String videoUrl;


    public VideoInfo(){}

    /**
     * Sets only videoUrl; the other fields keep the same defaults as with the no-argument
     * constructor.
     */
    public VideoInfo(String videoUrl){
        this.videoUrl=videoUrl;
    }

    public int getTotalStarsNum() {
        return totalStarsNum;
    }

    public void setTotalStarsNum(int totalStarsNum) {
        this.totalStarsNum = totalStarsNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getCompletedNum() {
        return completedNum;
    }

    public void setCompletedNum(int completedNum) {
        this.completedNum = completedNum;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
