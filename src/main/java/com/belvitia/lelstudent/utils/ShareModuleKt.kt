/*
 * Lets any Context create a ShareModule, either empty or with its share content already set.
 */
@file:JvmName("ShareModuleKt")

package com.belvitia.lelstudent.utils

import android.content.Context
import com.belvitia.lelstudent.entity.online.SharePojo

fun Context.createShareDialog() = ShareModule(this)

fun Context.createShareDialog(sharePojo: SharePojo)
            = ShareModule(this).setSharePojo_2(sharePojo)
