package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;
import java.util.List;

/**
 * One side of a matching question: the values, their types (text, image or audio) and their ids.
 */
public class ConnectionDetail implements Serializable {

    private List<String> value;
    private List<String> type;
    private List<String> idArray;

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public List<String> getIdArray() {
        return idArray;
    }

    public void setIdArray(List<String> idArray) {
        this.idArray = idArray;
    }
}
