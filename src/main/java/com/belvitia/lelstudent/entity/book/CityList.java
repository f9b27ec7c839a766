/*
 * Holds a city's id and name together with its list of areas.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its areas.
 */
public class CityList implements Serializable {

    private int nameId;
    private String name;
    /**
     * Serializing a city also writes every AreaList in areaList, which works because AreaList is
     * Serializable.
     */
    private List<AreaList> areaList;

    /**
     * toString returns the bare name, so anything that turns the object into text shows the city
     * name; with name unset it returns null.
     */
    @Override
    public String toString() {
        return name;
    }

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

    public List<AreaList> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaList> areaList) {
        this.areaList = areaList;
    }
}
