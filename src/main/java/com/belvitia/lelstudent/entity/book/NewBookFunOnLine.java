/*
 * Serializable record for an online book view: a token string, a publisher URL, a sell type, the
 * MyBook, a list of NewBookFunOLChild units, and a font colour string.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

public class NewBookFunOnLine implements Serializable {

    /**
     * The token is a plain string field and is serialized along with the rest of the object.
     */
    private String token;
    private String publisherUrl;
    /**
     * Defaults to -1 instead of 0, so an instance whose setter never ran reports -1.
     */
    private int sellType = -1;
    private MyBook book;
    private List<NewBookFunOLChild> unitList;
    private String fontColor;//字体颜色

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getSellType() {
        return sellType;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public MyBook getBook() {
        return book;
    }

    public void setBook(MyBook book) {
        this.book = book;
    }

    public String getPublisherUrl() {
        return publisherUrl;
    }

    public void setPublisherUrl(String publisherUrl) {
        this.publisherUrl = publisherUrl;
    }

    public List<NewBookFunOLChild> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<NewBookFunOLChild> unitList) {
        this.unitList = unitList;
    }
}
