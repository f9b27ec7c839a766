/*
 * Serializable holder for two image URL strings with plain getters and setters; nothing is
 * validated, so either field may be null.
 */
package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

public class BookTipImg implements Serializable {


    private String ipIconUrl;
    private String ipUrl;

    public String getIpIconUrl() {
        return ipIconUrl;
    }

    public void setIpIconUrl(String ipIconUrl) {
        this.ipIconUrl = ipIconUrl;
    }

    public String getIpUrl() {
        return ipUrl;
    }

    public void setIpUrl(String ipUrl) {
        this.ipUrl = ipUrl;
    }
}
