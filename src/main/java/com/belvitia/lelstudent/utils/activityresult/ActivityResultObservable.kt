/*
 * Defers an action until a subscriber arrives. create stores a block that takes an emitter, and
 * each subscribe call wraps its callbacks in an ActivityResultObserver, builds a new emitter and
 * runs that block. Subscribing twice therefore runs the block twice. The overloads differ only in
 * which callbacks they accept, and any that are left out fall back to the observer's empty
 * defaults.
 */
package com.belvitia.lelstudent.utils.activityresult

class ActivityResultObservable<T> private constructor(private val subscribe: (activityResultCreateEmitter: ActivityResultCreateEmitter<T>) -> Unit) {

    fun subscribe(onSuccess: (data: T) -> Unit) {
        this.subscribe(
            ActivityResultObserver(
                onSuccess = onSuccess
            )
        )
    }

    fun subscribe(onSuccess: (data: T) -> Unit, onCanceled: () -> Unit) {
        this.subscribe(
            ActivityResultObserver(
                onSuccess = onSuccess,
                onCanceled = onCanceled
            )
        )
    }

    fun subscribe(onSuccess: (data: T) -> Unit, onCanceled: () -> Unit, onDefined: (resultCode: Int, data: T) -> Unit) {
        this.subscribe(
            ActivityResultObserver(
                onSuccess = onSuccess,
                onCanceled = onCanceled,
                onDefined = onDefined
            )
        )
    }

    fun subscribe(onBefore: () -> Unit, onSuccess: (data: T) -> Unit, onCanceled: () -> Unit, onDefined: (resultCode: Int, data: T) -> Unit) {
        this.subscribe(
            ActivityResultObserver(
                onBefore = onBefore,
                onSuccess = onSuccess,
                onCanceled = onCanceled,
                onDefined = onDefined
            )
        )
    }

    /**
     * Every other overload ends here. The emitter is built before the block runs, so results that
     * arrive later reach this observer.
     */
    fun subscribe(observer: ActivityResultObserver<T>) {
        ActivityResultCreateEmitter(observer)
            .also { this.subscribe.invoke(it) }
    }


    companion object {
        @JvmStatic
        fun <T> create(subscribe: (activityResultCreateEmitter: ActivityResultCreateEmitter<T>) -> Unit): ActivityResultObservable<T> {
            return ActivityResultObservable(subscribe)
        }
    }
}
