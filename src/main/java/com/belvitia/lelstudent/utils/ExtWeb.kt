@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.WebActivity
import com.belvitia.lelstudent.activity.base.WebLanActivity

/**
 * The in-app web page screen, WebActivity (WebLanActivity on a pad). With a [url] the page is
 * opened at once; without one the intent is returned for the caller to fill ("url" and its
 * options) and start.
 */
@JvmOverloads
fun getWebActivityIntent(context: Context?, url: String? = null): Intent {
    val ctx = context ?: MyApplication.instance
    val intent = Intent(ctx, if (MyApplication.instance.isPad()) WebLanActivity::class.java else WebActivity::class.java)
    if (url != null) {
        intent.putExtra("url", url)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
    return intent
}

@JvmName("getWebActivityIntentExt")
fun Context.getWebActivityIntent(url: String? = null): Intent = getWebActivityIntent(this, url)
