package com.belvitia.lelstudent.utils.spark;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The control bar of the Spark extra-video screen: {@link SparkVodControlView}, played in the
 * small screen with its full-screen button.
 */
public class SparkVodControlView2 extends SparkVodControlView {

    public SparkVodControlView2(@NonNull Context context) {
        super(context);
        setOnlyFullScreen(false);
    }
}
