package com.belvitia.lelstudent.view.course;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Zoomable image view with setZoom(scale), handed on to the PhotoView library
 * (com.github.chrisbanes.photoview:library). While disabled it takes no touches, so it neither
 * zooms nor pans, and keeps the zoom set in code.
 */
public class TouchImageView extends uk.co.senab.photoview.PhotoView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Zooms around the centre to scale (1 = fit), within the library's 1..3 range. */
    public void setZoom(float scale) {
        setScale(scale);
    }
}
