/*
 * Wraps a list of OsLessonOut together with a total count and a sell type, using plain getters and
 * setters.
 */
package com.belvitia.lelstudent.entity.online;

import java.util.List;

public class OsLessonOutTotal {
    private List<OsLessonOut> ApiOsLessonOut;
    /**
     * Kept separately from the list, so it can differ from the list's size; nothing here checks
     * the two against each other.
     */
    private int totalCount;
    private int sellType;

    public int getSellType() {
        return sellType;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<OsLessonOut> getApiOsLessonOut() {
        return ApiOsLessonOut;
    }

    public void setApiOsLessonOut(List<OsLessonOut> apiOsLessonOut) {
        ApiOsLessonOut = apiOsLessonOut;
    }
}
