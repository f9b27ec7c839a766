@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.book.PaySuccessfulActivity
import com.belvitia.lelstudent.activity.book.PaySuccessfulLanActivity

/** The page shown after a payment went through. */
fun getPaySuccessIntent(context: Context?): Intent = screenIntent(context, PaySuccessfulActivity::class.java, PaySuccessfulLanActivity::class.java)
