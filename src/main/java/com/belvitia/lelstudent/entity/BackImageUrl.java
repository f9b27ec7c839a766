package com.belvitia.lelstudent.entity;

import java.io.Serializable;

/**
 * One uploaded file as the server returns it: its web path and the original file name.
 */
public class BackImageUrl implements Serializable {

    private String webPath;
    private String fileName;

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
