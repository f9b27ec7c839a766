/*
 * Builds an Intent for one activity class, adds extras through chained put calls and starts it
 * with launch. getInstance makes the Intent: it targets the class when a context is given. With a
 * null context it is a bare Intent, and launch then does nothing.
 */
package com.belvitia.lelstudent.utils.activityresult

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Starts an activity with extras:
 * `LaunchUtil.getInstance(context, XActivity::class.java).put(key, value)…launch()`.
 */
class LaunchUtil private constructor(private val context: Context?, private val intent: Intent) {

    /** Puts one extra, picking the Intent overload that fits the value's type. */
    fun put(key: String, value: Any?): LaunchUtil {
        // Branches are tried in order. A String takes the String overload before the CharSequence
        // one, and a value that is both Parcelable and Serializable goes in as Parcelable. Any
        // other type throws.
        when (value) {
            // The cast picks one putExtra overload for a null value, since a bare null would match
            // several.
            null -> intent.putExtra(key, null as String?)
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Short -> intent.putExtra(key, value)
            is Byte -> intent.putExtra(key, value)
            is Char -> intent.putExtra(key, value)
            is CharSequence -> intent.putExtra(key, value)
            is Bundle -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
            else -> throw IllegalArgumentException("LaunchUtil cannot put ${value.javaClass.name} as $key")
        }
        return this
    }

    /** Starts the activity; outside an activity it goes into a new task. */
    fun launch() {
        val ctx = context ?: return
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context?, clazz: Class<*>): LaunchUtil =
            LaunchUtil(context, if (context == null) Intent() else Intent(context, clazz))
    }
}
