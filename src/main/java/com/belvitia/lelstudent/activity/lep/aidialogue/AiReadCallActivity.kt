/*
 * Simulates a calling screen before the read-along guide. Setup reads the theme, level and entry
 * type from the intent, then starts a scaling animation, a looping frame animation and a looping
 * sound, and posts the first progress tick. Each tick on the main-looper handler adds 200 to
 * curTime, lights step icons and moves the bar, then reposts itself 100 ms later. When curTime
 * reaches totalTime, the three values go to AiReadGuidActivity and this screen finishes. onDestroy
 * stops both animations, drops pending ticks and releases the player.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground
import kotlinx.android.synthetic.main.activity_ai_read_call.*

/**
 * 跟读训练-调用中
 */
class AiReadCallActivity : BasisActivity() {
    private var intoType = 0
    private var themeId = ""
    private var levelId = ""
    // Simulated elapsed time; it grows by 200 per 100 ms tick, so 4000 is reached after 20 ticks,
    // about two seconds.
    private var curTime = 0
    private val totalTime = 4000
    private val playCall: AudioPlayBackground by lazy {
        AudioPlayBackground(mContext)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_read_call
    }

    override fun setActivity() {
        intoType = intent.getIntExtra("ai_read_into_type", 0)
        themeId = intent.getStringExtra("ai_read_theme_id").toString()
        levelId = intent.getStringExtra("ai_read_level_id").toString()

        //缩放动画
        startImageAnim(ivAiReadCallAnim)
        //加载中动画
        playLoading(ivAiReadCallLjAnim)

        // The first step is shown as done from the start; later steps are selected by progress.
        ivAiReadCallDc.isSelected = true
        tvAiReadCallDc.isSelected = true
        //模拟进度
        mHandle.sendEmptyMessage(0)
        //循环播放声音
        playCall.PlayAudio("ai_read_call.mp3",true)
    }

    private val mHandle: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                //进度完成，跳转到AiReadGuidActivity
                if (curTime >= (totalTime)) {
                    // Forwards the same three extras this screen received.
                    LaunchUtil.getInstance(mContext,AiReadGuidActivity::class.java)
                        .put("ai_read_theme_id", themeId)
                        .put("ai_read_level_id", levelId)
                        .put("ai_read_into_type",intoType)
                        .launch()
                    removeMessages(0)
                    finish()
                } else {
                    curTime += 200
                    // Percentage of the simulated run, e.g. curTime 1400 gives 1400*100/4000 = 35,
                    // which selects the third icon pair.
                    val size: Int = curTime * 100 / totalTime
                    //调整图标状态
                    if (size >= 98) {
                        ivAiReadCallXt.isSelected = true
                        tvAiReadCallXt.isSelected = true
                    } else if (size >= 66) {
                        ivAiReadCallTp.isSelected = true
                        tvAiReadCallTp.isSelected = true
                    } else if (size >= 33) {
                        ivAiReadCallWz.isSelected = true
                        tvAiReadCallWz.isSelected = true
                    }
                    //调整进度条
                    pbAiReadCall.progress = size
                    sendEmptyMessageDelayed(0,100)
                }
            }
        }
    }

    override fun onClick(v: View, vid: Int) {
    }

    private fun startImageAnim(iv: ImageView, isPlayAnim: Boolean = true) {
        if (isPlayAnim) {
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.star_scale)
            iv.startAnimation(animation)
        } else {
            if (iv.animation != null && iv.animation.hasStarted()) {
                iv.animation.cancel()
            }
        }
    }

    private fun playLoading(ivImage: ImageView, isShowLoading: Boolean = true) {
        // The background must be an AnimationDrawable, or this cast throws.
        val loadingAnim: AnimationDrawable = ivImage.background as AnimationDrawable
        if (isShowLoading) {
            loadingAnim.isOneShot = false
            loadingAnim.start()
        } else {
            if (loadingAnim.isRunning) {
                loadingAnim.stop()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        startImageAnim(ivAiReadCallAnim,false)
        playLoading(ivAiReadCallLjAnim,false)
        // Drops queued ticks so none can launch the next screen after destruction.
        mHandle.removeCallbacksAndMessages(null)
        playCall.setMediaPlayStop()
        playCall.DeleteMediaPlayer()
    }
}
