/*
 * Holds a word and its phonemes as two plain strings, both null until set.
 */
package com.belvitia.lelstudent.entity.lesson;

import java.io.Serializable;

/**
 * A word and its phonemes, for a pronunciation evaluation.
 */
public class Phoneme implements Serializable {

    private String word;
    /**
     * One String for the whole word, not a list of separate phonemes.
     */
    private String phoneme;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhoneme() {
        return phoneme;
    }

    public void setPhoneme(String phoneme) {
        this.phoneme = phoneme;
    }
}
