package com.belvitia.lelstudent.view.round;

import android.content.Context;
import android.util.AttributeSet;

/**
 * LinearLayout with rounded corners and stroke (RoundView's RoundLinearLayout under the app's own name).
 */
public class RoundLinearLayout extends net.csdn.roundview.RoundLinearLayout {

    public RoundLinearLayout(Context context) {
        super(context);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
