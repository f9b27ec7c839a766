package com.belvitia.lelstudent.utils.autosize.internal;

/**
 * Implemented by an activity (or dialog) that gives its own design size: the density is scaled so
 * that {@link #getSizeInDp()} dp fill the screen's width, or its height when
 * {@link #isBaseOnWidth()} is false.
 */
public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
