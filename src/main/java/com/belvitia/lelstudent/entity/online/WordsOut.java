/*
 * Stores one word of a word game with its float position, a picked flag and an int array in
 * wordsList; the getters return the stored arrays themselves, so changes to those arrays show in
 * this object.
 */
package com.belvitia.lelstudent.entity.online;

/**
 * 单词消消乐的文字
 */

public class WordsOut {
    private String words;//文字
    private float[] wordsLocation;//文字位置
    private boolean isChoiced;//是否已经被选择
    private int[] wordsList;

    public int[] getWordsList() {
        return wordsList;
    }

    public void setWordsList(int[] wordsList) {
        this.wordsList = wordsList;
    }

    public boolean isChoiced() {
        return isChoiced;
    }

    public void setChoiced(boolean choiced) {
        isChoiced = choiced;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public float[] getWordsLocation() {
        return wordsLocation;
    }

    public void setWordsLocation(float[] wordsLocation) {
        this.wordsLocation = wordsLocation;
    }
}
