package com.belvitia.lelstudent.utils.onlinelesson;

import android.content.Context;

import com.dueeeke.videocontroller.component.PrepareView;

/**
 * The prepare view (cover, loading, start button) of the open-eye video screen.
 */
public class OePrepareView extends PrepareView {

    public OePrepareView(Context context) {
        super(context);
    }
}
