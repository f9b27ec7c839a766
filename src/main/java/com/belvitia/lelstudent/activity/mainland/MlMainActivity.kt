/*
 * Hosts five fragments in one container and switches between them from a bottom bar of four tabs
 * plus an optimization view. setSelectIndex hides the visible fragment and shows the chosen one,
 * adding it on first use, so each fragment keeps its state while hidden. It then updates tab
 * selection, stops the optimization video when leaving that fragment, and sets the status bar
 * style. The library, class and my tabs switch only when checkAndToLogin returns true. The
 * activity registers with EventBus in setActivity and unregisters in onDestroy, and on every
 * resume it hands off to another main activity when getMainActivityIntent names one.
 */
package com.belvitia.lelstudent.activity.mainland

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.event.GetUnReadMsgCountEvent
import com.belvitia.lelstudent.event.HideMainLoadingEvent
import com.belvitia.lelstudent.fragment.mainfragment.ClassFragment
import com.belvitia.lelstudent.fragment.mainfragment.FingerLibraryFragment
import com.belvitia.lelstudent.fragment.mainfragment.MyCenterFragment
import com.belvitia.lelstudent.fragment.mainland.MlMainFragment
import com.belvitia.lelstudent.fragment.mainland.MlOptimizationFragment
import com.belvitia.lelstudent.utils.checkAndToLogin
import com.belvitia.lelstudent.utils.getMainActivityIntent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MlMainActivity : BasisActivity() {

    override fun setlayoutResID(): Int {
        return R.layout.activity_ml_main
    }

    override fun addLottieLoading(): Boolean {
        return true
    }

    val mainFragment = MlMainFragment()
    val classFragment = ClassFragment()
    val libraryFragment = FingerLibraryFragment()
    val mlOptimizationFragment = MlOptimizationFragment()
    val myCenterFragment = MyCenterFragment()

    /**
     * Indexes 0 to 3 follow the tab order of btnArray, and the optimization fragment is last, so
     * fragments.size - 1, which is 4, selects it.
     */
    val fragments by lazy { arrayOf<Fragment>(
        this.mainFragment,
        this.libraryFragment,
        this.classFragment,
        this.myCenterFragment,
        this.mlOptimizationFragment
    ) }

    /**
     * -1 means no fragment is shown yet, so the first setSelectIndex call has nothing to hide.
     */
    var currentIndex = -1


    /**
     * Lazy so the views are looked up only after the layout is set, on first use in onClick.
     */
    val btnArray by lazy {
        arrayOf(
            findViewById<View>(R.id.btn_home) as ViewGroup,
            findViewById<View>(R.id.btn_library) as ViewGroup,
            findViewById<View>(R.id.btn_class) as ViewGroup,
            findViewById<View>(R.id.btn_my) as ViewGroup
        )
    }

    override fun setActivity() {
        EventBus.getDefault().register(this)
        // Selecting the home tab by clicking it sends the first screen through onClick rather than
        // a separate path.
        findViewById<RelativeLayout>(R.id.btn_home).performClick()
    }

    /**
     * Each tab branch finds the tab's position in btnArray and uses it as the fragment index; for
     * example, btn_class at position 2 shows classFragment.
     */
    override fun onClick(v: View, vid: Int) {
        when (vid) {
            R.id.btn_home -> {
                for ((index, viewGroup) in btnArray.withIndex()) {
                    if (v == viewGroup) {
                        setSelectIndex(index)
                        break
                    }
                }
            }

            R.id.btn_library, R.id.btn_class -> {
                if (checkAndToLogin(this)) {
                    for ((index, viewGroup) in btnArray.withIndex()) {
                        if (v == viewGroup) {
                            setSelectIndex(index)
                            break
                        }
                    }
                }
            }

            R.id.btn_my -> {
                if (checkAndToLogin(this)) {
                    for ((index, viewGroup) in btnArray.withIndex()) {
                        if (findViewById<RelativeLayout>(R.id.btn_my) == viewGroup) {
                            setSelectIndex(index)
                            break
                        }
                    }
                }
            }

            R.id.v_optimization -> {
                setSelectIndex(fragments.size - 1)
            }
        }
    }

    /**
     * Marks every child of the current tab selected and clears all others; at index 4 no tab
     * matches, so all are cleared.
     */
    private fun resetBtn() {
        for ((index, viewGroup) in btnArray.withIndex()) {
            val childCount = viewGroup.childCount
            for (i in 0 until childCount) {
                val button = viewGroup.getChildAt(i)
                button.isSelected = index == currentIndex
            }
        }
    }

    fun setSelectIndex(index: Int) {
        // Reselecting the current index returns early, with no transaction and no status bar
        // change.
        if (currentIndex == index) {
            return
        }
        val ft = supportFragmentManager.beginTransaction()
        val length = fragments.size
        if (currentIndex >= 0 && length > currentIndex) {
            ft.hide(fragments[currentIndex])
        }
        if (!fragments[index].isAdded) {
            ft.add(R.id.fl_fragment, fragments[index])
                .show(fragments[index])
        } else {
            ft.show(fragments[index])
        }
        // commitAllowingStateLoss does not throw when called after state is saved, but such a
        // change can be lost if the activity is recreated.
        ft.commitAllowingStateLoss()
        // currentIndex must be updated before resetBtn, which reads it.
        currentIndex = index
        resetBtn()
        // stopVideo runs on any switch to another fragment, even when the optimization fragment
        // was never shown.
        if (fragments[index] !is MlOptimizationFragment) {
            mlOptimizationFragment.stopVideo()
        }
        val fragment = fragments[index]
        if (fragment is MlMainFragment) {
            setStatusBarLight(R.color.ml_main_color1)
        } else if (fragment is ClassFragment) {
            setStatusBarTransparent()
        } else if (fragment is FingerLibraryFragment) {
            setStatusBarLight(R.color.ml_main_color1)
        } else if (fragment is MlOptimizationFragment) {
            setStatusBarLight()
        } else if (fragment is MyCenterFragment) {
            setStatusBarTransparent()
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the loading view can be dismissed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideMainLoadingEvent(event: HideMainLoadingEvent) {
        dismissLoading()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvenBusMsg(event: GetUnReadMsgCountEvent) {
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // 主界面入口不是本页时，跳转过去并关闭本页
        val intent = getMainActivityIntent(this)
        if (intent.component?.className != this.javaClass.name) {
            startActivity(intent)
            finish()
        }
    }

    fun test(v: View) {
        setStatusBarTransparent()
    }
}
