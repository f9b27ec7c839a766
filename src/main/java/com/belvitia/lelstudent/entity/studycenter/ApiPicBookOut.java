/*
 * Describes one picture book together with its series' details (name, image, three texts and pid).
 * This lets a single list of these items hold both series rows and book rows. getItemType returns
 * type, so a multi-type adapter picks each row's layout from the item itself. The status and
 * isDown fields carry the book's lock and download state, and list code can read and update them
 * on the item.
 */
package com.belvitia.lelstudent.entity.studycenter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A picture book of a series. type picks the row layout (3 is the series header).
 */
public class ApiPicBookOut implements Serializable, MultiItemEntity {

    /**
     * bid and pid are separate ints. pid has the same name and type as the field in
     * ApiPicSeriesOut, which is what ties a book to its series.
     */
    private int bid;
    private String picBookName;
    private String picBookImgUrl;
    private String picBookDownloadUrl;
    /**
     * version is a string, so any check for a newer copy compares text, not numbers.
     */
    private String version;
    private String firstTxt;
    private String secondTxt;
    private String thirdTxt;
    private String picSeriesName;
    private String picSeriesImgUrl;
    private int pid;
    /**
     * Only the value 1 is labelled, and this class does not distinguish the other codes.
     */
    private int status; //1 已解锁
    /**
     * One field backs both getType and getItemType, so the stored value and the adapter's view
     * type never disagree.
     */
    private int type;
    /**
     * The accessors drop the prefix: isDown() reads this field and setDown() writes it.
     */
    private boolean isDown; //本地已下载

    @Override
    public int getItemType() {
        return type;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getPicBookName() {
        return picBookName;
    }

    public void setPicBookName(String picBookName) {
        this.picBookName = picBookName;
    }

    public String getPicBookImgUrl() {
        return picBookImgUrl;
    }

    public void setPicBookImgUrl(String picBookImgUrl) {
        this.picBookImgUrl = picBookImgUrl;
    }

    public String getPicBookDownloadUrl() {
        return picBookDownloadUrl;
    }

    public void setPicBookDownloadUrl(String picBookDownloadUrl) {
        this.picBookDownloadUrl = picBookDownloadUrl;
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

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean isDown) {
        this.isDown = isDown;
    }
}
