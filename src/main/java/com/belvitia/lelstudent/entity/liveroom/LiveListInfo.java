/*
 * Groups live-room entries: a list of StudentLiveInfo records in calssInfoList plus one separate
 * StudentLiveInfo in tecaherInfo, both stored and returned exactly as given, with no checks or
 * copying.
 */
package com.belvitia.lelstudent.entity.liveroom;

import java.io.Serializable;
import java.util.List;

public class LiveListInfo implements Serializable {
    /**
     * Null until setCalssInfoList is called.
     */
    private List<StudentLiveInfo> calssInfoList;
    private StudentLiveInfo tecaherInfo;

    public List<StudentLiveInfo> getCalssInfoList() {
        return calssInfoList;
    }

    public void setCalssInfoList(List<StudentLiveInfo> calssInfoList) {
        this.calssInfoList = calssInfoList;
    }

    public StudentLiveInfo getTecaherInfo() {
        return tecaherInfo;
    }

    public void setTecaherInfo(StudentLiveInfo tecaherInfo) {
        this.tecaherInfo = tecaherInfo;
    }
}
