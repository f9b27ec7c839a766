/*
 * Holds the identifiers, names, unit, download and display fields of one module within a book
 * unit. Each accessor only reads or writes its own field, so numeric fields default to 0 and
 * strings to null until set.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * One module of a book unit.
 */
public class UnitModulesChild implements Serializable {

    /**
     * moduleId is a long, while moduleTypeId, contentId and picBookId are ints, so an id beyond
     * the int range fits only in moduleId.
     */
    private long moduleId;
    private int moduleTypeId;
    /**
     * lessonModuleCode, moduleCode and templateCode are kept side by side as separate strings, and
     * none of them is derived from another here.
     */
    private String lessonModuleCode;
    private String moduleCode;
    private String templateCode;
    private String enName;
    private String cnName;
    private String unitName;
    /**
     * unitId is a String, unlike the numeric ids above, so it is stored and returned as text.
     */
    private String unitId;
    /**
     * Kept as a plain int beside zipUrl; this class neither compares nor changes it.
     */
    private int version;
    private String zipUrl;
    private int free; //0 未解锁
    private String coverUrl;
    /**
     * A second cover address kept apart from coverUrl; neither of the two falls back to the other.
     */
    private String coverUrlTwo;
    private int contentId;
    private String titleBackgroundUrl;
    private String icon;
    /**
     * Defaults to 0 until set, because an int cannot be null.
     */
    private int picBookId;

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public int getModuleTypeId() {
        return moduleTypeId;
    }

    public void setModuleTypeId(int moduleTypeId) {
        this.moduleTypeId = moduleTypeId;
    }

    public String getLessonModuleCode() {
        return lessonModuleCode;
    }

    public void setLessonModuleCode(String lessonModuleCode) {
        this.lessonModuleCode = lessonModuleCode;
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

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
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

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrlTwo() {
        return coverUrlTwo;
    }

    public void setCoverUrlTwo(String coverUrlTwo) {
        this.coverUrlTwo = coverUrlTwo;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getTitleBackgroundUrl() {
        return titleBackgroundUrl;
    }

    public void setTitleBackgroundUrl(String titleBackgroundUrl) {
        this.titleBackgroundUrl = titleBackgroundUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getPicBookId() {
        return picBookId;
    }

    public void setPicBookId(int picBookId) {
        this.picBookId = picBookId;
    }
}
