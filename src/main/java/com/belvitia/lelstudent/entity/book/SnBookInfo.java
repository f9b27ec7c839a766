/*
 * Holds the data for one book as a Serializable bean. It carries an ApiBookInfo from the ISBN side
 * and a MyBook bookshelf entry. It also carries lists of MyCouponOutList and ApiBookInfo items and
 * scalar values for publish, flagship, coupon, order, count, status, series, code type and date.
 * Callers fill it through setters and read it back through getters. The only getter that derives
 * its value is getCodeType.
 */
package com.belvitia.lelstudent.entity.book;

import com.belvitia.lelstudent.entity.lep.MyCouponOutList;

import java.io.Serializable;
import java.util.List;

public class SnBookInfo implements Serializable {
    /**
     * The getter returns this same reference, not a copy, so changes made through it show up in
     * this bean.
     */
    private ApiBookInfo apiBookIsbnInfo;
    private MyBook apiMyBookshelf;
    private String publishId;
    private String flagShip;
    private String myCouponId;
    /**
     * isPlaceOrder is a boxed Integer, so it stays null until set, unlike count and status, which
     * read 0 when never set.
     */
    private Integer isPlaceOrder;
    private int count;
    private int status;
    private String seriesName;

    /**
     * Both lists are null until a setter runs, so callers must check for null before iterating.
     */
    private List<MyCouponOutList> apiCouponOutList;
    private List<ApiBookInfo> apiBookOutList;

    /**
     * codeType is boxed so that "never set" (null) can be told apart from a real value;
     * getCodeType turns null into -1.
     */
    private Integer codeType;
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Integer getIsPlaceOrder() {
        return isPlaceOrder;
    }

    public void setIsPlaceOrder(Integer isPlaceOrder) {
        this.isPlaceOrder = isPlaceOrder;
    }

    public String getMyCouponId() {
        return myCouponId;
    }

    public void setMyCouponId(String myCouponId) {
        this.myCouponId = myCouponId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<MyCouponOutList> getApiCouponOutList() {
        return apiCouponOutList;
    }

    public void setApiCouponOutList(List<MyCouponOutList> apiCouponOutList) {
        this.apiCouponOutList = apiCouponOutList;
    }

    public ApiBookInfo getApiBookIsbnInfo() {
        return apiBookIsbnInfo;
    }

    public void setApiBookIsbnInfo(ApiBookInfo apiBookIsbnInfo) {
        this.apiBookIsbnInfo = apiBookIsbnInfo;
    }

    public MyBook getApiMyBookshelf() {
        return apiMyBookshelf;
    }

    public void setApiMyBookshelf(MyBook apiMyBookshelf) {
        this.apiMyBookshelf = apiMyBookshelf;
    }

    /**
     * The boxed overload is the one chosen for setCodeType(null), because null cannot convert to
     * int; that call resets the field so getCodeType reads -1 again.
     */
    public void setCodeType(Integer codeType) {
        this.codeType = codeType;
    }

    /**
     * This unboxes the stored Integer, reading -1 (a type no screen handles) when codeType was
     * never set or set to null, so a missing type never reads as 0, the normal case.
     */
    public int getCodeType() {
        return codeType == null ? -1 : codeType;
    }

    /**
     * A plain int argument binds to this overload and is autoboxed into the field, so
     * setCodeType(0) makes getCodeType return 0, not -1.
     */
    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getFlagShip() {
        return flagShip;
    }

    public void setFlagShip(String flagShip) {
        this.flagShip = flagShip;
    }

    public List<ApiBookInfo> getApiBookOutList() {
        return apiBookOutList;
    }

    public void setApiBookOutList(List<ApiBookInfo> apiBookOutList) {
        this.apiBookOutList = apiBookOutList;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }
}
