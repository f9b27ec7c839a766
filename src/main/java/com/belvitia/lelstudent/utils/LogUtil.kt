package com.belvitia.lelstudent.utils

import android.util.Log

/**
 * The app's log calls, over android.util.Log. The message may be any value; it is logged as its text ("null" for null).
 */
object LogUtil {

    @JvmStatic
    fun e(tag: String?, msg: Any?) {
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun d(tag: String?, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun i(tag: String?, msg: Any?) {
        Log.i(tag, msg.toString())
    }
}
