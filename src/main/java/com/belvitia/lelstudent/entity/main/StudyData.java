/*
 * Collects study figures for one book: int counts for audio, exercises, wrong exercises and book
 * exercises, a study length, the book id and name, a token string, and a list of TemplateDataMap
 * entries. Accessors only store and return fields, so no totals are computed or checked here.
 */
package com.belvitia.lelstudent.entity.main;

import java.util.List;

public class StudyData {
    /**
     * Int counters default to 0 when never set, while bookId, bookName, token and the list default
     * to null.
     */
    private int audioCount;
    private int exercisesCount;
    /**
     * No unit is given for studyLength; it holds whatever int the setter receives.
     */
    private int studyLength;
    private int wrongExercisesCount;
    private String bookId;
    private String bookName;
    private String token;
    private int bookExercisesCount;
    private List<TemplateDataMap> templateDataCountList;

    public int getBookExercisesCount() {
        return bookExercisesCount;
    }

    public void setBookExercisesCount(int bookExercisesCount) {
        this.bookExercisesCount = bookExercisesCount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Returns the stored list itself, so changes made through it change this object's list. It is
     * null until setTemplateDataCountList runs.
     */
    public List<TemplateDataMap> getTemplateDataCountList() {
        return templateDataCountList;
    }

    public void setTemplateDataCountList(List<TemplateDataMap> templateDataCountList) {
        this.templateDataCountList = templateDataCountList;
    }

    public int getAudioCount() {
        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public int getExercisesCount() {
        return exercisesCount;
    }

    public void setExercisesCount(int exercisesCount) {
        this.exercisesCount = exercisesCount;
    }

    public int getStudyLength() {
        return studyLength;
    }

    public void setStudyLength(int studyLength) {
        this.studyLength = studyLength;
    }

    public int getWrongExercisesCount() {
        return wrongExercisesCount;
    }

    public void setWrongExercisesCount(int wrongExercisesCount) {
        this.wrongExercisesCount = wrongExercisesCount;
    }
}
