/*
 * Wraps an ArrayList of NoticeForSchOut items in a Serializable object. The list is stored and
 * returned by reference and is null until set.
 */
package com.belvitia.lelstudent.entity.notice;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeForSchOutList implements Serializable {
    private ArrayList<NoticeForSchOut> noticeForSchOutList;

    public ArrayList<NoticeForSchOut> getNoticeForSchOutList() {
        return noticeForSchOutList;
    }

    public void setNoticeForSchOutList(ArrayList<NoticeForSchOut> noticeForSchOutList) {
        this.noticeForSchOutList = noticeForSchOutList;
    }

}
