/*
 * Bean describing one share: two code strings, a title, a description, a book name, a media path,
 * an int image value, a Bitmap and two flags. Unlike most beans nearby, it does not implement
 * Serializable, so it cannot be put in an Intent or Bundle as a Serializable extra.
 */
package com.belvitia.lelstudent.entity.online;

import android.graphics.Bitmap;

/**
 * What a share sends: the link (shareCode), the texts and the picture.
 */
public class shareInfo {

    private String code;
    /**
     * The code and shareCode values are separate strings, and setting one leaves the other
     * unchanged.
     */
    private String shareCode;
    private String title;
    private String description;
    private String bookName;
    private String mediaPath;
    /**
     * This is a plain int that defaults to 0, and nothing relates it to bitmap.
     */
    private int resImage;
    /**
     * The Bitmap reference is held directly, and nothing here copies or recycles it.
     */
    private Bitmap bitmap;
    private boolean isFriend; //分享到朋友圈
    /**
     * This flag is independent of isFriend, and both default to false.
     */
    private boolean isPicture;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public int getResImage() {
        return resImage;
    }

    public void setResImage(int resImage) {
        this.resImage = resImage;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean isPicture() {
        return isPicture;
    }

    public void setPicture(boolean isPicture) {
        this.isPicture = isPicture;
    }
}
