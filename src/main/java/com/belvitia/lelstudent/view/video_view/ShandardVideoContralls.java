package com.belvitia.lelstudent.view.video_view;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * The controller of the app's video screens: DKPlayer's standard controller (lock button in full
 * screen, loading spinner, gestures), to which each screen adds its own control components.
 */
public class ShandardVideoContralls extends StandardVideoController {

    public ShandardVideoContralls(Context context) {
        super(context);
    }

    public ShandardVideoContralls(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShandardVideoContralls(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
