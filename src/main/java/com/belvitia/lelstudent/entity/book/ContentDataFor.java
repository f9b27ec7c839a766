package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * Serializable item carrying media names, URLs, a title and a version, plus three extra fields for
 * playback display state. All members are private fields behind getters and setters, and none of
 * the accessors validate or derive anything.
 */
public class ContentDataFor implements Serializable{

    private String earEnName;
    private String videoEngName;
    private String videoChnName;
    private String audioUrl;
    private String videoUrl;
    private String earCnName;
    private String title;
    /**
     * The integer version defaults to 0 when it is never set.
     */
    private int version;

    /**
     * These three fields sit apart from the descriptive ones above; they default to 0 and false,
     * so a new item starts with zero progress and both flags off.
     */
    private long progress;
    private boolean playStatu;
    private boolean showCircle;

    /**
     * Stored as a long; the setter accepts any value, negatives included.
     */
    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    /**
     * Boolean getter with the is prefix, so bean-style tools see a property named playStatu.
     */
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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getEarCnName() {
        return earCnName;
    }

    public void setEarCnName(String earCnName) {
        this.earCnName = earCnName;
    }

    public String getEarEnName() {
        return earEnName;
    }

    public void setEarEnName(String earEnName) {
        this.earEnName = earEnName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getVideoChnName() {
        return videoChnName;
    }

    public void setVideoChnName(String videoChnName) {
        this.videoChnName = videoChnName;
    }

    public String getVideoEngName() {
        return videoEngName;
    }

    public void setVideoEngName(String videoEngName) {
        this.videoEngName = videoEngName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
