/*
 * Carries one banner record as plain fields: long ids, the strings advHttpsUrl, advHttpsUrlPad and
 * advHrefUrl, a name, the int codes advSequecnce, advType and status, and two time values held as
 * strings. Each accessor only stores or returns its field. So nothing here sorts by advSequecnce
 * or parses operatorTime and updateTime.
 */
package com.belvitia.lelstudent.entity.main;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    /**
     * Primitive long ids read 0 when never set, not null.
     */
    private long id;
    private long operatorId;
    private String advHttpsUrl;
    private String advHttpsUrlPad;
    private String advName;
    private String advHrefUrl;
    private int advSequecnce;
    private int advType;
    /**
     * Times are kept as raw strings, so any parsing or comparison has to happen in the caller.
     */
    private String operatorTime;
    private int status;
    private String updateTime;

    /**
     * The setter comes before its field's declaration. Java resolves instance fields across the
     * whole class body, so this order has no effect.
     */
    public void setUpdateId(long updateId) {
        this.updateId = updateId;
    }

    private long updateId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(long operatorId) {
        this.operatorId = operatorId;
    }

    public String getAdvHrefUrl() {
        return advHrefUrl;
    }

    public void setAdvHrefUrl(String advHrefUrl) {
        this.advHrefUrl = advHrefUrl;
    }

    public String getAdvHttpsUrl() {
        return advHttpsUrl;
    }

    public void setAdvHttpsUrl(String advHttpsUrl) {
        this.advHttpsUrl = advHttpsUrl;
    }



    public String getAdvHttpsUrlPad() {
        return advHttpsUrlPad;
    }

    public void setAdvHttpsUrlPad(String advHttpsUrlPad) {
        this.advHttpsUrlPad = advHttpsUrlPad;
    }

    public String getAdvName() {
        return advName;
    }

    public void setAdvName(String advName) {
        this.advName = advName;
    }

    public int getAdvSequecnce() {
        return advSequecnce;
    }

    public void setAdvSequecnce(int advSequecnce) {
        this.advSequecnce = advSequecnce;
    }

    public int getAdvType() {
        return advType;
    }

    public void setAdvType(int advType) {
        this.advType = advType;
    }

    public String getOperatorTime() {
        return operatorTime;
    }

    public void setOperatorTime(String operatorTime) {
        this.operatorTime = operatorTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
