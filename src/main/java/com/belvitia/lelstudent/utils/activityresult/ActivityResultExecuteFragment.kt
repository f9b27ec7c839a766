/*
 * Launches an activity from a fragment and routes its result back through an emitter kept in
 * resultHolder under the request code. Nothing starts until the returned observable is subscribed.
 * onActivityResult removes the entry so each emitter fires once; it calls onBefore, then
 * onSuccess, onCanceled or onDefined according to the result code.
 */
package com.belvitia.lelstudent.utils.activityresult

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

class ActivityResultExecuteFragment : Fragment() {
    init {
        // Keeps this instance across activity recreation so pending emitters survive a
        // configuration change.
        this.retainInstance = true
    }

    internal fun startActivityForResult(
        requestCode: Int,
        intent: Intent,
        options: Bundle? = null
    ): ActivityResultObservable<Intent> {
        return ActivityResultObservable.create {
            resultHolder[requestCode] = it
            this.startActivityForResult(intent, requestCode, options)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        resultHolder.remove(requestCode)
            ?.let {
                it.onBefore()
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        it.onSuccess(data ?: Intent())
                    }
                    Activity.RESULT_CANCELED -> {
                        it.onCanceled()
                    }
                    else -> {
                        it.onDefined(resultCode, data ?: Intent())
                    }
                }
            }
    }
}
