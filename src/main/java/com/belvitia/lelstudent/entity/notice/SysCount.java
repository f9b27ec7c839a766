/*
 * Holds the single int IsReadNoticeNum, which reads 0 until setIsReadNoticeNum stores a value.
 */
package com.belvitia.lelstudent.entity.notice;

public class SysCount {
    /**
     * IsReadNoticeNum : 0
     */

    private int IsReadNoticeNum;

    public int getIsReadNoticeNum() {
        return IsReadNoticeNum;
    }

    /**
     * The parameter shadows the capitalised field, so this is needed.
     */
    public void setIsReadNoticeNum(int IsReadNoticeNum) {
        this.IsReadNoticeNum = IsReadNoticeNum;
    }
}
