/*
 * Intent for the scan-to-add screen, in its pad or phone form, built by screenIntent.
 */
@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.SweepAddActivity
import com.belvitia.lelstudent.activity.SweepAddLanActivity

/** Adding a book or class by scanning its code. */
fun getSweepAddIntent(context: Context?): Intent = screenIntent(context, SweepAddActivity::class.java, SweepAddLanActivity::class.java)

/**
 * A separate JVM name avoids a clash with getSweepAddIntent(Context) above, which has the same
 * compiled signature.
 */
@JvmName("getSweepAddIntentExt")
fun Context.getSweepAddIntent(): Intent = getSweepAddIntent(this)
