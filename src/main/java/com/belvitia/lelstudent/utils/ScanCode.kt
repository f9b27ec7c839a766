package com.belvitia.lelstudent.utils

import android.content.Context
import android.content.Intent
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.login.ScanLoginActivity
import com.belvitia.lelstudent.activity.login.ScanLoginLanActivity

/** The code scanner that logs the account in on another device (ScanLoginActivity, Lan on a pad). */
fun getSCanCode(context: Context): Intent =
    Intent(context, if (MyApplication.instance.isPad()) ScanLoginLanActivity::class.java else ScanLoginActivity::class.java)
