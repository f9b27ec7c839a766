/*
 * Holds one course unit as a Serializable bean: an id, two title strings, an icon string and its
 * int type, two flags and the list of UnitModulesChild entries under the unit. Everything is read
 * and written through plain accessors.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

/**
 * 单元课程模块
 *
 */
public class UnitModules implements Serializable {
    //单元模块
    private String unitId;//单元Id
    private String firstTitle;//第一个标题
    private String secondTitle;//第二个标题
    private String unitIcon;//单元图标
    private int unitIconType;//单元图标类型
    /**
     * Primitive booleans read false when never set, so an unset flag looks the same as an explicit
     * false.
     */
    private boolean isBookUnit;//是否绘本单元
    private boolean isBasic;//是否基础单元
    /**
     * The list is null until setModules runs, and the getter hands back the stored list itself.
     */
    private List<UnitModulesChild> modules;//模块列表

    public boolean isBasic() {
        return isBasic;
    }

    /**
     * The parameter is named basic, not isBasic, so the bare assignment still targets the field
     * without this.
     */
    public void setBasic(boolean basic) {
        isBasic = basic;
    }

    public boolean isBookUnit() {
        return isBookUnit;
    }

    public void setBookUnit(boolean bookUnit) {
        isBookUnit = bookUnit;
    }

    public int getUnitIconType() {
        return unitIconType;
    }

    public void setUnitIconType(int unitIconType) {
        this.unitIconType = unitIconType;
    }

    public String getFirstTitle() {
        return firstTitle;
    }

    public void setFirstTitle(String firstTitle) {
        this.firstTitle = firstTitle;
    }

    public List<UnitModulesChild> getModules() {
        return modules;
    }

    public void setModules(List<UnitModulesChild> modules) {
        this.modules = modules;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public String getUnitIcon() {
        return unitIcon;
    }

    public void setUnitIcon(String unitIcon) {
        this.unitIcon = unitIcon;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }


}
