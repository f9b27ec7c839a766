package com.belvitia.lelstudent.entity.book;

import com.belvitia.lelstudent.entity.spark.SelectInterface;

import java.io.Serializable;

/**
 * A book that the wrong-question list can be filtered by; an empty bookId means all books.
 */
public class TopicBookInfo implements Serializable, SelectInterface {

    private String bookId;
    private String bookName;
    private boolean selected;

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

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
