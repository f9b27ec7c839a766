/*
 * Holds a name and a guid as two Strings, both null until set; nothing here checks the guid's
 * format or ties it to the name.
 */
package com.belvitia.lelstudent.entity.practice;

import java.io.Serializable;

public class StudentCorporationon implements Serializable {
    private String corporationName;
    private String corporationGuid;

    public String getCorporationGuid() {
        return corporationGuid;
    }

    public void setCorporationGuid(String corporationGuid) {
        this.corporationGuid = corporationGuid;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }
}
