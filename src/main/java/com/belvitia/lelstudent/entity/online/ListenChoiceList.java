/*
 * Serializable bean for one listening choice: an image URL, a status and a selection flag, all
 * settable independently.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * A picture to choose after listening; status 1 marks the right one.
 */
public class ListenChoiceList implements Serializable {

    private String imgUrl;
    /**
     * This is a primitive int, so an unset choice reads 0 and counts as wrong.
     */
    private int status;
    /**
     * The selection flag is separate from status, so a choice can be selected and wrong, or right
     * and unselected.
     */
    private boolean isSelect;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
