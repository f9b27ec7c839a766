package com.belvitia.lelstudent.view.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pinch-zoom and pan image view: the PhotoView library (com.github.chrisbanes.photoview:library)
 * under the app's own name.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
