/*
 * Launch helpers for the photo viewer. They pick one of three PhotoActivity subclasses by
 * orientation, then pass the URLs as "url" and the start index as "position", the extras
 * PhotoActivity reads.
 */
@file:JvmName("PhotoActivityKt")

package com.belvitia.lelstudent.activity.photo

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import java.io.Serializable

fun Context.startPhotoActivity(url : String,
        orientation : Int = resources.configuration.orientation) {
    startPhotoActivity(arrayListOf(url), orientation = orientation)
}

fun Context.startPhotoActivity(
    urlList: ArrayList<String>, position: Int = 0,
    orientation: Int = resources.configuration.orientation) {
    // Defaults to the caller's current orientation; any value other than portrait or landscape
    // opens PhotoAutoActivity.
    val c = when(orientation) {
        Configuration.ORIENTATION_PORTRAIT -> PhotoPortActivity::class.java
        Configuration.ORIENTATION_LANDSCAPE -> PhotoLandActivity::class.java
        else ->  PhotoAutoActivity::class.java
    }
    val intent = Intent(this, c)
    intent.putExtra("url", urlList as Serializable)
    intent.putExtra("position", position)
    startActivity(intent)
}

/** The same, called with the context as first argument. */
@JvmName("startPhotoActivityOf")
fun startPhotoActivity(context: Context, url: String) = context.startPhotoActivity(url)
