/*
 * Holds a page's OrderInfo list under data; the setter stores and the getter returns the same list
 * reference, never a copy.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

/**
 * One page of orders.
 */
public class OrderListInfo implements Serializable {

    private List<OrderInfo> data;

    public List<OrderInfo> getData() {
        return data;
    }

    public void setData(List<OrderInfo> data) {
        this.data = data;
    }
}
