/*
 * Same shape as BookLatestInfo but for a second MyBook list; the setter stores the reference it
 * receives, and the field starts as null.
 */
package com.belvitia.lelstudent.entity.book;

import java.util.List;

public class BookListInfo {

    private List<MyBook> StudentLatestReadOtherHaveBookList;

    public List<MyBook> getStudentLatestReadOtherHaveBookList() {
        return StudentLatestReadOtherHaveBookList;
    }

    public void setStudentLatestReadOtherHaveBookList(List<MyBook> studentLatestReadOtherHaveBookList) {
        StudentLatestReadOtherHaveBookList = studentLatestReadOtherHaveBookList;
    }
}
