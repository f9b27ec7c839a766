/*
 * Holds three int notice counters, one each for the Class, Sch and Sys kinds, as plain fields with
 * getters and setters.
 */
package com.belvitia.lelstudent.entity.notice;

public class NoticeCount {
    /**
     * noticeForClassOutCounts : 2
     * noticeForSchOutCounts : 0
     * noticeForSysOutCounts : 0
     */

    private int noticeForClassOutCounts;
    /**
     * All three counters read 0 when never set, so an unset count cannot be told apart from a real
     * zero.
     */
    private int noticeForSchOutCounts;
    private int noticeForSysOutCounts;

    public int getNoticeForClassOutCounts() {
        return noticeForClassOutCounts;
    }

    public void setNoticeForClassOutCounts(int noticeForClassOutCounts) {
        this.noticeForClassOutCounts = noticeForClassOutCounts;
    }

    public int getNoticeForSchOutCounts() {
        return noticeForSchOutCounts;
    }

    public void setNoticeForSchOutCounts(int noticeForSchOutCounts) {
        this.noticeForSchOutCounts = noticeForSchOutCounts;
    }

    public int getNoticeForSysOutCounts() {
        return noticeForSysOutCounts;
    }

    public void setNoticeForSysOutCounts(int noticeForSysOutCounts) {
        this.noticeForSysOutCounts = noticeForSysOutCounts;
    }
}
