package com.belvitia.lelstudent.entity.online;

import java.io.Serializable;

/**
 * A word of the frogger and monkey games.
 */
public class GameFroggerMonkey implements Serializable {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
