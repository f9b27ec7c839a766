/*
 * Plays a list of audio items passed in the intent one at a time, with an optional timed lyric
 * view and controls for play/pause, previous/next, seeking and playback speed. setActivity wires
 * the buttons, reads the list and starting position, then creates the player and loads the current
 * item. getMusicLrcInfo finds or downloads the lyric file and then calls playMusicInfo, which
 * starts the audio and parses the lyrics in a coroutine. Player callbacks drive the seek bar, time
 * labels, lyric scrolling and play icon, and completion moves to the next item. position, isStart,
 * isPlaying, isShowLrc and playSpeed are shared between these callbacks and the click handler.
 */
package com.belvitia.lelstudent.activity.spark

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.spark.SparkModuleTemplateListPojo
import com.belvitia.lelstudent.request.OnDownloadListener
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.spark.getDecZipToFile
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayUtils
import com.belvitia.lelstudent.utils.spark.SRTReader
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.toast
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class SparkAudioActivity : BasisActivity(){
    /**
     * isPlaying follows the player's latest play/pause report; isStart turns true once a track has
     * prepared and gates the tap-to-resume paths.
     */
    private var isPlaying = false
    private var isStart = false
    /**
     * Index into dataList of the current item; toBefore and toNext keep it in range by wrapping.
     */
    var position = 0

    private var isShowLrc = true
    private var clickStartTime = 0L
    /**
     * Holds the lyric child removed from ll_lyric while lyrics are hidden, so the same instance
     * with its loaded lyrics can be added back.
     */
    var tempV_lyric:View? = null

    override fun setActivity() {
        findViewById<ImageView>(R.id.iv_finish).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_play).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_show_lyric).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_before).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_spead1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_spead2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_spead3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_spead4).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_spead5).setOnClickListener(this)

        // Each speed button carries its rate as a tag; onClick reads it back and adapterSpeedView
        // compares against it to highlight the chosen button.
        findViewById<TextView>(R.id.tv_spead1).setTag(R.id.speed,0.5f)
        findViewById<TextView>(R.id.tv_spead2).setTag(R.id.speed,0.75f)
        findViewById<TextView>(R.id.tv_spead3).setTag(R.id.speed,1f)
        findViewById<TextView>(R.id.tv_spead4).setTag(R.id.speed,1.25f)
        findViewById<TextView>(R.id.tv_spead5).setTag(R.id.speed,1.5f)

        position = intent.getIntExtra("position",0)

        dataList = intent.getParcelableArrayListExtra<SparkModuleTemplateListPojo>("dataList") ?: ArrayList()
        // With an empty list nothing below runs, so utils and the other lateinit fields stay
        // unset; onClick and onDestroy check for that.
        if(dataList.isEmpty()) return
        request = lelCommonRequest.getInstance()
        format = SimpleDateFormat("mm:ss", Locale.getDefault())
        // The player reports milliseconds, formatted as a Date; UTC keeps the local offset out, so
        // 125000 shows as 02:05 instead of minutes shifted in zones with non-hour offsets.
        format.timeZone = TimeZone.getTimeZone("UTC")

        decZipToFile = getDecZipToFile(mContext, "Spark")

        // The player must exist before getMusicLrcInfo, because its success and failure paths end
        // in playMusicInfo, which calls utils.playAudio.
        setAudioPlay()
        getMusicLrcInfo()
    }
    lateinit var format: SimpleDateFormat
    private fun setAudioPlay(){
        utils = AudioPlayUtils(mActivity as Context, null)
        utils.setOnAudioPlayCompletion(object : AudioPlayUtils.AudioPlayCompletionListener {
            override fun AudioPlayOnCompletion() {
                // Completion auto-advances, so the list plays through and wraps back to the first
                // item.
                toNext()
            }
        })
        utils.setOnAudioPlayPlaying(object : AudioPlayUtils.AudioPlayPlayingListener {
            override fun AudioPlayOnPlaying(totalTime: Int, currTime: Int) {
                //设置seekBar进度
                findViewById<SeekBar>(R.id.seekBar).max = totalTime
                // Setting progress here fires onProgressChanged with fromUser false, which is
                // ignored, so these updates never cause a seek.
                findViewById<SeekBar>(R.id.seekBar).progress = currTime

                val totalTimeStr = format.format(Date(totalTime.toLong()))//将分钟和秒转换成一定格式
                val currTimeStr = format.format(Date(currTime.toLong()))
                findViewById<TextView>(R.id.tvEarTrain3Curr).text = currTimeStr
                findViewById<TextView>(R.id.tvEarTrain3Total).text = totalTimeStr

                // While lyrics are hidden the view is detached, so its time is not updated.
                if(isShowLrc){
                    findViewById<com.belvitia.lelstudent.view.linelrc_view.LrcView>(R.id.v_lyric).updateTime(utils.getCurrent())
                }
            }
        })
        utils.setOnAudioPlayPlayorPasue(object : AudioPlayUtils.AudioPlayPlayOrPauseListener {
            override fun AudioPlayOnPlayOrPause(isP: Boolean) {
                isPlaying = isP
                findViewById<ImageView>(R.id.iv_play).setImageResource(if(isPlaying) R.mipmap.spark_reading16 else R.mipmap.spark_reading15)
            }
        })
        utils.setOnAudioPlayPrepare(object : AudioPlayUtils.AudioPlayPrepareListener {
            override fun AudioPlayOnPrepare() {
                isStart = true
                isPlaying = true
                // Reapplies the chosen rate to each newly prepared track, since a speed picked
                // earlier is kept only in playSpeed.
                utils.setPlaySpeed(playSpeed)
                findViewById<ImageView>(R.id.iv_play).setImageResource(R.mipmap.spark_reading16)
            }
        })
        findViewById<SeekBar>(R.id.seekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {//如果是人为拖动，那么快速跟随
                    utils.setProgressTo(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                clickStartTime = System.currentTimeMillis()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // A touch shorter than 100 ms counts as a tap: it resumes a paused track but never
                // pauses a playing one, and before the first prepare it does nothing.
                if((System.currentTimeMillis() - clickStartTime)<100 && isStart && !isPlaying)  utils.PlayOrPause()//做为点击处理
            }

        })
        findViewById<com.belvitia.lelstudent.view.linelrc_view.LrcView>(R.id.v_lyric).setOnPlayIndicatorLineListener(object :com.belvitia.lelstudent.view.linelrc_view.LrcView.OnPlayIndicatorLineListener{
            override fun onPlay(time: Long, content: String?) {
                // Choosing a lyric line through the indicator seeks to that line's time and
                // resumes if paused.
                utils.setProgressTo(time.toInt())
                if(isStart && !isPlaying)  utils.PlayOrPause()
            }

        })
    }
    lateinit var utils: AudioPlayUtils
    //上一首
    private fun toBefore(){
        // Example with 3 items: position 0 becomes -1 and wraps to 2.
        position--
        if(position<0)position = (dataList.size -1)
        getMusicLrcInfo()
    }
    //下一首
    private fun toNext(){
        // Example with 3 items: position 2 becomes 3 and wraps to 0.
        position++
        if(position>=dataList.size)position =0
        getMusicLrcInfo()
    }
    override fun onClick(v: View, vid:Int) {
        // Before utils exists only closing and toggling lyrics are allowed, since every other
        // branch calls into the player.
        if(!::utils.isInitialized && vid != R.id.iv_finish && vid != R.id.iv_show_lyric) return
        when(vid){
            R.id.iv_finish->{
                onBackPressed()
            }
            R.id.iv_play->{
                utils.PlayOrPause()
            }
            R.id.iv_show_lyric->{
                if(isShowLrc){
                    isShowLrc = false
                    // The first child of ll_lyric is taken as the lyric view and removed; the else
                    // branch adds that same instance back.
                    tempV_lyric = findViewById<FrameLayout>(R.id.ll_lyric).getChildAt(0)
                    findViewById<FrameLayout>(R.id.ll_lyric).removeView(tempV_lyric)
                    findViewById<ImageView>(R.id.iv_show_lyric).setImageResource(R.mipmap.spark_reading12)
                }else{
                    isShowLrc  = true
                    if(tempV_lyric != null){
                        findViewById<FrameLayout>(R.id.ll_lyric).addView(tempV_lyric)
                    }
                    findViewById<ImageView>(R.id.iv_show_lyric).setImageResource(R.mipmap.spark_reading11)

                }
            }
            R.id.iv_before->{
                toBefore()
            }
            R.id.iv_next->{
                toNext()
            }
            R.id.tv_spead1,R.id.tv_spead2,R.id.tv_spead3,R.id.tv_spead4,R.id.tv_spead5->{
                val pspeed = v.getTag(R.id.speed) as Float
                // A false result leaves the previous speed, highlight and playSpeed unchanged.
                if(!utils.setPlaySpeed(pspeed)){
                    toast("android版本过低")
                    return
                }
                adapterSpeedView(pspeed,findViewById<TextView>(R.id.tv_spead1))
                adapterSpeedView(pspeed,findViewById<TextView>(R.id.tv_spead2))
                adapterSpeedView(pspeed,findViewById<TextView>(R.id.tv_spead3))
                adapterSpeedView(pspeed,findViewById<TextView>(R.id.tv_spead4))
                adapterSpeedView(pspeed,findViewById<TextView>(R.id.tv_spead5))
                playSpeed = pspeed
                // Picking a speed also resumes playback if it was paused.
                if(!isPlaying)utils.PlayOrPause()
            }
        }
    }

    //适配播放速度控件
    private fun adapterSpeedView(speed:Float,it: TextView){
        val t = it.getTag(R.id.speed) as Float
        // Exact float comparison works because both values come from the tags set in setActivity.
        val isSelectTv = speed == t
        it.setTextColor(ContextCompat.getColor(mContext,if(isSelectTv) R.color.spark_reading5 else R.color.spark_reading4))
        it.setBackgroundColor(ContextCompat.getColor(mContext,if(isSelectTv) R.color.spark_reading4 else R.color.spark_reading3))
    }


    override fun setlayoutResID(): Int =R.layout.activity_spark_audio


    lateinit var dataList : ArrayList<SparkModuleTemplateListPojo>

    var lrcFile : File? = null
    var playSpeed = 1.0f //播放速度
    lateinit var request : lelCommonRequest
    lateinit var decZipToFile : String
    private fun getMusicLrcInfo(){
        val data = dataList[position]
        findViewById<TextView>(R.id.tv_title).text = data.enName
        // Cleared first so a lyric file from the previous item is never parsed for an item that
        // has none.
        lrcFile = null
        val downMusicUrl = data.lyricUrl
        // An empty lyric URL or one equal to "/" means no lyrics: the lyric view and its toggle
        // are hidden and only the audio plays.
        if(TextUtils.isEmpty(downMusicUrl) || TextUtils.equals(downMusicUrl,"/")){
            findViewById<View>(R.id.v_lyric)?.visibility = View.GONE
            findViewById<ImageView>(R.id.iv_show_lyric).visibility = View.GONE
            playMusicInfo()
            return
        }
        findViewById<View>(R.id.v_lyric)?.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_show_lyric).visibility = View.VISIBLE
        // The local name is the part after the last slash, so "a/b/song.srt" becomes decZipToFile
        // + "/song.srt"; with no slash, lastIndexOf gives -1 and the whole string is used.
        val indexS = downMusicUrl.lastIndexOf("/")
        val url = downMusicUrl.substring(indexS+1)
        val musicUrl = "$decZipToFile/$url"
        // A file already at that path is treated as cached and used without downloading.
        val isLrc = StringTUtils.fileIsExists(musicUrl)
        if(!isLrc){
           downLoadShowTyple(findViewById(R.id.rlProgressAll),findViewById(R.id.ivCloseDown),
                findViewById(R.id.tvProgress),findViewById(R.id.downProgressBar),0,0)
            //down
            request.download(downMusicUrl, decZipToFile, url,object : OnDownloadListener {
                override fun onDownloadSuccess(file: File) {
                    downLoadShowTyple(findViewById(R.id.rlProgressAll),findViewById(R.id.ivCloseDown),
                        findViewById(R.id.tvProgress),findViewById(R.id.downProgressBar),0,2)
                    isDownload = false
                    lrcFile = file
                    playMusicInfo()
                }

                override fun onDownloading(progress: Int) {
                    isDownload = true
                    downLoadShowTyple(findViewById(R.id.rlProgressAll),findViewById(R.id.ivCloseDown),
                        findViewById(R.id.tvProgress),findViewById(R.id.downProgressBar),0,1)

                }

                override fun onDownloadFailed(e: Exception) {
                    isDownload = false
                    val file = File(musicUrl)
                    // Deletes any partly written file so a later visit does not take it as cached;
                    // the audio still plays without lyrics because lrcFile stays null.
                    if(file.exists() && file.isFile)file.delete()
                    downLoadShowTyple(findViewById(R.id.rlProgressAll),findViewById(R.id.ivCloseDown),
                        findViewById(R.id.tvProgress),findViewById(R.id.downProgressBar),0,2)
                    playMusicInfo()
                }
            })

        }else{
            //播放歌词
            lrcFile = File(musicUrl)
            playMusicInfo()
        }
    }
    /**
     * 开始播放音频并记录行为
     */
    private fun playMusicInfo(){
        val data = dataList[position]
        // upLoad runs on every play, including repeats after the list wraps.
        data.upLoad(mContext)
        utils.playAudio(data.audioUrl)
        if(lrcFile == null)return
        launch {
            // The file is parsed in an async block; the lyric view is looked up in the layout, or
            // inside the detached tempV_lyric while lyrics are hidden, so lyrics still load for
            // the hidden panel.
            val asyncQ_content = async {
                SRTReader.read(lrcFile)
            }
            (findViewById<com.belvitia.lelstudent.view.linelrc_view.LrcView>(R.id.v_lyric)
                ?: tempV_lyric?.findViewById<com.belvitia.lelstudent.view.linelrc_view.LrcView>(R.id.v_lyric))?.setLrcData(asyncQ_content.await())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // utils is never set when the activity was started with an empty list
        if (::utils.isInitialized) utils.DeleteClass()
    }

    override fun addDownloadLoading():Boolean =true

    private var isDownload :Boolean = false
}
