/*
 * Serializable holder for one point's content, title and sequence, all kept as strings, so it can
 * be passed whole through Java serialization.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

public class DetailPoint implements Serializable {

    private String pointContent; //内容
    private String pointTitle; //标题
    /**
     * Order is kept as text; comparing two values as strings puts "10" before "9", so parse before
     * sorting.
     */
    private String sequecnce; //顺序

    public String getPointContent() {
        return pointContent;
    }

    public void setPointContent(String pointContent) {
        this.pointContent = pointContent;
    }

    public String getPointTitle() {
        return pointTitle;
    }

    public void setPointTitle(String pointTitle) {
        this.pointTitle = pointTitle;
    }

    public String getSequecnce() {
        return sequecnce;
    }

    public void setSequecnce(String sequecnce) {
        this.sequecnce = sequecnce;
    }
}
