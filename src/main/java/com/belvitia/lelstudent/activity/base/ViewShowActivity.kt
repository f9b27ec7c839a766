/*
 * Works as a pass-through screen with no layout. It sets the orientation from the pad flag, starts
 * the activity from getMainActivityIntent and finishes at once.
 */
package com.belvitia.lelstudent.activity.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.utils.getMainActivityIntent

class ViewShowActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pads get landscape and phones get portrait, matching the other entry screens.
        requestedOrientation = if(!MyApplication.getInstance().isPad) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        startActivity(getMainActivityIntent(this))
        // Finishing right away keeps this screen out of the back stack, so back from main does not
        // return here.
        finish()
    }
}
