/*
 * Wraps one ActivityResultObserver and forwards each event to the matching callback, so launching
 * code holds an emitter rather than the observer's lambdas.
 */
package com.belvitia.lelstudent.utils.activityresult

class ActivityResultCreateEmitter<T>(private val activityResultObserver: ActivityResultObserver<T>) {
    fun onBefore() {
        this.activityResultObserver.onBefore.invoke()
    }

    fun onSuccess(data: T) {
        this.activityResultObserver.onSuccess.invoke(data)
    }

    fun onCanceled() {
        this.activityResultObserver.onCanceled.invoke()
    }

    fun onDefined(resultCode: Int, data: T) {
        this.activityResultObserver.onDefined.invoke(resultCode, data)
    }
}
