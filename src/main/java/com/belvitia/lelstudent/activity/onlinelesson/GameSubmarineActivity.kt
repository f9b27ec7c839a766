/*
 * Runs one round of a submarine-choice game: each round fills up to three submarine views from the
 * round's data, slides them in, and lets the player tap one. Each view carries its item, index,
 * direction and an out flag as view tags, and the setup, animation and click handling all read
 * these tags. onGameShow fills the views, starts the enter animations, and turns on taps only
 * after the slide-in ends. A correct tap sends every submarine out, turns off taps and moves to
 * the next round after the exit animation. A wrong tap shrinks away only the tapped submarine.
 */
package com.belvitia.lelstudent.activity.onlinelesson

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.onlinelesson.basis.BasisGameActivity
import com.belvitia.lelstudent.entity.game.GameSubmarine
import com.belvitia.lelstudent.entity.online.TemplateOutList
import com.belvitia.lelstudent.utils.cache
import com.belvitia.lelstudent.utils.loadFit
import com.belvitia.lelstudent.utils.roundAsCircle
import com.belvitia.lelstudent.utils.spark.WindowUtil
import kotlinx.android.synthetic.main.activity_game_submarine.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GameSubmarineActivity : BasisGameActivity() {
    /**
     * Holds the current round's items, replaced on each onGameShow; index i belongs to
     * rl_submarine(i+1).
     */
    var submarineList = ArrayList<GameSubmarine>()
    val enterDuration = 1000L
    val outDuration = 1000L
    /**
     * Six paired background resources, left and right variants at the same index; rebuilt every
     * round and used up as views take backgrounds.
     */
    lateinit var bgLeftArray: ArrayList<Int>
    lateinit var bgRightArray: ArrayList<Int>

    override fun addPlayCommonBg(): Boolean {
        return true
    }

    override fun addPlayCheck(): Boolean {
        return true
    }

    override fun addPlayComplete(): Boolean {
        return true
    }

    override fun setlayoutResID(): Int {
        return R.layout.activity_game_submarine
    }

    override fun onGameShow(pojo: TemplateOutList, list: List<TemplateOutList>, index: Int) {
        showGameNumber(list.size)
        // Rebuilding both lists here gives each round all six pairs again; three views take at
        // most three pairs, so random() never runs on an empty list.
        bgLeftArray = arrayListOf(
            R.drawable.submarine1,
            R.drawable.submarine3,
            R.drawable.submarine5,
            R.drawable.submarine7,
            R.drawable.submarine9,
            R.drawable.submarine11
        )
        bgRightArray = arrayListOf(
            R.drawable.submarine2,
            R.drawable.submarine4,
            R.drawable.submarine6,
            R.drawable.submarine8,
            R.drawable.submarine10,
            R.drawable.submarine12
        )
        launch {
            submarineList.clear()
            submarineList.addAll(pojo.apiLessonSubmarineChildOuts)

            //设置数据
            setSubmarineData(rl_submarine1, 0)
            setSubmarineData(rl_submarine2, 1)
            setSubmarineData(rl_submarine3, 2)

            //动画
            startEnterAnim(rl_submarine1, 0)
            startEnterAnim(rl_submarine2, 1)
            startEnterAnim(rl_submarine3, 2)

            // Click listeners are attached only once the slide-in has had time to finish, so taps
            // cannot land while submarines are still moving.
            delay(enterDuration)
            rl_submarine1.setOnClickListener(this@GameSubmarineActivity)
            rl_submarine2.setOnClickListener(this@GameSubmarineActivity)
            rl_submarine3.setOnClickListener(this@GameSubmarineActivity)
            rpb_audio.setOnClickListener(this@GameSubmarineActivity)

            playMedia(pojo.audioUrl)
        }
    }

    private fun setSubmarineData(v: ViewGroup, i: Int) {
        // A round with fewer than three items leaves the extra views unfilled, and the same guard
        // skips their animations.
        if (submarineList.size <= i) {
            return
        }
        val pojo = submarineList[i]
        v.setTag(R.id.pojo, pojo)
        v.setTag(R.id.position, i)

        // Depends on the layout order: child 0 is the text and child 1 is the image.
        val tvComplete = v.getChildAt(0) as TextView
        val ivComplete = v.getChildAt(1) as ImageView

        // Type 0 shows text and type 2 shows a circular image; any other type changes neither
        // child.
        when (pojo.contextType) {
            0 -> {
                tvComplete.visibility = View.VISIBLE
                ivComplete.visibility = View.INVISIBLE
                tvComplete.text = pojo.context
            }
            2 -> {
                tvComplete.visibility = View.INVISIBLE
                ivComplete.visibility = View.VISIBLE
                Glide.with(mContext)
                    .loadFit(
                        pojo.context,
                        ivComplete,
                        "m_pad"
                    ).roundAsCircle(mContext)
                    .cache().into(ivComplete)
            }
        }

        //左右背景按下标对应，成对移除避免重复
        val direction = v.getTag(R.id.direction)
        // A view with no direction tag gets no background and uses no pair.
        if (direction == "left") {
            val sel = bgLeftArray.random()
            val pos = bgLeftArray.indexOf(sel)
            bgLeftArray.removeAt(pos)
            bgRightArray.removeAt(pos)

            v.setBackgroundResource(sel)
        } else if (direction == "right") {
            val sel = bgRightArray.random()
            val pos = bgRightArray.indexOf(sel)
            bgLeftArray.removeAt(pos)
            bgRightArray.removeAt(pos)

            v.setBackgroundResource(sel)
        }
    }

    private fun startOutAnim(v: View, i: Int) {
        if (submarineList.size <= i) {
            return
        }
        // The tag is set to false by startEnterAnim, so this cast needs the enter step to run
        // first; the flag also keeps a submarine from animating out twice.
        val out = v.getTag(R.id.outState) as Boolean
        if (out) {
            return
        }
        v.setTag(R.id.outState, true)
        v.clearAnimation()
        v.visibility = View.VISIBLE

        val xy = intArrayOf(0, 0)
        v.getLocationOnScreen(xy)
        val x = xy[0].toFloat()

        val pojo = v.getTag(R.id.pojo) as GameSubmarine
        val anim: Animation
        // Correct example: a "left" view at x = 200 with width 300 moves by -500 and leaves past
        // the left edge; a "right" view at x = 200 on a 1080-wide screen moves by 880 and leaves
        // past the right edge.
        if (pojo.answerTag == "yes") {
            val xDW = if (v.getTag(R.id.direction) == "left") {
                -x - v.width
            } else {
                WindowUtil.getRealWindowWidth(mActivity) - x
            }
            anim = TranslateAnimation(0f, xDW, 0f, 0f)
            anim.duration = outDuration
            anim.fillAfter = true
            v.startAnimation(anim)
        } else {
            // A wrong answer shrinks the view to nothing around a pivot inside itself, with a
            // pivot x that depends on direction and a fixed pivot y; fillAfter keeps it hidden.
            anim = ScaleAnimation(
                1f,
                0f,
                1f,
                0f,
                Animation.RELATIVE_TO_SELF,
                if (v.getTag(R.id.direction) == "left") {
                    0.41843972f
                } else {
                    0.58156025f
                },
                Animation.RELATIVE_TO_SELF,
                0.70873785f
            )
            anim.duration = outDuration
            anim.fillAfter = true
            v.startAnimation(anim)
        }
    }


    /**
     * Enter example: a "left" view at x = 200 on a 1080-wide screen starts 880 to the right and
     * slides back to its place; a "right" view at x = 200 with width 300 starts at -500, fully off
     * the left edge.
     */
    private fun startEnterAnim(v: View, i: Int) {
        if (submarineList.size <= i) {
            return
        }
        v.setTag(R.id.outState, false)
        v.clearAnimation()
        v.visibility = View.VISIBLE

        val xy = intArrayOf(0, 0)
        v.getLocationOnScreen(xy)
        val x = xy[0].toFloat()
        val xDW = if (v.getTag(R.id.direction) == "left") {
            (WindowUtil.getRealWindowWidth(mActivity) - x)
        } else {
            -x - v.width
        }

        val anim = TranslateAnimation(xDW, 0f, 0f, 0f)
        anim.duration = enterDuration
        anim.fillAfter = true
        v.startAnimation(anim)
    }

    /**
     * These tags choose the entry and exit sides and which background list is used;
     * setSubmarineData sets no background on a view without one.
     */
    override fun setGameActivity() {
        rl_submarine1.setTag(R.id.direction, "right")
        rl_submarine2.setTag(R.id.direction, "left")
        rl_submarine3.setTag(R.id.direction, "left")
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.rl_submarine1, R.id.rl_submarine2, R.id.rl_submarine3 -> {
                // A view not filled this round has no position tag, so a tap on it is ignored.
                val position = v.getTag(R.id.position) as? Int ?: return
                if (submarineList.size <= position) return
                val pojo = v.getTag(R.id.pojo) as GameSubmarine

                if (pojo.answerTag == "yes") {
                    playCorrect()

                    // Every submarine leaves, and taps stay off until changeGameData; views
                    // already shrunk by wrong taps are skipped by their out flag.
                    launch {
                        startOutAnim(rl_submarine1, 0)
                        startOutAnim(rl_submarine2, 1)
                        startOutAnim(rl_submarine3, 2)

                        rl_submarine1.setOnClickListener(null)
                        rl_submarine2.setOnClickListener(null)
                        rl_submarine3.setOnClickListener(null)
                        rpb_audio.setOnClickListener(null)

                        delay(outDuration)
                        changeGameData()
                    }
                } else {
                    playWrong()
                    // The listener stays attached, so later taps on this shrunk view play the
                    // wrong sound again but do not restart its animation.
                    startOutAnim(v, position)
                }
            }
            else -> {
            }
        }
    }
}
