/*
 * Holds a long messageId, which is 0 until set, and a String subjectiveId, which is null until
 * set; both are only stored and returned.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;

/**
 * 口语提交的返回信息进行了封装
 */

public class CommitBackInfo implements Serializable {
    private long messageId;
    private String subjectiveId;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public String getSubjectiveId() {
        return subjectiveId;
    }

    public void setSubjectiveId(String subjectiveId) {
        this.subjectiveId = subjectiveId;
    }
}
