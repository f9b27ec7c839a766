/*
 * Runs the shared flow of a lesson game screen. setActivity binds the timer, the question counter
 * and the audio button, loads the QueryTemplateOut passed under "moduleCode", and starts the intro
 * Lottie animation. When that animation ends, initGameData hides the intro, restarts the timer and
 * shows question 0. Subclasses draw each question in onGameShow and step forward through
 * changeGameData, which tracks questionIndex. Going past the last question calls showComplete,
 * which fills in and shows the result layout. Play-again replays the intro, and the same listener
 * then restarts the game.
 */
package com.belvitia.lelstudent.activity.onlinelesson.basis

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.view.mprogress.NewRoundProgressBar
import com.melvivik.lelstudent.R

/**
 * 网络课游戏基类
 */
abstract class BasisGameActivity : BasisGameViewActivity() {
    //问题下标索引
    var questionIndex = 0
    //SQ1公共数据结构
    lateinit var queryTemplateOut: QueryTemplateOut

    //游戏计时器
    var mCmt_game_time: Chronometer? = null
    //题号
    var mTv_game_number: TextView? = null
    //播放录音
    var mRpb_audio: NewRoundProgressBar? = null



    override fun setActivity() {
        findViewById<View>(R.id.v_finish)?.setOnClickListener(this)
        mCmt_game_time = findViewById<Chronometer>(R.id.cmt_game_time)
        mTv_game_number = findViewById<TextView>(R.id.tv_game_number)
        mRpb_audio = findViewById<NewRoundProgressBar>(R.id.rpb_audio)

        findViewById<TextView>(com.belvitia.lelstudent.R.id.tv_game_exit)?.setOnClickListener(this)
        findViewById<TextView>(com.belvitia.lelstudent.R.id.tv_play_again)?.setOnClickListener(this)
        val serializableExtra = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        // 没有题目数据时只提示，不开始游戏
        if (serializableExtra == null || serializableExtra.list.isNullOrEmpty()) {
            toast(getString(com.belvitia.lelstudent.R.string.msg_get_game_data_error))
            // Returning here leaves queryTemplateOut uninitialized and skips both the animation
            // and setGameActivity, so no method that reads queryTemplateOut may run afterwards.
            return
        }
        queryTemplateOut = serializableExtra

        // The listener stays attached, so each full run of the intro calls initGameData when its
        // fraction reaches 1, including runs started by onGamePlayAgain.
        findViewById<LottieAnimationView>(com.belvitia.lelstudent.R.id.lottieGameStarCommon).addAnimatorUpdateListener({ valueAnimator ->
            if (valueAnimator.animatedFraction == 1f) {
                initGameData()
            }
        })
        findViewById<LottieAnimationView>(com.belvitia.lelstudent.R.id.lottieGameStarCommon).playAnimation()
        // This runs right after the intro starts and before initGameData, so subclass setup
        // happens while the intro is still playing.
        setGameActivity()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.v_finish -> onBackPressed()
            R.id.tv_play_again -> onGamePlayAgain()
            R.id.tv_game_exit -> onBackPressed()
            R.id.rpb_audio -> onAudioPlayAgain()
        }
        // The base class's onClick still runs after the ids handled here.
        super.onClick(v);
    }


    /**
     * 再次播放
     */
    open fun onAudioPlayAgain() {
        mRpb_audio?.playMedia()
    }

    /**
     * 初始化游戏
     */
    open fun initGameData() {
        val llGameStarCommon = findViewById<LinearLayout>(com.belvitia.lelstudent.R.id.llGameStarCommon)
        llGameStarCommon.visibility = View.GONE
        val lottieGameStarCommon =findViewById<LottieAnimationView>(com.belvitia.lelstudent.R.id.lottieGameStarCommon)
        if (lottieGameStarCommon.isAnimating) {
            findViewById<LottieAnimationView>(com.belvitia.lelstudent.R.id.lottieGameStarCommon).cancelAnimation()
        }
        //开启计时器
        mCmt_game_time?.base = SystemClock.elapsedRealtime();
        mCmt_game_time?.start()
        // Passing 0 instead of the default resets questionIndex, which is why a replay begins from
        // the first question.
        changeGameData(0)
    }

    /**
     * 游戏的再玩一次
     */
    open fun onGamePlayAgain() {
        findViewById<LinearLayout>(com.belvitia.lelstudent.R.id.ll_game_result)?.visibility = View.GONE
        findViewById<LinearLayout>(com.belvitia.lelstudent.R.id.llGameStarCommon)?.visibility = View.VISIBLE
        findViewById<LottieAnimationView>(com.belvitia.lelstudent.R.id.lottieGameStarCommon).playAnimation()
    }
    /**
     * 由下标去取游戏数据
     */
    protected fun changeGameData(index: Int = questionIndex + 1) {
        // With no argument the index moves forward by one. For example, with 3 questions and
        // questionIndex 2, the index becomes 3, the check 3 > 3 fails, and showComplete runs
        // instead of onGameShow. A null list does nothing.
        questionIndex = index
        queryTemplateOut.list?.let {
            if (it.size > index) {
                onGameShow(it[index], it, index)
            } else {
                showComplete()
            }
        }
    }

    /**
     * 抽象方法：显示游戏的内容
     */
    abstract fun onGameShow(pojo: TemplateOutList, list: List<TemplateOutList>, index: Int)

    /**
     * 设置游戏的界面展示
     */
    abstract fun setGameActivity()

    /**
     * 显示当前题号 ：例：1/5
     */
    protected fun showGameNumber(listSize: Int) {
        // questionIndex counts from zero, so index 0 of 5 shows "1/5".
        mTv_game_number?.setText("" + (questionIndex + 1) + "/" + listSize)
    }

    /**
     * 游戏结束后显示
     */
    open fun showComplete() {
        //显示结果
        mCmt_game_time?.let {
            StringTUtils.setGameResult(it, findViewById<TextView>(com.belvitia.lelstudent.R.id.tv_game_result))
        }
        var ipUrl = queryTemplateOut.book.ipUrl
        // Without a book image URL the bundled image is shown. Otherwise the URL is loaded as a
        // GIF, with its source data cached on disk.
        if (ipUrl.isNullOrBlank()) {
            Glide.with(this).load(com.belvitia.lelstudent.R.mipmap.sdshou).into(findViewById<ImageView>(com.belvitia.lelstudent.R.id.iv_game_result))
        } else {
            Glide.with(this).load(ipUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(findViewById<ImageView>(com.belvitia.lelstudent.R.id.iv_game_result))
        }

        findViewById<LinearLayout>(com.belvitia.lelstudent.R.id.ll_game_result).visibility = View.VISIBLE
        // Only a staus of 2 sends the read report.
        if (queryTemplateOut.staus == 2) {
            StringTUtils.ReportReadInformation(queryTemplateOut, getMContext())
        }
        // The end sound plays only when addPlayComplete() is true.
        playComplete()
    }

    fun playMedia(audioUrl: String = mRpb_audio?.playCommon?.recentPlayUrl ?: "", isLocation: Boolean = false) {
        mRpb_audio?.playMedia(audioUrl, isLocation)
    }

    override fun onDestroy() {
        super.onDestroy()
        mRpb_audio?.release()
    }


}
