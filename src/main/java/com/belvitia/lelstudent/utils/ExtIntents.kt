@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.SweepAddActivity
import com.belvitia.lelstudent.activity.SweepAddLanActivity
import com.belvitia.lelstudent.activity.book.BookDetailActivity
import com.belvitia.lelstudent.activity.book.BookDetailLanActivity
import com.belvitia.lelstudent.activity.book.PayDetailActivity
import com.belvitia.lelstudent.activity.book.PayDetailLanActivity
import com.belvitia.lelstudent.activity.book.PaySuccessfulActivity
import com.belvitia.lelstudent.activity.book.PaySuccessfulLanActivity
import com.belvitia.lelstudent.activity.book.order.OrderDetailActivity
import com.belvitia.lelstudent.activity.book.order.OrderDetailLanActivity
import com.belvitia.lelstudent.activity.login.UserInputActivity
import com.belvitia.lelstudent.activity.login.UserInputLanActivity

// Intents for the screens that have a phone and a pad (…Lan) form; callers add extras and start.

private fun screen(context: Context?, phone: Class<*>, pad: Class<*>): Intent =
    Intent(context ?: MyApplication.instance, if (MyApplication.instance.isPad()) pad else phone)

/** Adding a book or class by scanning its code. */
fun getSweepAddIntent(context: Context?): Intent = screen(context, SweepAddActivity::class.java, SweepAddLanActivity::class.java)

@JvmName("getSweepAddIntentExt")
fun Context.getSweepAddIntent(): Intent = getSweepAddIntent(this)

/** A book's detail page. */
fun getBookDetailIntent(context: Context? = null): Intent = screen(context, BookDetailActivity::class.java, BookDetailLanActivity::class.java)

@JvmName("getBookDetailIntentExt")
fun Context.getBookDetailIntent(): Intent = getBookDetailIntent(this)

/** An order's payment page. */
fun getPayDetailIntent(context: Context? = null): Intent = screen(context, PayDetailActivity::class.java, PayDetailLanActivity::class.java)

@JvmName("getPayDetailIntentExt")
fun Context.getPayDetailIntent(): Intent = getPayDetailIntent(this)

/** The page shown after a payment went through. */
fun getPaySuccessIntent(context: Context?): Intent = screen(context, PaySuccessfulActivity::class.java, PaySuccessfulLanActivity::class.java)

/** An order's detail page. */
fun getOrderDetailIntent(context: Context?): Intent = screen(context, OrderDetailActivity::class.java, OrderDetailLanActivity::class.java)

/** The page where the user types one item of their information (name, phone …). */
fun getUserInputIntent(context: Context?): Intent = screen(context, UserInputActivity::class.java, UserInputLanActivity::class.java)

/** Back to the main screen, closing the screens above it. */
fun startToMainActivity(context: Context) {
    val intent = getMainActivityIntent(context).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
