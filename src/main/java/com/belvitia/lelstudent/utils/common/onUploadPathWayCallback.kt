/*
 * Declares a callback that receives a nullable UploadBackOuts on success, plus a separate
 * completion notice.
 */
package com.belvitia.lelstudent.utils.common

import com.belvitia.lelstudent.entity.lellearn.UploadBackOuts

interface onUploadPathWayCallback {
    fun onSuccess(t: UploadBackOuts?)

    fun onComplete()
}
