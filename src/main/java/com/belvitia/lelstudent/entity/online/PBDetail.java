/*
 * Groups two name strings, an int flag and a list of PBDetailInfo entries, with getters and
 * setters only.
 */
package com.belvitia.lelstudent.entity.online;

import java.util.List;

public class PBDetail {

    private String lrcName;
    private String voiceName;
    /**
     * Null until setShowLists runs. The getter returns the stored list itself, so edits made
     * through it change this object.
     */
    private List<PBDetailInfo> showLists;
    /**
     * Plain int that defaults to 0, and the setter enforces no range.
     */
    private int seniorFlag;

    public int getSeniorFlag() {
        return seniorFlag;
    }

    public void setSeniorFlag(int seniorFlag) {
        this.seniorFlag = seniorFlag;
    }

    public String getLrcName() {
        return lrcName;
    }

    public void setLrcName(String lrcName) {
        this.lrcName = lrcName;
    }

    public List<PBDetailInfo> getShowLists() {
        return showLists;
    }

    public void setShowLists(List<PBDetailInfo> showLists) {
        this.showLists = showLists;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }


}
