/*
 * Describes one unit of an online book with its status, progress, sort values and module list; as
 * a MultiItemEntity it hands its type field to the list adapter as the row type.
 */
package com.belvitia.lelstudent.entity.book;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One unit of an online book, with its modules in childsList. type picks the row layout.
 */
public class NewBookFunOLChild implements Serializable, MultiItemEntity {

    private String unitId;
    private String cnName;
    private String enName;
    private String icon;
    /**
     * A unit built without setting status reads 0.
     */
    private int status; //0 未解锁
    /**
     * progress is a double with no range enforced here; it reads 0.0 until set.
     */
    private double progress;
    /**
     * showSort and sort are separate ints, and sortFontColor is a colour kept as text; all three
     * are stored as given.
     */
    private int showSort;
    private String sortFontColor;
    private int sort;
    /**
     * The setter keeps the list passed in, not a copy, so changes the caller makes later show up
     * in this unit; the field is null until set.
     */
    private List<NewBookFunOLChildList> childsList;
    private int type;

    /**
     * Returns type unchanged, so the adapter shows the layout registered for it; a unit whose type
     * was never set reports 0.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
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

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getShowSort() {
        return showSort;
    }

    public void setShowSort(int showSort) {
        this.showSort = showSort;
    }

    public String getSortFontColor() {
        return sortFontColor;
    }

    public void setSortFontColor(String sortFontColor) {
        this.sortFontColor = sortFontColor;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<NewBookFunOLChildList> getChildsList() {
        return childsList;
    }

    public void setChildsList(List<NewBookFunOLChildList> childsList) {
        this.childsList = childsList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
