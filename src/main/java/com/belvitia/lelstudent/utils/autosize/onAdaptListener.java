package com.belvitia.lelstudent.utils.autosize;

import android.app.Activity;

/**
 * Told before and after the density of a screen is adapted.
 */
public interface onAdaptListener {

    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
