/*
 * Creates an UploadUtil and registers it on the lifecycle of an activity or fragment, so its
 * timestamps follow that owner. The functions ending in Of expose the same call to Java.
 */
@file:JvmName("UploadUtilKt")

package com.belvitia.lelstudent.utils.upload

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.createUploadUtil():UploadUtil {
    // addObserver replays missed events up to the current state, so creating the object after
    // onResume still fills createTime, startTime and resumeTime at once.
    return UploadUtil().also { lifecycle.addObserver(it) }
}

@JvmName("createUploadUtilOf")
fun createUploadUtil(activity: FragmentActivity): UploadUtil = activity.createUploadUtil()

/**
 * Uses the fragment's own lifecycle, not its view lifecycle.
 */
fun Fragment.createUploadUtil():UploadUtil {
    return UploadUtil().also { this.lifecycle.addObserver(it) }
}

@JvmName("createUploadUtilOf")
fun createUploadUtil(fragment: Fragment): UploadUtil = fragment.createUploadUtil()
