/*
 * Holds one key sentence: its English text with the names of its voice and image, all Strings that
 * start null and are only stored and returned.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;

public class VoiceKeySentence implements Serializable {
    private String voiceName;
    private String engText;
    private String imgName;

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public String getEngText() {
        return engText;
    }

    public void setEngText(String engText) {
        this.engText = engText;
    }
}
