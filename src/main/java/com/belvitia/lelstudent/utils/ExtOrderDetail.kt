@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.book.order.OrderDetailActivity
import com.belvitia.lelstudent.activity.book.order.OrderDetailLanActivity

/** An order's detail page. */
fun getOrderDetailIntent(context: Context?): Intent = screenIntent(context, OrderDetailActivity::class.java, OrderDetailLanActivity::class.java)
