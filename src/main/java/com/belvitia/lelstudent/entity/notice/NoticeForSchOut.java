/*
 * Serializable bean for one notice shown to the student, filled through setters and read back
 * unchanged. The one exception is getNewsNoticeContent, which builds a plain-text fallback from
 * noticeContent. isRead and contextType are boxed Integers that can be null, while noticeType is a
 * primitive that defaults to 0. Times and ranges stay as strings and are never parsed or checked.
 */
package com.belvitia.lelstudent.entity.notice;

import java.io.Serializable;

/**
 * A notice for the student (school, class or system notice).
 */
public class NoticeForSchOut implements Serializable {

    private String noticeId;
    private String noticeTitle;
    private String noticeContent;
    private String newsNoticeContent;
    /**
     * This is boxed, so an unset value is null rather than 0, and code that unboxes it or compares
     * it with == must handle that.
     */
    private Integer isRead; //0 未读 1 已读
    /**
     * This is a primitive, so an unset notice reads 0, which is not the documented important
     * value.
     */
    private int noticeType; //1 重要
    /**
     * This is also boxed and null until set, so neither documented kind is assumed.
     */
    private Integer contextType; //1 H5 2 图文
    private String operatorName;
    private String releaseTime;
    private String imageSmallUrl;
    private String imageUrl;
    /**
     * The rangeType value is held as a string, not a number, and the class checks none of its
     * values.
     */
    private String rangeType;
    private String remark;
    private String nid;
    private String className;
    private String androidLinkUrl;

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

    /** The list row's text: newsNoticeContent, else (a copy that carries only noticeContent) that content without its HTML tags. */
    public String getNewsNoticeContent() {
        // There are three cases. If newsNoticeContent is non-null, it is returned as is. If both
        // fields are null, the result is null. Otherwise every run from a < to the next > is
        // removed, so "<p>Hi <b>all</b></p>" gives "Hi all". Entities such as &amp; are kept, and
        // a lone < with no closing > also stays. The text is rebuilt on each call, not stored, so
        // later changes to noticeContent show up at once.
        return newsNoticeContent != null || noticeContent == null ? newsNoticeContent : noticeContent.replaceAll("<[^>]*>", "");
    }

    public void setNewsNoticeContent(String newsNoticeContent) {
        this.newsNoticeContent = newsNoticeContent;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public Integer getContextType() {
        return contextType;
    }

    public void setContextType(Integer contextType) {
        this.contextType = contextType;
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

    public String getImageSmallUrl() {
        return imageSmallUrl;
    }

    public void setImageSmallUrl(String imageSmallUrl) {
        this.imageSmallUrl = imageSmallUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRangeType() {
        return rangeType;
    }

    public void setRangeType(String rangeType) {
        this.rangeType = rangeType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getAndroidLinkUrl() {
        return androidLinkUrl;
    }

    public void setAndroidLinkUrl(String androidLinkUrl) {
        this.androidLinkUrl = androidLinkUrl;
    }
}
