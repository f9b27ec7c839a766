package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.login.LoginWebActivity

/**
 * The login guide for the areas outside CN, HK and MO: the web login page (account, WeChat or
 * registration), one form for phones and pads.
 */
fun getLoginGuidIntent(context: Context): Intent = Intent(context, LoginWebActivity::class.java)
