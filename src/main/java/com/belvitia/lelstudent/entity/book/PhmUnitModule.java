/*
 * Holds one phonics-unit module row for a multi-type list adapter from the
 * BaseRecyclerViewAdapterHelper library. getItemType returns type, so the adapter's choice of row
 * layout follows the same int that setType writes.
 */
package com.belvitia.lelstudent.entity.book;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One module of a phonics unit. status: 1 current, 2 next, 3 done. type picks the row layout.
 */
public class PhmUnitModule implements Serializable, MultiItemEntity {

    private String lessonModuleCode;
    /**
     * Uses the int codes listed on the class and defaults to 0 until set, which is none of those
     * codes.
     */
    private int status;
    private String icon;
    private int free; //0 未解锁
    private String cnName;
    private String enName;
    /**
     * Stored apart from type: moduleType is kept with the data, while only type drives
     * getItemType.
     */
    private int moduleType;
    private int type;

    /**
     * The adapter calls this for each row, so two modules whose type is both 1 share a layout,
     * while a module with type 2 gets another.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getLessonModuleCode() {
        return lessonModuleCode;
    }

    public void setLessonModuleCode(String lessonModuleCode) {
        this.lessonModuleCode = lessonModuleCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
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

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
