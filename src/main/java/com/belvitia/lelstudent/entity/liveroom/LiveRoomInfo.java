/*
 * Serializable bean for one live room: its id and its live status. Each getter returns what its
 * setter stored, with no checks or defaults.
 */
package com.belvitia.lelstudent.entity.liveroom;

import java.io.Serializable;

/**
 * A class's live room. liveStatus: -1 ended, 1 live.
 */
public class LiveRoomInfo implements Serializable {

    private String roomId;
    /**
     * This is a primitive int, so an unset status reads 0, which is neither of the two documented
     * values.
     */
    private int liveStatus;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
