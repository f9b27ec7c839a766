/*
 * Serializable bean for one bar of a study chart: a template name, how many times it was studied,
 * the bar height to draw and a max flag. heiBar is stored, not derived from studyCount, so whoever
 * changes the count must also set the height.
 */
package com.belvitia.lelstudent.entity.main;

import java.io.Serializable;

/**
 * How often one kind of exercise was studied, with the bar height the chart draws for it.
 */
public class TemplateDataMap implements Serializable {

    private String templateName;
    private int studyCount;
    private int heiBar;
    /**
     * This is only a stored flag, and nothing here checks that just one entry in a list has it
     * set.
     */
    private boolean isMax;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getHeiBar() {
        return heiBar;
    }

    public void setHeiBar(int heiBar) {
        this.heiBar = heiBar;
    }

    public boolean isMax() {
        return isMax;
    }

    public void setMax(boolean isMax) {
        this.isMax = isMax;
    }
}
