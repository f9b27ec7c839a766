@file:JvmMultifileClass
@file:JvmName("PublishUtilKt")

package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.LepMainActivity
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity

/** The main screen of the LEP flavour: LepMainActivity, or LepMainLanActivity on a pad. */
@JvmOverloads
fun getMainActivityIntent(context: Context? = null): Intent {
    val ctx = context ?: MyApplication.instance
    return Intent(ctx, if (MyApplication.instance.isPad()) LepMainLanActivity::class.java else LepMainActivity::class.java)
}

@JvmName("getMainActivityIntentExt")
fun Context.getMainActivityIntent(): Intent = getMainActivityIntent(this)

/** Opens the main screen; [clearTask] makes it the only screen left. */
fun Context.intoMainActivity(clearTask: Boolean = false) {
    val intent = getMainActivityIntent(this)
    if (clearTask || this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
}

@JvmName("intoMainActivityOf")
fun intoMainActivity(context: Context, clearTask: Boolean = false) = context.intoMainActivity(clearTask)
