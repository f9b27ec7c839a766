/*
 * Carries the module code, template code and TemplateOutList entries of one page. The fields start
 * null, and each getter returns the stored reference unchanged.
 */
package com.belvitia.lelstudent.entity.book;

import com.belvitia.lelstudent.entity.online.TemplateOutList;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a module page, with the module and template it belongs to.
 */
public class PageOut implements Serializable {

    /**
     * Pairs with templateCode to say which module and template the entries in data belong to.
     */
    private String moduleCode;
    private String templateCode;
    private List<TemplateOutList> data;

    public String getModuleCode() {
        return moduleCode;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public List<TemplateOutList> getData() {
        return data;
    }

    public void setData(List<TemplateOutList> data) {
        this.data = data;
    }
}
