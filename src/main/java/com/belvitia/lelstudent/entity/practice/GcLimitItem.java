/*
 * Serializable bean for one item of the sorting game: a name, an English name, a type letter,
 * image and audio strings, and a right flag.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;

/**
 * One item of the garbage-sorting game. gcType is A, B, C or D.
 */
public class GcLimitItem implements Serializable {

    private String name;
    private String enName;
    /**
     * This is a free string, so setGcType accepts any value, not just the four letters.
     */
    private String gcType;
    private String img;
    private String audio;
    /**
     * The getter for this boolean is named getRight, not isRight, so property-based mapping sees
     * the name right with a get-style accessor.
     */
    private boolean right;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getGcType() {
        return gcType;
    }

    public void setGcType(String gcType) {
        this.gcType = gcType;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public boolean getRight() {
        return right;
    }

    public void setRight(boolean right) {
        this.right = right;
    }
}
