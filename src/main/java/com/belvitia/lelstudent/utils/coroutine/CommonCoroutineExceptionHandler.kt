/*
 * Handles exceptions thrown in coroutines that carry this handler by logging the full stack trace
 * through LogUtil.e under a fixed tag. The key getter returns the CoroutineExceptionHandler
 * companion key, which is how the coroutine machinery finds this element in a context.
 */
package com.belvitia.lelstudent.utils.coroutine

import com.belvitia.lelstudent.utils.LogUtil
import java.io.PrintWriter
import java.io.StringWriter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class CommonCoroutineExceptionHandler : CoroutineExceptionHandler {

    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler

    override fun handleException(context: CoroutineContext, e: Throwable) {
        LogUtil.e("协程", e.toStackTraceString())
    }

    private fun Throwable.toStackTraceString(): String {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        // The trace is printed into an in-memory StringWriter, and the flush pushes any buffered
        // text into it before it is read.
        this.printStackTrace(pw)
        pw.flush()
        val stackTraceString = sw.toString()
        return stackTraceString
    }
}
