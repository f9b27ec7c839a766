/*
 * Groups a picture-book series record with its list of books and an int next value into one
 * serializable object, each field read and written through getters and setters.
 */
package com.belvitia.lelstudent.entity.studycenter;

import java.io.Serializable;
import java.util.List;

/**
 * 描述 ：绘本系列图书信息汇总实体
 */

public class ApiPicBook implements Serializable {
    private ApiPicSeriesOut apiPicSeriesOut;
    private List<ApiPicBookOut> apiPicBookOutList;
    private int next;

    public ApiPicSeriesOut getApiPicSeriesOut() {
        return apiPicSeriesOut;
    }

    public void setApiPicSeriesOut(ApiPicSeriesOut apiPicSeriesOut) {
        this.apiPicSeriesOut = apiPicSeriesOut;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<ApiPicBookOut> getApiPicBookOutList() {
        return apiPicBookOutList;
    }

    public void setApiPicBookOutList(List<ApiPicBookOut> apiPicBookOutList) {
        this.apiPicBookOutList = apiPicBookOutList;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }
}
