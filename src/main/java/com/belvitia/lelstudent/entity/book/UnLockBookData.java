/*
 * Holds one page of UnlockBook entries together with dataCount, the total over all pages.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the unlocked books, with the total count.
 */
public class UnLockBookData implements Serializable {

    private List<UnlockBook> data;
    /**
     * This is independent of data.size(): with 25 books shown 10 per page, data holds at most 10
     * while dataCount stays 25.
     */
    private int dataCount;

    public List<UnlockBook> getData() {
        return data;
    }

    public void setData(List<UnlockBook> data) {
        this.data = data;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }
}
