/*
 * Serializable bean for one module of a lesson unit, used as a multi-type list row whose layout
 * comes from type through getItemType. It holds a module code, names in several scripts, an icon
 * string and a status code, all stored unchanged.
 */
package com.belvitia.lelstudent.entity.online;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One module of a lesson unit. type picks the row layout.
 */
public class UnitChildsOut implements Serializable, MultiItemEntity {

    private String lessonModuleCode;
    private String enName;
    private String cnName;
    private String ftName;
    private String icon;
    /**
     * This is a primitive int, so an unset status reads 0; the class gives its values no meaning.
     */
    private int status;
    private int type;

    /**
     * This returns type, which has no separate getter, so setType is the only way to choose the
     * layout. Its default of 0 is the layout used if type is never set.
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

    public String getFtName() {
        return ftName;
    }

    public void setFtName(String ftName) {
        this.ftName = ftName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
