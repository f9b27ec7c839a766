/*
 * Receives recorder callbacks from the stkouyu engine and mirrors them on TeacherWordBookActivity.
 * onStart shows the recording UI and sets isRecording, while a failed start and onRecordEnd clear
 * it again. onRecording feeds both waveform views, and onScore parses the JSON into RecordResult
 * and passes the overall score to setShow.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.util.Log
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.view.VoiceLineView
import com.stkouyu.listener.OnRecorderListener
import org.json.JSONException

open class TeacherWordBookRecorderListener(private val activity: TeacherWordBookActivity) : OnRecorderListener() {
    override fun onStart() {
        activity.showRecording(true)
        activity.isRecording = true
    }

    /**
     * A failed start is logged through errorLog with a second argument of 1, asks the user to try
     * again and resets the recording UI.
     */
    override fun onStartRecordFail(errorCtn: String) {
        Log.e("17kouyu", "RecordEnd:$errorCtn")
        activity.errorLog(errorCtn, 1)
        ToastUtils.showShort(activity.mContext, activity.getString(R.string.msg_testing_again))
        activity.isRecording = false
        activity.showRecording(false)
    }

    override fun onRecordEnd() {
        activity.isRecording = false
        activity.dismissLoading()
    }

    override fun onRecording(vad_status: Int, sound_intensity: Int) {
        Log.e("17kouyu", "音强===>$sound_intensity")
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                // Sound intensity is scaled by 10, so 6 becomes 60, and the views are updated on
                // the UI thread.
                activity.findViewById<VoiceLineView>(R.id.voiceLine1).setVolume(sound_intensity.times(10))
                activity.findViewById<VoiceLineView>(R.id.voiceLine2).setVolume(sound_intensity.times(10))
            }
        })

    }

    override fun onScore(json: String) {
        try {
            Log.e("17kouyu", "返回json===>$json")
            // The recording UI is hidden before any check, so it closes even for an empty result
            // or while isFocueRecord is set.
            activity.showRecording(false)
            if (json.isNotNullOrEmpty()) {
                if (activity.isFocueRecord) {
                    return
                }
                val recordResult = Gson().fromJson(json, RecordResult::class.java)
                // A missing result or overall value returns without calling setShow, and the
                // overall number is widened to Double.
                activity.setShow(recordResult.result?.overall?.toDouble() ?: return)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
    }

    override fun onTick(duration: Long, volume: Double) {
    }

}
