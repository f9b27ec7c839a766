/*
 * Wraps a subclass's layout in optional overlay layouts (a loading spinner, a download panel and a
 * star animation), chosen by overridable flags when setContentView is called. addContentView
 * stacks each enabled overlay into one RelativeLayout. The show, dismiss, start and stop methods
 * then find the overlay views by id. The star methods share animatorSet and starJob: starting
 * plays a Lottie asset folder, shows its background, and after a delay pops in a close button.
 * Stopping hides the background and calls one of two end hooks. Coroutines run in the class's own
 * scope, and the pending star job is cancelled in onDestroy.
 */
package com.belvitia.lelstudent.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.airbnb.lottie.LottieAnimationView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.utils.Publish
import com.belvitia.lelstudent.utils.publish
import com.belvitia.lelstudent.utils.coroutine.MainCoroutineExceptionScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseLoadingActivity : AppCompatActivity(), CoroutineScope by MainCoroutineExceptionScope() {


    /**
     * Only this layout-resource overload is overridden here, so a layout passed as a View object
     * is not wrapped with overlays.
     */
    override fun setContentView(layoutResID: Int) {

        // The layout is inflated with no parent, so its root loses its XML layout params; the
        // RelativeLayout wrapper then gives it MATCH_PARENT in both directions.
        val view = View.inflate(this, layoutResID, null)

        super.setContentView(addContentView(view))
    }


    /**
     * Overlays go on in a fixed order: loading, then download, then star. Each later one is
     * inflated into the wrapper built by the earlier step, so the star overlay draws above the
     * others. With every flag false the original view is returned unchanged.
     */
    open fun addContentView(contentView: View): View {

        var contentNewView: View? = null

        if (addLottieLoading()) {
            //判断是否需要添加加载控件

            contentNewView = addFunctionView(contentView, lottieLayoutResID)
        }

        if (addDownloadLoading()) {

            contentNewView = addFunctionView(contentNewView ?: contentView, downloadLayoutResID)
        }

        if (addStarAnimation()) {

            contentNewView = addFunctionView(contentNewView ?: contentView, starAnimationResID )
            // animatorSet is created only here, so without addStarAnimation the close-button
            // animation in startPlayStarAnimation is skipped through its safe calls.
            animatorSet = AnimatorSet()
        }



        return (contentNewView ?: contentView)
    }

    /**
     * A RelativeLayout root (or the wrapper an earlier overlay made) gets overlays inflated
     * straight into it. Any other root is wrapped in a new full-size RelativeLayout. Overlays are
     * added after the content, so they draw on top.
     */
    private fun addFunctionView(contentView: View, resID: Int): RelativeLayout {
        val contentNewView =
                if (contentView is RelativeLayout) { //判断是否添加过
                    contentView
                } else {
                    RelativeLayout(this).also { it.addView(contentView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)) }
                }


        LayoutInflater.from(this).inflate(resID, contentNewView)

        return contentNewView
    }


    private var animatorSet: AnimatorSet? = null

    private var starJob: Job? = null

    private val starUpdateListener = ValueAnimator.AnimatorUpdateListener {
        if (it.animatedFraction == 1f) {
            findViewById<LottieAnimationView>(R.id.lavStarAnimation)?.cancelAnimation()
        }
    }

    override fun onDestroy() {
        // The star job waits 3 seconds and then touches views, so it is cancelled before the
        // activity is torn down.
        starJob?.cancel()
        super.onDestroy()
    }

    /**
     * 加载圈
     */
    @JvmOverloads
    fun showLoading(tips: String? = null) {
        // These views come from getters that look them up by id on every call, so they are null
        // when addLottieLoading is false and the calls do nothing.
        lottieLoading?.let {
            if (!it.isAnimating) {
                it.playAnimation()
            }
        }
        rlLottieLoading?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvTips)?.apply {
            // Null or blank tips hide the text. For example, showLoading("  ") shows the spinner
            // with no label.
            if (tips.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = tips
            }

        }
    }
    /**
     * Unlike showLoading, this makes the text visible even when tips is null or blank.
     */
    fun setLoadingText(tips:String?){
        findViewById<TextView>(R.id.tvTips)?.apply {
            visibility = View.VISIBLE
             text = tips
        }
    }

    fun dismissLoading() {
        // The visibility check makes repeated dismiss calls do nothing once the overlay is already
        // hidden.
        if (rlLottieLoading?.visibility == View.VISIBLE) {
            lottieLoading?.cancelAnimation()
            rlLottieLoading?.visibility = View.GONE
            findViewById<TextView>(R.id.tvTips)?.apply {
                visibility = View.GONE
            }
        }
    }

    val rlLottieLoading:RelativeLayout?
        get() = findViewById(R.id.llRllottie_loading)

    val lottieLoading:LottieAnimationView?
        get() = findViewById(R.id.lottie_loading)

    /**
     * 如果需要playWidth有小星星飞出来的动画
     */
    fun startPlayStarAnimation(typeAnimation: Int = 0) {
        findViewById<LottieAnimationView>(R.id.lavStarAnimation)?.apply {
            // Maps the type to an asset folder, and unknown values fall back to one_star. Lottie
            // then loads folder/data.json with images from folder/images.
            val animationFolderName = when (typeAnimation) {
               0-> "one_star"
                1->"more_star_one"
                2->"more_star_two"
                3->"more_star_three"
                4-> "more_star_zero"
                else -> "one_star"
            }
            setImageAssetsFolder("$animationFolderName/images")
            setAnimation("$animationFolderName/data.json")
            // If the animation is already playing, only the asset is swapped; no new background,
            // delayed job or close-button animation is started.
            if (!isAnimating) {
                playAnimation()
                this@BaseLoadingActivity.findViewById<RelativeLayout>(R.id.rlLottieStarBg).visibility = View.VISIBLE
                starJob = launch {
                    animatorSet?.playTogether(

                            ObjectAnimator.ofFloat(this@BaseLoadingActivity.findViewById<ImageView>(R.id.ivStarClose), "scaleX", 0f, 1f).setDuration(1300),
                            ObjectAnimator.ofFloat(this@BaseLoadingActivity.findViewById<ImageView>(R.id.ivStarClose), "scaleY", 0f, 1f).setDuration(1300),
                            ObjectAnimator.ofFloat(this@BaseLoadingActivity.findViewById<ImageView>(R.id.ivStarClose), "rotation", 0f, 360f).setDuration(1300)
                    )

                    // The close button appears 3000 ms after the start, then scales from 0 to 1
                    // and spins 360 degrees, all over 1300 ms.
                    delay(3000)

                    animatorSet?.start()

                    this@BaseLoadingActivity.findViewById<ImageView>(R.id.ivStarClose).visibility = View.VISIBLE

                }

            }


            // The same listener is registered only once. Cancelling at fraction 1 stops playback on the last
            // frame.
            this@BaseLoadingActivity.findViewById<LottieAnimationView>(R.id.lavStarAnimation).removeUpdateListener(starUpdateListener)
            this@BaseLoadingActivity.findViewById<LottieAnimationView>(R.id.lavStarAnimation).addAnimatorUpdateListener(starUpdateListener)

        }



        // The listener is replaced on every call, so it stops with the typeAnimation of the latest
        // start.
        findViewById<ImageView>(R.id.ivStarClose)?.setOnClickListener {
            stopPlayStarAnimation(typeAnimation)
            animatorSet?.let {
                if(it.isRunning) it.cancel()
            }
        }
    }

    fun stopPlayStarAnimation(typeAnimation: Int) {
        findViewById<LottieAnimationView>(R.id.lavStarAnimation)?.apply {
            // Acts only while the star background is visible, so the end hook fires once for each
            // shown animation.
            if ( this@BaseLoadingActivity.findViewById<RelativeLayout>(R.id.rlLottieStarBg).visibility == View.VISIBLE) {

                cancelAnimation()
                this@BaseLoadingActivity.findViewById<RelativeLayout>(R.id.rlLottieStarBg).visibility = View.GONE
                // Type 4 (the more_star_zero folder) goes to starAnimationEndZero; every other
                // type, including unknown ones, goes to starAnimationEnd.
                if (typeAnimation == 4) {
                    starAnimationEndZero()
                } else {
                    starAnimationEnd()
                }
                animatorSet?.let {
                    if(it.isRunning) it.cancel()
                }
            }
        }

    }
    /**
     * 星星动画结束的时候可以重写AnimationEnd
     */
    open fun starAnimationEnd() {

    }
    open fun starAnimationEndZero() {

    }

    @get:LayoutRes
    open val lottieLayoutResID: Int
        get() = when (publish) {
            // For LEP a random animal layout is picked each time this getter is read;
            // addContentView reads it once per setContentView.
            Publish.LEP -> {
                arrayListOf(R.layout.loading_lottie_animationview_bear,
                        R.layout.loading_lottie_animationview_bird,
                        R.layout.loading_lottie_animationview_lion,
                        R.layout.loading_lottie_animationview_monkey,
                        R.layout.loading_lottie_animationview_rabbit).random()
            }
            else -> R.layout.loading_lottie_animationview
        }

    @get:LayoutRes
    open val downloadLayoutResID: Int
        get() = R.layout.dialog_spark_download

    @get:LayoutRes
    open val starAnimationResID: Int
        get() = R.layout.star_animationview

    /**
     * 是否添加圈圈动画,默认为false
     */
    open fun addLottieLoading(): Boolean {
        // All three overlay flags default to false, so a subclass that overrides none of them gets
        // its plain layout.
        return false
    }

    /**
     * 是否添加下载动画动画
     */
    open fun addDownloadLoading(): Boolean {
        return false
    }

    /**
     * 是否添加星星动画
     */
    open fun addStarAnimation(): Boolean {
        return false
    }
}
