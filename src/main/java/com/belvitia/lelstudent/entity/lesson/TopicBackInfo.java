/*
 * Holds a wrong question's entityId, questionNum, imageUrl, date text, sources code and status.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * A wrong question: its number, picture, date and where it came from.
 */
public class TopicBackInfo implements Serializable {

    /**
     * entityId is a long and questionNum a String; they are two separate identifiers.
     */
    private long entityId;
    private String questionNum;
    private String imageUrl;
    /**
     * Kept as the text received; nothing here parses or orders it.
     */
    private String date;
    /**
     * An int code that is 0 until set; this class gives its values no meaning.
     */
    private int sources;
    /**
     * Defaults to 0, so an object built without setting status reads as the code noted beside this
     * field.
     */
    private int status; //0 未删除

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(String questionNum) {
        this.questionNum = questionNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSources() {
        return sources;
    }

    public void setSources(int sources) {
        this.sources = sources;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
