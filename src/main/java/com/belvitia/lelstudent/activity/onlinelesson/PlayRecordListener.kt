/*
 * Turns oral evaluation callbacks into updates on TeacherWord3Activity. Audio chunks are written
 * to a file named by the current position. The end result stores that file's path on the current
 * outList entry, shows the play icon and stars, and uploads the score. Errors ask for a new
 * recording, and volume changes redraw two wave lines.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.widget.ImageView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.practiceday.WordCardActivity
import com.belvitia.lelstudent.view.VoiceLineView
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet

class PlayRecordListener(
    private val activity: TeacherWord3Activity) : TAIOralEvaluationListener {

    override fun onEndOfSpeech(isSpeak: Boolean) {

    }

    override fun onEvaluationData(data: TAIOralEvaluationData?, result: TAIOralEvaluationRet?) {
        // This uses the same directory and position-based file name that onFinalEvaluationData
        // stores, so the saved path points at this file.
        WordCardActivity.writeFileToSDCard(data?.audio, activity.localPath + "/recordPtah/", "${activity.position}_ise.mp3", true, false)
    }

    override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
        // Code 0 is skipped, while a null error also triggers a retry.
        if (error == null || error.code != 0) {
            activity.recordAgain()
            activity.errorLog("$error", 0)
        }

    }

    override fun onFinalEvaluationData(data: TAIOralEvaluationData, result: TAIOralEvaluationRet) {
        activity.runOnUiThread {
            // Only the end chunk acts, and it runs on the UI thread because it touches views;
            // isFocueRecord stops it before loading is dismissed.
            if (data.bEnd) {
                if (activity.isFocueRecord) {
                    return@runOnUiThread
                }
                activity.dismissLoading()
                val value = activity.outList[activity.position]
                value.recordLoaclPath = activity.localPath + "/recordPtah/" + activity.position + "_ise.mp3"
                activity.findViewById<ImageView>(R.id.ivRecord).setImageResource(R.mipmap.teaword_record_play)
                if (activity.isFocueRecord) {
                    return@runOnUiThread
                }
                // toInt() drops any fraction, so a score of 87.9 gives 87.
                activity.setStarShow(result.suggestedScore.toInt())
                activity.UpLoadLearnByTyple(2, result.suggestedScore.toInt())
            }
        }

    }

    override fun onVolumeChanged(volume: Int) {
        activity.runOnUiThread {
            // Volume is multiplied by 8, so 5 draws as 40.
            activity.findViewById<VoiceLineView>(R.id.line1).setVolume(volume * 8)
            activity.findViewById<VoiceLineView>(R.id.line2).setVolume(volume * 8)
        }

    }
}
