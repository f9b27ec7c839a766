/*
 * Serializable bean for one lesson entry, used as a multi-type list row. getItemType returns the
 * type field, which the library adapters use to choose a layout. It carries names in several
 * scripts, an icon string, lock, status and sell codes, a progress fraction, module identifiers
 * and an optional MyBook reference. Every value is stored as given; the class derives, clamps or
 * checks nothing.
 */
package com.belvitia.lelstudent.entity.online;

import com.belvitia.lelstudent.entity.book.MyBook;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One lesson under an OsLessonOut. type picks the row layout of the multi-type adapters.
 */
public class OsLeesonChild implements Serializable, MultiItemEntity {

    private String code;
    private String enName;
    private String cnName;
    private String ftName; //繁体名称
    private String icon;
    /**
     * This is a primitive, so an entry whose free value was never set reads 0.
     */
    private int free; //0 未解锁
    private int status;
    private int sellType;
    /**
     * The progress value is stored as given and is not clamped, so 0.25 means a quarter done, and
     * a value above 1 would pass through.
     */
    private double progress; //学习进度 0-1
    private String moduleId;
    /**
     * The moduleId and moduleCode values are kept as two separate strings, and setting one never
     * changes the other.
     */
    private String moduleCode;
    /**
     * This holds the reference passed in, and serializing this object also serializes it, which
     * throws NotSerializableException if the referenced object is not serializable.
     */
    private MyBook myBook;
    private int type;

    /**
     * The layout key and the type accessors read the same field, so setType decides the row
     * layout.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSellType() {
        return sellType;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public MyBook getMyBook() {
        return myBook;
    }

    public void setMyBook(MyBook myBook) {
        this.myBook = myBook;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
