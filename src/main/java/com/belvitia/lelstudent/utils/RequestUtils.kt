package com.belvitia.lelstudent.utils

import com.belvitia.lelstudent.request.lelCommonRequest

/**
 * The shared request object, tagged with [tag] so that the calls it starts can be cancelled with
 * lelCommonRequest.cancelAllTag(tag). A null tag clears the tag left by the previous caller.
 */
fun createRequest(tag: Any? = null): lelCommonRequest {
    return lelCommonRequest.getInstance().setTag(tag)
}

/**
 * The shared request object, tagged with the receiver (an activity or fragment cancels its own
 * calls with cancelAllTag(this)).
 */
@JvmName("createRequestTagged")
fun Any.createRequest(): lelCommonRequest {
    return createRequest(this)
}
