/*
 * Shows the first reflection question of an AI reading article and plays its question audio; once
 * that audio ends, it shows the answer and a button that plays a second audio. Article data comes
 * from the intent, and setData picks the question and starts playback. The audio callbacks check
 * playType to decide what the screen shows next. A chronometer keeps counting from the time
 * already spent, and Continue posts an event back before this screen closes.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.graphics.drawable.AnimationDrawable
import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiChooseList
import com.belvitia.lelstudent.entity.ai.AiReadArticleInfo
import com.belvitia.lelstudent.event.RefreshAiReadEvent
import com.belvitia.lelstudent.utils.eventBusPost
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup

class AiReadThinkActivity : BasisActivity() {

    /**
     * Milliseconds already spent, read from the intent; used only to offset the chronometer.
     */
    private var timeLong = 0L
    /**
     * Passed back unchanged in RefreshAiReadEvent when the user continues.
     */
    private var lastStepTime = 0L
    private var articleInfo: AiReadArticleInfo? = null
    /**
     * 0 means the question audio is playing and 1 means the second audio is playing; the playback
     * callbacks read this flag.
     */
    private var playType = 0
    private var reflection: AiChooseList? = null

    private val playUtil: AudioPlayCommon by lazy {
        AudioPlayCommon(mContext)
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_read_think
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setActivity() {
        // Listeners, including the playback callbacks, are registered before setData starts
        // playback.
        setListener()
        timeLong = intent.getLongExtra("time_long", 0)
        lastStepTime = intent.getLongExtra("time_long_last", 0)
        if (intent.getSerializableExtra("articleInfo_data") != null) {
            articleInfo = intent.getSerializableExtra("articleInfo_data") as AiReadArticleInfo
        }
        // With no article, nothing is shown or played and the chronometer is never started.
        articleInfo ?: return
        setData()
        // Setting base to now minus timeLong makes the timer resume, e.g. timeLong 90000 starts
        // the display at 01:30.
        findViewById<Chronometer>(R.id.ctAiReadThinkTime).base = SystemClock.elapsedRealtime() - timeLong
        findViewById<Chronometer>(R.id.ctAiReadThinkTime).start()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivAiReadThinkBack).setOnClickListener {
            onBackPressed()
        }

        // The event carries lastStepTime, not timeLong.
        findViewById<ImageView>(R.id.ivAiReadThinkQueJx).setOnClickListener {
            //继续
            eventBusPost(RefreshAiReadEvent(1, lastStepTime))
            finish()
        }

        findViewById<ImageView>(R.id.ivAiReadThinkCheck).setOnClickListener {
            // The flag must be set before playMedia because the callbacks read it.
            playType = 1
            playUtil.playMedia(reflection?.secondAudioUrl)
        }

        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {
                // The animation runs from prepare until completion stops it.
                playLoading(findViewById<ImageView>(R.id.ivAiReadThinkAnim))

                // For the second audio, the answer panel is revealed and the check button is
                // hidden.
                if (playType == 1) {
                    findViewById<LinearLayout>(R.id.llAiReadThinkQueAnswer).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.ivAiReadThinkCheck).visibility = View.GONE
                }
            }

            override fun setPlayOnCompletion() {
                playLoading(findViewById<ImageView>(R.id.ivAiReadThinkAnim), false)

                // Only the question audio's completion fills in the answer and shows the check
                // button.
                if (playType == 0) {
                    //展示答案及答案翻译
                    findViewById<TextView>(R.id.tvAiReadThinkQueAnswer).text = reflection?.correctAnswer
                    findViewById<TextView>(R.id.tvAiReadThinkAnswerCn).text = reflection?.correctAnswerTranslate
                    findViewById<ImageView>(R.id.ivAiReadThinkCheck).visibility = View.VISIBLE
                }
            }
        })
    }

    private fun setData() {
        // Only the first item of reflectionList is used; if it is null, reflection stays null and
        // nothing plays.
        if (articleInfo!!.reflectionList.isNotNullOrEmpty()) {
            //显示创造性思维题目+翻译
            articleInfo!!.reflectionList!![0]?.let {
                reflection = it
                findViewById<TextView>(R.id.tvAiReadThinkQuestion).text = reflection?.questionText
                findViewById<TextView>(R.id.tvAiReadThinkQuestionCn).text = reflection?.questionTextTranslate
                playType = 0
                playUtil.playMedia(reflection!!.firstAudioUrl)
            }
        }
    }

    /**
     * 播放语音加载动画
     */
    private fun playLoading(ivImage: ImageView, isShowLoading:Boolean = true) {
        // The view's background must be an AnimationDrawable, or this cast throws.
        val animationDrawable = ivImage.background as AnimationDrawable
        if (isShowLoading) {
            // Not one-shot, so the frames loop until stop is called.
            animationDrawable.isOneShot = false
            animationDrawable.start()
        } else if (animationDrawable.isRunning) {
            animationDrawable.stop()
        }
    }

    override fun onBackPressed() {
        XPopup.Builder(mContext).asCustom(
            LepComTextDialog(mContext,
                object : LepComTextDialog.OnLepComTextDialogCallback{
                    override fun lepComTextDialogCallback(comfirm: Boolean) {
                        // A false result closes AiReadGuidActivity and this screen; true leaves
                        // the user here.
                        if (!comfirm) {
                            ActivityUtils.finishActivity(AiReadGuidActivity::class.java)
                            this@AiReadThinkActivity.finish()
                        }
                    }
                },
                getString(R.string.xianzaituichubunengbcjd), getString(R.string.jixu), getString(R.string.tuichu))
        ).show()
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops playback so audio does not continue after the activity is destroyed.
        playUtil.setMediaPlayStop()
    }
}
