/*
 * Stores one question's index, tag, text, answer range, old answer range and a boolean flag as a
 * Serializable value object with no logic beyond getters and setters.
 */
package com.belvitia.lelstudent.view.lesson;

import com.belvitia.lelstudent.fragment.lessonfragment.fillblank.AnswerRange;

import java.io.Serializable;

/**
 * Serializing an instance also serializes answerRange and oldRange, so each must be Serializable
 * or null, or writing fails with NotSerializableException.
 */
public class TopicInfo implements Serializable{
    private int queIndex=-1; //题目的索引
    /**
     * Both the index and the tag start at -1, so a fresh object can be told apart from one that
     * was set to 0 or above.
     */
    private int tag=-1;
    private String queStr=""; // 字符串
    private AnswerRange answerRange;
    private boolean hasDoo;
    private OldAnswerRange oldRange;

    public boolean isHasDoo() {
        return hasDoo;
    }

    public void setHasDoo(boolean hasDoo) {
        this.hasDoo = hasDoo;
    }

    public OldAnswerRange getOldRange() {
        return oldRange;
    }

    public void setOldRange(OldAnswerRange oldRange) {
        this.oldRange = oldRange;
    }

    public int getTag() {

        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public AnswerRange getAnswerRange() {
        return answerRange;
    }

    public void setAnswerRange(AnswerRange answerRange) {
        this.answerRange = answerRange;
    }

    public int getQueIndex() {
        return queIndex;
    }

    public void setQueIndex(int queIndex) {
        this.queIndex = queIndex;
    }

    public String getQueStr() {
        return queStr;
    }

    public void setQueStr(String queStr) {
        this.queStr = queStr;
    }
}
