/*
 * Describes one shareable item: a book id, module code, type and id strings, an image address, a
 * taken time and a list of ShareMedia entries. Unlike several sibling entities it is not
 * Serializable, so it cannot go into a Java serialization stream as is.
 */
package com.belvitia.lelstudent.entity;

import java.util.List;

public class ShareMediaInfo {

    private long bookId;
    private String moduleCode;
    private String moduleType;
    private String moduleId;
    private String shareImgUrl;
    /**
     * An int that is 0 until setTakeTime is called.
     */
    private int takeTime;

    /**
     * Null until setList runs; getList returns this same list object, so callers must check for
     * null and their edits reach it.
     */
    private List<ShareMedia> list;

    public int getTakeTime() {
        return takeTime;
    }

    public void setTakeTime(int takeTime) {
        this.takeTime = takeTime;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public List<ShareMedia> getList() {
        return list;
    }

    public void setList(List<ShareMedia> list) {
        this.list = list;
    }
}
