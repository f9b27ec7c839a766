@file:JvmMultifileClass
@file:JvmName("ExtKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.login.UserInputActivity
import com.belvitia.lelstudent.activity.login.UserInputLanActivity

/** The page where the user types one item of their information (name, phone …). */
fun getUserInputIntent(context: Context?): Intent = screenIntent(context, UserInputActivity::class.java, UserInputLanActivity::class.java)
