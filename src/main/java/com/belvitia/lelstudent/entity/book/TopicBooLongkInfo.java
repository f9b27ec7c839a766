/*
 * Holds one book's id and name; bookId is a long that defaults to 0, and bookName stays null until
 * set.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * A book that has wrong questions.
 */
public class TopicBooLongkInfo implements Serializable {

    private long bookId;
    private String bookName;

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
}
