package com.belvitia.lelstudent.fragment.lessonfragment.fillblank;

import android.widget.TextView;

/**
 * One blank of a fill-in text: its character range [start, end) in the text, the text now in it,
 * the state of the blank (type) and, for blanks filled by tapping an option, the option's view and
 * serial number.
 */
public class AnswerRange {
    private int start;
    private int end;
    private int type;
    private String text;
    private TextView tv;
    private String serial_number;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TextView getTv() {
        return tv;
    }

    public void setTv(TextView tv) {
        this.tv = tv;
    }

    public String getSerial_number() {
        return serial_number;
    }

    public void setSerial_number(String serial_number) {
        this.serial_number = serial_number;
    }
}
