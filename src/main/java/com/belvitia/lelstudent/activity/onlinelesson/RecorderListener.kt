/*
 * Receives recorder callbacks for TeacherWord3Activity's recording step. Start and end toggle the
 * recording indicator and the loading view, volume changes redraw two wave lines, and a failed
 * start logs the message and asks for a new recording. onScore parses the JSON score, stores the
 * record path on the current outList entry and shows the play icon. It then sets the stars and
 * uploads the overall value.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.widget.ImageView
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.entity.RecordResultChild
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.view.VoiceLineView
import com.stkouyu.listener.OnRecorderListener
import org.json.JSONException

class RecorderListener(
    private val activity: TeacherWord3Activity) :OnRecorderListener(){
    override fun onRecordEnd() {
        activity.dismissLoading()
    }

    override fun onRecording(vadStatus: Int, volume: Int) {
        activity.runOnUiThread {
            // This is posted to the UI thread, and volume is scaled by 8, so 5 draws as 40.
            activity.findViewById<VoiceLineView>(R.id.line1).setVolume(volume * 8)
            activity.findViewById<VoiceLineView>(R.id.line2).setVolume(volume * 8)
        }

    }

    override fun onTick(time: Long, progress: Double) {

    }

    override fun onStart() {
        activity.showRecording(true)
    }

    override fun onPause() {}

    override fun onStartRecordFail(msg: String) {
        activity.errorLog(msg, 1)
        activity.recordAgain()
    }

    override fun onScore(score: String) {
        try {
            activity.showRecording(false)
            // An empty score only hides the indicator, and isFocueRecord leaves everything else
            // untouched.
            if (score.isNotNullOrEmpty()) {
                if (activity.isFocueRecord) {
                    return
                }
                val value = activity.outList[activity.position]
                value.recordLoaclPath = activity.localPath + "/recordPtah/" + activity.position + "_ise.mp3"
                activity.findViewById<ImageView>(R.id.ivRecord).setImageResource(R.mipmap.teaword_record_play)
                val recordResult = Gson().fromJson<RecordResult>(score, RecordResult::class.java)
                val result: RecordResultChild? = recordResult?.result
                // A missing result or overall ends here after the path and icon are already set;
                // otherwise 72.5 truncates to 72.
                val overall = result?.overall?.toDouble() ?: return
                activity.setStarShow(overall.toInt())
                activity.UpLoadLearnByTyple(2, overall.toInt())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
