/*
 * Shows a web page whose URL comes from the launching intent, with a title bar styled by intent
 * extras and by one-character flags read out of that URL. setActivity reads those values, sets up
 * pull-to-refresh and the chrome client, and exposes a JavaScript bridge under the name
 * JsCallAndroid. The page calls back through that bridge to go back, turn pull-to-refresh on or
 * off, add or remove calendar entries, or set refreshShowAgain, which makes every later onResume
 * ask the page to refresh. EventBus registration in setActivity is paired with unregistration in
 * onDestroy. File-chooser results come back through onActivityResult to the chrome client's
 * pending callback.
 */
package com.belvitia.lelstudent.activity.base

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface

import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.MyApplication
import com.belvitia.lelstudent.activity.book.LelAddClassActivity
import com.belvitia.lelstudent.activity.book.LelAddClassLanActivity
import com.belvitia.lelstudent.activity.spark.BasisActivity
import com.belvitia.lelstudent.entity.studyab.LiveInfo
import com.belvitia.lelstudent.event.ClosePetYlEvent
import com.belvitia.lelstudent.event.RefreshOptionEvent
import com.belvitia.lelstudent.event.RefreshUserInfoEvent
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.LogUtil
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.ShareModule
import com.belvitia.lelstudent.utils.getShareInfo
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.common.addCalendarEvent
import com.belvitia.lelstudent.utils.common.deleteCalendarEvent
import com.belvitia.lelstudent.utils.main.requestCustomer
import com.belvitia.lelstudent.utils.web.AppJs

import kotlinx.android.synthetic.main.activity_web.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebActivity : BasisActivity() {
    private var shareModule: ShareModule? = null
    /**
     * When true, the back button closes the screen directly; when false, it first walks back
     * through the WebView history.
     */
    private var isFinish = false
    private var myWebChromeClient: MyWebChromeClient? = null
    /**
     * Set from the page through the bridge and never reset, so once it is true every resume calls
     * the page's Refresh().
     */
    private var refreshShowAgain = false
    private var isFirst = true
    /**
     * Pad-only back-button style taken from backButtonStyle=1; it picks white or dark title and
     * back icons.
     */
    private var isWhite = false

    /**
     * Pads get the landscape layout; both layouts must contain the same view ids, because the code
     * below reaches them through synthetic accessors.
     */
    override fun setlayoutResID(): Int {
        return if (MyApplication.instance.isPad()) {
            R.layout.activity_web_lan
        } else R.layout.activity_web
    }

    override fun setActivity() {
        EventBus.getDefault().register(this)
        LogUtil.e("WebvIEW", "setActivity")
        // With no url extra nothing below runs: no refresh listener, chrome client or JavaScript
        // bridge is set up.
        val url = intent.getStringExtra("url")
        if (url != null) {
            val needCustomer = intent.getBooleanExtra("needCustomer", false)
            val joinClass = intent.getBooleanExtra("JOIN_CLASS", false)
            // -1 means no color was passed; any other value is used as a color resource id, not as
            // a raw color.
            val colorBar = intent.getIntExtra("colorBar", -1)
            // needCustomer takes priority over joinClass; when both are false, the layout's
            // default visibilities stay as they are.
            if (needCustomer) {
                ivCustomer.visibility = View.VISIBLE
            } else if (joinClass) {
                ivCustomer.visibility = View.GONE
                tvAddClass.visibility = View.VISIBLE
            }
            if (colorBar != -1) {
                tvTitleBar.setBackgroundColor(resources.getColor(colorBar))
                v_finish.setImageResource(R.mipmap.back_w)
                ivCustomer.setImageResource(R.mipmap.kefu_w)
                tv_page_title.setTextColor(Color.parseColor("#ffffff"))
                setStatusBarLight(R.color.colorRed3)
                // The share icon appears only on colored bars that are not for joining a class and
                // that have the customer icon hidden.
                if (!joinClass && ivCustomer.visibility == View.GONE) ivShareIcon.visibility = View.VISIBLE
            }
            // 13 is the length of "enableGoBack=", so the single character after it is read. For
            // example, "...?enableGoBack=1" gives '1' and isFinish false, so back navigates
            // history; "enableGoBack=0" or a missing key gives true.
            isFinish = if (url.contains("enableGoBack=")) {
                val http = url.indexOf("enableGoBack=") + 13
                url.substring(http, http + 1).toInt() != 1
            } else true
            // Each pad flag is read the same way: its key length (16 or 17) is added to find the
            // one character that follows it.
            if (MyApplication.instance.isPad()) {
                if (url.contains("backButtonStyle=")) {
                    val http = url.indexOf("backButtonStyle=") + 16
                    val data = url.substring(http, http + 1)
                    if (data.isNotNullOrEmpty()) {
                        //左边按钮样式
                        isWhite = data.toInt() == 1
                        // The if-expression also sets the customer icon and the title color as
                        // side effects, and yields the back image to use.
                        v_finish.setImageResource(
                            if (isWhite) {
                                ivCustomer.setImageResource(R.drawable.help_pad_icon)
                                tv_page_title.setTextColor(Color.parseColor("#ffffff"))
                                R.mipmap.back_w
                            } else {
                                ivCustomer.setImageResource(R.mipmap.kefutushu)
                                tv_page_title.setTextColor(Color.parseColor("#323232"))
                                R.mipmap.back_img
                            }
                        )
                    }
                }
                if (url.contains("rightButtonStyle=")) {
                    val http = url.indexOf("rightButtonStyle=") + 17
                    val data = url.substring(http, http + 1)
                    if (data.isNotNullOrEmpty()) {
                        //右边按钮样式
                        ivCustomer.visibility = if (data.toInt() == 1) View.VISIBLE else View.GONE
                    }
                }
                // The status bar becomes transparent for any value; only 1 also hides the title
                // bar.
                if (url.contains("immersionHeader=")) {
                    val http = url.indexOf("immersionHeader=") + 16
                    val data = url.substring(http, http + 1)
                    if (data.isNotNullOrEmpty()) {
                        //沉浸式透明头部
                        setStatusBarTransparent()
                        if (data.toInt() == 1) {
                            tvTitleBar.visibility = View.GONE
                        } else {
                            tvTitleBar.visibility = View.VISIBLE
                        }
                    }
                }
            }
            // The spinner is cleared at once rather than when the reload finishes.
            swipeRefreshLayout.setOnRefreshListener {
                webView.reload()
                swipeRefreshLayout.isRefreshing = false
            }
            val mJavascriptInterface =
                MJavascriptInterface(this)
            AppUtils.setWebViewAtr(
                webView, url, null, this
            )
            myWebChromeClient = MyWebChromeClient(
                progressBar,
                mFrameLayout,
                webView,
                this,
                tv_page_title,
            )
            webView.webChromeClient = myWebChromeClient
            // The page script must call the bridge under this exact name.
            webView.addJavascriptInterface(mJavascriptInterface, "JsCallAndroid")
        }
    }

    /**
     * tvTitleBar.isSelected caches the current mode, so a repeated call with the same value
     * returns early. Transparent mode follows isWhite for its colors; opaque mode always uses a
     * white bar with dark text.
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
            // The screen closes only when back() did not consume the press.
            R.id.v_finish -> if (!back()) {
                finish()
            }
            R.id.ivCustomer -> requestCustomer(mActivity, "5,1")
            R.id.tvAddClass -> startActivity(
                Intent(
                    mContext,
                    if (MyApplication.instance.isPad()) LelAddClassLanActivity::class.java
                    else LelAddClassActivity::class.java
                )
            )
            R.id.ivShareIcon -> {
                // Created on first use and then reused; the shared info comes from the page's
                // current URL and title.
                if (shareModule == null) shareModule = ShareModule(mContext)
                shareModule?.setSharePojo_2(getShareInfo(url = webView.url, topic = webView.title))
                shareModule?.showDialog()
            }
        }
    }

    /**
     * The system back press does nothing here; the screen is left through v_finish or through the
     * page calling jsToOcWitGoBack.
     */
    override fun onBackPressed() {

    }

    /**
     * Returns true only when it actually navigated back in the web history.
     */
    private fun back(): Boolean {
        if (isFinish) return false
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else false
    }

    override fun onResume() {
        super.onResume()
        isFirst = false
        if (refreshShowAgain) {
            LogUtil.e("AppUtils_webView", "Refresh")
            webView.loadUrl("javascript:Refresh()")
        }
    }

    /**
     * All three handlers run on the main thread because they touch the activity or the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePetSignupEvent(event: ClosePetYlEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUserInfoEvent(event: RefreshUserInfoEvent) {
        webView.reload()
        LogUtil.e("AppUtils_webView", "Refresh_onRefreshUserInfoEvent")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOptionEvent(event: RefreshOptionEvent) {
        webView.reload()
        LogUtil.e("AppUtils_webView", "Refresh_onRefreshOptionEvent")
    }

    /**
     * Only request code 1 with RESULT_OK and data hands a Uri to the pending chooser callback;
     * every other path answers it with null. Every path clears the callback afterwards, so each
     * pending callback gets at most one answer.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            try {
                // A null data URI throws here, which sends control to the catch block, where the
                // callback receives null.
                val result: Uri = data.data!!
                if (myWebChromeClient?.mFilePathCallback != null) {
                    myWebChromeClient?.mFilePathCallback!!.onReceiveValue(arrayOf(result))
                }
                myWebChromeClient?.mFilePathCallback = null
            } catch (e: Exception) {
                if (myWebChromeClient?.mFilePathCallback != null) {
                    myWebChromeClient?.mFilePathCallback!!.onReceiveValue(null)
                }
                myWebChromeClient?.mFilePathCallback = null
            } finally {
                if (myWebChromeClient?.mFilePathCallback != null) {
                    myWebChromeClient?.mFilePathCallback!!.onReceiveValue(null)
                }
                myWebChromeClient?.mFilePathCallback = null
            }
        } else {
            if (myWebChromeClient?.mFilePathCallback != null) {
                myWebChromeClient?.mFilePathCallback!!.onReceiveValue(null)
            }
            myWebChromeClient?.mFilePathCallback = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in setActivity, so this activity stops receiving events once it
        // is destroyed.
        EventBus.getDefault().unregister(this)
        webView.clearHistory()
    }

    /**
     * Bridge object exposed to the page. The init block looks up views from the activity, so it
     * must be built after the content view is set, as setActivity does.
     */
    inner class MJavascriptInterface(mActivity: Activity) :
        AppJs(mActivity) {

        init {
            mBackView = findViewById(R.id.v_finish)
            mWebView = findViewById(R.id.webView)
            mTitleBar = findViewById(R.id.rl_title)
        }

        /**
         * Only sets a flag, so it needs no hop to the UI thread, unlike the other bridge methods.
         */
        @JavascriptInterface
        fun refreshShowAgain() {
            refreshShowAgain = true
            LogUtil.e("AppUtils_webView", "refreshShowAgain")
        }

        @JavascriptInterface
        fun closeRefuse(type: String) {
            // Bridge calls arrive off the main thread, so view changes are posted to it. The value
            // "2" turns pull-to-refresh off; any other value turns it on.
            runOnUiThread {
                swipeRefreshLayout.isEnabled = type != "2"
            }
        }

        @JavascriptInterface
        fun addLiveToCalendar(classJson: String) {
            runOnUiThread {
                // classJson is parsed into LiveInfo; a null result does nothing.
                val liveInfo = Gson().fromJson(classJson, LiveInfo::class.java)
                if (liveInfo != null) {
                    LogUtils.e("webview---" + liveInfo.type)
                    // An empty start time skips both adding and deleting.
                    if (liveInfo.starTime.isEmpty()) return@runOnUiThread
                    // Type "0" adds an event from the title and the start and end times; any other
                    // type deletes the event matched by its start time.
                    if (liveInfo.type == "0") {
                        addCalendarEvent(
                            this@WebActivity.mContext,
                            liveInfo.title,
                            liveInfo.starTime,
                            liveInfo.endTime
                        )
                    } else {
                        deleteCalendarEvent(this@WebActivity.mContext, liveInfo.starTime)
                    }
                }
            }
        }

        @JavascriptInterface
        fun jsToOcWitGoBack() {
            mActivity.runOnUiThread {
                // Unlike back(), this ignores isFinish: it goes back when there is history and
                // otherwise closes the screen.
                if (webView.canGoBack()) {
                    LogUtil.e("AppUtils_webView", "goBack")
                    webView.goBack()
                } else {
                    finish()
                }
            }
        }
    }
}
