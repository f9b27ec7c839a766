/*
 * Holds an image answer's picture addresses and text, plus horIndex and verIndex for where it was
 * dropped.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * An image answer of a drag question, with where it was dropped.
 */
public class AnswerImage implements Serializable {

    private String image;
    /**
     * allImage, leftImage and rightImage are stored beside image as independent strings; none is
     * built from another here.
     */
    private String allImage;
    private String leftImage;
    private String rightImage;
    private String text;
    /**
     * Both indices are 0 until set, so an answer that was never placed looks the same as one
     * dropped at horIndex 0 and verIndex 0.
     */
    private int horIndex;
    private int verIndex;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAllImage() {
        return allImage;
    }

    public void setAllImage(String allImage) {
        this.allImage = allImage;
    }

    public String getLeftImage() {
        return leftImage;
    }

    public void setLeftImage(String leftImage) {
        this.leftImage = leftImage;
    }

    public String getRightImage() {
        return rightImage;
    }

    public void setRightImage(String rightImage) {
        this.rightImage = rightImage;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getHorIndex() {
        return horIndex;
    }

    public void setHorIndex(int horIndex) {
        this.horIndex = horIndex;
    }

    public int getVerIndex() {
        return verIndex;
    }

    public void setVerIndex(int verIndex) {
        this.verIndex = verIndex;
    }
}
