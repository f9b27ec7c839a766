/*
 * Holds one entry of a reply so that a multi-type list adapter can choose a row layout from it.
 * The type field drives both getType and getItemType, so the row layout always follows the same
 * code. Content, duration, icon and the playAudio flag are plain properties that list code reads
 * and sets.
 */
package com.belvitia.lelstudent.entity.practice;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One item of the teacher's reply to a homework. type: 1 text, 2 image, 3 voice, 4 video.
 */
public class ThReturnMessage implements Serializable, MultiItemEntity {

    private int type;
    private String content;
    private int duration;
    private String icon;
    /**
     * Not transient, so whether audio is marked as playing is serialized along with the reply
     * data.
     */
    private boolean playAudio;

    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isPlayAudio() {
        return playAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        this.playAudio = playAudio;
    }
}
