package com.belvitia.lelstudent.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.card.LearnCardActivity
import com.belvitia.lelstudent.activity.lep.card.LearnCardFirstActivity

/**
 * Opens the word cards: the introduction the first time (until its button sets "LearnCardFirst"),
 * the cards themselves afterwards.
 */
fun startLearnCardAct(context: Context? = null) {
    val ctx = context ?: MyApplication.instance
    val seen = SharedPrefStuUtils.getInstance(ctx).getBoolean("LearnCardFirst", false)
    val intent = Intent(ctx, if (seen) LearnCardActivity::class.java else LearnCardFirstActivity::class.java)
    if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    ctx.startActivity(intent)
}

@JvmName("startLearnCardActExt")
fun Context.startLearnCardAct() = startLearnCardAct(this)
