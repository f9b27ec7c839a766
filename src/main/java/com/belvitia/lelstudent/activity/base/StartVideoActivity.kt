/*
 * Shows a splash video and then picks the next screen. The screen is locked to an orientation,
 * phones go full screen, third-party setup is started and a stored value may be filled from the
 * clipboard. The video plays from a bundled raw resource. When playback completes, a state
 * listener chooses the next activity from the application's guide-page flag, its area tip and its
 * stored user. The activity then finishes. The player follows the activity lifecycle, and the back
 * key is swallowed so the splash cannot be left early.
 */
package com.belvitia.lelstudent.activity.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.dueeeke.videoplayer.player.VideoView
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.lep.LepMainActivity
import com.belvitia.lelstudent.activity.lep.LepMainLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.login.ChildInfo
import com.belvitia.lelstudent.request.OnLepCommonCallback
import com.belvitia.lelstudent.utils.StringTUtils
import com.belvitia.lelstudent.utils.areaIsCNAndHKAndMO
import com.belvitia.lelstudent.utils.getLoginGuidIntent
import com.belvitia.lelstudent.utils.getLoginIntent
import com.belvitia.lelstudent.utils.registerJPush
import com.belvitia.lelstudent.utils.common.getChildUser
import kotlinx.android.synthetic.main.activity_start_video.*

open class StartVideoActivity : BasisActivity() {
    // Orientation, full screen and playback are set up first, followed by third-party setup and
    // the local-storage fallback.
    override fun setActivity() {
        if (MyApplication.getInstance().isPad) {
            // A pad always ends up in landscape. A phone gets portrait unless it is already
            // landscape, so a phone that requested landscape keeps it.
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        if (!getMApplication().isPad) {
            setFullScreen()
        }
        setVideoPlay()
        (application as MyApplication).initThrid()
        setWebViewLocalStroage()
    }

    override fun setlayoutResID(): Int = R.layout.activity_start_video

    override fun onClick(v: View, vid: Int) {

    }

    private fun setVideoPlay() {
        // Both values are read once, before playback starts, so the completion listener routes by
        // what they were at this moment.
        val pHasGuidPage = getMApplication().pHasGuidPage
        val pAreaTip = getMApplication().pAreaTip
        // scale type 5: center crop
        vv_splash.setScreenScaleType(5)
        // Builds an android.resource URI from the package name and a raw resource id; pads play
        // flash_lan and phones play flash.
        val s = "android.resource://" + packageName + "/" + if (getMApplication().isPad) R.raw.flash_lan else R.raw.flash
        vv_splash.setUrl(s)
        vv_splash.start()
        vv_splash.addOnStateChangeListener(object : VideoView.OnStateChangeListener {
            override fun onPlayerStateChanged(playerState: Int) {
            }

            override fun onPlayStateChanged(playState: Int) {
                if (playState == VideoView.STATE_PLAYING) {
                    // The icon covers the view only until the first frame plays.
                    ivIcon.visibility = View.GONE
                } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    // Routing: with no guide flag the welcome screen opens. With the flag but no
                    // area tip, area choice opens. With an area but no user, login opens. A child
                    // account opens main. Any other user falls to the asynchronous branch below.
                    var intent: Intent? = null
                    if (pHasGuidPage) {
                        if (pAreaTip == null) {
                            intent = Intent(getMContext(), if (MyApplication.getInstance().isPad) AreaChoiceLanActivity::class.java else AreaChoiceActivity::class.java)
                        } else {
                            val pUserInfo = MyApplication.getInstance().pUserInfo
                            if (pUserInfo == null) {
                                intent = if (areaIsCNAndHKAndMO()) {
                                    // Which login screen opens depends on areaIsCNAndHKAndMO().
                                    getLoginIntent(this@StartVideoActivity)
                                } else {
                                    getLoginGuidIntent(this@StartVideoActivity)
                                }
                                intent!!.putExtra("LOGINBACKBYOUT", true)
                            } else {
                                // Push registration happens only when a stored user exists.
                                registerJPush(this@StartVideoActivity)
                                if (pUserInfo.isChildInfo) {
                                    intent = if (getMApplication().isPad) {
                                        Intent(getMContext(), LepMainLanActivity::class.java)
                                    } else {
                                        Intent(getMContext(), LepMainActivity::class.java)
                                    }
                                } else {
                                    // Not a child account: child users are fetched first. Success
                                    // moves on; if the request fails (e.g. no network), main opens
                                    // all the same.
                                    this@StartVideoActivity.getChildUser(1, object : OnLepCommonCallback<ArrayList<ChildInfo>>() {
                                        override fun onCommonComplete() {}

                                        // A failure is handled as a success with an empty list, so
                                        // both outcomes reach the same navigation.
                                        override fun onCommonFailure() = onCommonSuccess(ArrayList())

                                        override fun onCommonSuccess(t: ArrayList<ChildInfo>) {
                                            intent = if (getMApplication().isPad) {
                                                Intent(getMContext(), LepMainLanActivity::class.java)
                                            } else {
                                                Intent(getMContext(), LepMainActivity::class.java)
                                            }
                                            startActivity(intent)
                                            finish()
                                        }
                                    }, noHaveAdd = true)
                                    // Returns early because the callback starts the next activity
                                    // and finishes this one itself; falling through would start
                                    // activity with a null intent.
                                    return
                                }
                            }
                        }
                    } else {
                        intent = Intent(getMContext(), if (MyApplication.getInstance().isPad) WelcomLanActivity::class.java else WelcomActivity::class.java)
                    }
                    startActivity(intent)
                    finish()
                }
            }
        })
    }

    // Runs only while the stored value is empty. The clipboard text is kept only if it is exactly
    // 36 characters long; any other length leaves the value empty.
    private fun setWebViewLocalStroage(){
        if(TextUtils.isEmpty(getMApplication().pLocalStorageInfo)) {
            val pLocalStorageInfo = StringTUtils.clipboardPaste(getMContext())
            if(pLocalStorageInfo.length == 36)
                getMApplication().pLocalStorageInfo = pLocalStorageInfo
        }
    }

    override fun onPause() {
        super.onPause()
        // The player is paused and resumed with the activity and released in onDestroy, so it does
        // not keep playing or hold resources after the screen is gone.
        vv_splash.pause()
    }

    override fun onResume() {
        super.onResume()
        vv_splash.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        vv_splash.release()
    }

    // Every back-key event, down or up, is consumed here, so the splash cannot be closed before
    // routing finishes.
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

}
