/*
 * Holds a flip-card ranking: the user's current position, one score-or-time rank value, and the
 * list of GameRank entries.
 */
package com.belvitia.lelstudent.entity.game;

import java.util.List;

/**
 * 翻卡游戏
 *
 */
public class GameRegion{
    /**
     * Both ints read 0 until set, and 0 can also be a value sent by the server.
     */
    private int myCurrentRanking;//我的当前排名
    private int rankScoreOrUseTime;//排名-得分或者用时时间
    /**
     * The list is null until setGameRank runs, and the getter returns the stored list itself.
     */
    private List<GameRank> gameRank;

    public List<GameRank> getGameRank() {
        return gameRank;
    }

    public void setGameRank(List<GameRank> gameRank) {
        this.gameRank = gameRank;
    }

    public int getMyCurrentRanking() {
        return myCurrentRanking;
    }

    public void setMyCurrentRanking(int myCurrentRanking) {
        this.myCurrentRanking = myCurrentRanking;
    }

    public int getRankScoreOrUseTime() {
        return rankScoreOrUseTime;
    }

    public void setRankScoreOrUseTime(int rankScoreOrUseTime) {
        this.rankScoreOrUseTime = rankScoreOrUseTime;
    }
}
