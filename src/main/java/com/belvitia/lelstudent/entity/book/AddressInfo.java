/*
 * Stores one delivery address twice over: the names of province, city and area for display, and
 * their numeric ids, each kept by its own setter.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * A delivery address of the student. status 1 marks the default address.
 */
public class AddressInfo implements Serializable {

    /**
     * addressId is a String and stays null until it is set.
     */
    private String addressId;
    private String receiverName;
    /**
     * receiverPhone is plain text; no format or length check happens here.
     */
    private String receiverPhone;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    /**
     * provinceId, cityId and areaId are set apart from province, city and area, and nothing ties
     * an id to its name, so a region edit has to update both.
     */
    private int provinceId;
    private int cityId;
    private int areaId;
    /**
     * status is a primitive, so a new AddressInfo reads 0 and is not the default address until
     * status is set to 1; any value other than 1 is not the default.
     */
    private int status; //1 默认地址

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
