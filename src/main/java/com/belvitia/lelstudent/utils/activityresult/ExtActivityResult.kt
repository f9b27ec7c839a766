/*
 * Starts an activity for a result from an AppCompatActivity or a Fragment by sending the request
 * through a helper fragment that has no UI. The helper is attached to the activity's support
 * FragmentManager under a fixed tag. It is looked up by that tag and added on first use, with the
 * add committed at once so it is attached before startActivityForResult is called on it. Each call
 * draws a request code from the shared resultHolder map and returns an observable for the result
 * Intent.
 */
package com.belvitia.lelstudent.utils.activityresult

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

private const val FRAGMENT_TAG = "ActivityResultHelper_ActivityResultExecuteFragment_Tag"

private fun getExecuteFragment(
    manager: FragmentManager
): ActivityResultExecuteFragment {
    // The safe cast yields null when the tag belongs to a fragment of another type. A new executor
    // is then added beside it.
    var executeFragment = manager.findFragmentByTag(FRAGMENT_TAG) as? ActivityResultExecuteFragment
    if (executeFragment == null) {
        executeFragment = ActivityResultExecuteFragment()
        // From API 24 commitNowAllowingStateLoss attaches the fragment at once. Below that the
        // commit is queued and executePendingTransactions runs it, so either way the fragment is
        // added before it is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.beginTransaction().add(
                executeFragment,
                FRAGMENT_TAG
            ).commitNowAllowingStateLoss()
        } else {
            manager.beginTransaction().add(
                executeFragment,
                FRAGMENT_TAG
            ).commitAllowingStateLoss()
            manager.executePendingTransactions()
        }
    }
    return executeFragment
}

private fun getSupportExecuteFragment(
    manager: FragmentManager
): ActivityResultSupportExecuteFragment {
    var executeFragment = manager.findFragmentByTag(FRAGMENT_TAG) as? ActivityResultSupportExecuteFragment
    if (executeFragment == null) {
        executeFragment = ActivityResultSupportExecuteFragment()
        manager.beginTransaction().add(
            executeFragment,
            FRAGMENT_TAG
        ).commitNowAllowingStateLoss()
    }
    return executeFragment
}

/**
 * Request codes are mapped to their pending emitters here, and this one map is shared by every
 * start call. It is passed to generateRequestCode each time a request starts.
 */
internal val resultHolder: LinkedHashMap<Int, ActivityResultCreateEmitter<Intent>> = LinkedHashMap()

fun <A : AppCompatActivity> A.startActivityForResult(
    intent: Intent,
    options: Bundle? = null
): ActivityResultObservable<Intent> {
    return getSupportExecuteFragment(supportFragmentManager).startActivityForResult(
        ActivityResultUtil.generateRequestCode(
            resultHolder
        ), intent, options
    )
}

fun <F : Fragment> F.startActivityForResult(
    intent: Intent,
    options: Bundle? = null
): ActivityResultObservable<Intent> {
    // activity!! throws when the fragment is not attached. The helper goes on the host activity's
    // manager, not the fragment's child manager, so an activity and its fragments share one
    // helper.
    return getSupportExecuteFragment(activity!!.supportFragmentManager).startActivityForResult(
        ActivityResultUtil.generateRequestCode(
            resultHolder
        ), intent, options
    )
}
