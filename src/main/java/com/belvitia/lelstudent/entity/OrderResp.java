/*
 * Serializable result of an order request carrying the order id, book type, category id, a pay
 * string and a payment success page string, each set and read through plain accessors.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

public class OrderResp implements Serializable {

    private String pay;

    /**
     * A long, so ids beyond the int range are held without overflow; it reads 0 before setOrderId
     * runs.
     */
    private long orderId; //订单ID

    private int bookType; //书本类型

    private int categoryId; //分类ID

    private String paymentSuccessPage;

    public String getPaymentSuccessPage() {
        return paymentSuccessPage;
    }

    public void setPaymentSuccessPage(String paymentSuccessPage) {
        this.paymentSuccessPage = paymentSuccessPage;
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

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }
}
