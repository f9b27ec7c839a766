package com.belvitia.lelstudent.utils

import android.content.Context
import cn.jpush.android.api.JPushInterface
import com.belvitia.lelstudent.activity.MyApplication

/** Starts push for the logged-in user (the push service registers this device). */
@JvmOverloads
fun registerJPush(context: Context? = null) {
    if (!checkLogin()) return
    JPushInterface.init((context ?: MyApplication.instance).applicationContext)
}
