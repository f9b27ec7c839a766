/*
 * Serializable book detail record holding ids, a sell state, a logo, the MyBook, an
 * AdvertisingUnit, a lock flag, and three lists of extra items and UnitModules, all exposed
 * through getters and setters.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

public class NewBookFun implements Serializable{

    private long versionId;//课时id

    /**
     * Starts at -1, which lies outside the four states listed beside it, so a record whose setter
     * never ran stays distinct from every listed state.
     */
    private int sellType = -1;//图书状态【0未上架非会员图书，1上架非会员图书，2未上架会员图书，3上架会员图书
    private String logo;
    private MyBook book;
    private AdvertisingUnit advertisingUnit;//应试锦囊
    /**
     * Stored as an int rather than a boolean, so values other than 0 and 1 are accepted unchanged.
     */
    private int haveUnit;//所有课时是否加锁（0不是，1是）
    private List<NewBookFOther> other;
    private List<UnitModules> unitModules;//册
    private List<UnitModules> pBookUnit;//单元

    public AdvertisingUnit getAdvertisingUnit() {
        return advertisingUnit;
    }

    public void setAdvertisingUnit(AdvertisingUnit advertisingUnit) {
        this.advertisingUnit = advertisingUnit;
    }

    public long getVersionId() {
        return versionId;
    }

    public void setVersionId(long versionId) {
        this.versionId = versionId;
    }

    public int getSellType() {
        return sellType;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public MyBook getBook() {
        return book;
    }

    public void setBook(MyBook book) {
        this.book = book;
    }

    public int getHaveUnit() {
        return haveUnit;
    }

    public void setHaveUnit(int haveUnit) {
        this.haveUnit = haveUnit;
    }

    public List<NewBookFOther> getOther() {
        return other;
    }

    public void setOther(List<NewBookFOther> other) {
        this.other = other;
    }

    public List<UnitModules> getUnitModules() {
        return unitModules;
    }

    public void setUnitModules(List<UnitModules> unitModules) {
        this.unitModules = unitModules;
    }

    /**
     * The accessor names keep the field's lowercase p, giving getpBookUnit and setpBookUnit
     * instead of getPBookUnit.
     */
    public List<UnitModules> getpBookUnit() {
        return pBookUnit;
    }

    public void setpBookUnit(List<UnitModules> pBookUnit) {
        this.pBookUnit = pBookUnit;
    }
}
