/*
 * Serializable bean for one class-news item, also used as a multi-type list row through the
 * MultiItemEntity interface of the BaseRecyclerViewAdapterHelper library. That library's
 * multi-type adapters call getItemType to pick a row layout, and here it returns the same type
 * field that getType and setType use. The one flat class carries every field that any item kind
 * uses. Nothing clears or checks the other fields against type, so a row only shows what the code
 * that filled it put in. Dates and times stay as strings and are never parsed.
 */
package com.belvitia.lelstudent.entity.main;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One item of the class news. type: 1 class live, 2 homework, 3 interactive exercise, 4 notice.
 */
public class ClassDyList implements Serializable, MultiItemEntity {

    /**
     * This defaults to 0, which is none of the four documented kinds, so an item must have setType
     * called before an adapter lays it out.
     */
    private int type;
    private String classGuid;
    private String className;
    private String teacherName;
    /**
     * The date, updateDate, startTime and endTime values are free strings, and the class enforces
     * no format or order between them.
     */
    private String date;
    private String updateDate;
    private String imageUrl;
    private String content;
    private String workName;
    /**
     * This is a primitive int that reads 0 when unset; the class gives its values no meaning.
     */
    private int workStatus;
    private String startTime;
    private String endTime;
    private String noticeId;
    private String noticeTitle;
    private String noticeContent;
    /**
     * This is a primitive int, so an item that was never marked reads 0, the same as any explicit
     * 0.
     */
    private int isRead;

    /**
     * The layout key is the type field itself, so calling setType on an item already in a list
     * changes which layout it gets the next time it is bound.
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

    public String getClassGuid() {
        return classGuid;
    }

    public void setClassGuid(String classGuid) {
        this.classGuid = classGuid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public int getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(int workStatus) {
        this.workStatus = workStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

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

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
