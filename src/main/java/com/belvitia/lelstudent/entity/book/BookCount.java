/*
 * Wraps the student's book list under a single data field; the setter keeps the caller's list
 * itself, not a copy.
 */
package com.belvitia.lelstudent.entity.book;

import com.belvitia.lelstudent.entity.book.MyBook;

import java.io.Serializable;
import java.util.List;

/**
 * The student's books.
 */
public class BookCount implements Serializable {

    private List<MyBook> data;

    public List<MyBook> getData() {
        return data;
    }

    public void setData(List<MyBook> data) {
        this.data = data;
    }
}
