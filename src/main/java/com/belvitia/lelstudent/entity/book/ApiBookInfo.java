/*
 * Describes one book with its publishing details, an unlock flag and a selection flag, and
 * implements SelectInterface alongside Serializable.
 */
package com.belvitia.lelstudent.entity.book;

import com.belvitia.lelstudent.entity.spark.SelectInterface;

import java.io.Serializable;

/**
 * A book found by its SN code or offered for unlocking.
 */
public class ApiBookInfo implements Serializable, SelectInterface {

    /**
     * bookId is a long primitive, so an unset id reads 0.
     */
    private long bookId;
    private String bookName;
    private String bookCoverUrl;
    private String snCode;
    private String seriesName;
    private String grade;
    private String author;
    private String isbn;
    private String publish;
    /**
     * publishingTime is a String and is not parsed into a date here.
     */
    private String publishingTime;
    private String copyrightTag;
    /**
     * isLock is an int rather than a boolean; only 1 counts as unlocked, so the default 0 and any
     * other value mean not unlocked.
     */
    private int isLock; //1 已解锁
    /**
     * selected is a flag of its own, apart from the book details; it is false on a new object and
     * is written out along with the rest when the object is serialized.
     */
    private boolean selected;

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

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getPublishingTime() {
        return publishingTime;
    }

    public void setPublishingTime(String publishingTime) {
        this.publishingTime = publishingTime;
    }

    public String getCopyrightTag() {
        return copyrightTag;
    }

    public void setCopyrightTag(String copyrightTag) {
        this.copyrightTag = copyrightTag;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    /**
     * This boolean getter uses the get prefix, so callers reach it as getSelected(), not
     * isSelected().
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
