/*
 * Pairs a templateCode string with a list of ModuleDatas entries. Both are stored as given and
 * stay null until their setters run.
 */
package com.belvitia.lelstudent.entity.module;

import java.util.List;

public class ModuleDataInfo {
    private String templateCode;
    private List<ModuleDatas> list;

    public List<ModuleDatas> getList() {
        return list;
    }

    public void setList(List<ModuleDatas> list) {
        this.list = list;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }
}
