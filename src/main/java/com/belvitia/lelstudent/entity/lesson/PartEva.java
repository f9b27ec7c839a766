/*
 * Holds a version, an isUpdate flag and the list of PartChild parts.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;
import java.util.List;

/**
 * The parts of the placement test, kept in MyApplication.pPartEva.
 */
public class PartEva implements Serializable {

    private int version;
    /**
     * Starts false; by JavaBean naming, isUpdate() and setUpdate() expose it as the property
     * "update".
     */
    private boolean isUpdate;
    private List<PartChild> list;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public List<PartChild> getList() {
        return list;
    }

    public void setList(List<PartChild> list) {
        this.list = list;
    }
}
