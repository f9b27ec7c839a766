/*
 * Replaces the message-only onError with an abstract one that also takes a code.
 */
package com.belvitia.lelstudent.request

abstract class lelRequestCallback<T> : lelCommonRequestCallback<T>() {

    override fun onError(msg: String) {

    }

    abstract fun onError(code: Int, msg: String?)
}
