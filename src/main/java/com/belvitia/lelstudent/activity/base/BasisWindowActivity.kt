/*
 * Base activity that applies a theme, sets up the status and navigation bars through ImmersionBar,
 * and puts a spacer view above whatever content view a subclass sets. onCreate applies the theme,
 * creates statusBarView, and then applies the immersive defaults for the current orientation. The
 * public setters recolor or hide the bars and also show or hide statusBarView. That spacer is the
 * space kept free for the status bar inside the wrapped layout.
 */
package com.belvitia.lelstudent.activity.base

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnBarListener
import com.belvitia.lelstudent.R

abstract class BasisWindowActivity : AppCompatActivity(), OnBarListener {

    /**
     * 状态栏view
     */
    var statusBarView : View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that it is already in place when the
        // window is created.
        setTheme()
        // The spacer must exist before any setContentView call, because setContentView adds it to
        // the wrapper layout.
        statusBarView = View(this)
        super.onCreate(savedInstanceState)
        initImmersionBar()
    }

    /**
     * 设置主题
     */
    open fun setTheme() {
        setTheme(R.style.stylePortrait)
    }


    /**
     * 状态栏在页面顶部,状态栏内字体为深色,背景色为指定颜色(默认白色)
     */
    open fun setStatusBarLight(color: Int = R.color.white) {
        // Showing the spacer brings back the status bar height that the transparent and full
        // screen setters remove.
        statusBarView?.visibility = View.VISIBLE
        ImmersionBar.with(this)
            .statusBarColor(color)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 状态栏在页面顶部,状态栏内字体为浅色,背景色为指定颜色
     */
    open fun setStatusBarDark(color: Int) {
        statusBarView?.visibility = View.VISIBLE
        ImmersionBar.with(this)
            .statusBarColor(color)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * 状态栏在页面顶部,状态栏内字体为深色,背景色为指定颜色
     */
    open fun setStatusBarLight(colorHex: String) {
        statusBarView?.visibility = View.VISIBLE
        ImmersionBar.with(this)
            .statusBarColor(colorHex)
            .statusBarDarkFont(true)
            .init()
    }

    /**
     * 状态栏在页面顶部,状态栏内字体为浅色,背景色为指定颜色
     */
    open fun setStatusBarDark(colorHex: String) {
        statusBarView?.visibility = View.VISIBLE
        ImmersionBar.with(this)
            .statusBarColor(colorHex)
            .statusBarDarkFont(false)
            .init()
    }

    /**
     * 状态栏为透明色
     */
    open fun setStatusBarTransparent() {
        // Hiding the spacer lets the content start at the top edge, under the transparent status
        // bar.
        statusBarView?.visibility = View.GONE
        ImmersionBar.with(this).transparentStatusBar().init()
    }

    /**
     * 导航栏为透明色
     */
    open fun setNavigationBarTransparent(){
        ImmersionBar
            .with(this)
            .transparentNavigationBar()
            .init()
    }

    /**
     * 全屏
     */
    open fun setFullScreen() {
        statusBarView?.visibility = View.GONE
        ImmersionBar.with(this)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .init()
    }

    /**
     * 沉浸式
     */
    open fun initImmersionBar() {
        // Starts with transparent bars and statusBarView as the height reference, adds options for
        // the current orientation, and then calls init once.
        val with = ImmersionBar.with(this)
            .statusBarView(statusBarView)
            .transparentStatusBar()
            .transparentNavigationBar()
        // Portrait shows the spacer and keeps a white status bar with dark text, hiding only the
        // navigation bar. Landscape hides both bars, removes the spacer and sets
        // fitsSystemWindows.
        if (super.getResources().configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            statusBarView?.visibility = View.VISIBLE
            with.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
        } else {
            statusBarView?.visibility = View.GONE
            with.hideBar(BarHide.FLAG_HIDE_BAR).fitsSystemWindows(true)
        }
        // Registers this activity as the bar listener, so ImmersionBar calls onBarChange when the
        // bars change.
        with.setOnBarListener(this).init()
    }

    override fun setContentView(contentView: View) {
        // with().statusBarView根据其值是否为空,指定沉浸式下,留出状态栏的高度
        // with().statusBarView实际上是取其 height值,所以这里把状态栏view放在内容上方.
        // 下面这段等同于 android:fitsSystemWindows="true"
        // 如果不用with().statusBarView,则需要设置 android:fitsSystemWindows="true"
        val linearLayout = LinearLayout(this)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.addView(statusBarView)
        // The content gets height 0 and weight 1, so it fills whatever space the spacer leaves.
        // For example, on a 1920 px screen a 60 px spacer leaves 1860 px for the content.
        linearLayout.addView(contentView, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            0, 1f))
        super.setContentView(linearLayout)
    }

    override fun onBarChange(barProperties: BarProperties) {
        // Calls init again right away, then once more 300 ms later through a Handler on the main
        // looper.
        ImmersionBar.with(this).init()
        Handler(mainLooper).postDelayed(
            object : Runnable {
                override fun run() {
                    ImmersionBar.with(this@BasisWindowActivity).init()
                }
            }, 300
        )
    }

}
