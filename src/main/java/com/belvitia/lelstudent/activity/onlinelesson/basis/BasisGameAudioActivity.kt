/*
 * Owns up to three sound players for a game screen: one for the start and end cues, one for the
 * background track, and one for right and wrong feedback. Each player is created in onCreate only
 * when its matching add… flag is true, and every later use checks the same flag first. Sound file
 * names come from getters that subclasses can override, and playback is local by default. The
 * background track is started in onResume and stopped in onPause, and all created players are torn
 * down in onDestroy.
 */
package com.belvitia.lelstudent.activity.onlinelesson.basis

import android.os.Bundle

import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon

/**
 * 网络课游戏声音处理
 */
abstract class BasisGameAudioActivity : BasisActivity() {

    /**
     * 是否开启  播放完成结果音
     */
    abstract fun addPlayComplete(): Boolean

    /**
     * 是否开启  背景音播放
     */
    abstract fun addPlayCommonBg(): Boolean

    /**
     * 是否开启  对错反馈播放
     */
    abstract fun addPlayCheck(): Boolean

    // 游戏公共音效播放（开始游戏/结束游戏）
    lateinit private var playComplete: AudioPlayCommon
    // 游戏背景音播放
    lateinit private var playCommonBg: AudioPlayBackground
    // 游戏对错反馈音播放
    lateinit private var playCheck: AudioPlayCommon

    override fun onCreate(savedInstanceState: Bundle?) {
        // These flags are read before super.onCreate, so overrides must not depend on anything set
        // up there. Each flag must also return the same value on every call, because a player
        // whose flag was false here stays uninitialized, and any later use of it throws.
        if (addPlayComplete()) {
            playComplete = AudioPlayCommon(this)
        }
        if (addPlayCommonBg()) {
            playCommonBg = AudioPlayBackground(this)
        }
        if (addPlayCheck()) {
            playCheck = AudioPlayCommon(this)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * 播放显示  游戏开始音频
     */
    open fun getStartAudio(): String {
        return "gameflip_audio_start.mp3"
    }

    /**
     * 播放显示  游戏结束音频
     */
    open fun getCompleteAudio(): String {
        return "gameflip_audio_result.mp3"
    }

    /**
     * 正确的反馈音频
     */
    open fun getCorrectAudio(): String {
        return "gameflip_audio_correct.mp3"
    }

    /**
     * 错误的反馈音频
     */
    open fun getWrongAudio(): String {
        return "gameflip_audio_wrong.mp3"
    }



    /**
     * 播放显示  背景音乐
     */
    open fun getBgAudio(): String {
        return "gameflip_audio_bg.mp3"
    }

    /**
     * 游戏界面播放游戏开始音
     */
    fun playStart(isLocation: Boolean = true) {
        if (addPlayComplete()) {
            // playStart and playComplete both go through the same player object.
            playComplete.PlayMedia(getStartAudio(), isLocation)
        }
    }

    /**
     * 游戏结束播放音效
     */
    fun playComplete(isLocation: Boolean = true) {
        if (addPlayComplete()) {
            playComplete.PlayMedia(getCompleteAudio(), isLocation)
        }
    }

    /**
     * 游戏正确反馈
     */
    fun playCorrect(isLocation: Boolean = true) {
        if (addPlayCheck()) {
            playCheck.PlayMedia(getCorrectAudio(), isLocation)
        }
    }

    /**
     * 游戏错误反馈
     */
    fun playWrong(isLocation: Boolean = true) {
        if (addPlayCheck()) {
            playCheck.PlayMedia(getWrongAudio(), isLocation)
        }
    }


    override fun onResume() {
        super.onResume()
        if (addPlayCommonBg()) {
            // PlayAudio is called again on each resume, which pairs with the stop in onPause.
            playCommonBg.PlayAudio(getBgAudio())
        }
    }

    override fun onPause() {
        super.onPause()
        if (addPlayCommonBg()) {
            playCommonBg.setMediaPlayStop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (addPlayComplete()) {
            playComplete.DestroyUtils()
        }
        if (addPlayCommonBg()) {
            playCommonBg.DeleteMediaPlayer()
        }
        if (addPlayCheck()) {
            playCheck.DestroyUtils()
        }
    }

}
