/*
 * Holds the student's guid, name, score and useTime for their own game result, beside the GameRank
 * rows, which carry only a name and useTime.
 */
package com.belvitia.lelstudent.entity.game;

import java.io.Serializable;

/**
 * The student's own record in a game.
 */
public class ThisRecord implements Serializable {

    private String studentGuid;
    private String studentName;
    /**
     * score and useTime are separate ints, both 0 until set, so an unset record reads as score 0
     * in time 0.
     */
    private int score;
    private int useTime;

    public String getStudentGuid() {
        return studentGuid;
    }

    public void setStudentGuid(String studentGuid) {
        this.studentGuid = studentGuid;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
