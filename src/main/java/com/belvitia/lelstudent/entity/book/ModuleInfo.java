/*
 * Serializable link between a module id, a module type id, one MyBook and one PageOut, with plain
 * accessors.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class ModuleInfo implements Serializable {

    /**
     * Both integer ids default to 0 when unset, so code reading them cannot tell an unset id from
     * an id of 0.
     */
    private int moduleId;
    private int moduleTypeId;
    private MyBook book;
    private PageOut pageOut;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public MyBook getBook() {
        return book;
    }

    public void setBook(MyBook book) {
        this.book = book;
    }

    public int getModuleTypeId() {
        return moduleTypeId;
    }

    public void setModuleTypeId(int moduleTypeId) {
        this.moduleTypeId = moduleTypeId;
    }

    public PageOut getPageOut() {
        return pageOut;
    }

    public void setPageOut(PageOut pageOut) {
        this.pageOut = pageOut;
    }
}
