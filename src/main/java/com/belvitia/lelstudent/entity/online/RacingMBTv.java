/*
 * Groups a TextView with a word and two int arrays, local and localMid; each accessor stores or
 * returns the same reference, so edits to a returned array change what this object holds.
 */
package com.belvitia.lelstudent.entity.online;

import android.widget.TextView;

public class RacingMBTv {
    private int[] local;
    private TextView tvMB;
    private String word;
    private int[] localMid;

    public int[] getLocalMid() {
        return localMid;
    }

    public void setLocalMid(int[] localMid) {
        this.localMid = localMid;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public TextView getTvMB() {
        return tvMB;
    }

    public void setTvMB(TextView tvMB) {
        this.tvMB = tvMB;
    }

    public int[] getLocal() {
        return local;
    }

    public void setLocal(int[] local) {
        this.local = local;
    }
}
