package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * A book that the wrong-question list can be filtered by; an empty bookId means all books.
 */
public class TopicBookInfo implements Serializable {

    private String bookId;
    private String bookName;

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
}
