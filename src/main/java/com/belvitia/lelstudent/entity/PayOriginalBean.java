/*
 * Serializable wrapper around a single WXAdvanceBean, which must itself be serializable for this
 * object to serialize.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

public class PayOriginalBean implements Serializable {

    private WXAdvanceBean apiPayBackOut;

    public WXAdvanceBean getApiPayBackOut() {
        return apiPayBackOut;
    }

    public void setApiPayBackOut(WXAdvanceBean apiPayBackOut) {
        this.apiPayBackOut = apiPayBackOut;
    }
}
