/*
 * Serializable record of fourteen fields describing a book. Only bookId, bookName and bookCoverUrl
 * have getters and no field has a setter, so the other fields have no accessors in this class.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class RecommendBook implements Serializable {

    private String bookId;
    private int isHave;//是否已购买
    private String publisherUrl;
    private int seriesId;
    private String bookName;
    private String ipUrl;
    private String bookLogo;
    private String textbookId;
    private String corpId;
    private String corpName;
    private String bookCoverUrl;
    private String fontColor;
    private String ipIconUrl;
    private String earCoverUrl;

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }
}
