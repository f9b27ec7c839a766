/*
 * Serializable holder for one list of ProvinceOut values; the setter keeps the caller's list
 * reference and the getter returns it.
 */
package com.belvitia.lelstudent.entity.book;

import java.io.Serializable;
import java.util.List;

public class AddressOut implements Serializable {

    private List<ProvinceOut> provinceOut;

    public List<ProvinceOut> getProvinceOut() {
        return provinceOut;
    }

    public void setProvinceOut(List<ProvinceOut> provinceOut) {
        this.provinceOut = provinceOut;
    }
}
