/*
 * Holds one order as a flat set of fields: ids and int status codes, product details, prices and
 * dates kept as text, the receiver's address, and a list of coloured labels. Each getter returns
 * exactly what its setter stored, and no field is derived from another, so totals, discounts and
 * dates are never recomputed here. Int fields read 0 and object fields null until set, and the two
 * list setters keep the caller's list, not a copy.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

/**
 * An order of the student, as the order list and the order detail show it.
 */
public class OrderInfo implements Serializable {

    /**
     * orderId is a String, the same type as orderId in RespPay.ResultBean, so the two can be
     * compared directly.
     */
    private String orderId;
    /**
     * orderStatus is a primitive, so an order built without it reads 0, which is not the
     * awaiting-payment value 1.
     */
    private int orderStatus; //1 待支付
    /**
     * categoryId and bookType are ints, the same types as in RespPay.ResultBean.
     */
    private int categoryId;
    /**
     * bookType defaults to 0, which is none of the three listed kinds.
     */
    private int bookType; //1 电子书 2 纸质书 3 点读笔
    /**
     * activityStatus, payChannel and memberType are int codes with no values defined here; each
     * reads 0 until set.
     */
    private int activityStatus;
    private int payChannel;
    private int memberType;
    private String productName;
    private String productSkuName;
    private String productPicture;
    /**
     * productNumber is an int count that reads 0 until set; no minimum is enforced.
     */
    private int productNumber;
    /**
     * currency sits apart from the price strings and is not added to them here.
     */
    private String currency;
    /**
     * All price and amount fields from orderPrice to dailyDiscount are Strings kept as received,
     * so any arithmetic means parsing them first; nothing here checks that orderPrice matches the
     * other amounts.
     */
    private String orderPrice;
    private String originalPrice;
    private String currentPrice;
    private String productPreferentialAmount;
    private String deductionAmount;
    private String ddtAmount;
    private String dailyDiscount;
    /**
     * myCouponId is a String that stays null until one is set.
     */
    private String myCouponId;
    /**
     * createDate, payDate, skuStartDate and skuEndDate are unparsed Strings, so comparing or
     * formatting them is left to the caller.
     */
    private String createDate;
    private String payDate;
    private String skuStartDate;
    private String skuEndDate;
    /**
     * validDays and changeDays are ints, 0 until set; neither is worked out from the sku dates.
     */
    private int validDays;
    private int changeDays;
    /**
     * camperNames is null rather than empty when unset, and the setter keeps the caller's list, so
     * later edits to it show here.
     */
    private List<String> camperNames;
    /**
     * The receiver fields have the same names and types as AddressInfo, but no AddressInfo is
     * referenced, so editing one later does not change this order.
     */
    private String receiverName;
    private String receiverPhone;
    private String province;
    private String city;
    private String area;
    private String detailAddress;
    /**
     * Serializing the order writes this list and every LabelsDictListBean in it, which is why the
     * nested class is Serializable as well.
     */
    private List<LabelsDictListBean> labelsDictList;

    /**
     * A label shown on the order, in its colour ("#rrggbb").
     */
    public static class LabelsDictListBean implements Serializable {

        /**
         * itemvalue and colour are plain Strings; the colour is not checked here, so a malformed
         * value only fails where it is parsed.
         */
        private String itemvalue;
        private String colour;

        public String getItemvalue() {
            return itemvalue;
        }

        public void setItemvalue(String itemvalue) {
            this.itemvalue = itemvalue;
        }

        public String getColour() {
            return colour;
        }

        public void setColour(String colour) {
            this.colour = colour;
        }
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSkuName() {
        return productSkuName;
    }

    public void setProductSkuName(String productSkuName) {
        this.productSkuName = productSkuName;
    }

    public String getProductPicture() {
        return productPicture;
    }

    public void setProductPicture(String productPicture) {
        this.productPicture = productPicture;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getProductPreferentialAmount() {
        return productPreferentialAmount;
    }

    public void setProductPreferentialAmount(String productPreferentialAmount) {
        this.productPreferentialAmount = productPreferentialAmount;
    }

    public String getDeductionAmount() {
        return deductionAmount;
    }

    public void setDeductionAmount(String deductionAmount) {
        this.deductionAmount = deductionAmount;
    }

    public String getDdtAmount() {
        return ddtAmount;
    }

    public void setDdtAmount(String ddtAmount) {
        this.ddtAmount = ddtAmount;
    }

    public String getDailyDiscount() {
        return dailyDiscount;
    }

    public void setDailyDiscount(String dailyDiscount) {
        this.dailyDiscount = dailyDiscount;
    }

    public String getMyCouponId() {
        return myCouponId;
    }

    public void setMyCouponId(String myCouponId) {
        this.myCouponId = myCouponId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getPayDate() {
        return payDate;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public String getSkuStartDate() {
        return skuStartDate;
    }

    public void setSkuStartDate(String skuStartDate) {
        this.skuStartDate = skuStartDate;
    }

    public String getSkuEndDate() {
        return skuEndDate;
    }

    public void setSkuEndDate(String skuEndDate) {
        this.skuEndDate = skuEndDate;
    }

    public int getValidDays() {
        return validDays;
    }

    public void setValidDays(int validDays) {
        this.validDays = validDays;
    }

    public int getChangeDays() {
        return changeDays;
    }

    public void setChangeDays(int changeDays) {
        this.changeDays = changeDays;
    }

    public List<String> getCamperNames() {
        return camperNames;
    }

    public void setCamperNames(List<String> camperNames) {
        this.camperNames = camperNames;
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

    public List<LabelsDictListBean> getLabelsDictList() {
        return labelsDictList;
    }

    public void setLabelsDictList(List<LabelsDictListBean> labelsDictList) {
        this.labelsDictList = labelsDictList;
    }
}
