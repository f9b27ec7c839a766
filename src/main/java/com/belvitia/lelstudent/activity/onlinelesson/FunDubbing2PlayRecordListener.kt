/*
 * Bridges the speech-evaluation SDK's callbacks to FunDubbing2Activity. Audio chunks are appended
 * to a file while recording runs. The final result, once marked as the end, hides the recording
 * panel, clears isRecord and either shows stars or a toast. Volume updates drive both voice-line
 * views, and error callbacks reset the recording state.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.view.View
import android.widget.RelativeLayout
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.view.VoiceLineView
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet

class FunDubbing2PlayRecordListener(private val activity: FunDubbing2Activity) :
    TAIOralEvaluationListener {

    /**
     * Each incoming audio chunk goes to a file named from the adapter position, for example
     * position 3 gives "3ise.mp3" under recordAudioPath.
     */
    override fun onEvaluationData(taiOralEvaluationData: TAIOralEvaluationData, taiOralEvaluationRet: TAIOralEvaluationRet) {
        activity.mediaUtils!!.writeRecordToSD(
            taiOralEvaluationData.audio,
            activity.recordAudioPath,
            "${activity.adapterPosition}ise.mp3",
            true, false
        )
    }

    override fun onFinalEvaluationData(
        taiOralEvaluationData: TAIOralEvaluationData,
        taiOralEvaluationRet: TAIOralEvaluationRet?
    ) {
        activity.runOnUiThread {
            // Results that arrive before bEnd is set are ignored, so the panel stays visible until
            // the last one.
            if (taiOralEvaluationData.bEnd) {
                val rl_recording: RelativeLayout = activity.findViewById(R.id.rlRecording)
                rl_recording.visibility = View.GONE
                activity.isRecord = false
                taiOralEvaluationRet?.run {
                    // A score that truncates to 0, such as 0.7, counts as a failed take: the toast
                    // is shown and return@runOnUiThread skips setStarShow.
                    if (suggestedScore.toInt() == 0) {
                        ToastUtils.showShort(
                            activity.context,
                            activity.getString(R.string.msg_error_testing_low_score)
                        )
                        return@runOnUiThread
                    }
                    activity.setStarShow(this)
                } ?: ToastUtils.showShort(
                    activity.context,
                    activity.getString(R.string.msg_error_testing_result_empty)
                )
            }
        }
    }

    override fun onEvaluationError(
        taiOralEvaluationData: TAIOralEvaluationData?,
        taiError: TAIError?
    ) {
        // A null error also passes this check, because null is not equal to 0, so it resets the
        // state like any nonzero code.
        if (taiError?.code != 0) {
            activity.isRecord = false
            activity.errorLog(taiError.toString())
            val rl_recording: RelativeLayout = activity.findViewById(R.id.rlRecording)
            rl_recording.visibility = View.GONE
        }
    }

    override fun onVolumeChanged(volume: Int) {
        activity.runOnUiThread {
            // The SDK volume is multiplied by 10 before it reaches the view, so 5 becomes 50.
            activity.findViewById<VoiceLineView>(R.id.voiceLine1).setVolume(volume * 10)
            activity.findViewById<VoiceLineView>(R.id.voiceLine2).setVolume(volume * 10)
        }
    }

    override fun onEndOfSpeech(isSpeak: Boolean) {

    }
}
