/*
 * A card-to-slot matching game played in rounds taken from the template passed in the intent.
 * After the intro animation, setGameData loads a round's cards and up to three answer slots. It
 * animates the slots out and back in through setDrag, which all run at once, and only then builds
 * the draggable cards. Touching a card starts a drag, a drop on a slot runs startAnim, and once
 * every card is matched checkAllRight moves to the next round. After the last round a result
 * screen is shown. dragView, inArea and inChangeAnim carry state between the touch, drag and
 * round-change code.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.os.SystemClock
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.game.GameCleaner
import com.belvitia.lelstudent.entity.game.GameCleanerCard
import com.belvitia.lelstudent.entity.online.QueryTemplateOut
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayBackground
import com.belvitia.lelstudent.utils.onlinelesson.AudioPlayCommon

import kotlinx.android.synthetic.main.activity_game_cleaner.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GameCleanerActivity : BasisActivity() {

    /**
     * The audio players are created in setActivity and released in onDestroy, so nothing may use
     * them before setActivity runs.
     */
    lateinit var playClick: AudioPlayCommon
    lateinit var playCheck: AudioPlayCommon
    lateinit var playCommonBg: AudioPlayBackground

    /**
     * Position of the current round in queryTemplateOut.list.
     */
    var index = 0
    /**
     * The card being dragged. startDrag sets it, and every slot's drag listener reads it with !!,
     * so a drag event with no card started by startDrag would throw.
     */
    var dragView: View? = null
    /**
     * While this is true, setGameData ignores calls. It is cleared once the slots and cards are
     * built or the result screen is shown.
     */
    var inChangeAnim = false
    /**
     * DRAG_STARTED resets this and an accepted drop sets it. If it is still false at DRAG_ENDED,
     * the hidden card is shown again.
     */
    var inArea = false

    lateinit var queryTemplateOut: QueryTemplateOut
    /**
     * Answers for the current round, indexed the same as the three slots. The card list below
     * holds the draggable options and their matched flags.
     */
    var cleanerList: ArrayList<GameCleaner> = ArrayList()
    var cleanerCardList: ArrayList<GameCleanerCard> = ArrayList()

    /**
     * Time of the last ACTION_DOWN that started a drag, used for a 50 ms debounce.
     */
    var start = 0L
    /**
     * Card views in the same order as cleanerCardList, looked up through the R.id.position tag.
     */
    val viewList = ArrayList<View>()

    /**
     * Staggers the slots. Slot i leaves after i*500 ms and then waits (n-1-i)*500 ms, so every
     * slot finishes leaving at the same moment: 1000+500*(n-1) ms, which is 2000 ms for n=3.
     */
    val cleanerDelay = 500L
    val cleanerduration = 1000L
    val moveduration = 500L
    val intoTransDuration = 500L
    val intoScaleDuration = 1000L
    val backDuration = 1000L


    override fun setActivity() {
        playClick = AudioPlayCommon(mContext)
        playCommonBg = AudioPlayBackground(mContext)
        playCheck = AudioPlayCommon(mContext)

        v_finish.setOnClickListener(this)
        tv_game_exit.setOnClickListener(this)
        tv_play_again.setOnClickListener(this)

        // If the extra is missing, the intro never plays and queryTemplateOut stays uninitialised.
        val serializableExtra = intent.getSerializableExtra("moduleCode") as QueryTemplateOut?
        if (serializableExtra != null) {
            queryTemplateOut = serializableExtra
            lottieGameStarCommon.addAnimatorUpdateListener {
                // The listener fires on every frame but acts only on the last one. The replay
                // button restarts this same animation, so playing again also restarts the timer
                // and round 0.
                if (it.animatedFraction == 1.0f) {
                    llGameStarCommon.visibility = View.GONE
                    if (lottieGameStarCommon.isAnimating) lottieGameStarCommon.cancelAnimation()

                    cmt_game_time.base = SystemClock.elapsedRealtime()
                    cmt_game_time.start()

                    setGameData(0)
                }
            }
            lottieGameStarCommon.playAnimation()
        }
    }

    /**
     * Suspends until this slot's slide-out and slide-in have both finished, so setGameData can
     * await all three slots before building the cards. A slot with no matching entry in
     * cleanerList is hidden, loses its drop listener and resumes at once.
     */
    private suspend fun setDrag(v: View, img: ImageView, i: Int) = suspendCoroutine<Any?> { continuation ->
        launch(Dispatchers.Main) {
            // A slot beyond the round's answer count is hidden and takes no drops.
            if (cleanerList.size <= i){
                v.setOnDragListener(null)
                v.clearAnimation()
                v.visibility = View.INVISIBLE
                continuation.resume(null)
                return@launch
            }

            v.clearAnimation()
            // A slot that is already invisible skips the exit animation and goes straight to
            // loading its new image.
            if (v.visibility == View.VISIBLE) {
                delay(cleanerDelay * i)
                v.visibility = View.VISIBLE

                val transAnim = TranslateAnimation(
                    0f, mContext.resources.getDimensionPixelSize(R.dimen.dp_364).toFloat(),
                    0f, 0f
                )
                transAnim.duration = cleanerduration
                v.startAnimation(transAnim)
                delay(cleanerduration)
                v.clearAnimation()
                v.visibility = View.INVISIBLE
                // Waits so that all slots have left before any slot re-enters.
                delay(cleanerDelay * (cleanerList.size - 1 - i))
            }
            Glide.with(mContext).loadFit(
                    cleanerList[i].imgUrl,
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_85),
                    mContext.resources.getDimensionPixelSize(R.dimen.dp_54)
            ).cache().into(img)

            // The listener captures i, so each drop is compared against the answer in this slot.
            v.setOnDragListener { view, e ->
                when (e.action) {
                    DragEvent.ACTION_DRAG_STARTED -> {
                        val cleanerCard = dragView!!.getTag(R.id.pojo) as GameCleanerCard
                        xcpGameRacingPro.playMedia(cleanerCard.audioUrl)
                        inArea = false
                    }
                    DragEvent.ACTION_DRAG_ENTERED -> {}
                    DragEvent.ACTION_DRAG_LOCATION -> {}
                    DragEvent.ACTION_DRAG_EXITED -> {}
                    DragEvent.ACTION_DROP -> {
                        // A drop with zero or negative coordinates is not counted, so DRAG_ENDED
                        // restores the card.
                        if (e.x > 0 && e.y > 0) {
                            inArea = true
                            val cleanerCard = dragView!!.getTag(R.id.pojo) as GameCleanerCard
                            val right = cleanerCard.relationId == cleanerList[i].relationId
                            startAnim(right, dragView!!, view, e.x, e.y)
                            // The flag is set before checkAllRight reads it, because startAnim
                            // calls checkAllRight only after its coroutine delays.
                            if (right) cleanerCard.right = true
                        }

                    }
                    DragEvent.ACTION_DRAG_ENDED -> {
                        if (!inArea) {
                            val position = dragView!!.getTag(R.id.position) as Int
                            viewList[position].visibility = View.VISIBLE
                        }
                    }
                    else -> return@setOnDragListener false
                }
                return@setOnDragListener true
            }

            delay(cleanerDelay * i)
            v.visibility = View.VISIBLE

            // Slot i enters after i*500 ms. With three slots the last one has arrived 4000 ms
            // after the round started, and the continuation resumes only then.
            val transAnim = TranslateAnimation(
                mContext.resources.getDimensionPixelSize(R.dimen.dp_364).toFloat(), 0f,
                0f, 0f
            )
            transAnim.duration = cleanerduration
            v.startAnimation(transAnim)
            delay(cleanerduration)
            continuation.resume(null)
        }
    }

    /**
     * The animation offsets are measured from the card's own screen position, because
     * TranslateAnimation moves a view relative to where it is laid out. For example, with the card
     * at x=100, width 86, the slot at 400 and a drop at upX=50, fromX is 400-43+50-100=307. That
     * puts the card's centre at 450, under the drop point.
     */
    private fun startAnim(right: Boolean, v: View, cleaner: View, upX: Float, upY: Float) {
        launch(Dispatchers.Main) {
            v.clearAnimation()
            // Disabled while animating. Only a wrong answer enables it again, so a matched card
            // stays disabled and invisible.
            v.isEnabled = false
            // startDrag hid the card, so it is made visible again for the animation.
            v.visibility = View.VISIBLE
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            var x = location[0].toFloat()
            var y = location[1].toFloat()
            cleaner.getLocationOnScreen(location)
            val mX = location[0].toFloat()
            val mY = location[1].toFloat()


            val moveAnim = TranslateAnimation(
                mX - v.width / 2 + upX - x,
                mX - v.width + v.width / 2 - x,
                mY - v.height / 2 + upY - y,
                mY - v.height / 2 + mContext.resources.getDimensionPixelSize(R.dimen.dp_33) - y
            )
            moveAnim.duration = moveduration
            v.startAnimation(moveAnim)
            delay(moveduration)

            val scaleAnim = ScaleAnimation(
                1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            scaleAnim.interpolator = AccelerateInterpolator()
            scaleAnim.duration = intoScaleDuration

            val transAnim = TranslateAnimation(
                mX - v.width + v.width / 2 - x,
                mX - v.width / 2 - x + v.width / 2,
                mY - v.height / 2 + mContext.resources.getDimensionPixelSize(R.dimen.dp_33) - y,
                mY - v.height / 2 + mContext.resources.getDimensionPixelSize(R.dimen.dp_33) - y
            )
            transAnim.interpolator = DecelerateInterpolator()
            // The offset is 1000-500=500 ms, so the slide runs during the second half of the
            // shrink.
            transAnim.startOffset = intoScaleDuration - intoTransDuration
            transAnim.duration = intoTransDuration


            val setIn = AnimationSet(true)
            setIn.addAnimation(scaleAnim)
            setIn.addAnimation(transAnim)
            v.startAnimation(setIn)

            delay(intoScaleDuration)

            if (right) {
                playCheck.PlayMedia("gameflip_audio_correct.mp3", true)
                v.clearAnimation()
                v.visibility = View.INVISIBLE
                checkAllRight()
            } else {
                playCheck.PlayMedia("gameflip_audio_wrong.mp3", true)
                // A wrong card grows back from zero while it travels from the slot to its own
                // position, over backDuration.
                val scaleAnim = ScaleAnimation(
                    0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                )

                val transAnim = TranslateAnimation(
                    mX - x,
                    0f,
                    mY + mContext.resources.getDimensionPixelSize(R.dimen.dp_33) - v.height / 2 - y,
                    0f
                )
                transAnim.interpolator = AccelerateInterpolator()

                val setOut = AnimationSet(true)
                setOut.addAnimation(scaleAnim)
                setOut.addAnimation(transAnim)

                setOut.duration = backDuration
                v.startAnimation(setOut)

                delay(backDuration)
                v.clearAnimation()
                v.isEnabled = true
            }
        }


    }

    /**
     * Moves to the next round only when every card in the round is marked right.
     */
    private fun checkAllRight() {
        var right = true
        for (cleaner in cleanerCardList) {
            if (!cleaner.right)
                right = false
        }
        if (right) {
            setGameData(index + 1)
        }
    }


    override fun setlayoutResID() = R.layout.activity_game_cleaner


    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.v_finish -> onBackPressed()
            R.id.tv_game_exit -> onBackPressed()
            R.id.tv_play_again -> {
                ll_game_result.visibility = View.GONE
                llGameStarCommon.visibility = View.VISIBLE
                lottieGameStarCommon.playAnimation()
            }
        }
    }

    private fun setGameData(i: Int) {
        // Rejects a second round change while one is in progress, for example a fast last drop.
        if (inChangeAnim) return
        inChangeAnim = true
        index = i
        val list = queryTemplateOut.list
        if (list != null) {
            if (list.size > index) { // 继续游戏
                val data = list[index]

                cleanerCardList.clear()
                // The right flags are reset because a replay reuses the same card objects from the
                // template.
                cleanerCardList.addAll(data.optionsChildOutList)
                for (cleaner in cleanerCardList) {
                    cleaner.right = false
                }
                cleanerList.clear()
                cleanerList.addAll(data.answerChildOutList)

                tv_game_number.text = "${index + 1}/${list.size}"

                launch(Dispatchers.Main) {
                    // The three slot animations run concurrently on Main. Cards are built only
                    // after all have finished, and only then is the guard released.
                    val job1 = async { setDrag(rl_cleaner1, iv_cleaner1_img, 0) }
                    val job2 = async { setDrag(rl_cleaner2, iv_cleaner2_img, 1) }
                    val job3 = async { setDrag(rl_cleaner3, iv_cleaner3_img, 2) }
                    job1.await()
                    job2.await()
                    job3.await()
                    createViewImage()
                    inChangeAnim = false
                }
            } else { // 完成游戏
                // Past the last round: the slots are hidden and the result screen is shown
                // instead.
                rl_cleaner1.visibility = View.INVISIBLE
                rl_cleaner2.visibility = View.INVISIBLE
                rl_cleaner3.visibility = View.INVISIBLE

                StringTUtils.setGameResult(cmt_game_time, tv_game_result)

                val ipUrl = queryTemplateOut.book.ipUrl
                // With no image URL a bundled image is used, otherwise the URL is loaded as a GIF.
                if (ipUrl.isNullOrBlank())
                    Glide.with(this).load(R.mipmap.sdshou)
                            .into(iv_game_result)
                else
                    Glide.with(this).load(ipUrl)
                            .asGif()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(iv_game_result)

                ll_game_result.visibility = View.VISIBLE
                // 状态为 2 时上报游戏完成
                if (queryTemplateOut.staus == 2) {
                    StringTUtils.ReportReadInformation(queryTemplateOut, mContext)
                }
                playClick.PlayMedia("gameflip_audio_result.mp3", true)

                // Released here directly, since no animation has to finish first.
                inChangeAnim = false
            }
        }

    }


    /**
     * Builds the round's cards in a grid of three per row. For i=4 that gives row 1, column 1, a
     * left margin of 8+(86+8+8)=110 and a top margin of (56+8+8)=72, in the dimension units.
     */
    fun createViewImage() {
        viewList.clear()
        rlALLGameFlipItem.removeAllViews()
        for (i in 0 until cleanerCardList.size) {
            val card = cleanerCardList[i]
            val width = resources.getDimension(R.dimen.dp_86).toInt()
            val height = resources.getDimension(R.dimen.dp_56).toInt()
            val left = resources.getDimension(R.dimen.dp_8).toInt()
            val right = resources.getDimension(R.dimen.dp_8).toInt()
            val top = resources.getDimension(R.dimen.dp_8).toInt()
            val bottom = resources.getDimension(R.dimen.dp_8).toInt()

            val row = i / 3
            val column = i % 3

            val rl1P = RelativeLayout.LayoutParams(width, height)
            rl1P.setMargins(left + (rl1P.width + left + right) * column, (rl1P.height + top + bottom) * row, right, bottom)

            val v = View.inflate(mContext, R.layout.item_game_cleaner, null)
            v.layoutParams = rl1P

            val img = v.findViewById<ImageView>(R.id.iv_cleaner_img)
            img.scaleType = ImageView.ScaleType.FIT_CENTER

            Glide.with(mContext).loadFit(
                card.imgUrl,
                mContext.resources.getDimensionPixelSize(R.dimen.dp_85),
                mContext.resources.getDimensionPixelSize(R.dimen.dp_54)
            ).cache().into(img)

            rlALLGameFlipItem.addView(v)
            viewList.add(v)
            // The drag listeners read these tags to find the card and restore its view.
            v.setTag(R.id.pojo, card)
            v.setTag(R.id.position, i)

        }
        setListener()

    }

    private fun setListener() {
        for (v in viewList) {
            v.setOnTouchListener { view, motionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    // Consumes a second ACTION_DOWN that arrives within 50 ms of the last accepted
                    // one, so one touch cannot start two drags.
                    if (System.currentTimeMillis() - start < 50) {
                        return@setOnTouchListener true
                    }
                    start = System.currentTimeMillis()
                    startDrag(view)
                }
                // Returns false after starting a drag, so the touch is not marked consumed.
                return@setOnTouchListener false
            }
        }
    }

    private fun startDrag(v: View) {
        dragView = v
        // No ClipData is passed, so the drop listener finds the card through dragView. The card is
        // hidden so that only the drag shadow is seen.
        v.startDrag(null, View.DragShadowBuilder(v), null, 0)
        v.visibility = View.INVISIBLE
    }

    /**
     * Releases all three audio players and the media view.
     */
    override fun onDestroy() {
        super.onDestroy()

        playClick.DestroyUtils()
        playCommonBg.DeleteMediaPlayer()
        playCheck.DestroyUtils()

        xcpGameRacingPro.release()
    }


    /**
     * Background music plays only while the activity is in the foreground: it starts on resume and
     * stops on pause.
     */
    override fun onResume() {
        super.onResume()
        playCommonBg.PlayAudio("gameflip_audio_bg.mp3")
    }

    override fun onPause() {
        super.onPause()
        playCommonBg.setMediaPlayStop()
    }

}
