/*
 * Wraps a list of CurriculumDetail lessons; the list is null until set, and the getter returns the
 * stored list itself.
 */
package com.belvitia.lelstudent.entity.classbean;

import java.util.List;

public class CurriculumDetailInfo{
    private List<CurriculumDetail> curriculumDetails;

    public List<CurriculumDetail> getCurriculumDetails() {
        return curriculumDetails;
    }

    public void setCurriculumDetails(List<CurriculumDetail> curriculumDetails) {
        this.curriculumDetails = curriculumDetails;
    }
}
