package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The control bar of the pad (landscape) video screens: {@link VodControlView} without the lyric
 * button.
 */
public class VodControllLan extends VodControlView {

    public VodControllLan(@NonNull Context context) {
        super(context);
        setLrcBtnShowAndHide(false);
    }
}
