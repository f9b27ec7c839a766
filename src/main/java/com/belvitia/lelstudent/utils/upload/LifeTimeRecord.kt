/*
 * Once registered on a Lifecycle, records the wall-clock time in milliseconds of the latest event
 * of each kind. Each field stays null until its event arrives and is overwritten every time that
 * event repeats.
 */
package com.belvitia.lelstudent.utils.upload

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Subclasses inherit the annotated methods, so registering a subclass instance records the same
 * timestamps.
 */
open class LifeTimeRecord : LifecycleObserver{
    var startTime:Long? = null
    var stopTime :Long? = null
    var resumeTime:Long? = null
    var pauseTime:Long? = null
    var createTime:Long? = null
    var destroyTime:Long? = null
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        createTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        destroyTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        // Resume and pause can happen many times, and only the latest time is kept, so read a
        // resume-to-pause span before the next resume.
        resumeTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        pauseTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        startTime = System.currentTimeMillis()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        stopTime = System.currentTimeMillis()
    }
}
