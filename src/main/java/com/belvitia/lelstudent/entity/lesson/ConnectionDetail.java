package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;
import java.util.List;

/**
 * One side of a matching question: the values and their types (text, image or audio).
 */
public class ConnectionDetail implements Serializable {

    private List<String> value;
    private List<String> type;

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
}
