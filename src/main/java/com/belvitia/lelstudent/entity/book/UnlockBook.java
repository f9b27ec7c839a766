/*
 * Holds one unlocked book as a plain bean: its id, name and cover URL, a serial-code string, int
 * version and day count, a date string and an update flag. All of these are reached through direct
 * getters and setters.
 */
package com.belvitia.lelstudent.entity.book;

public class UnlockBook {
    /**
     * bookId is a boxed Long, so it may be null, and unboxing it into a long would then throw
     * NullPointerException.
     */
    private Long bookId;
    private String bookName;
    private String bookCoverUrl;

    private String snCode;
    /**
     * bookVersion and useDays are primitives, so they read 0 until set.
     */
    private int bookVersion;
    private int useDays;
    /**
     * useDate is kept as a raw string, and this class does no date parsing.
     */
    private String useDate;
    /**
     * The getter for this boolean is isUpdate, following the bean naming rule for primitive
     * booleans.
     */
    private boolean update;

    public int getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(int bookVersion) {
        this.bookVersion = bookVersion;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public int getUseDays() {
        return useDays;
    }

    public void setUseDays(int useDays) {
        this.useDays = useDays;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public Long getBookId() {
        return bookId;
    }

    public void setBookId(Long bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
