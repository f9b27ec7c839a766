/*
 * Wraps a single MyBook list; the getter hands back the stored list itself, and the field stays
 * null until the setter runs.
 */
package com.belvitia.lelstudent.entity.book;

import java.util.List;

public class BookLatestInfo {

    private List<MyBook> StudentLatestReadHaveBookList;

    public List<MyBook> getStudentLatestReadHaveBookList() {
        return StudentLatestReadHaveBookList;
    }

    public void setStudentLatestReadHaveBookList(List<MyBook> studentLatestReadHaveBookList) {
        StudentLatestReadHaveBookList = studentLatestReadHaveBookList;
    }
}
