/*
 * Plain holder of a module type id and a NewBFChildOut stored under the name pageOut; it does not
 * implement Serializable.
 */
package com.belvitia.lelstudent.entity.book;

public class NewBFChildInfo {

    private int moduleTypeId;
    private NewBFChildOut pageOut;

    public int getModuleTypeId() {
        return moduleTypeId;
    }

    public void setModuleTypeId(int moduleTypeId) {
        this.moduleTypeId = moduleTypeId;
    }

    public NewBFChildOut getPageOut() {
        return pageOut;
    }

    public void setPageOut(NewBFChildOut pageOut) {
        this.pageOut = pageOut;
    }
}
