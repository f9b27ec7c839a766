/*
 * Holds a province's id, name and city list, and renders as its name, so a widget that shows
 * objects by toString lists province names.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

/**
 * A province with its cities.
 */
public class ProvinceOut implements Serializable {

    private int nameId;
    private String name;
    private List<CityList> cityList;

    /**
     * Returns the name field itself, so an unset name yields null rather than text.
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

    public List<CityList> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityList> cityList) {
        this.cityList = cityList;
    }
}
