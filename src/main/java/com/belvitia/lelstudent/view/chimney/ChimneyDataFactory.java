/*
 * Turns the question at a chosen position of the fetched template list into game data. Its options
 * become falling cards and its answers become slot items, and both carry the relation id of their
 * source entries. setIndex fills both lists and must come first. The getters return the factory's
 * own lists, which the next setIndex clears and refills in place, so anyone holding them sees the
 * new question.
 */
package com.belvitia.lelstudent.view.chimney;

import com.belvitia.lelstudent.entity.game.GameCleaner;
import com.belvitia.lelstudent.entity.game.GameCleanerCard;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.TemplateOutList;

import java.util.ArrayList;
import java.util.List;

public class ChimneyDataFactory {
    List<CubeData> cubeDataList;
    int index = 0;
    List<ChimneyItemData> chimneyItemDataList;
    QueryTemplateOut queryTemplateOut;

    public ChimneyDataFactory(QueryTemplateOut queryTemplateOut) {
        this.queryTemplateOut = queryTemplateOut;
        this.cubeDataList = new ArrayList();
        this.chimneyItemDataList = new ArrayList();
    }

    /**
     * The index must be a valid position in the template list, and both lists are rebuilt from
     * that entry.
     */
    public void setIndex(int i) {
        this.index = i;
        initFallCubeData();
        initChimneyItems();
    }

    private void initFallCubeData() {
        this.cubeDataList.clear();
        for (GameCleanerCard gameCleanerCard : ((TemplateOutList) this.queryTemplateOut.getList().get(this.index)).getOptionsChildOutList()) {
            this.cubeDataList.add(new CubeData(gameCleanerCard.getImgUrl(), gameCleanerCard.getRelationId(), gameCleanerCard.getAudioUrl()));
        }
    }

    private void initChimneyItems() {
        this.chimneyItemDataList.clear();
        for (GameCleaner gameCleaner : ((TemplateOutList) this.queryTemplateOut.getList().get(this.index)).getAnswerChildOutList()) {
            this.chimneyItemDataList.add(new ChimneyItemData(gameCleaner.getRelationId(), gameCleaner.getContext()));
        }
    }

    public List<CubeData> getCubeDataList() {
        return this.cubeDataList;
    }

    public List<ChimneyItemData> getChimneyItemDataList() {
        return this.chimneyItemDataList;
    }
}
