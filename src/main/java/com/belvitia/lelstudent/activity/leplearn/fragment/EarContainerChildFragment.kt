/*
 * A fragment that plays a list of audio items with synchronized lyrics, filtered first by a level
 * and then by a topic. setFragment wires the views, creates the AudioPlayUtils player and requests
 * levels. Choosing a level requests its topics, and choosing a topic loads the item list, which
 * setCardData highlights, scrolls to and plays. Player callbacks drive the seek bar, the time
 * labels and the LrcView, and each completion advances through toNext. The shared index fields and
 * the isPause, isPlayed and isStart flags connect the click handlers to the player callbacks, and
 * the last played index is stored per user in SharedPrefStuUtils.
 */
package com.belvitia.lelstudent.activity.leplearn.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.adapter.online.EarListenerAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.event.ChangeUserEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.event.StopEarListenerVoiceEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.request.OnDownloadListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.showVipDialog
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayUtils
import com.belvitia.lelstudent.utils.spark.SRTReader
import com.belvitia.lelstudent.utils.spark.getDecZipToFile
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepLevelDialog
import com.belvitia.lelstudent.view.dialog.LepTopicDialog
import com.belvitia.lelstudent.view.linelrc_view.LrcView
import com.lxj.xpopup.XPopup

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Views are looked up through view!! at each use, so every method below requires the fragment's
 * view to be present when it runs.
 */
class EarContainerChildFragment : BasisFragment(){
    /**
     * Holds the lyric child view detached from ll_lyric while lyrics are hidden, so the same view
     * can be attached again when they are shown.
     */
    var tempV_lyric: View? = null
    /**
     * Fixed tag id sent with every level, topic, list and read-count request in this fragment.
     */
    private var tageId = 67
    /**
     * Cached results of the last level and topic requests; when null or empty, the header clicks
     * fetch them again instead of opening a dialog.
     */
    private var topicList: ArrayList<LepMainLearnTag>? = null
    private var levelList: ArrayList<LepMainLearnTag>? = null
    /**
     * Currently chosen topic and level; their tagId values are the filters for the item list
     * request.
     */
    private var topicItem: LepMainLearnTag? = null
    private var levelItem: LepMainLearnTag? = null
    private var isShow = true
    private var isDownload = false
    private var positionPlay: Int = 0 //播放第几首
    /**
     * Written only at the end of setCardData, after the autoplay and VIP early returns, and read
     * to choose the next scroll speed from the jump distance.
     */
    private var lastPosition = 0   //记录上次播放的位置
    lateinit var utils: AudioPlayUtils
    /**
     * Elapsed milliseconds are formatted as UTC so no local time offset is added, e.g. 83000 ms
     * shows 01:23; there is no hour field, so 3723000 ms shows 02:03.
     */
    private val format: SimpleDateFormat by lazy {
        SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }
    /**
     * True once any track has been started; the play button then toggles the player, and otherwise
     * starts the current item's audio directly.
     */
    private var isPlayed = false
    /**
     * Set by setPlayToPause and cleared by the play button; while it is set, the progress and
     * prepare callbacks pause playback and setCardData does not start audio.
     */
    private var isPause = false  //是否手动暂停
    private var isShowLrc = true
    /**
     * Index last passed to setCardData; the previous and next actions step from this value rather
     * than from positionPlay.
     */
    private var cardPosition: Int = 0
    internal var lrcFile: File? = null //歌词文件
    /**
     * Directory where lyric files are cached, each stored under the last path segment of its URL.
     */
    lateinit var decZipToFile: String
    private var isStart = false  //播放过才能点击
    private var isPlaying = false   //是否在播放
    /**
     * Time the user touched the seek bar, used to tell a tap under 100 ms apart from a drag.
     */
    private var clickStartTime: Long = 0
    var init: Boolean = false  // 是否初始化
    lateinit var adapter: EarListenerAdapter
    lateinit var layoutManager: LinearLayoutManager
    /**
     * adapter, layoutManager and utils are lateinit and are read by the request callbacks, so they
     * are all created before the level request at the end is sent.
     */
    override fun setFragment() {
        // Paired with unregister in onDestroy; the three @Subscribe handlers below receive events
        // only between these calls.
        EventBus.getDefault().register(this)
        decZipToFile = getDecZipToFile(getMContext(), "EarContainer")
        setListener()
        setRecyclerView()
        setAudioPlay()
        // tagType 3 with no level id requests levels; the success callback picks a level, which
        // chains to the topic request and then to the list request.
        getLevelAndTopic(tageId, null, 3)

    }

    private fun setListener() {
        view!!.findViewById<LinearLayout>(R.id.llLevel).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tvActions).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.word_preview).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.word_next).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.word_lyric).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.ivAuto).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.ivRepeat).setOnClickListener(this)

    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.ivAuto -> {
                // The auto flag is stored on the application object, so setRecyclerView restores
                // it the next time this fragment is built.
                view!!.findViewById<ImageView>(R.id.ivAuto).isSelected = !view!!.findViewById<ImageView>(R.id.ivAuto).isSelected
                MyApplication.getInstance().pPlayAuto = view!!.findViewById<ImageView>(R.id.ivAuto).isSelected
                // The if expression sets the label colour as a side effect and yields the label
                // text.
                view!!.findViewById<TextView>(R.id.tvAuto).text = if (view!!.findViewById<ImageView>(R.id.ivAuto).isSelected) {
                    view!!.findViewById<TextView>(R.id.tvAuto).setTextColor(Color.parseColor("#ffffff"))
                    "AUTO"
                } else {
                    view!!.findViewById<TextView>(R.id.tvAuto).setTextColor(Color.parseColor("#66ffffff"))
                    "AUTO OFF"
                }
            }
            R.id.ivRepeat -> {
                // Repeat is read only for completion-triggered advances (isCom), so manual next
                // and previous still move to another item.
                view!!.findViewById<ImageView>(R.id.ivRepeat).isSelected =
                    !view!!.findViewById<ImageView>(R.id.ivRepeat).isSelected
            }
            R.id.iv_play -> {   //暂停播放
                if (adapter.getData() == null || adapter.getData().isEmpty()) {
                    return
                }
                val item = adapter.getData()[positionPlay]
                if (item != null) {
                    // Items over the access limit open the VIP dialog instead of playing.
                    if (item.intoLimit()) {
                        showVipDialog(getMContext(), 7)
                        return
                    }
                    // Pressing play clears the manual pause, so the playback callbacks stop
                    // forcing a pause.
                    if (isPause) {
                        isPause = false
                    }
                    // Once a track has started, only toggle it; the first press plays the current
                    // item's audio without loading its lyrics.
                    if (isPlayed) {
                        utils.PlayOrPause()
                    } else {
                        utils.playAudio(item.audioUrl)
                        isPlayed = true
                    }
                }
            }
            R.id.llLevel -> {
                if (levelList == null || levelList!!.size == 0) {
                    // No levels cached yet: fetch them with isClick set, so the dialog can open
                    // after loading.
                    getLevelAndTopic(tageId, null, 3,true)
                } else {
                    showLevelDialog()
                }
            }
            R.id.tvActions -> {
                if (topicList == null || topicList!!.size == 0) {
                    // Topics are requested for the current level, or with a null level id when
                    // none has been chosen.
                    getLevelAndTopic(tageId, levelItem?.tagId, 2,true)
                } else {
                    showTopicDialog()
                }
            }
            R.id.word_lyric -> {  //显示歌词
                // Hiding lyrics detaches the first child of ll_lyric and shows a hint text; the
                // progress callback also stops updating the LrcView while isShowLrc is false.
                if (isShowLrc) {
                    isShowLrc = false
                    tempV_lyric =
                        view!!.findViewById<FrameLayout>(R.id.ll_lyric).getChildAt(0)
                    view!!.findViewById<FrameLayout>(R.id.ll_lyric).removeView(tempV_lyric)
                    view!!.findViewById<TextView>(R.id.tv_lyric).text = "点击歌词按钮显示歌词"
                    view!!.findViewById<ImageView>(R.id.word_lyric).setImageResource(R.drawable.lep_vocab8_0)

                } else {
                    isShowLrc = true
                    tempV_lyric?.let {
                        view!!.findViewById<FrameLayout>(R.id.ll_lyric).addView(it)
                    }
                    view!!.findViewById<TextView>(R.id.tv_lyric).text = ""
                    view!!.findViewById<ImageView>(R.id.word_lyric).setImageResource(R.drawable.lep_vocab8_1)

                }

            }
            R.id.word_next -> {
                toNext()
            }
            R.id.word_preview -> {
                if (adapter.getData() == null || adapter.getData().isEmpty()) {
                    return
                }
                // Previous wraps around by adding the size before subtracting one, e.g. size 5
                // with cardPosition 0 gives (0 + 5 - 1) % 5 = 4; the added size keeps the dividend
                // non-negative, since Kotlin % keeps the sign of the dividend.
                positionPlay = (cardPosition + adapter.getData().size - 1) % adapter.getData().size
                setCardData(positionPlay)
            }
        }
    }

    private fun setRecyclerView() {
        // Restores the autoplay toggle and its label from the application-wide flag.
        view!!.findViewById<ImageView>(R.id.ivAuto).isSelected = MyApplication.getInstance().pPlayAuto
        if (MyApplication.getInstance().pPlayAuto) {
            view!!.findViewById<ImageView>(R.id.ivAuto).isSelected = true
            view!!.findViewById<TextView>(R.id.tvAuto).setTextColor(Color.parseColor("#ffffff"))
            view!!.findViewById<TextView>(R.id.tvAuto).text = "AUTO"
        } else {
            view!!.findViewById<ImageView>(R.id.ivAuto).isSelected = false
            view!!.findViewById<TextView>(R.id.tvAuto).text = "AUTO OFF"
            view!!.findViewById<TextView>(R.id.tvAuto).setTextColor(Color.parseColor("#66ffffff"))
        }
        // The returned layout manager is kept because setCardData starts its smooth scrolls
        // through it.
        layoutManager = view!!.findViewById<RecyclerView>(R.id.rvList).setVerticalManager(getMContext())
        adapter = EarListenerAdapter()
        view!!.findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Tapping a row makes it the current item and runs the full highlight, scroll and play
        // sequence.
        adapter.setOnItemClickListener { _, _, position ->
            positionPlay = position
            setCardData(position)
        }
    }

    private fun setAudioPlay() {
        utils = AudioPlayUtils(getMActivity(), null)
        // Completion passes isCom = true, so repeat mode can replay the same item instead of
        // advancing.
        utils.setOnAudioPlayCompletion {
            toNext(true)
        }
        // total and cur are milliseconds, which is how they are fed into Date for the mm:ss
        // labels.
        utils.setOnAudioPlayPlaying { total: Int, cur: Int ->
            if (view!!.findViewById<SeekBar>(R.id.seekBar) == null) return@setOnAudioPlayPlaying
            // Pausing on every tick while isPause is set stops any playback that started after
            // setPlayToPause was called.
            if (isPause) {
                utils.pausePlay()
            }
            val seekBar = view!!.findViewById<SeekBar>(R.id.seekBar)
            seekBar.max = total  //设置进度条的最大数据
            view!!.findViewById<SeekBar>(R.id.seekBar).progress = cur
            val formatT = format.format(Date(total.toLong()))
            val formatC = format.format(Date(cur.toLong()))
            view!!.findViewById<TextView>(R.id.tvEarTrain3Curr).text = formatC
            view!!.findViewById<TextView>(R.id.tvEarTrain3Total).text = formatT
            if (isShowLrc) {
                // The lyric view is positioned from utils.current, not from the cur value passed
                // to this callback.
                view!!.findViewById<LrcView>(R.id.v_lyric).updateTime(utils.current)
            }
        }
        // Keeps isPlaying and the play or pause icon in step with the player's actual state.
        utils.setOnAudioPlayPlayorPasue { isPlaying: Boolean ->
            this.isPlaying = isPlaying
            val resId = if (this.isPlaying) R.drawable.pause_button else R.drawable.play_button
            view!!.findViewById<ImageView>(R.id.iv_play).setImageResource(resId)
        }
        utils.setOnAudioPlayPrepare {
            //播放准备好
            isStart = true
            isPlaying = true
            if (isPause) {
                utils.pausePlay()
            }
            view!!.findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.pause_button)
        }


        view!!.findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player, so the progress set by the playback callback
                // does not loop back into a seek.
                if (fromUser) {
                    utils.setProgressTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                clickStartTime = System.currentTimeMillis()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                //当且仅当点击时候触发事件,再次触发点击事件
                if (System.currentTimeMillis() - clickStartTime < 100 && isStart && !isPlaying) {
                    utils.PlayOrPause()
                }
            }
        })
        // Dragging the lyric indicator seeks to that line's time and resumes playback if it was
        // paused after starting.
        view!!.findViewById<LrcView>(R.id.v_lyric)
            .setOnPlayIndicatorLineListener { time, content ->
                utils.setProgressTo(time.toInt())
                if (isStart && !isPlaying) {
                    utils.PlayOrPause()
                }

            }

    }

    /**
     * Requests every item for the chosen level and topic in one page, with pageCount
     * Integer.MAX_VALUE and pageNum 1, and closes the loading indicator shown by getLevelAndTopic.
     */
    private fun getDataList() {  //获取列表数据
        dismissLoading()
        createRequest(this)
            .addParameters(
                "pageCount", Integer.MAX_VALUE,
                "pageNum", 1,
                "tagId", tageId,
                "tagLevelId", levelItem?.tagId,
                "tagTopicId", topicItem?.tagId
            )
            .startRequest(
                lelConsts.QUERYTAGDATA,
                "data",
                object : lelCommonRequestCallback<JSONObject>() {
                    override fun onSuccess(data: JSONObject) {
                        val dataList: MutableList<LepMainLearnRecommendPojo> = JSON.parseArray(
                            data.getJSONArray("dataList").toString(),
                            LepMainLearnRecommendPojo::class.java
                        )
                        // An empty result shows a toast and leaves the previous list and playback
                        // unchanged.
                        if (dataList.isEmpty()) {
                            this@EarContainerChildFragment.toast(getString(R.string.earing_training_no_data))
                            return
                        }
                        // Copies the current topic's name onto each item before the list is handed
                        // to the adapter.
                        for (item in dataList) {
                            item.topicName = topicItem?.name
                        }

                        adapter.setNewData(dataList)
                        //记录上次进入页面的播放位置
                        if (!init) {
                            val playRecord = getPlayRecord()
                            positionPlay = if (playRecord < adapter.data.size){
                                playRecord
                            }else{
                                0
                            }

                            init = true
                        }else{
                            positionPlay = 0
                        }
                        // isAuto lets the autoplay toggle decide whether this first card also
                        // starts playing.
                        setCardData(positionPlay, isAuto = true)
                    }

                    override fun onFailures(e: Exception?) {
                        StringTUtils.requestBackLogShow(getMActivity(), "请求超时")
                    }

                    override fun onError(msg: String?) {
                        StringTUtils.requestBackLogShow(getMActivity(), msg)
                    }

                    override fun onRequsetResultUI() {}
                })
    }

    /**
     * isCom marks a call caused by track completion, and isAuto marks a call caused by a list
     * load; both change which later steps run.
     */
    private fun setCardData(position: Int, isCom: Boolean = false, isAuto: Boolean = false) {
        cardPosition = position
        val item = adapter.data[position]
        // The highlight is skipped only when a completion in repeat mode replays the same card.
        if (!(isCom && view!!.findViewById<ImageView>(R.id.ivRepeat).isSelected)) {
            adapter.clickTag(position)
        }

        // tell the recyclerView to scroll the target-item to the center of the recyclerView
        view!!.findViewById<RecyclerView>(R.id.rvList).post {
            view!!.findViewById<TextView>(R.id.tv_name).text = (item.resourceName)
            (position - lastPosition).let {
                val j = if (it < 0) {
                    -it
                } else {
                    it
                }
                val speed : Float=  when (j) {
                    in 1..50 -> {
                        100f
                    }
                    in 51..100 -> {
                        70f
                    }
                    in 101..150 -> {
                        40f
                    }
                    in 151..200 -> {
                        30f
                    }
                    else -> {
                        10f
                    }
                }
                val smoothScroller = CenterSmoothScroller(getMContext(),speed)
                smoothScroller.targetPosition = position
                layoutManager.startSmoothScroll(smoothScroller)
            }
        }

        // On a list load with autoplay off, the card is shown but nothing is played, reported or
        // saved.
        if (isAuto && !view!!.findViewById<ImageView>(R.id.ivAuto).isSelected) return
        // Limited items stop the current playback and show the VIP dialog instead of playing.
        if (item.intoLimit()) {
            if (utils.isPlaying) {
                utils.PlayOrPause()
            }
            showVipDialog(getMContext(), 7)
            return
        }
        // During a manual pause no audio or lyrics are started, but the read is still reported and
        // the index saved.
        if (!isPause) {   //手动暂停时不开启
            getMusicLrcInfo(item)
            isPlayed = true
        }

        //统计阅读量
        createUploadUtil(this).uploadRead(
            item.bookId,
            item.moduleCode,
            3,
            tageId,
            levelItem?.tagId,
            item.tagMaterialId
        )
        //记录上次播放到的位置
        savePlayRecord(position)
        lastPosition = position
    }

    /**
     * Resolves the lyric file for the item, and every branch, including a failed download, ends by
     * calling playMusicInfo.
     */
    private fun getMusicLrcInfo(item: LepMainLearnRecommendPojo) {
        // Cleared first so lyrics from the previous track are never parsed for this one.
        lrcFile = null
        // A missing lyric URL or one equal to "/" hides the lyric view, shows the no-lyrics text
        // and disables the lyric button.
        if (TextUtils.isEmpty(item.lyricUrl) || TextUtils.equals(item.lyricUrl, "/")) {
            view!!.findViewById<LrcView>(R.id.v_lyric).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_lyric).text = getString(R.string.zanwugeci)
            view!!.findViewById<ImageView>(R.id.word_lyric).isEnabled = false

            playMusicInfo(item.audioUrl!!)
            return
        }
        view!!.findViewById<LrcView>(R.id.v_lyric).visibility = View.VISIBLE
        view!!.findViewById<TextView>(R.id.tv_lyric).text = ""
        view!!.findViewById<ImageView>(R.id.word_lyric).isEnabled = true
        // The cache name is the last URL segment, e.g. ".../a/b.srt" becomes decZipToFile/b.srt,
        // so two URLs ending in the same name share one cached file.
        val filename = item.lyricUrl!!.substring(item.lyricUrl!!.lastIndexOf("/") + 1)
        val itemUrl = "$decZipToFile/$filename"
        // A cached file is used directly without downloading again.
        if (StringTUtils.fileIsExists(itemUrl)) {
            lrcFile = File(itemUrl)
            playMusicInfo(item.audioUrl!!)
        } else {
            createRequest(this)
                .download(item.lyricUrl, decZipToFile, filename, object : OnDownloadListener {
                    override fun onDownloadSuccess(file: File) {
                        isDownload = false
                        lrcFile = file
                        playMusicInfo(item.audioUrl!!)
                    }

                    override fun onDownloading(progress: Int) {
                        isDownload = true
                    }

                    // Any file left by the failed download is deleted so it is not taken as cached
                    // later; the audio still plays, without lyrics.
                    override fun onDownloadFailed(e: Exception) {
                        isDownload = false
                        val down = File(itemUrl)
                        if (down.exists() && down.isFile) {
                            down.delete()
                        }
                        playMusicInfo(item.audioUrl!!)
                    }
                })
        }
    }

    /**
     * Starts the audio first, then parses lrcFile with SRTReader in a coroutine launched from the
     * fragment's scope and passes the result to the LrcView.
     */
    private fun playMusicInfo(url: String) {  //准备播放
        utils.playAudio(url)
        if (lrcFile != null) {
            launch {
                val result = async { SRTReader.read(lrcFile) }
                view!!.findViewById<LrcView>(R.id.v_lyric).setLrcData(result.await())
            }
        }

    }

    /**
     * With repeat on and isCom set, the same index is replayed, with % keeping it inside the list;
     * otherwise the index moves forward and wraps, e.g. size 4 with cardPosition 3 gives 0.
     */
    private fun toNext(isCom: Boolean = false) {
        if (adapter.data == null || adapter.data.isEmpty()) {
            return
        }
        positionPlay = if (view!!.findViewById<ImageView>(R.id.ivRepeat).isSelected && isCom) {
            cardPosition % adapter.data.size
        } else {
            (cardPosition + 1) % adapter.data!!.size
        }
        setCardData(positionPlay, isCom)
    }

    /**
     * tagType 3 loads levels and tagType 2 loads topics; the loading indicator shown here is
     * dismissed on empty data or failure, or else by getDataList at the end of the chain.
     */
    private fun getLevelAndTopic(tagId: Int, tagLevelId: Int?, tagType: Int, isClick: Boolean = false) {
        //整理列表加载数据
        showLoading()
        createRequest(getMActivity())
            .addParameters("tagId", tagId, "tagLevelId", tagLevelId, "tagType", tagType)
            .startRequest(
                lelConsts.QUERYTAGS,
                "list",
                object : lelCommonRequestCallback<ArrayList<LepMainLearnTag>>() {
                    override fun onSuccess(data: ArrayList<LepMainLearnTag>) {
                        when (tagType) {
                            3 -> {
                                // Loading a new level list stops the current track.
                                if (utils.isPlaying) {
                                    utils.setMediaPlayStop()
                                }
                                levelList = data
                                for (i in data.indices) {
                                    // An entry flagged lastSelected is applied and the method
                                    // returns at once, so the dialog requested by isClick opens
                                    // only when no entry is flagged.
                                    if (data[i].lastSelected == 1) {
                                        setLevel(data[i])
                                        return
                                    }
                                }
                                if (data.isNotEmpty()) {
                                    setLevel(data[0])
                                } else {
                                    dismissLoading()
                                }
                                if (isClick && levelList != null && levelList!!.size != 0) {
                                    showLevelDialog()
                                }
                            }
                            2 -> {
                                topicList = data
                                // An empty topic list ends the chain here, and no item list is
                                // requested.
                                if (data.size == 0) {
                                    dismissLoading()
                                    return
                                }
                                for (i in data.indices) {
                                    if (data[i].lastSelected == 1) {
                                        setTopic(data[i])
                                        return
                                    }
                                }
                                if (data.isNotEmpty()) {
                                    setTopic(data[0])
                                }
                                if (isClick && !(topicList == null || topicList!!.size == 0)) {
                                    showTopicDialog()
                                }
                            }
                        }
                    }


                    // Both failure paths close the loading indicator before showing the message.
                    override fun onFailures(e: Exception) {
                        dismissLoading()
                        StringTUtils.requestBackLogShow(getMActivity(), "请求超时")
                    }

                    override fun onError(msg: String) {
                        dismissLoading()
                        StringTUtils.requestBackLogShow(getMActivity(), msg)
                    }

                    override fun onRequsetResultUI() {

                    }
                })

    }

    /**
     * Shows the level name and the recommended marker, then chains to the topic request for this
     * level.
     */
    private fun setLevel(item: LepMainLearnTag) {
        levelItem = item
        view!!.findViewById<TextView>(R.id.tvLevel).text = levelItem!!.name
        view!!.findViewById<ImageView>(R.id.ivDian).visibility =
            if (levelItem!!.recommended == 1) View.VISIBLE else View.INVISIBLE
        //获取题目类型
        getLevelAndTopic(tageId, levelItem!!.tagId, 2)
    }

    /**
     * Choosing a level in the dialog goes through setLevel, so the topics and the item list
     * reload.
     */
    private fun showLevelDialog() {  //显示分类筛选
        XPopup.Builder(getMContext())
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                LepLevelDialog(getMContext(), object :
                    LepLevelDialog.OnLepLevelDialogDialogCallback {
                    override fun lepLevelDialogCallback(pojo: LepMainLearnTag) {
                        //请求走题目
                        setLevel(pojo)
                    }
                }, levelList, "#128748", "#15A256")
            )
            .show()
    }

    private fun showTopicDialog() {
        XPopup.Builder(getMContext())
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .isDestroyOnDismiss(true)
            .asCustom(
                LepTopicDialog(
                    getMContext(), object : LepTopicDialog.OnLepTopicDialogDialogCallback {
                        override fun lepTopicDialogCallback(pojo: LepMainLearnTag) {
                            setTopic(pojo)
                        }

                    }, topicList, "#128748", "#15A256"
                )
            ).show()
    }

    /**
     * Shows the topic name and reloads the item list for the current level and this topic.
     */
    private fun setTopic(item: LepMainLearnTag){  //设置第二级筛选
        topicItem = item
        view!!.findViewById<TextView>(R.id.tvActions).text = topicItem!!.name
        getDataList()
    }


    /**
     * 保存数据，记录播放位置
     */

    fun getPlayRecord(): Int {
        // The key is the student guid followed by "_playRecord", with a fallback key when there is
        // no guid; the default index is 0.
        val sharedPref: SharedPrefStuUtils = SharedPrefStuUtils.getInstance(getMContext())
        return sharedPref.getInt(if (isNotNullOrEmpty(this.mApplication.pUserInfo?.studentGuid)) "${this.mApplication.pUserInfo?.studentGuid}_playRecord" else "",0)
    }

    /**
     * Written under the same key that getPlayRecord reads, so each user keeps a separate position.
     */
    fun savePlayRecord(index: Int) {
        val sharedPref: SharedPrefStuUtils = SharedPrefStuUtils.getInstance(getMContext())
        sharedPref.putInt(if (isNotNullOrEmpty(this.mApplication.pUserInfo?.studentGuid)) "${this.mApplication.pUserInfo?.studentGuid}_playRecord" else "", index)
    }

    /**
     * Only sets the flag; the actual pause happens in the next progress or prepare callback.
     */
    fun setPlayToPause() {
        LogUtil.e("EarContainerChildFragment","setPlayToPause()")
        isPause = true
    }

    override fun onResume() {
        super.onResume()
        isShow = true
    }


    override fun onPause() {
        super.onPause()
        isShow = false
    }

    //用来停止播放
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: StopEarListenerVoiceEvent) {
        // Toggling only while playing ensures a stop event never resumes paused audio.
        if (event.isStop) {
            if (utils.isPlaying) {
                utils.PlayOrPause()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeUserEvent(event: ChangeUserEvent) {
        // A user change stops playback and reloads the whole level, topic and list chain.
        if (utils.isPlaying) {
            utils.setMediaPlayStop()
        }
        getLevelAndTopic(tageId, null, 3)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        // Only type 1 refresh events reload the chain.
        if (event.type == 1) {
            getLevelAndTopic(tageId, null, 3)
        }
    }


    /**
     * Unregisters from EventBus, then stops and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        utils.setMediaPlayStop()
        utils.DeleteClass()
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_container_ear_child
    }

    override fun getParameter(bundle: Bundle) {

    }

    //自定义SmoothScroller，把目标item滚动到父布局中间，speed控制滚动速度
    private class CenterSmoothScroller(context: Context, val speed :Float = 100f) : LinearSmoothScroller(context) {

        //计算让目标对齐需要移动的距离
        override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
        ): Int {
            //参数1：viewStart：目标view的第一个像素点坐标，对应RecyclerView ，参数2：	viewEnd：目标view的最后一个像素点坐标，对应RecyclerView
            //参数3：boxStart：父布局的padding  + 父布局的第一个像素点坐标 ，参数4：	boxEnd：父布局的最后一个像素点坐标 - padding
            //父布局的中点坐标 - 目标view的中点坐标
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        /**
         * Returns milliseconds per pixel, e.g. 100f at 480 dpi gives about 0.21 ms per pixel,
         * while 10f gives about 0.021 and scrolls ten times faster.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return speed / displayMetrics.densityDpi
        }
    }

}
