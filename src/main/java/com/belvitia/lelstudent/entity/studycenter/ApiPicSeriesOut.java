/*
 * Holds one picture-book series: its pid, name, image URL, version and three text lines. The same
 * fields, with the same names and types, also appear in ApiPicBookOut. A series' details can
 * therefore be copied into each book item so that header and book rows share one list.
 */
package com.belvitia.lelstudent.entity.studycenter;

import java.io.Serializable;

/**
 * A series of picture books.
 */
public class ApiPicSeriesOut implements Serializable {

    /**
     * pid is an int. ApiPicBookOut carries a field of the same name and type, which links a book
     * to this series.
     */
    private int pid;
    private String picSeriesName;
    private String picSeriesImgUrl;
    private String version;
    /**
     * There are three separate strings rather than a list, so a series has at most three text
     * lines.
     */
    private String firstTxt;
    private String secondTxt;
    private String thirdTxt;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getPicSeriesName() {
        return picSeriesName;
    }

    public void setPicSeriesName(String picSeriesName) {
        this.picSeriesName = picSeriesName;
    }

    public String getPicSeriesImgUrl() {
        return picSeriesImgUrl;
    }

    public void setPicSeriesImgUrl(String picSeriesImgUrl) {
        this.picSeriesImgUrl = picSeriesImgUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFirstTxt() {
        return firstTxt;
    }

    public void setFirstTxt(String firstTxt) {
        this.firstTxt = firstTxt;
    }

    public String getSecondTxt() {
        return secondTxt;
    }

    public void setSecondTxt(String secondTxt) {
        this.secondTxt = secondTxt;
    }

    public String getThirdTxt() {
        return thirdTxt;
    }

    public void setThirdTxt(String thirdTxt) {
        this.thirdTxt = thirdTxt;
    }
}
