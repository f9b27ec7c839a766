/*
 * Holds a note text and its number, both as Strings, so the number is never parsed or checked;
 * both start null.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;

/**
 * 个人落章标注信息
 */

public class NoticeInfo implements Serializable {
    private String noteStr;
    private String noteNumber;

    public String getNoteNumber() {
        return noteNumber;
    }

    public void setNoteNumber(String noteNumber) {
        this.noteNumber = noteNumber;
    }

    public String getNoteStr() {
        return noteStr;
    }

    public void setNoteStr(String noteStr) {
        this.noteStr = noteStr;
    }
}
