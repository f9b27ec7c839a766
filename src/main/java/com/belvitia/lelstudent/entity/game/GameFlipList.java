/*
 * Groups the cards of the newer flip game into three GameFlip lists, first, second and third. Each
 * list is null until its setter runs.
 */
package com.belvitia.lelstudent.entity.game;

import java.util.List;

/**
 * 新翻牌实体列表
 */
public class GameFlipList {
    private List<GameFlip> firstList;
    private List<GameFlip> secondList;
    private List<GameFlip> thirdList;

    public List<GameFlip> getFirstList() {
        return firstList;
    }

    public void setFirstList(List<GameFlip> firstList) {
        this.firstList = firstList;
    }

    public List<GameFlip> getSecondList() {
        return secondList;
    }

    public void setSecondList(List<GameFlip> secondList) {
        this.secondList = secondList;
    }

    public List<GameFlip> getThirdList() {
        return thirdList;
    }

    public void setThirdList(List<GameFlip> thirdList) {
        this.thirdList = thirdList;
    }
}
