/*
 * Carries one notice as plain properties: its id, title, body text, sender, release time, two
 * image URLs, range and status strings, and two fields for read state. It has no logic, and no
 * setter checks or converts its input, so any field may be null or unset.
 */
package com.belvitia.lelstudent.entity.request;

import java.io.Serializable;

/**
 * The detail of a notice, as NoticeDetailActivity shows it.
 */
public class NoticeItem implements Serializable {

    private String noticeId;
    private String noticeTitle;
    private String noticeContent;
    private String operatorName;
    /**
     * Kept as the text received, not parsed, so any ordering by it is a string comparison.
     */
    private String releaseTime;
    private String imageUrl;
    /**
     * A second image address kept beside imageUrl. Nothing here falls back from one to the other
     * when one is null.
     */
    private String imageSmallUrl;
    /**
     * rangeType and status are free strings, and no value is checked here.
     */
    private String rangeType;
    private String status;
    /**
     * isRead is an int and readSeted a boolean. Nothing in this class keeps the two in step, so
     * code that marks a notice read must update whichever field it later tests.
     */
    private int isRead;
    private boolean readSeted;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageSmallUrl() {
        return imageSmallUrl;
    }

    public void setImageSmallUrl(String imageSmallUrl) {
        this.imageSmallUrl = imageSmallUrl;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isReadSeted() {
        return readSeted;
    }

    public void setReadSeted(boolean readSeted) {
        this.readSeted = readSeted;
    }
}
