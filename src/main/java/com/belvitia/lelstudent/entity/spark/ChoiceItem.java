/*
 * Holds one option of a choice-type exercise: the TextView that shows it and whether it is
 * selected, both kept through plain getters and setters.
 */
package com.belvitia.lelstudent.entity.spark;

import android.widget.TextView;

/**
 * 描述: 火花习题(选择类型题目)选项类
 */
public class ChoiceItem {
    // 每一个具体的选项
    private TextView tvChoice;
    // 选项是否被选中
    private boolean isSelect;

    public TextView getTvChoice() {
        return tvChoice;
    }

    public void setTvChoice(TextView tvChoice) {
        this.tvChoice = tvChoice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
