/*
 * Acts as a launch screen: it goes full screen, sets firstInto on the application, and after a 200
 * ms delay moves to the next activity. That activity is one of four, chosen by whether the privacy
 * text has been read and whether the device is a pad.
 */
package com.belvitia.lelstudent.activity.base

import android.view.KeyEvent
import android.view.View

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.lelConsts

import android.content.Intent

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

class StartActivity : BasisActivity(){

    override fun setlayoutResID() = R.layout.activity_start

    override fun setActivity() {
        setFullScreen()
        mApplication.firstInto = true
        launch {
            delay(200)
            intoNext()
        }
    }

    /**
     * Unread privacy leads to the agreement screen and read privacy to the video screen, each in a
     * pad or phone layout. The activity then finishes with no transition animation, so it leaves
     * the back stack without a visible switch.
     */
    private fun intoNext(){
        if (mApplication.pHasReadPrivacy){
            if(mApplication.isPad){
                startActivity(Intent(mContext, StartVideoLanActivity::class.java))
            }else{
                startActivity(Intent(mContext, StartVideoActivity::class.java))
            }
        }else{
            if (mApplication.isPad){
                startActivity(Intent(this, PolicyAgreementLanActivity::class.java))
            }else{
                startActivity(Intent(this, PolicyAgreementActivity::class.java))
            }
        }
        finish()
        overridePendingTransition(0, 0)
    }

    override fun onClick(v: View,vid: Int) {
    }

    /**
     * Reports the back key as handled so the user cannot leave during the delay; every other key
     * goes through normally.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    /**
     * Requests GET_ACTIVITY_YAG and parses a non-empty reply as a JSON object; an empty reply is
     * skipped, and the other callbacks do nothing.
     */
    private fun getActivityTag() {

        createRequest(this).startRequest(
            lelConsts.GET_ACTIVITY_YAG,
            "",
            object : lelCommonRequestCallback<String>() {

                override fun onRequsetResultUI() {
                }

                override fun onSuccess(t: String) {
                    if (isNotNullOrEmpty(t)) {
                        JSONObject(t)
                    }
                }

                override fun onError(msg: String) {

                }

                override fun onFailures(e: Exception) {
                }

            }
        )
    }

}
