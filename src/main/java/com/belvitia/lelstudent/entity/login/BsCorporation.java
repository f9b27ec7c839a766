/*
 * Serializable bean that pairs a corporation's guid with its name, using plain getters and setters
 * and no checks.
 */
package com.belvitia.lelstudent.entity.login;

import java.io.Serializable;

/**
 * A school (corporation).
 */
public class BsCorporation implements Serializable {

    /**
     * The class defines no equals or hashCode, so two instances with the same guid still compare
     * unequal.
     */
    private String corporationGuid;
    private String corporationName;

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
