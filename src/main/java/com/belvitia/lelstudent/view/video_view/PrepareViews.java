package com.belvitia.lelstudent.view.video_view;

import android.content.Context;

import com.dueeeke.videocontroller.component.PrepareView;

/**
 * The cover shown before a preview or result video plays (thumbnail, play button, spinner).
 */
public class PrepareViews extends PrepareView {

    public PrepareViews(Context context) {
        super(context);
    }
}
