/*
 * Plain record of an int type code, a title, a text string and an open flag, with getters and
 * setters and no checks.
 */
package com.belvitia.lelstudent.entity.online;

public class JurisdictionEnty {

    /**
     * Stored exactly as given and defaults to 0; this class does not map the int to any meaning.
     */
    private int jurisdictionTyple;
    private String jsdTitle;
    private String jsdInttraductuon;
    /**
     * Defaults to false until setOpen is called.
     */
    private boolean isOpen;

    public int getJurisdictionTyple() {
        return jurisdictionTyple;
    }

    public void setJurisdictionTyple(int jurisdictionTyple) {
        this.jurisdictionTyple = jurisdictionTyple;
    }

    public String getJsdTitle() {
        return jsdTitle;
    }

    public void setJsdTitle(String jsdTitle) {
        this.jsdTitle = jsdTitle;
    }

    public String getJsdInttraductuon() {
        return jsdInttraductuon;
    }

    public void setJsdInttraductuon(String jsdInttraductuon) {
        this.jsdInttraductuon = jsdInttraductuon;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
