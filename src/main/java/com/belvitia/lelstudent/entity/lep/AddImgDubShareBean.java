/*
 * Carries a single share code, reachable both as a public field and through its getter and setter.
 */
package com.belvitia.lelstudent.entity.lep;

/**
 * 图片配音分享实体
 */
public class AddImgDubShareBean {

    public String shareCode;

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }
}
