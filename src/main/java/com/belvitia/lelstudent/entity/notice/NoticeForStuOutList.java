/*
 * Wraps an ArrayList of NoticeForSchOut items, the same element type the Sch list uses, under the
 * property name noticeForStuOutList.
 */
package com.belvitia.lelstudent.entity.notice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 通知实体类
 */

public class NoticeForStuOutList implements Serializable {
    /**
     * Null until setNoticeForStuOutList is called.
     */
    private ArrayList<NoticeForSchOut> noticeForStuOutList;

    public ArrayList<NoticeForSchOut> getNoticeForStuOutList() {
        return noticeForStuOutList;
    }

    public void setNoticeForStuOutList(ArrayList<NoticeForSchOut> noticeForStuOutList) {
        this.noticeForStuOutList = noticeForStuOutList;
    }


}
