package com.belvitia.lelstudent.utils.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * Scope on the main thread whose children fail alone: a failed coroutine is logged by
 * [CommonCoroutineExceptionHandler] and does not cancel its siblings.
 */
class MainCoroutineExceptionScope : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + Dispatchers.Main + CommonCoroutineExceptionHandler()
}
