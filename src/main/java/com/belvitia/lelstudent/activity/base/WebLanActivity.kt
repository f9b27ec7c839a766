/*
 * Hosts a web page whose URL arrives in the launching intent, and reads one-digit flags from that
 * URL to set back behaviour and, on tablets, the title bar styling. Back presses and the back icon
 * step through WebView history unless the URL turns that off. Pages call into the activity through
 * the JsCallAndroid bridge to arm a Refresh() on resume, toggle pull-to-refresh, or go back or
 * close. EventBus registration in setActivity and unregistration in onDestroy bracket three
 * subscribers that reload or finish. File-chooser results return through onActivityResult to the
 * chrome client's pending callback.
 */
package com.belvitia.lelstudent.activity.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.webkit.JavascriptInterface

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.book.LelAddClassActivity
import com.belvitia.lelstudent.activity.book.LelAddClassLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.event.RefreshOptionEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.web.AppJs

import kotlinx.android.synthetic.main.activity_web_lan.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebLanActivity : BasisActivity() {
    private var myWebChromeClient: MyWebChromeClient? = null
    /**
     * When true, back() declines history navigation, so back presses close the activity.
     */
    private var isFinish = false
    private var isWhite = false
    /**
     * Set from the page via refreshShowAgain() and never cleared here, so every later onResume
     * calls Refresh().
     */
    private var refreshShowAgain = false
    private var isFirst = true

    override fun setlayoutResID(): Int = R.layout.activity_web_lan

    override fun setActivity() {
        // Registration happens before the url check, so it also happens with no url, and onDestroy
        // unregisters either way.
        EventBus.getDefault().register(this)
        val url = intent.getStringExtra("url")
        // With no "url" extra, none of the WebView setup below runs.
        if (url != null) {
            if (intent.getBooleanExtra("needCustomer", false)){
                tvAddClass.visibility = View.VISIBLE
            }
            // Exactly one character after "enableGoBack=" (13 characters) is read:
            // "enableGoBack=1&a=2" yields "1", so isFinish is false and back walks history; "0",
            // or no flag at all, makes it true.
            isFinish = if (url.contains("enableGoBack=")) {
                val start = url.indexOf("enableGoBack=") + 13
                val end = start + 1
                url.substring(start, end).toInt() != 1
            } else {
                true
            }

            if (MyApplication.getInstance().isPad){
                //backButtonStyle=0 //导航栏返回按钮是白色还是黑色，0黑，1白
                if (url.contains("backButtonStyle=")) {
                    // 16 is the length of "backButtonStyle=", so one digit is read; 1 picks white
                    // icons and title text, and any other digit picks the dark set.
                    val start = url.indexOf("backButtonStyle=") + 16
                    val end = start + 1
                    val backStyle = url.substring(start, end)
                    if (backStyle.isNotNullOrEmpty()) {
                        isWhite = backStyle.toInt() == 1
                        if (isWhite) {
                            ivCustomer.setImageResource(R.drawable.help_pad_icon)
                            tv_page_title.setTextColor(Color.parseColor("#ffffff"))
                            v_finish.setImageResource(R.mipmap.back_w)
                        } else {
                            ivCustomer.setImageResource(R.mipmap.kefutushu)
                            tv_page_title.setTextColor(Color.parseColor("#323232"))
                            v_finish.setImageResource(R.mipmap.back_img)
                        }
                    }
                }

                if (url.contains("rightButtonStyle=")) {
                    // 17 is the length of "rightButtonStyle="; 1 shows the customer icon, any
                    // other digit hides it, and without the flag the layout default stays.
                    val start = url.indexOf("rightButtonStyle=") + 17
                    val end = start + 1
                    val kefuStyle = url.substring(start, end)
                    if (kefuStyle.isNotNullOrEmpty()) {
                        ivCustomer.visibility =
                            if (kefuStyle.toInt() == 1) View.VISIBLE else View.GONE
                    }
                }


                if (url.contains("immersionHeader=")) {
                    //0 默认值，表示沉浸异常,用页面上的标题，1沉浸,用本地标题
                    val start = url.indexOf("immersionHeader=") + 16
                    // Any digit makes the status bar transparent; only 1 hides the title bar.
                    val end = start + 1
                    val showStyle = url.substring(start, end)
                    if (showStyle.isNotNullOrEmpty()) {
                        setStatusBarTransparent()
                        if (showStyle.toInt() == 1) {
                            tvTitleBar.visibility = View.GONE
                        } else {
                            tvTitleBar.visibility = View.VISIBLE
                        }
                    }
                }
            }

            // The spinner is cleared right after reload() is called, without waiting for the page
            // to finish loading.
            swipeRefreshLayout.setOnRefreshListener {
                webView.reload()
                swipeRefreshLayout.isRefreshing = false
            }

            val mJavascriptInterface = MJavascriptInterface(this)
            AppUtils.setWebViewAtr(webView, url, null, this)

            myWebChromeClient =
                MyWebChromeClient(progressBar, mFrameLayout, webView, this, tv_page_title)
            webView.webChromeClient = myWebChromeClient
            // The page reaches MJavascriptInterface's annotated methods as window.JsCallAndroid.
            webView.addJavascriptInterface(mJavascriptInterface, "JsCallAndroid")

        }
    }

    /**
     * tvTitleBar.isSelected records the current mode, so repeated calls with the same value return
     * early. Transparent mode follows isWhite, while opaque mode always uses dark text and the
     * dark back icon on white.
     */
    private fun setTitleBarInfo(isTransition: Boolean = true) {
        if (tvTitleBar.isSelected == isTransition) return
        tvTitleBar.isSelected = isTransition
        if (isTransition) {
            tvTitleBar.setBackgroundColor(Color.parseColor("#00000000"))
            tv_page_title.setTextColor(Color.parseColor(if (isWhite) "#ffffff" else "#323232"))
            rl_title.setBackgroundColor(Color.parseColor("#00000000"))
            v_finish.setImageResource(if (isWhite) R.mipmap.back_w else R.mipmap.back_img)
        } else {
            tvTitleBar.setBackgroundColor(Color.parseColor("#ffffff"))
            tv_page_title.setTextColor(Color.parseColor("#323232"))
            rl_title.setBackgroundColor(Color.parseColor("#ffffff"))
            v_finish.setImageResource(R.mipmap.back_img)
        }
    }

    override fun onClick(v: View, vid: Int) {
        when (vid) {
            com.melvivik.lelstudent.R.id.ivCustomer -> {//客服
                requestCustomer(mActivity, "5,1")
            }
            com.melvivik.lelstudent.R.id.v_finish -> {
                // The activity closes only when back() did not consume the click.
                if (!back()) finish()
            }
            com.melvivik.lelstudent.R.id.tvAddClass -> {//添加课程
                startActivity(Intent(mContext, if (MyApplication.getInstance().isPad) LelAddClassLanActivity::class.java else LelAddClassActivity::class.java))
            }
        }
    }

    override fun onBackPressed() {
        if (!back()) super.onBackPressed()
    }

    /**
     * Returns true only when it moved back in history. It returns false when isFinish is set or
     * there is no history, which leaves callers to close the activity.
     */
    private fun back(): Boolean {
        if (isFinish){
            return false
        }
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else false
    }


    override fun onResume() {
        super.onResume()
        isFirst = false
        if (refreshShowAgain){
            LogUtil.e("AppUtils_webView" , "Refresh")
            // Runs the page's global Refresh() function through a javascript: URL.
            webView.loadUrl("javascript:Refresh()")
        }
    }

    /**
     * MAIN thread mode keeps finish() and the WebView reloads below on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupEvent(event: ClosePetYlEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        webView.reload()
        LogUtil.e("AppUtils_webView" , "Refresh_onRefreshUserInfoEvent")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOptionEvent(event: RefreshOptionEvent) {
        webView.reload()
        LogUtil.e("AppUtils_webView" , "Refresh_onRefreshOptionEvent")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK and an intent delivers a file. If data.data is null,
        // the !! throws, and the catch answers the callback with null instead.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            try {
                myWebChromeClient?.mFilePathCallback?.let {
                    it.onReceiveValue(
                        arrayOf(data.data!!))
                }
            } catch (e: Exception) {
                myWebChromeClient?.mFilePathCallback?.let {
                    it.onReceiveValue(null)
                }
            } finally {
                // The callback is dropped after being answered, so a later chooser starts with a
                // fresh one.
                myWebChromeClient?.mFilePathCallback?.let {
                    myWebChromeClient?.mFilePathCallback = null
                }
            }
        } else {
            // A cancelled or unrelated result answers any pending chooser with null, then clears
            // it.
            myWebChromeClient?.mFilePathCallback?.let {
                it.onReceiveValue(null)
            }
            myWebChromeClient?.mFilePathCallback?.let {
                myWebChromeClient?.mFilePathCallback = null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        webView.clearHistory()
    }

    override fun getSizeInDp(): Float = 1280f

    /**
     * It is an inner class so its methods can reach the activity's views and flag. init gives
     * AppJs the back view, the WebView and the title bar.
     */
    inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {
        init {
            mBackView = v_finish
            mWebView = webView
            mTitleBar = rl_title
        }

        /**
         * WebView calls bridge methods off the UI thread. This one only sets a flag; the others
         * post their view work through runOnUiThread.
         */
        @JavascriptInterface
        fun refreshShowAgain() {
            refreshShowAgain = true
            LogUtil.e("AppUtils_webView", "refreshShowAgain")
        }

        @JavascriptInterface
        fun closeRefuse(type: String) {
            runOnUiThread {
                // "2" turns pull-to-refresh off, and any other value turns it on.
                swipeRefreshLayout.isEnabled = type != "2"
            }
        }

        @JavascriptInterface
        fun jsToOcWitGoBack() {
            // Unlike back(), this ignores isFinish: it walks history when it can and otherwise
            // closes the activity.
            mActivity.runOnUiThread {
                if (webView.canGoBack()) {
                    LogUtil.e("AppUtils_webView", "goBack")
                    webView!!.goBack()
                } else {
                    this@WebLanActivity.finish()
                }
            }
        }
    }
}
