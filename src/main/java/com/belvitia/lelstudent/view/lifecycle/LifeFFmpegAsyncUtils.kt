/*
 * Makes FFmpegAsyncUtils able to observe lifecycle events by adding a handler for the destroy
 * event.
 */
package com.belvitia.lelstudent.view.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.mobile.ffmpeg.util.FFmpegAsyncUtils

class LifeFFmpegAsyncUtils : FFmpegAsyncUtils(),LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {

    }
}
