/*
 * Handles the speech-evaluation SDK's callbacks for FunDubbingActivity and scores one
 * StoryChildList line. Only onEvaluationData and onEvaluationError do any work. The audio is
 * written to a file named after the line's voice file. When the data is marked as the end, the
 * score either fails with a toast or is shown as stars and reported. Errors clear isRecord.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.online.StoryChildList
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.toast
import com.tencent.taisdk.TAIError
import com.tencent.taisdk.TAIOralEvaluationData
import com.tencent.taisdk.TAIOralEvaluationListener
import com.tencent.taisdk.TAIOralEvaluationRet
import java.io.File

class FunDubbingPlayRecordListener(private val activity: FunDubbingActivity, private val storyChild: StoryChildList):
    TAIOralEvaluationListener {

    override fun onEndOfSpeech(isSpeak: Boolean) {

    }

    override fun onEvaluationData(taiOralEvaluationData: TAIOralEvaluationData, taiOralEvaluationRet: TAIOralEvaluationRet?) {
        // The file name is the last segment of voiceFilePath, so "/a/b/line1.mp3" writes
        // "line1.mp3" into recordAudioPath.
        activity.mediaUtils.writeRecordToSD(
            taiOralEvaluationData.audio,
            activity.recordAudioPath,
            File(activity.voiceFilePath).name,
            true, false
        )

        activity.runOnUiThread {
            if (taiOralEvaluationData.bEnd) {
                taiOralEvaluationRet?.run {
                    // A score that truncates to 0 clears isRecord and toasts the low-score
                    // message, then returns before the stars and the upload.
                    if (suggestedScore.toInt() == 0) {
                        LogUtil.e("语音评测", "失败了")
                        activity.isRecord = false
                        val resources = activity.getString(R.string.msg_error_testing_low_score)
                        activity.toast(resources)
                        return@runOnUiThread
                    }

                    activity.setStarShow(this, storyChild)
                    // Reports the score as an integer together with type 2. For example, 87.6 is
                    // sent as 87.
                    activity.UpLoadLearnByTyple(2, this.suggestedScore.toInt())
                    LogUtil.e("StoryDubbingActivity", "语音评测分数${this.suggestedScore}")
                } ?: run {
                    // A null result at the end is treated as an empty evaluation and stops the
                    // recording state.
                    activity.isRecord = false
                    val resources = activity.getString(R.string.msg_error_testing_result_empty)
                    activity.toast(resources)
                }
            }
        }
    }

    override fun onEvaluationError(data: TAIOralEvaluationData?, error: TAIError?) {
        // A null error also counts as a failure here, because null is not equal to 0.
        if (error?.code != 0) {
            activity.isRecord = false
        }
    }

    override fun onFinalEvaluationData(data: TAIOralEvaluationData?, result: TAIOralEvaluationRet?) {

    }

    override fun onVolumeChanged(volume: Int) {
    }

}
