/*
 * Plays the listening materials of one tag. The topic dialog supplies a level and a topic, and
 * getTagData fetches the matching entries into the adapter. setCardData then makes one entry
 * current, finds its lyric file in the cache or downloads it, starts the audio and loads the
 * parsed lyrics into the LrcView. cardPosition holds the entry that is playing, and positionPlay
 * holds the one the user asked for; the AudioPlayUtils callbacks update the seek bar, the time
 * labels, the play button and the lyric scroll. adapter and utils must exist before any topic
 * callback runs, because getTagData and showTopicData use both of them.
 */
package com.belvitia.lelstudent.activity.lep

import android.content.Context
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.adapter.lep.LepListeningAdapter
import com.belvitia.lelstudent.entity.lep.LepMainLearnClubPlusPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnRecommendPojo
import com.belvitia.lelstudent.entity.lep.LepMainLearnTag
import com.belvitia.lelstudent.request.OnDownloadListener
import com.belvitia.lelstudent.request.lelCommonRequestCallback
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.px
import com.belvitia.lelstudent.utils.setVerticalManager
import com.belvitia.lelstudent.utils.toast
import com.belvitia.lelstudent.utils.createRequest
import com.belvitia.lelstudent.utils.setMarginBottom
import com.belvitia.lelstudent.utils.showVipDialog
import com.belvitia.lelstudent.utils.spark.getDecZipToFile
import com.belvitia.lelstudent.utils.SharedPrefStuUtils
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayUtils
import com.belvitia.lelstudent.utils.upload.UploadUtil
import com.belvitia.lelstudent.utils.upload.createUploadUtil
import com.belvitia.lelstudent.view.dialog.LepVocabTopicDialog
import com.belvitia.lelstudent.view.linelrc_view.LrcView
import com.belvitia.lelstudent.view.linelrc_view.SRTReaderNum
import com.lihang.ShadowLayout

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import net.csdn.roundview.RoundFrameLayout

/**
 * Implements TopicDialogListener so that choosing a level or topic in the dialog calls
 * tagListener, which reloads the list.
 */
class LepMainListeningActivity : BasisActivity(), LepVocabTopicDialog.TopicDialogListener {

    lateinit var adapter: LepListeningAdapter
    /**
     * Follows the player through the play/pause and prepare callbacks.
     */
    private var isPlaying = false
    /**
     * Becomes true once a track has been prepared, so a seek-bar tap or a lyric-line jump only
     * resumes audio that has actually loaded.
     */
    private var isStart = false
    lateinit var utils: AudioPlayUtils
    lateinit var tagPojo: LepMainLearnClubPlusPojo
    /**
     * Time the seek-bar touch began; onStopTrackingTouch compares against it to tell a tap from a
     * drag.
     */
    private var clickStartTime = 0L
    var lrcFile: File? = null
    /**
     * Index the user asked to play, while cardPosition is the one actually shown; setCardData sets
     * positionPlay back to cardPosition when the requested entry is limited.
     */
    private var positionPlay = 0
    /**
     * Directory where lyric files are cached; it is set in setActivity before any lyric lookup.
     */
    lateinit var decZipToFile: String
    private var isDownload = false
    var startime: Long = 0
    val uploadUtil =  createUploadUtil(this)
    lateinit var layoutManager: LinearLayoutManager
    var cardPosition = 0
    /**
     * False until the first successful load, so the saved play position is restored only once per
     * activity.
     */
    var init = false
    /**
     * Holds the lyric view while it is detached from ll_lyric; lyric code uses it in place of
     * v_lyric during that time, so the view still gets updates.
     */
    var tempV_lyric:View?=null

    private var isShowLrc = true
    /**
     * Lazy because it needs tagPojo, which is assigned in setActivity just before the first access
     * at dialog.init().
     */
    val dialog by lazy {
        LepVocabTopicDialog(this,tagPojo.tagId,this)
    }
    /**
     * UTC keeps a millisecond count from turning into a local clock time. For example, 75000 ms
     * formats as 01:15, and minutes wrap after 59.
     */
    val format by lazy {
        SimpleDateFormat("mm:ss", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_lep_main_listening
    }

    override fun getSizeInDp(): Float {
        return 812f
    }

    override fun isBaseOnWidth(): Boolean {
        //if your ui prototype's layout's width is base on width set this is true,or false
        return false
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    /**
     * When the intent carries no "pojo" extra, nothing here runs and tagPojo, adapter and utils
     * stay uninitialized; onDestroy checks isInitialized for that reason.
     */
    override fun setActivity() {
        startime = System.currentTimeMillis()
        setStatusBarLight(R.color.ml_main_color1)
        val pojo = intent.getParcelableExtra<LepMainLearnClubPlusPojo>("pojo")
        pojo?.let {
            tagPojo = it
            findViewById<TextView>(R.id.tv_page_title).text = tagPojo.name
            decZipToFile = getDecZipToFile(getMContext(), "LepMainListening")
            setRecyclerView()
            setAudioPlay()
            dialog.init()
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_finish -> finish()
            R.id.v_more -> dialog.show()
            R.id.word_preview -> preview()
            R.id.word_next -> toNext()
            R.id.iv_play -> playOrPause()
            // Hiding the lyrics detaches the first child of ll_lyric and keeps it in tempV_lyric;
            // showing them re-attaches the same view, so its loaded lyric data survives.
            R.id.word_lyric -> {
                if (isShowLrc) {
                    isShowLrc = false
                    tempV_lyric = findViewById<FrameLayout>(R.id.ll_lyric).getChildAt(0)
                    findViewById<FrameLayout>(R.id.ll_lyric).removeView(tempV_lyric)
                    findViewById<TextView>(R.id.tv_lyric).text = "点击歌词按钮显示歌词"
                    findViewById<ImageView>(R.id.word_lyric).setImageResource(R.drawable.lep_vocab8_0)
                }else{
                    isShowLrc = true
                    if(tempV_lyric!=null) {
                        findViewById<FrameLayout>(R.id.ll_lyric).addView(tempV_lyric!!)
                    }
                    findViewById<TextView>(R.id.tv_lyric).text = ""
                    findViewById<ImageView>(R.id.word_lyric).setImageResource(R.drawable.lep_vocab8_1)
                }
            }
            // Repeat toggle; the audio completion callback reads this selected state.
            R.id.word_only_one -> {
                findViewById<ImageView>(R.id.word_only_one).isSelected = !findViewById<ImageView>(R.id.word_only_one).isSelected
            }
            R.id.v_parent -> {
                // Reads the index that the item view carries as a tag under R.id.position.
                positionPlay = v.getTag(R.id.position) as Int
                setCardData(v.getTag(R.id.position) as Int)
            }
        }
    }

    private fun playOrPause(){
        // If the current entry is limited, the VIP dialog opens instead of toggling playback.
        val pojo = adapter.data[positionPlay] as LepMainLearnRecommendPojo?
        pojo?.let {
            if (it.intoLimit()) {
                showVipDialog(this, 7)
                return
            }
            utils.PlayOrPause()
        }
    }

    private fun preview(){
        if(adapter.data.isNullOrEmpty()) return
        // Steps back with wrap-around; adding size before subtracting keeps it non-negative. For
        // example, size 5 and cardPosition 0 give (0+5-1)%5 = 4.
        positionPlay = ((cardPosition + adapter.data.size -1) % adapter.data.size)
        setCardData(positionPlay)
    }

    private fun toNext(){
        if(adapter.data.isNullOrEmpty()) return
        // Steps forward with wrap-around. For example, size 5 and cardPosition 4 give 0.
        positionPlay = ((cardPosition+1) % adapter.data.size)
        setCardData(positionPlay)
    }

    private fun setRecyclerView(){
        // The layout manager is kept so setCardData can run the centering smooth scroll on it.
        layoutManager = findViewById<RecyclerView>(R.id.recyclerView).setVerticalManager(getMContext())
        adapter = LepListeningAdapter(this,R.layout.item_lep_listening)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setAudioPlay(){
        utils = AudioPlayUtils(getMActivity(), null)
        utils.setOnAudioPlayCompletion(object : AudioPlayUtils.AudioPlayCompletionListener{
            // When the repeat toggle is selected, the same entry restarts from setCardData;
            // otherwise playback moves to the next entry and wraps to the first after the last.
            override fun AudioPlayOnCompletion() {
                if (findViewById<ImageView>(R.id.word_only_one).isSelected) setCardData(cardPosition) else toNext()
            }
        })
        utils.setOnAudioPlayPlaying(object : AudioPlayUtils.AudioPlayPlayingListener{
            // total and current are formatted as millisecond Dates; the lyric view is advanced
            // only while it is shown.
            override fun AudioPlayOnPlaying(total: Int, current: Int) {
                findViewById<SeekBar>(R.id.seekBar).max = total
                findViewById<SeekBar>(R.id.seekBar).progress = current
                val simpleTotalTime: String = format.format(Date(total.toLong()))
                val curTIme: String = format.format(Date(current.toLong()))
                findViewById<TextView>(R.id.tvEarTrain3Curr).text=curTIme
                findViewById<TextView>(R.id.tvEarTrain3Total).text=simpleTotalTime
                if(isShowLrc) {
                    findViewById<LrcView>(R.id.v_lyric).updateTime(utils.current.toLong())
                }
            }
        })
        utils.setOnAudioPlayPlayorPasue(object : AudioPlayUtils.AudioPlayPlayOrPauseListener{
            override fun AudioPlayOnPlayOrPause(isPlaying: Boolean) {
                this@LepMainListeningActivity.isPlaying = isPlaying
                findViewById<ImageView>(R.id.iv_play).setImageResource(if(this@LepMainListeningActivity.isPlaying) R.drawable.pause_button else R.drawable.play_button)
            }
        })
        utils.setOnAudioPlayPrepare(object : AudioPlayUtils.AudioPlayPrepareListener{
            // Preparing a track means playback has started, so the button switches to pause
            // without waiting for a play/pause callback.
            override fun AudioPlayOnPrepare() {
                isStart = true
                isPlaying = true
                findViewById<ImageView>(R.id.iv_play).setImageResource(R.drawable.pause_button)
            }
        })
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                clickStartTime = System.currentTimeMillis()
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags seek; the progress set by the playing callback also fires this
                // listener, but with fromUser false.
                if (fromUser) {
                    //seekbar拉动
                    utils.setProgressTo(progress)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // A touch shorter than 100 ms counts as a tap. It only resumes paused, already
                // prepared audio and never pauses.
                if (System.currentTimeMillis() - clickStartTime < 100) {//模拟的点击
                    if (isStart && !isPlaying) {
                        utils.PlayOrPause()
                    }
                }
            }
        })
        findViewById<LrcView>(R.id.v_lyric).setOnPlayIndicatorLineListener (object : LrcView.OnPlayIndicatorLineListener {
            // Dragging the lyric indicator seeks to that line's time and resumes playback if it
            // was paused after preparing.
            override fun onPlay(time: Long, content: String?) {
                utils.setProgressTo(time.toInt())
                if (isStart && !isPlaying) {
                    utils.PlayOrPause()
                }
            }
        })
    }

    override fun tagListener() {
        getTagData()
    }

    private fun getTagData(){
        // No topic chosen means nothing to query; showTopicData then stops audio and clears the
        // list.
        val b = dialog.tagTopicPojo?.tagId == null
        showTopicData(b)
        if(b) return
        // pageCount Integer.MAX_VALUE with pageNum 1 asks for every entry in a single page.
        createRequest(this)
            .addParameters( "pageCount",Integer.MAX_VALUE,
                "pageNum",1,
                "tagId",tagPojo?.tagId,
                "tagLevelId",dialog.tagLevelPojo?.tagId,
                "tagTopicId",dialog.tagTopicPojo?.tagId)
            .startRequest(lelConsts.QUERYTAGDATA,"data",object :
                lelCommonRequestCallback<JSONObject>(){
                override fun onSuccess(t: JSONObject) {
                    val list =
                        JSON.parseArray(t.getJSONArray("dataList").toString(), LepMainLearnRecommendPojo::class.java)
                    // An empty result runs the cleared-list path of showTopicData and keeps the
                    // current state.
                    val b = list.isEmpty()
                    showTopicData(b)
                    if(b) {
                        toast(getString(R.string.earing_training_no_data))
                        return
                    }
                    list.forEach {
                        it.topicName = dialog.tagTopicPojo?.name
                    }
                    // Selection and both indices are reset before the new list, so no stale index
                    // points into the replaced data.
                    adapter.selectIndex = -1
                    positionPlay = 0
                    cardPosition = 0
                    adapter.topicName = dialog.tagTopicPojo?.name
                    adapter.setNewData(list)
                    // The first load resumes the saved index, which falls back to 0 when it
                    // exceeds the new list; for example, a saved 7 with 5 entries gives 0. Later
                    // topic changes always start at 0.
                    val position = if (!init) {
                        init = true
                        val record = getPlayRecord()
                        if (record >= adapter.data.size) 0 else record
                    } else {
                        0
                    }
                    setCardData(position)
                }

                override fun onFailures(e: Exception?) {
                    StringTUtils.requestBackLogShow(
                        getMActivity(),
                        "请求超时"
                    )
                }

                override fun onError(msg: String?) {
                    StringTUtils.requestBackLogShow(getMActivity(), msg)
                }

                override fun onRequsetResultUI() {

                }

            })
    }

    /**
     * Fills the title template's level, connector and topic placeholders; the connector is dropped
     * when b is true. It always hides the bottom panel and stops playback, and it empties the list
     * when b is true.
     */
    private fun showTopicData(b:Boolean){
        findViewById<TextView>(R.id.tv_text).text = getString(R.string.vocab_title).replace("\$level",dialog.tagLevelPojo?.name?:"").replace("\$的",if(b) "" else "的")
            .replace("\$topic",dialog.tagTopicPojo?.name?:"")
        findViewById<ShadowLayout>(R.id.bottom).visibility = View.GONE
        findViewById<RecyclerView>(R.id.recyclerView).setMarginBottom(0)
        utils.setMediaPlayStop()
        if(b) {
            toast(getString(R.string.earing_training_no_data))
            adapter.setNewData(null)
        }
    }

    private fun setCardData(position: Int){
        // position must be a valid index; every caller derives it from adapter.data.size or a
        // stored index.
        val item = adapter.data[position]
        // A limited entry leaves cardPosition and playback unchanged and only shows the VIP
        // dialog.
        if(item.intoLimit()){
            positionPlay = cardPosition
            showVipDialog(this, 7)
            return
        }
        cardPosition = position
        positionPlay = position
        val pojo = adapter.data[position] as LepMainLearnRecommendPojo
        // The upload calls only report progress; the bottom margin keeps the last rows from being
        // hidden behind the panel.
        adapter.clickTag(position)
        getMusicLrcInfo(pojo)
        uploadUtil.upLoad(8,pojo.bookId,pojo.moduleCode)
        uploadUtil.uploadRead(pojo.bookId, pojo.moduleCode,3,tagPojo.tagId, dialog.tagLevelPojo?.tagId,pojo.tagMaterialId)
        findViewById<ShadowLayout>(R.id.bottom).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView).setMarginBottom(this.px(R.dimen.dp_302))
        // Panel text and the centering scroll are posted so they run after the margin change is
        // applied.
        findViewById<RecyclerView>(R.id.recyclerView).post {
            findViewById<TextView>(R.id.tv_bottom_resourceName).text = pojo.resourceName
            findViewById<TextView>(R.id.tv_bottom_topicName).text = dialog.tagTopicPojo?.name
            // free == 0 shows the VIP badge on the bottom panel.
            if (pojo.free == 0)
                findViewById<RoundFrameLayout>(R.id.flVipShow).visibility = View.VISIBLE
            else
                findViewById<RoundFrameLayout>(R.id.flVipShow).visibility = View.GONE
            Glide.with(this)
                .loadFit(pojo.icon, findViewById<ImageView>(R.id.iv_bottom_icon))
                .cache()
                .into(findViewById<ImageView>(R.id.iv_bottom_icon))
            val linearSmoothScroller = CenterSmoothScroller(findViewById<RecyclerView>(R.id.recyclerView).context)
            linearSmoothScroller.targetPosition = position
            layoutManager.startSmoothScroll(linearSmoothScroller)
        }
        // Saved on every successful switch, so reopening resumes here if the list is long enough.
        savePlayRecord(position)
    }

    private fun getMusicLrcInfo(item: LepMainLearnRecommendPojo) {
        // Cleared first so that playMusicInfo never loads the previous entry's lyrics into the
        // view.
        lrcFile = null
        // An empty or "/" lyric URL means no lyrics: the view is hidden, the toggle is disabled
        // and only the audio plays.
        if (TextUtils.isEmpty(item.lyricUrl) || TextUtils.equals(item.lyricUrl, "/")) {//无歌词
            (tempV_lyric ?: findViewById<LrcView>(R.id.v_lyric)).visibility = View.GONE
            findViewById<TextView>(R.id.tv_lyric).text = getString(R.string.zanwugeci)
            findViewById<ImageView>(R.id.word_lyric).isEnabled = false
            playMusicInfo(item.audioUrl!!)
            return
        }
        (tempV_lyric ?: findViewById<LrcView>(R.id.v_lyric)).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_lyric).text = ""
        findViewById<ImageView>(R.id.word_lyric).isEnabled = true
        // The cache file name is the URL's last segment; for example, ".../x/song.srt" becomes
        // "song.srt" in decZipToFile.
        val lrcName = item.lyricUrl!!.substring(item.lyricUrl!!.lastIndexOf("/") + 1)
        var mFile = "$decZipToFile/$lrcName"
        if (StringTUtils.fileIsExists(mFile)) {
            lrcFile = File(mFile)
            playMusicInfo(item.audioUrl!!)
        } else {
            createRequest(this)
                .download(item.lyricUrl,decZipToFile,lrcName,object : OnDownloadListener {
                    override fun onDownloadSuccess(file: File) {
                        //下载成功
                        isDownload = false
                        // Identity check: if the user switched entries during the download, the
                        // result is dropped so that old audio does not replace the new entry.
                        if (adapter.data.getOrNull(cardPosition) !== item) return
                        lrcFile = file
                        playMusicInfo(item.audioUrl!!)
                    }

                    override fun onDownloading(progress: Int) {
                        //下载中
                        isDownload = true
                    }

                    override fun onDownloadFailed(e: java.lang.Exception) {
                        //下载失败
                        isDownload = false
                        // A partial file is removed so it is not taken as cached later; the audio
                        // then plays without lyrics.
                        val mFile = File(mFile)
                        if (mFile != null && mFile.exists()) {
                            if (mFile.isFile) {
                                mFile.delete()
                            }
                        }
                        if (adapter.data.getOrNull(cardPosition) !== item) return
                        playMusicInfo(item.audioUrl!!)
                    }

                })
        }
    }

    /**
     * Audio starts at once, and the lyric parse runs in a coroutine on the activity scope; the
     * cast is needed because tempV_lyric is typed as View.
     */
    private fun playMusicInfo(url: String) {
        utils.playAudio(url)
        if (lrcFile != null) {
            launch {
                val list = async {
                    SRTReaderNum.read(lrcFile)
                }.await()
                ((tempV_lyric ?: findViewById<LrcView>(R.id.v_lyric)) as LrcView).setLrcData(list)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player only if setActivity created it, then reports the span from startime
        // to now when a tag was loaded.
        if (::utils.isInitialized) utils.DeleteClass()
        if(::tagPojo.isInitialized){
            uploadUtil.upLoad(9,null,tagPojo.tagId.toString(),null,null,startime,System.currentTimeMillis())
        }
    }

    //<editor-fold desc="记录自己播放位置：">
    fun getPlayRecord():Int{
        // The key is the student guid plus "_playRecord"; without a guid one shared fallback key
        // is used, and the default is 0.
        return SharedPrefStuUtils.getInstance(getMContext()).getInt( if(getMApplication().pUserInfo?.studentGuid.isNotNullOrEmpty()){ getMApplication().pUserInfo?.studentGuid+"_playRecord"}else{""},0)
    }

    fun savePlayRecord(count:Int){
        SharedPrefStuUtils.getInstance(getMContext()).putInt( if(getMApplication().pUserInfo?.studentGuid.isNotNullOrEmpty()){getMApplication().pUserInfo?.studentGuid+"_playRecord"}else{""},count)
    }
    //</editor-fold>

    //<editor-fold desc="重写滚动"
    private class CenterSmoothScroller(context: Context?) :
        LinearSmoothScroller(context) {
        /**
         * Returns the offset that puts the view's center on the box's center. For example, a box
         * of 0..1000 and a view of 1200..1400 give 500 - 1300 = -800.
         */
        override fun calculateDtToFit(
            viewStart: Int,
            viewEnd: Int,
            boxStart: Int,
            boxEnd: Int,
            snapPreference: Int
        ): Int {
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
        }

        /**
         * Milliseconds per pixel; at 480 dpi this is about 0.208 ms, so 1000 px takes roughly 208
         * ms.
         */
        protected override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            return 100f / displayMetrics.densityDpi
        }
    }
    //</editor-fold>
}
