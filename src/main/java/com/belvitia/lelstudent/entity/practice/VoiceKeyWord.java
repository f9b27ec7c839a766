/*
 * Holds one key word as English and Chinese text with the names of its image and voice; unlike
 * VoiceKeySentence it adds cnText, and all four Strings start null and are only stored and
 * returned.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;

public class VoiceKeyWord implements Serializable {
    private String engText;
    private String cnText;
    private String imgName;
    private String voiceName;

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

    public String getCnText() {
        return cnText;
    }

    public void setCnText(String cnText) {
        this.cnText = cnText;
    }
}
