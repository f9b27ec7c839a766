/*
 * Plain holder for two strings, an advertisement type and a link address, read and written only
 * through getters and setters.
 */
package com.belvitia.lelstudent.entity;

public class AdvInfo {

    private String advType;

    private String advHrefUrl;

    public String getAdvType() {
        return advType;
    }

    public void setAdvType(String advType) {
        this.advType = advType;
    }

    public String getAdvHrefUrl() {
        return advHrefUrl;
    }

    public void setAdvHrefUrl(String advHrefUrl) {
        this.advHrefUrl = advHrefUrl;
    }
}
