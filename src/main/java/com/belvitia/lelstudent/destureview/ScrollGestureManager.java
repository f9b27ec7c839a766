/*
 * Wraps the platform GestureDetector so that touch events reach the given ScrollGestureListener
 * callbacks.
 */
package com.belvitia.lelstudent.destureview;

import android.content.Context;
import android.view.GestureDetector;

class ScrollGestureManager extends GestureDetector {

    ScrollGestureManager(Context context, ScrollGestureListener mListener) {
        super(context, mListener);
    }
}
