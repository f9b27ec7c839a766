/*
 * Makes a view ignore repeat taps: each tap turns the view's clickability off, runs the handler,
 * and turns it back on after delayMillis (300 ms by default). The Java-named function forwards to
 * the listener overload.
 */
@file:JvmName("SingleClickUtilsKt")

package com.belvitia.lelstudent.utils.singleclick

import android.view.View

fun View.setOnSingleClickListener(onClick:() ->Unit, delayMillis:Long = 300){
    this.setOnClickListener {
        isClickable = false
        onClick()
        // Re-enabling is posted to the view's queue after the handler returns, so with 300 ms a
        // second tap 100 ms after the first is dropped.
        postDelayed({
            isClickable = true
        },delayMillis)
    }
}
fun View.setOnSingleClickListener(listener: View.OnClickListener, delayMillis: Long = 300){
    this.setOnClickListener {
        isClickable = false
        listener.onClick(this)
        postDelayed({
            isClickable = true
        },delayMillis)
    }
}

/** [setOnSingleClickListener] called with the view as its first argument. */
@JvmName("setOnSingleClickListenerOf")
fun setOnSingleClickListener(view: View, listener: View.OnClickListener, delayMillis: Long = 300) =
    view.setOnSingleClickListener(listener, delayMillis)
