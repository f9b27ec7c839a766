/*
 * Holds the data for one entry: sentence alignment children, recording entries, a positions
 * string, words, an image name, an order list, a local record path, start and end times, and a
 * View. Getters and setters pass values straight through, so the lists and the View are shared
 * with callers rather than copied.
 */
package com.belvitia.lelstudent.entity.online;

import android.view.View;

import com.belvitia.lelstudent.entity.lep.PBDetailChild;

import java.util.List;

public class PBDetailInfo {

    private List<StoryChildList> childLists;//句子对齐数据
    private List<PBDetailChild> recordList;//录音数据
    /**
     * Kept as one raw string that this class never splits or parses.
     */
    private String lyrPositions;

    private String words;
    private String imgName;
    private List<String> orderList;
    private String recordLoaclPath;

    /**
     * Starts at -1 as a marker for a start time that was never set. endTime has no such marker and
     * starts at 0, so a zero end time is ambiguous.
     */
    private long startTime = -1;
    private long endTime;

    /**
     * Holds a View reference alongside the data fields, and unlike several sibling entities this
     * class does not implement Serializable.
     */
    private View view;

    public List<StoryChildList> getChildLists() {
        return childLists;
    }

    public void setChildLists(List<StoryChildList> childLists) {
        this.childLists = childLists;
    }

    public List<PBDetailChild> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<PBDetailChild> recordList) {
        this.recordList = recordList;
    }

    public String getLyrPositions() {
        return lyrPositions;
    }

    public void setLyrPositions(String lyrPositions) {
        this.lyrPositions = lyrPositions;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }


    public String getRecordLoaclPath() {
        return recordLoaclPath;
    }

    public void setRecordLoaclPath(String recordLoaclPath) {
        this.recordLoaclPath = recordLoaclPath;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public List<String> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<String> orderList) {
        this.orderList = orderList;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
