package com.belvitia.lelstudent.view.video_view;

import android.content.Context;

import com.dueeeke.videocontroller.component.PrepareView;

/**
 * The cover of a study-abroad list video: thumbnail (id thumb) and play button (id start_play),
 * which the list's adapter dresses.
 */
public class MyPrepareView extends PrepareView {

    public MyPrepareView(Context context) {
        super(context);
    }
}
