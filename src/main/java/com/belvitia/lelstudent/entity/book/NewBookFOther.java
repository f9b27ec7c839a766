/*
 * Describes one module of a book and lets a multi-item list adapter choose its row layout from the
 * module type. getItemType returns moduleTypeId unchanged, so the layout choice and the module's
 * type are a single value.
 */
package com.belvitia.lelstudent.entity.book;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One module of a book. moduleTypeId: 1 more sounds, 2 video, 3 click-to-read, 4 picture book,
 * 5 workbook, 6 word cards; it picks the row layout.
 */
public class NewBookFOther implements Serializable, MultiItemEntity {

    /**
     * moduleId and contentId are ints that default to 0, while moduleCode and templateCode are
     * Strings that default to null.
     */
    private int moduleId;
    private int moduleTypeId;
    private String moduleCode;
    private String templateCode;
    private int contentId;
    private String cnName;
    private String enName;
    private String unitName;
    /**
     * version and zipUrl are kept as plain Strings; nothing here compares versions or checks the
     * link.
     */
    private String version;
    private String zipUrl;
    private String coverUrl;
    /**
     * icon, coverUrl and titleBackgroundUrl are separate image links, each null until set.
     */
    private String icon;
    private String titleBackgroundUrl;
    /**
     * free is a primitive, so a module built without setting it reads 0 and counts as locked.
     */
    private int free; //0 未解锁

    /**
     * A MultiItemEntity adapter uses the layout registered for this return value, so moduleTypeId
     * 3 returns 3 and gets the click-to-read row. A type that was never set returns 0, and a value
     * with no registered layout is still returned unchanged.
     */
    @Override
    public int getItemType() {
        return moduleTypeId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleTypeId() {
        return moduleTypeId;
    }

    public void setModuleTypeId(int moduleTypeId) {
        this.moduleTypeId = moduleTypeId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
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

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
