/*
 * Serializable bean for one member of a live room, held as a guid, a display name and a
 * head-portrait string. Each getter returns exactly what its setter stored, and no value is
 * checked.
 */
package com.belvitia.lelstudent.entity.liveroom;

import java.io.Serializable;

/**
 * A member of a live room.
 */
public class StudentLiveInfo implements Serializable {

    private String studentGuid;
    private String name;
    /**
     * This is a plain string, and the class gives it no format.
     */
    private String headPortrait;

    public String getStudentGuid() {
        return studentGuid;
    }

    public void setStudentGuid(String studentGuid) {
        this.studentGuid = studentGuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }
}
