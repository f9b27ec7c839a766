/*
 * Holds an ArrayList of OsLessonOut under unitList, returned and replaced by reference without any
 * copying.
 */
package com.belvitia.lelstudent.entity.online;

import java.util.ArrayList;

public class OsLessonResOut {


    private ArrayList<OsLessonOut> unitList;

    public ArrayList<OsLessonOut> getUnitList() {
        return unitList;
    }

    public void setUnitList(ArrayList<OsLessonOut> unitList) {
        this.unitList = unitList;
    }
}
