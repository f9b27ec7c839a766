package com.belvitia.lelstudent.view.lesson;

/**
 * The original character range of a blank, kept so the blank can be restored after it is filled.
 */
public class OldAnswerRange {
    private final int start;
    private final int end;

    public OldAnswerRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
