/*
 * Serializable wrapper around one OrderListInfo held in the pageOutput field, with a plain getter
 * and setter.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class OrderBean implements Serializable {

    private OrderListInfo pageOutput;

    public OrderListInfo getPageOutput() {
        return pageOutput;
    }

    public void setPageOutput(OrderListInfo pageOutput) {
        this.pageOutput = pageOutput;
    }
}
