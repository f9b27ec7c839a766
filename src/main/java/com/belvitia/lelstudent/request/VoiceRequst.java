/*
 * Plain request body holding a moduleCode, a picBookId and a list of VoiceUpload share entries.
 * The setters store values as given, the list reference included, with no checks.
 */
package com.belvitia.lelstudent.request;

import com.belvitia.lelstudent.entity.VoiceUpload;

import java.util.List;

public class VoiceRequst {

    private String moduleCode;
    private int picBookId;
    private List<VoiceUpload> shareInfos;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public int getPicBookId() {
        return picBookId;
    }

    public void setPicBookId(int picBookId) {
        this.picBookId = picBookId;
    }

    public List<VoiceUpload> getShareInfos() {
        return shareInfos;
    }

    public void setShareInfos(List<VoiceUpload> shareInfos) {
        this.shareInfos = shareInfos;
    }
}
