/*
 * Holds a practice result as plain values: a numeric book id plus text fields, each returned by
 * its getter exactly as its setter stored it.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * The result of a practice that the share page shows.
 */
public class PracticeShareData implements Serializable {

    /**
     * bookId is a long primitive, so an id that was never set reads 0 rather than null.
     */
    private long bookId;
    private String bookName;
    private String bookLogo;
    /**
     * questions, score and time are all Strings, so no count, number or duration is parsed here;
     * each stays null until its setter is called.
     */
    private String questions;
    private String score;
    private String time;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookLogo() {
        return bookLogo;
    }

    public void setBookLogo(String bookLogo) {
        this.bookLogo = bookLogo;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
