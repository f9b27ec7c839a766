/*
 * Serializable aggregate of shipping data: a list of LogisticsOuts, one LogisticsNumOut, and an
 * OrderInfo stored under the field orderOut.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

public class Logistics implements Serializable {

    private List<LogisticsOuts> logisticsOuts;
    private LogisticsNumOut logisticsNumOut;
    /**
     * The accessors are named getOrderOut and setOrderOut after the field, not after the OrderInfo
     * type.
     */
    private OrderInfo orderOut;

    public List<LogisticsOuts> getLogisticsOuts() {
        return logisticsOuts;
    }

    public void setLogisticsOuts(List<LogisticsOuts> logisticsOuts) {
        this.logisticsOuts = logisticsOuts;
    }

    public LogisticsNumOut getLogisticsNumOut() {
        return logisticsNumOut;
    }

    public void setLogisticsNumOut(LogisticsNumOut logisticsNumOut) {
        this.logisticsNumOut = logisticsNumOut;
    }

    public OrderInfo getOrderOut() {
        return orderOut;
    }

    public void setOrderOut(OrderInfo orderOut) {
        this.orderOut = orderOut;
    }
}
