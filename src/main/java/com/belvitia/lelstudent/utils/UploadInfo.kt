/*
 * Sends a request carrying a single "type" parameter to one of two endpoints, from an Activity, a
 * BasisFragment or any Context. Every callback body is empty, so the caller gets no result, error
 * or UI notice back. User data defaults to type 0 and advise data to type 2.
 */
package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.lelCommonRequestCallback

fun Activity.addUserData(type: Int = 0) {
    createRequest(this)
        .addParameter("type", type)
        .startRequest(
            lelConsts.ADD_USER_DATA, "", object : lelCommonRequestCallback<String>() {
                override fun onSuccess(t: String) {

                }

                override fun onError(msg: String) {
                }

                override fun onFailures(e: Exception) {
                }

                override fun onRequsetResultUI() {
                }
            }
        )
}

/**
 * The extension compiles to a static method with the same JVM signature as this wrapper. The
 * wrapper therefore needs its own JVM name so that Java callers can see both.
 */
@JvmName("addUserDataOf")
fun addUserData(activity: Activity, type: Int = 0) = activity.addUserData(type)

fun BasisFragment.addUserData(type: Int = 0) {
    createRequest(this)
        .addParameter("type", type)
        .startRequest(
            lelConsts.ADD_USER_DATA, "", object : lelCommonRequestCallback<String>() {
                override fun onSuccess(t: String) {

                }

                override fun onError(msg: String) {
                }

                override fun onFailures(e: Exception) {
                }

                override fun onRequsetResultUI() {
                }
            }
        )
}

@JvmName("addUserDataOf")
fun addUserData(fragment: BasisFragment, type: Int = 0) = fragment.addUserData(type)

/**
 * Takes any Context, so one function serves every receiver, unlike the user-data calls, which are
 * split by receiver type.
 */
fun Context.addAdviseData(type: Int = 2) {
    createRequest(this)
        .addParameter("type", type)
        .startRequest(
            lelConsts.ADD_ADVISE_DATA, "", object : lelCommonRequestCallback<String>() {
                override fun onSuccess(t: String) {
                }

                override fun onError(msg: String) {
                }

                override fun onFailures(e: Exception) {
                }

                override fun onRequsetResultUI() {
                }
            }
        )
}

@JvmName("addAdviseDataOf")
fun addAdviseData(context: Context, type: Int = 2) = context.addAdviseData(type)
