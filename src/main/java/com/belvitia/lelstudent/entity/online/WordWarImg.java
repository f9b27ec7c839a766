/*
 * Stores one image choice of a picture game: the image link, the answer it stands for, which side
 * it is on, whether it has been picked, and an int in tureTyple; the fields are only stored and
 * returned.
 */
package com.belvitia.lelstudent.entity.online;

/**
 * 看图识字游戏的图片选项的属性
 */

public class WordWarImg {
    private String imageUrl;//图片选项链接
    /**
     * Both booleans start false, so a new option reads as unpicked and not on the left.
     */
    private boolean isChoiced;//是否已经被选择
    private boolean isLeft;//是否是左边的选项
    private String answer;//答案选项
    private int tureTyple;//对错的图片选项

    public int getTureTyple() {
        return tureTyple;
    }

    public void setTureTyple(int tureTyple) {
        this.tureTyple = tureTyple;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isChoiced() {
        return isChoiced;
    }

    public void setChoiced(boolean choiced) {
        isChoiced = choiced;
    }

    public boolean isLeft() {
        return isLeft;
    }

    public void setLeft(boolean left) {
        isLeft = left;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
