/*
 * Serializable bean that pairs an English name with a Chinese name, both stored unchanged.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * A word of a lesson's key points.
 */
public class Vocabularys implements Serializable {

    private String enName;
    private String cnName;

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }
}
