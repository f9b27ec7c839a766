package com.belvitia.lelstudent.view.chimney;

/**
 * Holder for one falling card: image URL, the id used for matching, and audio URL. The constructor
 * takes the image URL before the id.
 */
public class CubeData {
    String id;
    String imgUrl;
    String audioUrl;

    public CubeData(String imgUrl, String id, String audioUrl) {
        this.imgUrl = imgUrl;
        this.id = id;
        this.audioUrl = audioUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getId() {
        return this.id;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }
}
