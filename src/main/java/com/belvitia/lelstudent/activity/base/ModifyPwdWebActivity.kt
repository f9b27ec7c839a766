/*
 * Shows the password-change web page and lets the page report success back to the app. initData
 * builds the URL from lelConsts.CHANGEPASSWORD, appType 2, the common HTML parameters and the
 * bridge's token. It then passes the WebView to AppUtils.setWebViewAtr and attaches the progress
 * and title chrome client plus the bridge, named JsCallAndroid. setListener wires close, back and
 * pull-to-refresh, and its page-finished hook shows the back arrow only while there is web
 * history. When the page calls changePassword_Successful, a one-button dialog confirms the reset
 * and confirming it closes the screen.
 */
package com.belvitia.lelstudent.activity.base

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.activity.BaseActivity
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.lelConsts
import com.belvitia.lelstudent.utils.web.AppJs
import com.belvitia.lelstudent.view.dialog.CommomDialogText

open class ModifyPwdWebActivity : BaseActivity() {
    /**
     * Set to this in onCreate before initData, which reads it for HtmlComParam.
     */
    lateinit var context: Context
    private var urlLoad: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_pwd_web)
        context = this
        initData()
        // Runs after initData, so its WebViewClient is the last one assigned and replaces any
        // client set during setup.
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first one that follows onCreate's initial load.
        findViewById<WebView>(R.id.webViewLoginWeb).reload()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.ivCloseLoginWeb).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.ivBackLoginWeb).setOnClickListener {
            back()//返回或关闭页面
        }
        /**
         * 下拉刷新
         */
        findViewById<SwipeRefreshLayout>(R.id.srlLoginWeb).setOnRefreshListener {
            findViewById<WebView>(R.id.webViewLoginWeb).reload()
            // The spinner is cleared as soon as the reload is requested, not when the page
            // finishes.
            findViewById<SwipeRefreshLayout>(R.id.srlLoginWeb).isRefreshing = false
        }


        /**
         * WebViewClient
         */
        findViewById<WebView>(R.id.webViewLoginWeb).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                checkBack()//控制左上角返回按钮
            }

            // Overridden without calling super, so page start triggers nothing here.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            }
        }
    }


    private fun initData() {
        /**
         * 获取token
         */
        val activity = this
        // The bridge is built first because its token goes into the URL; the same instance is
        // exposed to the page later.
        val mji = MJavascriptInterface(activity)
        // Produces the form CHANGEPASSWORD?appType=2&<common params>&token=<token>.
        urlLoad = "${lelConsts.CHANGEPASSWORD}?appType=2&${
            lelConsts.HtmlComParam(
                context
            )
        }&token=${mji.getToken()}"
        AppUtils.setWebViewAtr(
            findViewById<WebView>(R.id.webViewLoginWeb),
            urlLoad,
            findViewById<RelativeLayout>(R.id.rlLibraryReload),
            activity
        )

        /**
         * WebChromeClient
         */
        findViewById<WebView>(R.id.webViewLoginWeb).webChromeClient = MyWebChromeClient(
            findViewById<ProgressBar>(R.id.pbLoginWeb),
            findViewById<FrameLayout>(R.id.mFrameLayout),
            findViewById<WebView>(R.id.webViewLoginWeb),
            activity,
            findViewById<TextView>(R.id.tvLoginWebTitle)
        )

        // Page scripts call JsCallAndroid.changePassword_Successful() through this name.
        findViewById<WebView>(R.id.webViewLoginWeb).addJavascriptInterface(mji, "JsCallAndroid")
    }

    fun changeSuccess() {
        alertDialog("密码重设成功")
    }

    /**
     * Confirming dismisses the dialog and then finishes the activity; any other result leaves both
     * open.
     */
    private fun alertDialog(content: String) {
        //单按钮
        val dialogSingle = CommomDialogText(
            this, R.style.dialog, true, content
        ) { dialog, confirm ->
            if (confirm) {
                dialog.dismiss()
                finish()
            }
        }
        dialogSingle.setPositiveButton(getString(R.string.confirm))
        dialogSingle.show()
    }


    /**
     * System back first steps back through the web history and closes the activity only when there
     * is none.
     */
    override fun onBackPressed() {
        if (!back()) {
            super.onBackPressed()
        }
    }

    /**
     * 1 检查BACK按钮，是否显示
     */
    private fun checkBack() {
        // INVISIBLE rather than GONE keeps the arrow's space in the title bar.
        findViewById<ImageView>(R.id.ivBackLoginWeb).visibility =
            if (findViewById<WebView>(R.id.webViewLoginWeb).canGoBack()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }

    /**
     * 2 返回或关闭页面
     */
    private fun back(): Boolean {
        // Returns true when it used the back action to go back one page, and false when the
        // WebView has no history.
        return if (findViewById<WebView>(R.id.webViewLoginWeb).canGoBack()) {
            findViewById<WebView>(R.id.webViewLoginWeb).goBack()
            true
        } else {
            false
        }
    }

    /**
     * An inner class, so its init can look up the activity's views; it fills the mBackView and
     * mWebView fields inherited from AppJs.
     */
    private inner class MJavascriptInterface(mActivity: Activity) : AppJs(mActivity) {

        init {
            mBackView = findViewById<ImageView>(R.id.ivBackLoginWeb)
            mWebView = findViewById<WebView>(R.id.webViewLoginWeb)
        }

        @JavascriptInterface
        fun changePassword_Successful() {
            // Bridge methods are called off the UI thread, so the dialog is posted to it.
            this@ModifyPwdWebActivity.runOnUiThread { changeSuccess() }
        }

    }
}
