/*
 * Holds a shared file's name, web path and contentType code.
 */
package com.belvitia.lelstudent.entity.classbean;

import java.io.Serializable;

/**
 * A file shared in a class. contentType: 1..5 documents and pictures, 7 and 8 videos.
 */
public class FileOutInfo implements Serializable {

    private String fileName;
    private String webPath;
    /**
     * Stored as a String, so a code arrives and is returned as text such as "7", not as the int 7.
     */
    private String contentType;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
