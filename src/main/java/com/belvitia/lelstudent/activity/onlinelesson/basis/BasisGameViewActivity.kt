/*
 * Wraps every content layout that a game subclass sets. The layout is inflated, passed through
 * addFunctionView first with the intro layout and then with the result layout, and the returned
 * view becomes the content. Subclasses can swap either shared layout by overriding its getter.
 */
package com.belvitia.lelstudent.activity.onlinelesson.basis

import android.view.View

import com.belvitia.lelstudent.R

/**
 * 网络课游戏基类
 */
abstract class BasisGameViewActivity : BasisGameAudioActivity() {
    /**
     * 【可重写】游戏启动的公共资源
     */
    open fun getGameStarCommonResID() = R.layout.gamestar_common

    /**
     * 【可重写】游戏结果页面的公共资源
     */
    open fun getGameCommonResultResID() = R.layout.game_result

    override fun setContentView(layoutResID: Int) {
        var incons = View.inflate(this, layoutResID, null)
        incons = addFunctionView(incons, getGameStarCommonResID())
        incons = addFunctionView(incons, getGameCommonResultResID())
        super.setContentView(incons)
    }
}
