/*
 * Base activity that subclasses extend: onCreate wraps the layout from setlayoutResID with
 * optional overlays for a Lottie loading view, a download dialog and a star reward animation, then
 * calls setActivity. Each overlay is turned on by a flag the subclass overrides. The show and hide
 * helpers find overlay views by id, so they mostly do nothing when that overlay was not added.
 * Clicks go to onClick(v, vid). The activity is its own coroutine scope; onDestroy cancels that
 * scope and the requests tagged with this activity. getResources rescales density on pads from
 * design sizes picked by the orientation seen at creation.
 */
package com.belvitia.lelstudent.activity.spark

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.base.BasisWindowActivity
import com.belvitia.lelstudent.request.lelCommonRequest
import com.belvitia.lelstudent.utils.Publish
import com.belvitia.lelstudent.utils.getPublish
import com.belvitia.lelstudent.utils.isNotNullOrBlank
import com.belvitia.lelstudent.utils.autosize.AutoSizeCompat
import com.belvitia.lelstudent.utils.autosize.internal.CustomAdapt
import com.belvitia.lelstudent.utils.coroutine.MainCoroutineExceptionScope
import com.belvitia.lelstudent.utils.language.MultiLanguageUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to a MainCoroutineExceptionScope instance makes every launch here run
 * in that scope; CustomAdapt supplies getSizeInDp and isBaseOnWidth, which getResources passes to
 * AutoSizeCompat.
 */
abstract class BasisActivity : BasisWindowActivity(),
                               View.OnClickListener,
                               CoroutineScope by MainCoroutineExceptionScope(),
                               CustomAdapt {
    /**
     * The JvmName renames the generated getter, because on the JVM it would otherwise share the
     * name getMApplication with the explicit function below.
     */
    @get:JvmName("mApplicationValue")
    lateinit var mApplication: MyApplication
    @get:JvmName("mContextValue")
    lateinit var mContext: Context
    @get:JvmName("mActivityValue")
    lateinit var mActivity: BasisActivity

    // Subclasses also read these three in their Java accessor form, getMContext() and so on.
    fun getMApplication() = mApplication

    fun getMContext() = mContext

    fun getMActivity() = mActivity
    /**
     * Returning -1 makes setContentView skip inflation entirely, so no layout and no overlays are
     * set.
     */
    abstract fun setlayoutResID(): Int
    /**
     * Called last in onCreate, after the content view and the three lateinit fields are set, so
     * subclasses can find views and use mContext here.
     */
    abstract fun setActivity()
    abstract fun onClick(v: View, vid: Int)
    /**
     * Created only by addContentView when the star overlay is enabled; stays null otherwise.
     */
    private var animatorSet: AnimatorSet? = null
    /**
     * Holds the delayed reveal of the star close button so stopPlayStarAnimation can cancel it
     * before it fires.
     */
    private var starCloseJob: Job? = null



    private var isLanOrientation : Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
       // Recorded before super.onCreate and never updated, so it is true when the configuration
       // was portrait at creation, even if the screen later rotates.
       isLanOrientation = super.getResources().configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
        // On a pad, full screen is set before super.onCreate unless the activity requested
        // landscape.
        if (MyApplication.getInstance().isPad()&&requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setFullScreen()
        }
        super.onCreate(savedInstanceState)

        // These fields are assigned only here; reading them before onCreate throws
        // UninitializedPropertyAccessException.
        mApplication = this.application as MyApplication
        this.setContentView(setlayoutResID())
        mContext = this
        mActivity = this
        setActivity()
        val currentActivity = this.javaClass.name
        Log.d("CurrentActivity", "完整类名: $currentActivity")
    }
    override fun onClick(v: View) {
        onClick(v, v.id)
    }
    /**
     * The three overlay flags are read once, during setContentView in onCreate, so changing them
     * later has no effect.
     */
    open fun addDownloadLoading(): Boolean {
        return false
    }
    open fun getDownloadLayoutResID(): Int {
            return R.layout.dialog_spark_download
    }

    open fun addLottieLoading(): Boolean {
        return false
    }

    open fun addStarAnimation(): Boolean {
        return false
    }
    open fun getStarAnimationResID(): Int {
        return  R.layout.star_animationview
    }
    open fun getLottieLayoutResID(): Int {
        // For the LEP publish a layout is drawn at random from five on each call; since it is
        // called once per setContentView, each screen may show a different animal.
        return when(getPublish()){
            Publish.LEP ->{
                val listOf = listOf(R.layout.loading_lottie_animationview_bear,R.layout.loading_lottie_animationview_bird,R.layout.loading_lottie_animationview_lion,R.layout.loading_lottie_animationview_monkey,R.layout.loading_lottie_animationview_rabbit)
                return listOf.random()
            }else ->{
            R.layout.loading_lottie_animationview
        }
    }
    }



    /**
     * The view is inflated with no parent, so addContentView may wrap it before it is attached as
     * the window content.
     */
    override fun setContentView(layoutResID: Int) {
        if (layoutResID != -1) {
            val inflate: View = View.inflate(this, layoutResID, null)
            super.setContentView(
                addContentView(inflate)
            )
        }
    }

    /**
     * When contentView is a RelativeLayout, every enabled overlay is inflated into it; otherwise
     * the first overlay wraps it in a RelativeLayout that the later ones share. Later overlays draw
     * above earlier ones. The AnimatorSet exists only when the star overlay is
     * enabled, so the close-button animation does nothing otherwise.
     */
    open fun addContentView(contentView: View): View {
        var childView = contentView
        if(addLottieLoading()){
            childView = addFunctionView(childView, getLottieLayoutResID())
        }
        if(addDownloadLoading()){
            childView = addFunctionView(childView, getDownloadLayoutResID())
        }
        if(addStarAnimation()){
            childView = addFunctionView(childView, getStarAnimationResID())
            animatorSet = AnimatorSet()
        }
        return childView
    }
    /**
     * Passing parent to inflate attaches the overlay root as the last child, so its layout params
     * come from the XML and it draws above earlier children. The returned RelativeLayout is the
     * view the next overlay builds on.
     */
    protected fun addFunctionView(contentView: View, resId: Int): RelativeLayout {
        var parent : RelativeLayout
        if(contentView is RelativeLayout ) {
            parent = contentView
        }else{
            parent = RelativeLayout(this)
            parent.addView(contentView, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT))

        }
        val layoutInflater =
            LayoutInflater.from(this)
        layoutInflater.inflate(resId,parent)
        return parent
    }

    /**
     * Restarts the Lottie view only when it is not already playing, then shows the loading
     * container; tvTips is shown with the text when isNotNullOrBlank passes and hidden otherwise.
     */
    fun showLoading(tips: String? = null) {
        var mLottieAnimationView = findViewById<LottieAnimationView>(R.id.lottie_loading)

        mLottieAnimationView?.run {
            if (!this@BasisActivity.findViewById<LottieAnimationView>(R.id.lottie_loading).isAnimating)
                playAnimation()
        }
        findViewById<RelativeLayout>(R.id.llRllottie_loading)?.setVisibility(View.VISIBLE)
        val tips1 = tips
        if (tips1.isNotNullOrBlank()) {
            findViewById<TextView>(R.id.tvTips)?.setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tvTips)?.setText(
                tips
            )
        } else {
            findViewById<TextView>(R.id.tvTips)?.setVisibility(View.GONE)
        }
    }

    /**
     * Unlike showLoading, this always makes tvTips visible, even for null text, and does not touch
     * the container or the animation.
     */
    fun setLoadingText(tips: String?) {
        findViewById<TextView>(R.id.tvTips)?.setVisibility(View.VISIBLE)
        findViewById<TextView>(R.id.tvTips)?.setText(
            tips
        )
    }

    /**
     * Each lookup uses a safe call, so this is harmless on screens without the loading overlay.
     */
    fun dismissLoading() {
        findViewById<LottieAnimationView>(R.id.lottie_loading)?.run { cancelAnimation() }
        findViewById<RelativeLayout>(R.id.llRllottie_loading)?.setVisibility(View.GONE)
        findViewById<TextView>(R.id.tvTips)?.setVisibility(View.GONE)
    }
    /**
     * Hook run by stopPlayStarAnimation only when the star background was visible.
     */
    open fun starAnimationEnd() {
    }
    /**
     * typeAnimation picks an assets folder: 0 "one_star", 1 to 4 the "more_star_" folders; any
     * other value keeps "one_star". For example, 2 loads "more_star_two/data.json" with images
     * from "more_star_two/images".
     */
    fun startPlayStarAnimation(typeAnimation:Int = 0) {
        findViewById<LottieAnimationView>(R.id.lavStarAnimation)?.let {
            var name ="one_star"
            when(typeAnimation){
                0->{ name ="one_star"}
                1-> {name ="more_star_one"}
                2->{ name ="more_star_two"}
                3->{ name ="more_star_three"}
                4->{ name ="more_star_zero"}
            }
            it.setImageAssetsFolder(name+"/images")
            it.setAnimation(name+"/data.json")
                // Playback, the background and the close-button timer start only when the view is
                // idle, so a second call during playback only swaps the animation source.
                if (!it.isAnimating) {
                    it.playAnimation()
                    findViewById<RelativeLayout>(R.id.rlLottieStarBg).visibility = View.VISIBLE
                  // The animators are registered at once, but they start after 3000 ms, when the
                  // close button scales from 0 to 1 and turns 360 degrees over 1300 ms; with no
                  // animatorSet only its visibility changes.
                  starCloseJob = launch {
                        animatorSet?.playTogether(
                            //x轴缩放
                            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivStarClose), "scaleX", 0f, 1f)
                                .setDuration(1300),
                            //y轴缩放
                            ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.ivStarClose), "scaleY", 0f, 1f)
                                .setDuration(1300),
                            //自身转动角度
                            ObjectAnimator.ofFloat(
                                findViewById<ImageView>(R.id.ivStarClose),
                                "rotation",
                                0f,
                                360f
                            ).setDuration(1300)
                        )
                        delay(3000)
                        animatorSet?.start()
                        findViewById<ImageView>(R.id.ivStarClose).visibility = View.VISIBLE

                    }
                }
             // A listener is added on every call; once the animated fraction reaches exactly 1f it
             // cancels the animation, so playback stops after one pass.
             findViewById<LottieAnimationView>(R.id.lavStarAnimation).addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener{
                 override fun onAnimationUpdate(animation: ValueAnimator) {
                     val isStart = animation.animatedFraction
                     if(isStart==1f){
                         findViewById<LottieAnimationView>(R.id.lavStarAnimation).cancelAnimation()
                     }
                 }
             })
        }
        // The close button is wired even when no star animation view exists, because this lookup
        // sits outside the let.
        findViewById<ImageView>(R.id.ivStarClose)?.run { setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                stopPlayStarAnimation()
            }
        })
     }
    }

    fun stopPlayStarAnimation() {
        findViewById<LottieAnimationView>(R.id.lavStarAnimation)?.let {
           // The visibility check makes repeated calls, or calls before any start, do nothing, so
           // starAnimationEnd runs once per shown animation.
           if(findViewById<RelativeLayout>(R.id.rlLottieStarBg).visibility ==View.VISIBLE){
            it.cancelAnimation()
            findViewById<RelativeLayout>(R.id.rlLottieStarBg).visibility = View.GONE
               starAnimationEnd()
               // Cancelling the job before it wakes keeps the close button hidden; if the animator
               // is already running it is cancelled next.
               starCloseJob?.cancel()
               if(animatorSet?.isRunning == true)animatorSet?.cancel()
               findViewById<ImageView>(R.id.ivStarClose)?.visibility = View.GONE
           }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Requests tagged with this activity are cancelled first, then cancel() stops every
        // coroutine launched in this scope, including a pending star close job.
        lelCommonRequest.getInstance().cancelAllTag(this)
        cancel()
    }
    /**
     * Returns this instance's toString, for callers that need a string tag tied to this activity.
     */
    fun getRequestTag(): String {
        return toString()
    }

    /**
     * type 0 shows the panel and hides the close icon, type 1 writes the progress, and type 2
     * hides the panel and resets to 0; other types do nothing. For example, progree 45 with type 1
     * gives "45%" and a bar at 45.
     */
    fun downLoadShowTyple(
        rlProgressAll: RelativeLayout?,
        ivCloseDown: ImageView,
        tvProgress:TextView,
        downProgressBar: ProgressBar,
        progree :Int,
        type:Int
    ) {
        // A null panel returns before any view is touched, even for type 1.
        if(rlProgressAll==null) return
        when(type){
            1 ->{tvProgress.text = "$progree%"
                downProgressBar.progress = progree}
            0->{
                rlProgressAll.visibility = View.VISIBLE
                ivCloseDown.visibility = View.GONE
                }
            2->{
                rlProgressAll.visibility = View.GONE
                tvProgress.text = "0%"
                downProgressBar.progress =0
                }
        }
    }


    /**
     * Because isLanOrientation is true for portrait, portrait uses the 375 design width, while
     * other orientations match the width against 812.
     */
    override fun getSizeInDp(): Float {
        return if(getActivityOrientation()) getDesignWidth() else getDesignHeight()
    }

    override  fun isBaseOnWidth(): Boolean
    {
        return true
    }

    open fun getDesignWidth(): Float {
        return 375f
    }
    open fun getDesignHeight(): Float {
        return 812f
    }
    fun getActivityOrientation(): Boolean {
        return isLanOrientation
    }

    /**
     * The base context is replaced by MultiLanguageUtil's result before attachment, so resources
     * resolve with the language it applies.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase))
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        // 平板在主线程上按设计尺寸转换密度
        if (  Looper.myLooper() == Looper.getMainLooper() && MyApplication.getInstance().isPad()) {
               AutoSizeCompat.autoConvertDensity(
                resources,
                   this.getSizeInDp(),this.isBaseOnWidth()
            )
        }
        return resources
    }

    protected fun changeLogo(type: Int = 0) {
        // 获取PackageManager实例
        val packageManager = getPackageManager()
        // This activity's own component is disabled first; the branches below then enable one of
        // the three start activities and disable the other two.
        packageManager.setComponentEnabledSetting(
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
            // type 1 enables StartNewActivity, type 2 enables StartNew1Activity, and any other
            // value enables StartDefaultActivity; DONT_KILL_APP keeps the process alive while
            // states change.
            when (type) {
                1 -> {
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartDefaultActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED ,
                        PackageManager.DONT_KILL_APP
                    )
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartNewActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED ,
                        PackageManager.DONT_KILL_APP
                    )
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartNew1Activity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
                2 -> {
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartDefaultActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED ,
                        PackageManager.DONT_KILL_APP
                    )
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartNewActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartNew1Activity"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
                else -> {
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartDefaultActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED ,
                        PackageManager.DONT_KILL_APP
                    )
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartNewActivity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                    packageManager.setComponentEnabledSetting(
                        ComponentName(this@BasisActivity, "com.belvitia.lelstudent.activity.base.StartNew1Activity"),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )
                }
            }
    }
    /**
     * Clears the adapter's data and refreshes it, then installs an empty view whose text falls
     * back to R.string.nihaimeiyouzuoti when msg is empty; the image is set only when imgRes is
     * not -1, otherwise the layout's own image stays.
     */
    protected open fun setAdapterHint(adapter:BaseQuickAdapter<*,*>, imgRes:Int=-1,msg:String="") {
        adapter.data.clear()
        adapter.notifyDataSetChanged()
        val headview = layoutInflater.inflate(R.layout.adapter_empt_data, null)
        val emptyText =  headview.findViewById<TextView>(R.id.ivEmptDataText)
        val emptyImg = headview.findViewById<ImageView>(R.id.ivEmptDataImg)
        if (TextUtils.isEmpty(msg)){ emptyText.text =getString(R.string.nihaimeiyouzuoti)}else  emptyText.text =msg
        if(imgRes != -1)emptyImg.setImageResource(imgRes)
        adapter.setEmptyView(headview)

    }

}
