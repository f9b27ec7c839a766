/*
 * Declares a callback with a success notice and a completion notice, neither taking arguments.
 */
package com.belvitia.lelstudent.utils.common

interface CommonMethodCallback {
    fun onSuccess()
    fun onComplete()
}
