/*
 * Runs a guided reading screen. It fetches an article for a theme and level, marks which of three
 * reading steps are done, and plays a prompt audio. setActivity reads the intent extras, starts
 * the on-screen timer and requests the article. On success, the step list drives setStepStatus,
 * which updates the step icons, sets `step` and plays an audio. When that audio completes, the
 * listener opens the matching step activity with the article and the elapsed times. Step
 * activities report back through RefreshAiReadEvent, which appends a finished step and redraws, or
 * closes this screen. onDestroy stops the timer and releases the player.
 */
package com.belvitia.lelstudent.activity.lep.aidialogue

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.ai.AiReadArticleInfo
import com.belvitia.lelstudent.event.RefreshAiReadEvent
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.EventBusUtil
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.ToastUtils
import com.belvitia.lelstudent.utils.activityresult.LaunchUtil
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface
import com.belvitia.lelstudent.view.dialog.LepComTextDialog
import com.lxj.xpopup.XPopup
import net.csdn.roundview.RoundImageView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AiReadGuidActivity : BasisActivity() {
    /**
     * Created lazily on first use, which is setListener, so the completion listener is attached
     * before setStepStatus ever calls playMedia.
     */
    private val playUtil: AudioPlayCommon by lazy {
        AudioPlayCommon(mContext)
    }
    /**
     * Chooses the request key that carries themeId: 1 sends chapterId, 2 sends articleId, and any
     * other value sends topicId. It also decides entrySource after loading.
     */
    private var intoType = 0
    private var themeId = ""
    private var levelId = ""
    private var articleInfo: AiReadArticleInfo? = null
    /**
     * Highest finished step found in stepList, from 0 to 3. The completion listener reads it to
     * pick the next activity, and 3 matches no branch there, so no activity is launched.
     */
    private var step = 0
    /**
     * Running sum of the time values carried by refresh events of types 0 and 1, forwarded as
     * time_long_last to steps 2 and 3.
     */
    private var lastTime = 0L

    override fun addLottieLoading(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_ai_read_guid
    }

    override fun onClick(v: View, vid: Int) {
    }

    override fun setActivity() {
        lifecycle.addObserver(EventBusUtil(this))
        // The listener is set before getArticleData, so the audio started by the response is
        // always followed by the step launch.
        setListener()
        intoType = intent.getIntExtra("ai_read_into_type", 0)
        // When the extra is absent, getStringExtra returns null and toString() turns it into the
        // text "null", which is then sent as a request parameter.
        themeId = intent.getStringExtra("ai_read_theme_id").toString()
        levelId = intent.getStringExtra("ai_read_level_id").toString()
        getArticleData()
        // Setting base to the current elapsedRealtime makes the shown time, and the timeLong
        // computed on audio completion, count from the moment this screen was set up.
        findViewById<Chronometer>(R.id.ctAiReadGuidTime).apply {
            base = SystemClock.elapsedRealtime()
        }
        findViewById<Chronometer>(R.id.ctAiReadGuidTime).start()
    }

    private fun setListener() {
        findViewById<ImageView>(R.id.ivAiReadGuidBack).setOnClickListener {
            onBackPressed()
        }
        playUtil.setOnAudioPlayInterface(object : AudioPlayInterface {
            override fun setPlayOnPrepared() {
            }

            override fun setPlayOnCompletion() {
                val endTime = SystemClock.elapsedRealtime()
                // Measured from the chronometer base, not from the audio start. For example, a
                // base of 10000 ms and completion at 25000 ms give a timeLong of 15000.
                val timeLong = endTime - findViewById<Chronometer>(R.id.ctAiReadGuidTime).base
                // Steps 0, 1 and 2 open the activities for steps 1, 2 and 3. Step 0 sends no
                // time_long_last because nothing has been accumulated yet.
                when (step) {
                    0 -> {
                        LaunchUtil.getInstance(mContext, AiReadStep1Activity::class.java)
                            .put("articleInfo_data", articleInfo)
                            .put("time_long", timeLong)
                            .launch()
                    }
                    1 -> {
                        LaunchUtil.getInstance(mContext, AiReadStep2Activity::class.java)
                            .put("articleInfo_data", articleInfo)
                            .put("time_long_last", lastTime)
                            .put("time_long", timeLong)
                            .launch()
                    }
                    2 -> {
                        LaunchUtil.getInstance(mContext, AiReadStep3Activity::class.java)
                            .put("articleInfo_data", articleInfo)
                            .put("time_long_last", lastTime)
                            .put("time_long", timeLong)
                            .launch()
                    }
                }
            }
        })
    }

    private fun getArticleData() {
        // Paired with dismissLoading in onRequsetResultUI, which the callback runs whether the
        // request succeeds or not.
        showLoading()
        createRequest(this)
            .addParameters(
                when(intoType) {
                    1 -> "chapterId"
                    2 -> "articleId"
                    else -> "topicId"
                }, themeId,
                "levelId", levelId
            )
            .startRequest(
                lelConsts.AIGETARTICLE,
                "",
                object : lelCommonRequestCallback<AiReadArticleInfo>() {
                    override fun onRequsetResultUI() {
                        dismissLoading()
                    }

                    override fun onSuccess(t: AiReadArticleInfo?) {
                        // A null result leaves articleInfo unchanged and plays no audio, so no
                        // step activity can be launched from this response.
                        if(t == null) return
                        articleInfo = t
                        // Maps intoType to entrySource, which travels to the step activities
                        // inside articleInfo: 1 becomes 2, 0 becomes 1, and 2 or any other value
                        // becomes -1.
                        articleInfo!!.entrySource = when(intoType) {
                            1 -> 2
                            0 -> 1
                            else -> -1
                        }
                        // The step UI and its audio run before the article check, so the prompt
                        // plays even when article is null.
                        setStepUiData()
                        val itemData = t.article
                        if(itemData != null) {
                            findViewById<TextView>(R.id.tvAiReadGuidTitle).text = itemData.titleEn
                            Glide
                                .with(mContext)
                                .load(itemData.contextImgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(findViewById<RoundImageView>(R.id.ivAiReadGuidImg))
                        }
                    }

                    // Like onError, this leaves articleInfo null, so the next refresh event
                    // triggers a new request instead of appending a step.
                    override fun onFailures(e: Exception?) {
                        ToastUtils.showShort(mContext, "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(mContext, msg)
                    }
                })
    }

    private fun setStepUiData() {
        val info = articleInfo ?: return
        val stepList = info.stepList
        // A null or empty list is treated as ["0"], which falls to the else branch and gives step
        // 0.
        if(isNotNullOrEmpty(stepList)) {
            setStepStatus(stepList!!)
        } else {
            setStepStatus(arrayListOf("0"))
        }
    }

    private fun setStepStatus(stepList: ArrayList<String>) {
        var void = ""
        // The branches are ordered from the highest step down, so the highest entry wins. A list
        // ["1","1","2"] gives step 2, and duplicates do no harm.
        when {
            stepList.contains("3") -> {
                step = 3
                // A visible check mark shows that step 1 was already drawn as done. Testing it
                // avoids re-applying the same resources when the UI is refreshed.
                if(findViewById<ImageView>(R.id.ivAiReadGuidStep1Gou).visibility == View.GONE) {
                    findViewById<ImageView>(R.id.ivAiReadGuidStep1).setImageResource(R.drawable.ai_read_guid_step1_un)
                    findViewById<ImageView>(R.id.ivAiReadGuidStep1Xing).setImageResource(R.mipmap.xing_tip)
                    findViewById<ImageView>(R.id.ivAiReadGuidStep1Gou).visibility = View.VISIBLE
                }
                if(findViewById<ImageView>(R.id.ivAiReadGuidStep2Gou).visibility == View.GONE) {
                    findViewById<ImageView>(R.id.ivAiReadGuidStep2).setImageResource(R.drawable.ai_read_guid_step2_un)
                    findViewById<ImageView>(R.id.ivAiReadGuidStep2Xing).setImageResource(R.drawable.duo_xing_tip)
                    findViewById<ImageView>(R.id.ivAiReadGuidStep2Gou).visibility = View.VISIBLE
                }

                // Step 3 is drawn as done, but this branch picks no prompt audio constant.
                findViewById<ImageView>(R.id.ivAiReadGuidStep3).setImageResource(R.drawable.ai_read_guid_step3_un)
                findViewById<ImageView>(R.id.ivAiReadGuidStep3Xing).setImageResource(R.mipmap.xing_tip)
                findViewById<ImageView>(R.id.ivAiReadGuidStep3Gou).visibility = View.VISIBLE
            }
            stepList.contains("2") -> {
                step = 2
                if(findViewById<ImageView>(R.id.ivAiReadGuidStep1Gou).visibility == View.GONE) {
                    findViewById<ImageView>(R.id.ivAiReadGuidStep1).setImageResource(R.drawable.ai_read_guid_step1_un)
                    findViewById<ImageView>(R.id.ivAiReadGuidStep1Xing).setImageResource(R.mipmap.xing_tip)
                    findViewById<ImageView>(R.id.ivAiReadGuidStep1Gou).visibility = View.VISIBLE
                }

                findViewById<ImageView>(R.id.ivAiReadGuidStep2).setImageResource(R.drawable.ai_read_guid_step2_un)
                findViewById<ImageView>(R.id.ivAiReadGuidStep2Xing).setImageResource(R.drawable.duo_xing_tip)
                findViewById<ImageView>(R.id.ivAiReadGuidStep2Gou).visibility = View.VISIBLE

                // Step 3 gets its active icon, and the e1 prompt plays for it.
                findViewById<ImageView>(R.id.ivAiReadGuidStep3).setImageResource(R.drawable.ai_read_guid_step3)
                void = lelConsts.ai_read_audio_e1
            }
            stepList.contains("1") -> {
                step = 1
                findViewById<ImageView>(R.id.ivAiReadGuidStep1).setImageResource(R.drawable.ai_read_guid_step1_un)
                findViewById<ImageView>(R.id.ivAiReadGuidStep1Xing).setImageResource(R.mipmap.xing_tip)
                findViewById<ImageView>(R.id.ivAiReadGuidStep1Gou).visibility = View.VISIBLE

                findViewById<ImageView>(R.id.ivAiReadGuidStep2).setImageResource(R.drawable.ai_read_guid_step2)
                void = lelConsts.ai_read_audio_d1
            }
            else -> {
                // No step is done yet, so the icons keep their layout state and the c1 prompt
                // plays.
                step = 0
                void = lelConsts.ai_read_audio_c1
            }
        }
        // Completion of this playback triggers the launch in setPlayOnCompletion, using the step
        // just set.
        playUtil.playMedia(void)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAiReadEvent(event: RefreshAiReadEvent) {
        // Type 0 reports that step 1 is finished, type 1 that step 2 is finished, and type 2
        // closes this screen.
        when(event.type) {
            0 -> {
                // A zero time is skipped; any other value adds to lastTime before the UI is
                // redrawn.
                if(event.time != 0L) lastTime += event.time
                // If the article never loaded, it is fetched again, so the server's step list
                // decides the state instead of a local append.
                if(articleInfo == null) {
                    getArticleData()
                } else {
                    if(isNotNullOrEmpty(articleInfo!!.stepList)) {
                        // Appends "1" even if it is already present. setStepStatus only checks
                        // contains, so duplicates are harmless.
                        articleInfo!!.stepList!!.add("1")
                    } else {
                        articleInfo!!.stepList = arrayListOf("1")
                    }
                    setStepUiData()
                }
            }
            1 -> {
                if(event.time != 0L) lastTime += event.time
                if(articleInfo == null) {
                    getArticleData()
                } else {
                    if(isNotNullOrEmpty(articleInfo!!.stepList)) {
                        articleInfo!!.stepList!!.add("2")
                        setStepUiData()
                    } else {
                        // An empty list when step 2 is reported means local state cannot show step
                        // 1. The article is re-fetched instead of adding "2" alone.
                        getArticleData()
                    }
                }
            }
            2 -> {
                finish()
            }
        }
    }

    override fun onBackPressed() {
        XPopup
            .Builder(mContext)
            .asCustom(
                LepComTextDialog(
                    mContext,
                    object : LepComTextDialog.OnLepComTextDialogCallback {
                        override fun lepComTextDialogCallback(comfirm: Boolean) {
                            // Only a false result closes the screen; true leaves the user on it.
                            if (!comfirm) finish()
                        }
                    },
                    getString(R.string.xianzaituichubunengbcjd),
                    getString(R.string.jixu),
                    getString(R.string.tuichu)
                )
            ).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer and releases the audio player, so no completion callback launches a step
        // after the screen is destroyed.
        findViewById<Chronometer>(R.id.ctAiReadGuidTime).stop()
        playUtil.DestroyUtils()
    }
}
