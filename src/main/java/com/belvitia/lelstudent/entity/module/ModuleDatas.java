/*
 * Serializable bean that pairs a code with a name; each getter returns what its setter stored,
 * with no checks or defaults.
 */
package com.belvitia.lelstudent.entity.module;

import java.io.Serializable;

/**
 * One item of a module's data.
 */
public class ModuleDatas implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
