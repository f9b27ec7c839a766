/*
 * Serializable record of four content fields, three strings and an integer version, each stored
 * and returned unchanged through getter and setter pairs.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class ContentData implements Serializable {

    private String coverUrl;
    private String enName;
    private String zipUrl;
    /**
     * Defaults to 0 when never set, so a zero here cannot be told apart from a missing value.
     */
    private int version;

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
