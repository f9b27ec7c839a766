/*
 * Holds a student's best game record: the student's id and name, the score, the time used and one
 * rank value.
 */
package com.belvitia.lelstudent.entity.game;

public class BestRecord{
    private String studentGuid;//学生id
    private String studentName;//学生名称
    private int score;//得分
    private int useTime;//使用时间
    /**
     * One int is used both for a rank by score and for a rank by time used; nothing in this class
     * records which meaning applies.
     */
    private int rankScoreOrUseTime;//排名-得分、使用时间
    /**
     * The int fields read 0 until set.
     */
    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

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

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }

    public int getRankScoreOrUseTime() {
        return rankScoreOrUseTime;
    }

    public void setRankScoreOrUseTime(int rankScoreOrUseTime) {
        this.rankScoreOrUseTime = rankScoreOrUseTime;
    }
}
