/*
 * Adapts the recorder's lifecycle callbacks to FunDubbing2Activity's recording state and UI.
 * onStart sets isRecord, resets recordIndex, shows the recording panel and starts the timer
 * message. The failure and end callbacks clear isRecord again. onScore parses the JSON result into
 * a RecordResult and copies its fields into a TAIOralEvaluationRet. That lets setStarShow treat
 * this recorder's scores the same way as the other evaluator's.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.RecordResult
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.view.VoiceLineView
import com.belvitia.lelstudent.view.mprogress.XCRoundProgressBar
import com.stkouyu.listener.OnRecorderListener
import com.tencent.taisdk.TAIOralEvaluationRet
import com.tencent.taisdk.TAIOralEvaluationWord
import org.json.JSONException

class FunDubbing2RecorderListener(private val activity: FunDubbing2Activity): OnRecorderListener() {

    // 录音开始的回调
    override fun onStart() {
        activity.isRecord = true
        // recordIndex restarts at 0 for every new take.
        activity.recordIndex = 0
        val conProgress: XCRoundProgressBar? = activity.findViewById(R.id.conProgress)
        // The progress ring is optional in the layout, so a missing view simply skips this step.
        conProgress?.setPlayRound(activity.timeTotal)
        val rl_recording: RelativeLayout = activity.findViewById(R.id.rlRecording)
        rl_recording.visibility = View.VISIBLE
        // Starts the activity's handler-driven recording timer. It has to run after isRecord is
        // set to true.
        activity.mHandler.sendEmptyMessage(activity.START_RECORD_TIME)
    }

    override fun onPause() {
        
    }

    // 录音启动失败
    override fun onStartRecordFail(msg: String) {
        ToastUtils.showShort(
            activity.mContext,
            activity.getString(R.string.msg_testing_again)
        )
        // The error message is logged with an extra flag of 1, which the other error path does not
        // pass.
        activity.errorLog(msg, 1)
        activity.isRecord = false
        val rl_recording: RelativeLayout = activity.findViewById(R.id.rlRecording)
        rl_recording.visibility = View.GONE
    }

    // 录音结束
    override fun onRecordEnd() {
        Log.e("17kouyu","RecordEnd")
        activity.isRecord = false
        // Dismisses the loading dialog. Scoring results arrive separately through onScore.
        activity.dismissLoading()
    }

    override fun onTick(time: Long, progress: Double) {

    }
    // 录音振幅变化的回调
    override fun onRecording(vadStatus: Int, soundIntensity: Int) {
        activity.runOnUiThread {
            // The sound intensity is scaled by 10 for both voice lines, the same as the other
            // listener's volume callback.
            activity.findViewById<VoiceLineView>(R.id.voiceLine1).setVolume(soundIntensity * 10)
            activity.findViewById<VoiceLineView>(R.id.voiceLine2).setVolume(soundIntensity * 10)
        }
    }

    // 评测的回调
    override fun onScore(result: String) {
        try {
            // A null or empty result string does nothing: no toast and no stars.
            if (isNotNullOrEmpty(result)) {
                val recordResult = Gson().fromJson(result, RecordResult::class.java)
                val taiResult = TAIOralEvaluationRet()
                // The overall score becomes suggestedScore. When any part of the path is null it
                // falls back to 0.0, which is then rejected below.
                taiResult.suggestedScore = recordResult.result?.overall?.toDouble() ?: 0.0
                if (taiResult.suggestedScore.toInt() == 0) {
                    ToastUtils.showShort(
                        activity.context,
                        activity.getString(R.string.msg_error_testing_low_score)
                    )
                    return
                }
                // The rhythm score fills pronAccuracy as it is. Integrity and fluency are divided
                // by 100, so a fluency of 85 becomes 0.85.
                taiResult.pronAccuracy = recordResult.result?.rhythm?.toDouble() ?: 0.0
                taiResult.pronCompletion =
                    (recordResult.result?.integrity?.toDouble() ?: 0.0) / 100
                taiResult.pronFluency = (recordResult.result?.fluency?.toDouble() ?: 0.0) / 100
                val taiOralEvaluationWordList = ArrayList<TAIOralEvaluationWord>()
                // Each parsed word keeps only its text and pronunciation score. A missing score
                // becomes 0.0, and a null word list leaves the list empty.
                recordResult.result?.words?.forEach {
                    val taiOralEvaluationWord = TAIOralEvaluationWord()
                    taiOralEvaluationWord.word = it.word
                    taiOralEvaluationWord.pronAccuracy =
                        it.scores?.pronunciation?.toDouble() ?: 0.0
                    taiOralEvaluationWordList.add(taiOralEvaluationWord)
                }
                taiResult.words = taiOralEvaluationWordList
                activity.setStarShow(taiResult)
            }
        } catch (er: JSONException) {
            er.printStackTrace()
        } catch (er: JsonParseException) {
            er.printStackTrace()
        }
    }
}
