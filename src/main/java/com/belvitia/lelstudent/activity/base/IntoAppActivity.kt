/*
 * Sets the screen orientation, portrait on phones and landscape when MyApplication reports a pad,
 * then finishes at once without showing a layout.
 */
package com.belvitia.lelstudent.activity.base

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belvitia.lelstudent.activity.MyApplication

/**
 * 跳转界面
 */

class IntoAppActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置横竖屏，非平板--竖屏  平板--横屏
        requestedOrientation = if (!MyApplication.getInstance().isPad()) {
            SCREEN_ORIENTATION_PORTRAIT
        } else {
            SCREEN_ORIENTATION_LANDSCAPE
        }
        // Called in onCreate right after the orientation request, so the activity closes as soon
        // as it is created.
        finish()

    }
}
