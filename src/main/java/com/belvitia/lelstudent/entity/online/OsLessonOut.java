/*
 * Serializable lesson record that also implements MultiItemEntity, so a multi-item list adapter
 * from that library can choose a layout through getItemType. It carries a code, English, Chinese
 * and traditional names, a level, background and weekly media URLs, a child list, a MyBook, a
 * ResourceOut and a token. getItemType returns the same type field that getType and setType use,
 * so setting the type also decides the item's view type.
 */
package com.belvitia.lelstudent.entity.online;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.ResourceOut;

import java.io.Serializable;
import java.util.List;

public class OsLessonOut implements Serializable, MultiItemEntity {

    private String code;

    private String enName;
    private String cnName;
    private String level;
    private String bgUrl;

    private String weekVideoUrl;
    private String weekImgUrl;
    private String weekEnName;
    private String weekCnName;
    private String ftName;//繁体名称

    /**
     * The same field name also appears on OsLessonOutTotal, but nothing here copies a value
     * between the two.
     */
    private int sellType;
    private boolean isHide;
    /**
     * Null until setChildsList runs, because this class never creates the list; the getter returns
     * the stored list itself.
     */
    private List<OsLeesonChild> childsList;

    /**
     * Stored as an int rather than a boolean, so the setter accepts values other than 1 and 0.
     */
    private int hasResources;//是否有本地资源，1=是，0=否


    private int type;//HEADER或亲子绘本使用（0.头部、1.绘本、鸣哇、其他跳转、2.亲子绘本）

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Required by MultiItemEntity and returns the type field, so the 0, 1 and 2 values noted above
     * become view types; a record whose type was never set reports 0.
     */
    @Override
    public int getItemType() {
        return type;
    }

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Like book, this reference is kept as given. Because the class is Serializable, Java
     * serialization of a lesson also depends on the runtime types of these objects.
     */
    private ResourceOut resourceOut;

    public ResourceOut getResourceOut() {
        return resourceOut;
    }

    public void setResourceOut(ResourceOut resourceOut) {
        this.resourceOut = resourceOut;
    }

    /**
     * The only field in this class with a non-default initial value, so it stays true unless
     * setAddItemDecoration(false) is called.
     */
    private boolean isAddItemDecoration = true;

    public boolean isAddItemDecoration() {
        return isAddItemDecoration;
    }

    public void setAddItemDecoration(boolean addItemDecoration) {
        isAddItemDecoration = addItemDecoration;
    }

    public String getFtName() {
        return ftName;
    }

    public void setFtName(String ftName) {
        this.ftName = ftName;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    private MyBook book;

    public MyBook getBook() {
        return book;
    }

    public void setBook(MyBook book) {
        this.book = book;
    }

    public int getSellType() {
        return sellType;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public String getWeekVideoUrl() {
        return weekVideoUrl;
    }

    public void setWeekVideoUrl(String weekVideoUrl) {
        this.weekVideoUrl = weekVideoUrl;
    }

    public String getWeekImgUrl() {
        return weekImgUrl;
    }

    public void setWeekImgUrl(String weekImgUrl) {
        this.weekImgUrl = weekImgUrl;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public int getHasResources() {
        return hasResources;
    }

    public void setHasResources(int hasResources) {
        this.hasResources = hasResources;
    }

    public String getWeekCnName() {
        return weekCnName;
    }

    public void setWeekCnName(String weekCnName) {
        this.weekCnName = weekCnName;
    }

    public String getWeekEnName() {
        return weekEnName;
    }

    public void setWeekEnName(String weekEnName) {
        this.weekEnName = weekEnName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<OsLeesonChild> getChildsList() {
        return childsList;
    }

    public void setChildsList(List<OsLeesonChild> childsList) {
        this.childsList = childsList;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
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

    private String lessonCode;
    //最小单元


}
