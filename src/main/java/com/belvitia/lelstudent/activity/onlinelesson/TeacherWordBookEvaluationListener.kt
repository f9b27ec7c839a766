/*
 * Receives oral-evaluation callbacks from the Tencent TAI SDK and applies them to
 * TeacherWordBookActivity. Audio chunks go to writeRecordFileToSDCard under the activity's local
 * path. Errors and the final result both clear the loading state and the isRecording flag. The
 * final result then reaches setShow with the suggested score, unless isFocueRecord is set. Volume
 * updates and the final result run on the UI thread before touching views.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.onlinelesson.writeRecordFileToSDCard
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.VoiceLineView
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet

class TeacherWordBookEvaluationListener(private val activity: TeacherWordBookActivity) : TAIOralEvaluationListener {


    override fun onEvaluationData(data: TAIOralEvaluationData?, result: TAIOralEvaluationRet?) {
        // Each chunk is written to localPath + "/recordPath/" under a name built from indexClick,
        // so indexClick 3 gives "3_ise.mp3". A null data passes a null audio through.
        writeRecordFileToSDCard(
            data?.audio,
            activity.localPath + "/recordPath/",
            activity.indexClick.toString() + "_ise.mp3"
        )
    }

    override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
        // A null error throws here, and code 0 is treated as no failure, leaving the UI untouched.
        if (error!!.code == 0) {
            return
        }
        activity.dismissLoading()
        activity.isRecording = false
        activity.toast(activity.getString(R.string.msg_error_testing_failure))
        activity.errorLog(error.toString())
    }

    override fun onEndOfSpeech(isSpeak: Boolean) {

    }

    override fun onFinalEvaluationData(data: TAIOralEvaluationData?, result: TAIOralEvaluationRet?) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                // Only the last chunk (bEnd) finishes a round. Loading and isRecording are reset
                // before the isFocueRecord check, so they are cleared even when no score is shown.
                if (data != null && data.bEnd) {
                    activity.dismissLoading()
                    activity.isRecording = false
                    if (activity.isFocueRecord) {
                        return
                    }
                    activity.showRecording(false)
                    if (result == null) {
                        return
                    }

                    activity.setShow(result.suggestedScore)
                }
            }
        })

    }

    override fun onVolumeChanged(volume: Int) {
        activity.runOnUiThread(object : Runnable {
            override fun run() {
                LogUtil.e("onVolumeChanged", "volume:" + volume)
                // The raw volume is scaled by 10 for both waveform views, so 4 becomes 40.
                activity.findViewById<VoiceLineView>(R.id.voiceLine1).setVolume(volume * 10)
                activity.findViewById<VoiceLineView>(R.id.voiceLine2).setVolume(volume * 10)
            }
        })

    }

}
