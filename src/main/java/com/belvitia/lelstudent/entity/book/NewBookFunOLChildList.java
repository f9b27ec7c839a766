/*
 * Describes one module inside an online book unit: its template and module codes, names, the
 * version and zip link of its content, a free flag and its images.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * One module of an online book unit, with the zip that holds its content.
 */
public class NewBookFunOLChildList implements Serializable {

    /**
     * Unlike NewBookFOther, this class has no moduleTypeId and does not implement MultiItemEntity,
     * so it cannot choose a row layout by itself.
     */
    private String templateCode;
    private String moduleCode;
    private String enName;
    private String cnName;
    private String unitName;
    private String version;
    /**
     * zipUrl and version are stored as received; no download or version comparison happens here.
     */
    private String zipUrl;
    /**
     * An object built without setting free reads 0, the value that means not unlocked.
     */
    private int free; //0 未解锁
    /**
     * icon, titleBackgroundUrl and titleIcon are three independent image fields, each null until
     * set.
     */
    private String icon;
    private String titleBackgroundUrl;
    private String titleIcon;

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitleBackgroundUrl() {
        return titleBackgroundUrl;
    }

    public void setTitleBackgroundUrl(String titleBackgroundUrl) {
        this.titleBackgroundUrl = titleBackgroundUrl;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }
}
