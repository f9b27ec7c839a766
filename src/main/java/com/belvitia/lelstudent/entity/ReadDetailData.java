/*
 * Bundles a book with the module, unit and template identifiers a click-to-read screen needs, in
 * one Serializable object.
 */
package com.belvitia.lelstudent.entity;

import com.belvitia.lelstudent.entity.book.MyBook;

import java.io.Serializable;

/**
 * What a click-to-read screen needs about the module it opens.
 */
public class ReadDetailData implements Serializable {

    /**
     * Java serialization writes book along with the other fields, so serializing this object only
     * succeeds while MyBook is Serializable too.
     */
    private MyBook book;
    /**
     * The module and unit identifiers are kept as Strings, even moduleId and unitId, and are
     * stored as given without any check.
     */
    private String moduleCode;
    private String moduleId;
    private String templateCode;
    private String unitId;
    private String unitCode;
    /**
     * staus is an int primitive, so it reads 0 until set; no values for it are checked or defined
     * here.
     */
    private int staus;

    public MyBook getBook() {
        return book;
    }

    public void setBook(MyBook book) {
        this.book = book;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public int getStaus() {
        return staus;
    }

    public void setStaus(int staus) {
        this.staus = staus;
    }
}
