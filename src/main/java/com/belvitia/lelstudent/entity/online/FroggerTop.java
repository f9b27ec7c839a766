/*
 * Pairs a RelativeLayout with a TextView so both views can be passed around as one object; each
 * field stays null until its setter runs.
 */
package com.belvitia.lelstudent.entity.online;

import android.widget.RelativeLayout;
import android.widget.TextView;

public class FroggerTop {

    private RelativeLayout rlBg;
    private TextView tvItem;

    public RelativeLayout getRlBg() {
        return rlBg;
    }

    public void setRlBg(RelativeLayout rlBg) {
        this.rlBg = rlBg;
    }

    public TextView getTvItem() {
        return tvItem;
    }

    public void setTvItem(TextView tvItem) {
        this.tvItem = tvItem;
    }
}
