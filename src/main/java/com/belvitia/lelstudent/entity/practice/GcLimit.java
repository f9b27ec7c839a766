/*
 * Wraps one ArrayList of GcLimitItem entries; the list starts null, and the getter returns the
 * same list that was set.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 复习的十次限制
 */

public class GcLimit implements Serializable{
    private ArrayList<GcLimitItem> gcLimit10;

    public ArrayList<GcLimitItem> getGcLimit10() {
        return gcLimit10;
    }

    public void setGcLimit10(ArrayList<GcLimitItem> gcLimit10) {
        this.gcLimit10 = gcLimit10;
    }
}
