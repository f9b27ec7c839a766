/*
 * Serializable description of an app update: a version string, a download link, a forced-update
 * int and update notes in three variants, the base field plus copies suffixed En and Ft.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

public class VersionInfo implements Serializable {

    /**
     * Kept as a string, so comparing versions as text puts "1.10" before "1.9"; split and parse
     * the parts before comparing.
     */
    private String version;

    private String updateContent;

    private String linkUrl;

    /**
     * An int rather than a boolean, so callers compare it against a number; it reads 0 when never
     * set.
     */
    private int forcedUpdate; //是否强制更新

    private String updateContentEn;

    private String updateContentFt;

    public String getUpdateContentEn() {
        return updateContentEn;
    }

    public void setUpdateContentEn(String updateContentEn) {
        this.updateContentEn = updateContentEn;
    }

    public String getUpdateContentFt() {
        return updateContentFt;
    }

    public void setUpdateContentFt(String updateContentFt) {
        this.updateContentFt = updateContentFt;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
