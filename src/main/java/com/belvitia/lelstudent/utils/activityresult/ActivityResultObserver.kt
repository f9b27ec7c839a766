package com.belvitia.lelstudent.utils.activityresult

/**
 * Each callback defaults to a no-op, so callers pass only the ones they need.
 */
class ActivityResultObserver<T>(
    val onBefore: () -> Unit = {},
    val onSuccess: (data: T) -> Unit = {},
    val onCanceled: () -> Unit = {},
    val onDefined: (resultCode: Int, data: T) -> Unit = { _, _ -> }
)
