/*
 * Holds one route step as text: a description, a date and a time split into two strings, and a
 * status.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * One step of a parcel's route.
 */
public class LogisticsOuts implements Serializable {

    private String context;
    /**
     * monthDay and hourMinute are separate strings and are not parsed or combined here.
     */
    private String monthDay;
    private String hourMinute;
    /**
     * status is a String here, not an int like the status fields of other beans, so compare it as
     * text.
     */
    private String status;

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(String monthDay) {
        this.monthDay = monthDay;
    }

    public String getHourMinute() {
        return hourMinute;
    }

    public void setHourMinute(String hourMinute) {
        this.hourMinute = hourMinute;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
