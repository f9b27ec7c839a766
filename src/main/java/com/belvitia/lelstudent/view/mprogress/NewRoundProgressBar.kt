/*
 * A circular progress view that draws an outer ring, a filled inner disc and a progress arc
 * (stroke style) or pie sector (fill style), with an optional centred percentage. A main-looper
 * Handler drives progress in one of two loops. The audio loop polls AudioPlayCommon every 100 ms
 * and maps position to 0–100. The timer loop, started by setPlayRound, ticks every 200 ms until
 * totalTime plus 4000 ms, then resets and calls completeRound. Clicks start playback according to
 * mode and then notify playCallBack. Once added to a Lifecycle, it stops playback on pause and
 * releases the player on destroy.
 */
package com.belvitia.lelstudent.view.mprogress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayInterface

class NewRoundProgressBar : View, LifecycleObserver {
    // 画笔
    val paint = Paint()
    // 圆环的颜色
    var roundColor = 0
    // 圆环进度的颜色
    var roundProgressColor = 0
    // 圆内的颜色
    private val innerRoundColor: Int
    // 中间进度百分比的字符串的颜色
    var textColor = 0
    // 中间进度百分比的字符串的字体
    var textSize = 0f
    // 圆环的宽度
    var roundWidth = 0f
    // 最大进度
    var max:Int = 0
       @Synchronized get
       @Synchronized set(mMax) {
            if (mMax < 0) {
                throw IllegalArgumentException("max must more than 0")
            }
            field = mMax
    }

    //当前进度，超过最大进度时只记录数值，不重绘
    var progress = 50
        @Synchronized get
        @Synchronized set(proNet) {
            if (proNet < 0) {
                throw IllegalArgumentException("progress must more than 0")
            }
            if (proNet > max) {
                field = proNet
            }
            if (proNet <= max) {
                field = proNet
                postInvalidate()
            }
        }
    //mode =0: 表示时间进度联动，例：音频播放与音频时间进度联动
    //mode =1: 表示直到走到数值，才停止
    @set:JvmName("modeValue")
    var mode = 0
    /**
     * The property setter is renamed to modeValue on the JVM so this explicit setMode does not
     * clash with it. Mode is only checked on click and in playMedia, and a value other than 0 or 1
     * makes both do nothing.
     */
    fun setMode(mode: Int) { this.mode = mode }
    //默认环形进度条
    //style == 0:表示画笔是STROKE，环形进度条
    //style == 1:表示画笔是FILL，实心进度条
    var style = 0

    /**
     * Reused bounds for drawArc, refilled on every onDraw instead of allocating a new RectF per
     * frame.
     */
    val oval = RectF()
    // 是否显示中间的进度
    var isDisplayText = false

    //START
    //定制监听器=====================================================================================
    interface RoundProCallBack{
        fun completeRound()
    }
    /**
     * Called by the timer loop once indexTime reaches totalTime + 4000, after progress is reset to
     * 0.
     */
    var callback: RoundProCallBack?=null

    fun setCallBackListener(callBackData: RoundProCallBack){
        this.callback=callBackData
    }
    //总时长数据回调
    interface RoundProTimeCallBack{
        fun getTotalTime(time:Int)
    }
    /**
     * Receives playCommon.getMediaTotalTime() each time the player reports it is prepared.
     */
    var timrCallBack:RoundProTimeCallBack?=null
    fun setTimeCallBackListener(timrCallBackData:RoundProTimeCallBack){
        this.timrCallBack=timrCallBackData
    }
    //播放完成回调
    interface OnCompletePlayBack{
        fun completePlay()
    }
    var callbackplay:OnCompletePlayBack?=null
    fun setOnCompleteBack(callBackPlay: OnCompletePlayBack){
        this.callbackplay=callBackPlay
    }
    //播放点击回调
    interface PlayClickCallBack{
        fun callback()
    }
    /**
     * Called after every click, except in mode 0 when there is no recent URL and the click returns
     * early.
     */
    var playCallBack:PlayClickCallBack?=null
    fun setOnPlayCallBackListener(playBack: PlayClickCallBack){
        playCallBack=playBack
    }
    //END
    //定制监听器=====================================================================================





    @get:JvmName("playCommonValue")
    val playCommon = AudioPlayCommon(context)
    /**
     * The property getter is renamed to playCommonValue on the JVM so this explicit getter does
     * not clash with it.
     */
    fun getPlayCommon() = playCommon
    /**
     * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation
     * needs.
     */
    @JvmOverloads
    constructor(context:Context,attrs:AttributeSet?=null,defStyleAttr: Int=0):super(context,attrs,defStyleAttr){
        val mTypeArray = context.obtainStyledAttributes(attrs, R.styleable.NewRoundProgressBar)

        //获取自定义属性和默认值
        roundColor = mTypeArray.getColor(R.styleable.NewRoundProgressBar_roundColor, Color.GREEN)
        roundProgressColor = mTypeArray.getColor(R.styleable.NewRoundProgressBar_roundProgressColor, Color.RED)
        innerRoundColor = mTypeArray.getColor(R.styleable.NewRoundProgressBar_innerRoundColor, Color.GRAY)
        roundWidth = mTypeArray.getDimension(R.styleable.NewRoundProgressBar_roundWidth, 5f)
        textColor = mTypeArray.getColor(R.styleable.NewRoundProgressBar_textColor, Color.RED)
        textSize = mTypeArray.getDimension(R.styleable.NewRoundProgressBar_textSize, 15f)
        max = mTypeArray.getInteger(R.styleable.NewRoundProgressBar_max, 100)
        // Must come after max: the progress setter compares against max, so with max still 0 any
        // positive value would be stored without a redraw.
        progress = mTypeArray.getInteger(R.styleable.NewRoundProgressBar_progress, 0)
        style = mTypeArray.getInt(R.styleable.NewRoundProgressBar_style,0)
        isDisplayText = mTypeArray.getBoolean(R.styleable.NewRoundProgressBar_isDisplayText, false)
        mTypeArray.recycle()

        //播放原理是这样的：整体进度条是有个时间限制的，播放时长有可能是完播，也有可能播放的时间太短
        //大约播放200毫秒就会刷新一遍view显示，当前的进度指针的位置也刷新一次,但是要保持同步有个规定好的ration，同样view的pro，与真实播放时间需要按照相应的比例
        playCommon.setOnAudioPlayInterface(object : AudioPlayInterface {
            // Stops the 100 ms poll loop and clears the ring before telling callbackplay that
            // playback ended.
            override fun setPlayOnCompletion() {
                mHandler.removeMessages(PROGRESS_CIRCLE)
                progress = 0
                if(callbackplay!=null) callbackplay!!.completePlay()
            }
            override fun setPlayOnPrepared() {
                //重新准备时若仍在计时，先将进度置零
                if(mHandler.hasMessages(PROGRESS_CIRCLE)) {
                    progress = 0
                    mHandler.removeMessages(PROGRESS_CIRCLE)
                }
                // The total time is reported first, then the poll loop starts; this happens
                // whatever the current mode is.
                if(timrCallBack!=null) timrCallBack!!.getTotalTime(playCommon.getMediaTotalTime())
                mHandler.sendEmptyMessage(PROGRESS_CIRCLE)
            }
        })
        //单击事件处理
        this.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                when(mode){
                    PROGRESS_CIRCLE ->{
                        // With no recent URL, the click is ignored entirely.
                        if(TextUtils.isEmpty(playCommon.recentPlayUrl)) return
                        playMedia()
                    }
                    PROGRESS_TIME_CIRCLE ->{
                        // Mode 1 plays the last stored URL as a non-local source, then disables
                        // the view so further taps are ignored until something re-enables it.
                        playCommon.PlayMedia(playCommon.recentPlayUrl,false)
                        isEnabled = false
                    }
                }
                if(playCallBack!=null) playCallBack!!.callback()
            }
        })
    }
    /**
     * Runs on the main looper, so progress changes and callbacks reach listeners on the UI thread.
     * Message code 0 is the audio poll and 1 is the timer, reusing the mode constants.
     */
    private val mHandler:Handler = object :Handler(Looper.getMainLooper()){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                PROGRESS_CIRCLE -> {
                    //播放时间联动
                    if(!playCommon.isMediaPlaying()) return
                    // Example: at 30000 ms of a 120000 ms track, 30000*100/120000 gives 25.
                    val mediaProList =
                        playCommon.getMediaCurrentTime()*100/playCommon.getMediaDurationTime()
                    progress = mediaProList
                    sendEmptyMessageDelayed(msg.what,100)
                }
                PROGRESS_TIME_CIRCLE -> {
                    // Example with totalTime 6000: the window is 10000 ms, indexTime 5000 gives
                    // 50, and at indexTime 10000 the else branch resets progress and calls
                    // completeRound.
                    if(indexTime<totalTime+4000){
                        val p = (indexTime*100/(totalTime+4000)).toInt()
                        progress = p
                        sendEmptyMessageDelayed(PROGRESS_TIME_CIRCLE,200)
                    }else{
                        removeMessages(PROGRESS_TIME_CIRCLE)
                        progress = 0
                        if(callback!=null) callback!!.completeRound()
                    }
                    // Runs after the final tick too, leaving indexTime past the window until
                    // setPlayRound sets it back to 0.
                    indexTime+=200
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        /**
         * 画最外层的大圆环
         */
        val centre = width / 2 //获取圆心的x坐标
        val centreY = height / 2 //获取圆心的y坐标
        val centM = centre.toFloat() //转化成浮点型数据，直径以此为精准
        // Subtracting half the stroke keeps the ring inside the view. Example: width 200 and
        // roundWidth 10 give centre 100 and radius 95, so the stroke spans 90 to 100 from the
        // centre.
        val radius = (centre.toFloat() - roundWidth / 2).toInt() //圆环的半径
        paint.color = roundColor //设置圆环的颜色
        paint.style = Paint.Style.STROKE //设置空心
        paint.strokeWidth = roundWidth //设置圆环的宽度
        paint.isAntiAlias = true //消除锯齿
        canvas.drawCircle(centM,centreY.toFloat(), radius.toFloat(), paint) //画出圆环――最外圈
        /**
         * 画内圆
         */
        paint.color = innerRoundColor //设置内圆的颜色
        paint.style = Paint.Style.FILL //设置实心
        paint.isAntiAlias = true //消除锯齿
        // The disc radius is 95 - 5 = 90 in that example, so it meets the ring's inner edge.
        canvas.drawCircle(centM,centreY.toFloat(), radius.toFloat()-roundWidth / 2, paint) //画出内圆

        /**
         * 画圆弧 ，画圆环的进度
         */
        //设置进度是实心还是空心
        paint.strokeWidth = roundWidth //设置圆环的宽度
        paint.color = roundProgressColor //设置进度的颜色
        oval.left = (centre - radius).toFloat() //左上角x
        // Both axes are derived from the horizontal centre, so with the example above the arc
        // bounds run from 5 to 195 on x and y.
        oval.top = oval.left //左上角y
        oval.right = (centre + radius).toFloat() //右下角x
        oval.bottom = oval.right//右下角y
        when (style) {
            PROGRESS_CIRCLE -> {//空心
                paint.style = Paint.Style.STROKE
                //用于定义的圆弧的形状和大小的界限
                canvas.drawArc(oval, (-90).toFloat(), (progress * 360 / max).toFloat(), false, paint) //根据进度画圆弧
            }
            PROGRESS_TIME_CIRCLE -> {//实心
                paint.style = Paint.Style.FILL
                // The pie sector includes the centre, and it is skipped at 0 so no empty wedge is
                // drawn.
                if (progress != 0) {
                    canvas.drawArc(oval, (-90).toFloat(), (progress * 360 / max).toFloat(), true, paint) //根据进度画圆弧
                }
            }
        }
        // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
            val percent = (progress.toFloat() / max * 100).toInt()
            // Text is drawn only in stroke style. Its baseline is set from the horizontal centre
            // plus half the text size, which roughly centres it vertically.
            if (isDisplayText && style == PROGRESS_CIRCLE && percent >= 0) {
                paint.strokeWidth = 0f
                paint.color = textColor
                paint.textSize = textSize
                paint.typeface = Typeface.DEFAULT_BOLD
                // 测量中间文字的宽度（按此来算文字居中位置）
                val textWidth = paint.measureText("$percent%")
                paint.style = Paint.Style.FILL
                // 画出进度百分比
                canvas.drawText(
                    percent.toString() + "%",
                    centM - textWidth / 2,
                    centM + textSize / 2,
                    paint
                ) //画出进度百分比
            }
    }
    /**
     * Elapsed milliseconds in the timer loop, advanced by 200 on each tick.
     */
    var indexTime = 0L//每次播放所用的时间
        get() = field
        set(value) {
            field = value
        }

    /**
     * Timer length in milliseconds; the loop actually runs for totalTime + 4000.
     */
    var totalTime = 0L
        get() = field
        set(value) {
            field = value
        }

    fun setPlayRound(total:Long){
        indexTime=0
        totalTime=total
        // Clearing pending ticks first keeps a restart from leaving two loops running, which would
        // advance indexTime twice per interval.
        mHandler.removeMessages(PROGRESS_TIME_CIRCLE)
        mHandler.sendEmptyMessage(PROGRESS_TIME_CIRCLE)
    }
    /**
     * Cancels the timer and clears the ring without calling completeRound, and leaves indexTime
     * where it stopped.
     */
    fun setPlayRoundStop(){
        if(mHandler.hasMessages(PROGRESS_TIME_CIRCLE)) mHandler.removeMessages(PROGRESS_TIME_CIRCLE)
        progress = 0
    }


    /**
     * The default URL is read from playCommon on each call. Mode 0 plays a non-empty URL at once,
     * while mode 1 only stores it so the next click plays it.
     */
    fun playMedia( audioUrl:String?=playCommon.recentPlayUrl ,isLocation:Boolean=false){
        when( mode){
            PROGRESS_CIRCLE ->{
                if(isNotNullOrEmpty(audioUrl)) playCommon.PlayMedia(audioUrl,isLocation)
            }
            PROGRESS_TIME_CIRCLE ->{
                playCommon.recentPlayUrl = audioUrl
            }
        }
    }
    /**
     * Destroys the player and cancels both loops.
     */
    fun release(){
        playCommon.DestroyUtils()
        if(mHandler.hasMessages(PROGRESS_CIRCLE)) mHandler.removeMessages(PROGRESS_CIRCLE)
        mHandler.removeMessages(PROGRESS_TIME_CIRCLE)
    }
    /**
     * Stops and resets the player unconditionally. Pending poll messages are not removed; the loop
     * ends on its next tick when it sees the player is not playing.
     */
    fun stopAndReset(){
        playCommon.setMediaPlayStopAnyWay()
        playCommon.setMediaPlayRest()
        progress = 0
    }
    /**
     * Same as stopAndReset, but does nothing unless the player is currently playing.
     */
    fun stopPlay(){
        if (playCommon.isMediaPlaying()) {
            playCommon.setMediaPlayStopAnyWay()
            playCommon.setMediaPlayRest()
            progress = 0
        }
    }

    /**
     * These annotated methods only fire after this view is added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(){
       stopAndReset()
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        release()
    }
    /**
     * The values 0 and 1 are shared by mode, style and the Handler's message codes.
     */
    companion object {
        //模式
        private const val PROGRESS_CIRCLE = 0
        private const val PROGRESS_TIME_CIRCLE = 1
        private const val STROKE = 0
        private const val FILL = 1
    }
}
