/*
 * Serializable holder for one ArrayList of NoticeForSchOut items, which is taken in and handed
 * back as the same list reference with no copying.
 */
package com.belvitia.lelstudent.entity.notice;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeList implements Serializable {
    private ArrayList<NoticeForSchOut> noticeList;

    public ArrayList<NoticeForSchOut> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<NoticeForSchOut> noticeList) {
        this.noticeList = noticeList;
    }

}
