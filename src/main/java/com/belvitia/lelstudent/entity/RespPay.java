/*
 * Wraps a payment reply as a status code, a message and a nested result: code and msg sit on the
 * outer object, the order details in ResultBean.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * What the payment page hands to the app: code 0 with the order in result.
 */
public class RespPay implements Serializable {

    /**
     * code is a primitive int, so a reply that never sets it also reads 0, the success value in
     * the class comment; result can still be null then.
     */
    private int code;
    private String msg;
    /**
     * ResultBean is itself Serializable, so serializing a RespPay also writes its result; the
     * field stays null until set.
     */
    private ResultBean result;

    /**
     * pay is the 3DES of a WXAdvanceBean.
     */
    public static class ResultBean implements Serializable {

        /**
         * pay holds the encrypted text as received; nothing in this class decrypts it, so the
         * caller turns it into a WXAdvanceBean.
         */
        private String pay;
        private String orderId;
        /**
         * categoryId and bookType are ints that default to 0 and are stored without any range
         * check.
         */
        private int categoryId;
        private int bookType;
        /**
         * paymentSuccessPage is kept as text only and is not opened or checked here.
         */
        private String paymentSuccessPage;

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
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

        public String getPaymentSuccessPage() {
            return paymentSuccessPage;
        }

        public void setPaymentSuccessPage(String paymentSuccessPage) {
            this.paymentSuccessPage = paymentSuccessPage;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
