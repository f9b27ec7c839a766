package com.belvitia.lelstudent.view.lesson;

import java.util.ArrayList;
import java.util.List;

/**
 * The blanks of one drag-and-fill sentence (topicInfos) and that sentence's index (topicInt).
 */
public class DragViewInfo {
    private List<TopicInfo> topicInfos = new ArrayList<>();
    private int topicInt;

    public List<TopicInfo> getTopicInfos() {
        return topicInfos;
    }

    public void setTopicInfos(List<TopicInfo> topicInfos) {
        this.topicInfos = topicInfos;
    }

    public int getTopicInt() {
        return topicInt;
    }

    public void setTopicInt(int topicInt) {
        this.topicInt = topicInt;
    }
}
