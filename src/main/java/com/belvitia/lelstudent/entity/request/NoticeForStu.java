/*
 * Serializable holder for one page of student notices, pairing the NoticeStu list with its page
 * number, both nullable and set through plain setters.
 */
package com.belvitia.lelstudent.entity.request;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeForStu implements Serializable {
    private ArrayList<NoticeStu> noticeList;
    private Integer pageNum;

    public ArrayList<NoticeStu> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(ArrayList<NoticeStu> noticeList) {
        this.noticeList = noticeList;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }
}
