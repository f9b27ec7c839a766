/*
 * Holds one game result: how many items succeeded, the time used and the game type as an int. All
 * three read 0 until set.
 */
package com.belvitia.lelstudent.entity.game;

public class GameResult {
    private int count;//游戏成功的个数
    private int useTime;//游戏的用时时间
    private int gameType;//游戏类型

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public int getUseTime() {
        return useTime;
    }

    public void setUseTime(int useTime) {
        this.useTime = useTime;
    }
}
