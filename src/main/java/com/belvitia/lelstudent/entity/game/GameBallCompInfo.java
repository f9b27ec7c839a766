/*
 * Pairs two records for one ball game result, a ThisRecord for this round and a BestRecord for the
 * best so far; either is null until set.
 */
package com.belvitia.lelstudent.entity.game;

/**
 * 拼球比赛实体类
 */

public class GameBallCompInfo {
    private ThisRecord thisRecord;//本次
    private BestRecord bestRecord;//最佳

    public ThisRecord getThisRecord() {
        return thisRecord;
    }

    public void setThisRecord(ThisRecord thisRecord) {
        this.thisRecord = thisRecord;
    }

    public BestRecord getBestRecord() {
        return bestRecord;
    }

    public void setBestRecord(BestRecord bestRecord) {
        this.bestRecord = bestRecord;
    }
}
