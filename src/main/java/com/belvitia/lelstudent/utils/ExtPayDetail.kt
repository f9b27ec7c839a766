/*
 * Intent for an order's payment screen, in its pad or phone form, built by screenIntent.
 */
@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.book.PayDetailActivity
import com.belvitia.lelstudent.activity.book.PayDetailLanActivity

/** An order's payment page. */
fun getPayDetailIntent(context: Context? = null): Intent = screenIntent(context, PayDetailActivity::class.java, PayDetailLanActivity::class.java)

/**
 * The JVM name differs because both functions would otherwise compile to
 * getPayDetailIntent(Context) in the ExtKt facade.
 */
@JvmName("getPayDetailIntentExt")
fun Context.getPayDetailIntent(): Intent = getPayDetailIntent(this)
