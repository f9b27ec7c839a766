/*
 * Holds one payment order in a single flat bean that serves both payment channels; nothing here
 * enforces that only the fields of the chosen channel are set.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * The payment order that the payment page returns. payChannel 3 pays with Alipay (orderString),
 * 6 with WeChat (the other fields).
 */
public class WXAdvanceBean implements Serializable {

    /**
     * payChannel is a primitive int, so an order read without it reports 0, which matches neither
     * channel value.
     */
    private int payChannel;
    private String orderString;
    /**
     * appid through sign are plain Strings with no validation, and any that is not set stays null.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String packageValue;
    private String noncestr;
    /**
     * timestamp is held as a String, not a number, so it is passed on exactly as received.
     */
    private String timestamp;
    /**
     * sign is stored as received and never checked here; changing any other field afterwards
     * leaves sign unchanged.
     */
    private String sign;

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getOrderString() {
        return orderString;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
