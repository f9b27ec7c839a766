/*
 * Wraps a module page's template list under one data field.
 */
package com.belvitia.lelstudent.entity.book;

import com.belvitia.lelstudent.entity.online.TemplateOutList;

import java.io.Serializable;
import java.util.List;

/**
 * The content of a module page.
 */
public class NewBFChildOut implements Serializable {

    /**
     * Serializing this object writes the list too, which only succeeds while TemplateOutList is
     * Serializable.
     */
    private List<TemplateOutList> data;

    public List<TemplateOutList> getData() {
        return data;
    }

    public void setData(List<TemplateOutList> data) {
        this.data = data;
    }
}
