/*
 * Makes the library's circular image view available under the app's package, passing each of the
 * three standard view constructors straight to it without adding behaviour.
 */
package com.belvitia.lelstudent.view.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Circular image (RoundView's CircleImageView under the app's own name).
 */
public class CircleImageView extends net.csdn.roundview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
