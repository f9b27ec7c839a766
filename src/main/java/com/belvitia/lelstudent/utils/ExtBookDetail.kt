/*
 * Intent for a book's detail screen, in its pad or phone form, built by screenIntent.
 */
@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.book.BookDetailActivity
import com.belvitia.lelstudent.activity.book.BookDetailLanActivity

/** A book's detail page. */
fun getBookDetailIntent(context: Context? = null): Intent = screenIntent(context, BookDetailActivity::class.java, BookDetailLanActivity::class.java)

/**
 * Renamed for the JVM because it would otherwise compile to the same getBookDetailIntent(Context)
 * signature as the function above.
 */
@JvmName("getBookDetailIntentExt")
fun Context.getBookDetailIntent(): Intent = getBookDetailIntent(this)
