package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * The content of an unpacked lesson zip: its JSON text and the folder it was unpacked to.
 */
public class ZipPathInfo implements Serializable {

    private String json;
    private String path;

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
