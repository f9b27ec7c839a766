/*
 * Holds one area's numeric id and display name; nameId reads 0 until set.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;

/**
 * An area (district) of a city.
 */
public class AreaList implements Serializable {

    /**
     * nameId is an int id kept apart from name, with no link between the two.
     */
    private int nameId;
    private String name;

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
