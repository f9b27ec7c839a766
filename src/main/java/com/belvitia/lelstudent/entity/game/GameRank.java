/*
 * Holds the student name and useTime of one ranking row.
 */
package com.belvitia.lelstudent.entity.game;

import java.io.Serializable;

/**
 * One row of a game's ranking.
 */
public class GameRank implements Serializable {

    private String studentName;
    /**
     * An int that defaults to 0; this class does not fix its unit.
     */
    private int useTime;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
