/*
 * Serializable set of three strings: a creation time plus the kuaidiName and kuaidiNumber fields.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

public class LogisticsNumOut implements Serializable {

    /**
     * The creation time is held as a string, so no date parsing or time zone handling happens in
     * this class.
     */
    private String createTime;
    private String kuaidiName;
    private String kuaidiNumber;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getKuaidiName() {
        return kuaidiName;
    }

    public void setKuaidiName(String kuaidiName) {
        this.kuaidiName = kuaidiName;
    }

    public String getKuaidiNumber() {
        return kuaidiNumber;
    }

    public void setKuaidiNumber(String kuaidiNumber) {
        this.kuaidiNumber = kuaidiNumber;
    }
}
