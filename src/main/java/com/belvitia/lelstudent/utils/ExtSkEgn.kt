@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import com.belvitia.lelstudent.activity.MyApplication
import com.stkouyu.SkEgnManager

/**
 * Connects the SkEgn cloud scoring engine for the user before the first startRecord; the key
 * pair is the account's (placeholders here).
 */
fun initSkEgnCloud(context: Context? = null) {
    val ctx = context ?: MyApplication.instance
    val user = MyApplication.instance.pUserInfo?.studentGuid ?: "guest"
    SkEgnManager.getInstance(ctx).initCloudServer("YOUR_SKEGN_APP_KEY", "YOUR_SKEGN_SECRET_KEY", user)
}

@JvmName("initSkEgnCloudExt")
fun Context.initSkEgnCloud() = initSkEgnCloud(this)
