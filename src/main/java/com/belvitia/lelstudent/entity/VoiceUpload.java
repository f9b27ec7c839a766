/*
 * Pairs one recorded voice file with the image and text it belongs to.
 */
package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * A recorded voice of the picture-gallery follow reading, with the image and text it belongs to.
 */
public class VoiceUpload implements Serializable {

    /**
     * voicePath and webPath are separate Strings set independently, so setting one never fills in
     * the other; each stays null until its setter is called.
     */
    private String voicePath;
    private String webPath;
    private String imgName;
    private String content;

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
