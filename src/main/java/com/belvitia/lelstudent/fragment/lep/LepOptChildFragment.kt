/*
 * Hosts a web page for one option tab inside a swipe-to-refresh layout and links that page to the
 * app. The tab's URL comes from the OptTopBar parcel read in getParameter. getParameter also
 * registers for EventBus, so a RefreshOptionEvent reloads the page, and onDestroy unregisters.
 * Each resume either reloads the page or, once the page has called refreshShowAgain through the
 * JsCallAndroid bridge, asks the page to run its own Refresh function. Share data sent by the page
 * is handed to the parent LepOptimizationFragment.
 */
package com.belvitia.lelstudent.fragment.lep

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.belvitia.lelstudent.R
import com.belvitia.lelstudent.entity.main.OptTopBar
import com.belvitia.lelstudent.event.RefreshOptionEvent
import com.belvitia.lelstudent.fragment.spark.BasisFragment
import com.belvitia.lelstudent.utils.AppUtils
import com.belvitia.lelstudent.utils.MyWebChromeClient
import com.belvitia.lelstudent.utils.isNotNullOrEmpty
import com.belvitia.lelstudent.utils.web.AppJs

import kotlinx.android.synthetic.main.fragment_optchild.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LepOptChildFragment : BasisFragment() {
    var optTopBar: OptTopBar? = null
    var refreshShowAgain = false
    override fun getParameter(bundle: Bundle) {
        EventBus.getDefault().register(this)
        optTopBar = bundle.getParcelable("LepOptChildFragmentData")
    }

    override fun setLayoutId(): Int {
        return R.layout.fragment_optchild
    }

    override fun setFragment() {

        setListener()
        setWebView()
    }

    private fun setListener() {
        srfOptChild.setOnRefreshListener {
            webView.reload()
            // The spinner is cleared right after the reload starts, so it does not stay visible
            // while the page loads.
            srfOptChild.isRefreshing = false
        }
    }

    override fun onClick(v: View, vid: Int) {

    }

    override fun onResume() {
        if (refreshShowAgain){
            webView.loadUrl("javascript:Refresh()")
        }else{
            webView.reload()
        }
        super.onResume()
    }
    private fun setWebView() {
        val mji = MJavascriptInterface(mActivity, webView)
        AppUtils.setWebViewAtr(webView, optTopBar?.tabUrl, null, mActivity)
        webView.webChromeClient =
            MyWebChromeClient(progressBar, mFrameLayout, webView, mActivity,tv_page_title)
        // Page scripts see this object as JsCallAndroid. Only methods annotated with
        // @JavascriptInterface can be called from the page.
        webView.addJavascriptInterface(mji, "JsCallAndroid")
    }

    var bitmap: Bitmap? = null

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshOptionEvent(event: RefreshOptionEvent) {
        webView.reload()
    }

    private inner class MJavascriptInterface(mActivity: Activity, webView: WebView) :
        AppJs(mActivity) {
        init {
            mWebView = webView
        }

        @JavascriptInterface
        fun getCurrencyShareInfo(json: String) {
            // Bridge methods run on a WebView background thread, so the JSON is parsed and the
            // parent fragment is reached on the UI thread.
            mActivity.runOnUiThread {
                if (isNotNullOrEmpty(json)){
                    val obj=JSONObject(json)
                    val style=obj.getString("style")
                    val qrcodeString=obj.getString("qrcodeString")
                    // If the parent is any other fragment type, or there is no parent, the share
                    // data is dropped.
                    val fragment = parentFragment
                    if (fragment is LepOptimizationFragment) {
                        fragment.setShareData(style,qrcodeString)
                    }
                }
            }
        }

        @JavascriptInterface
        fun refreshShowAgain( ) {
            refreshShowAgain=true
        }

        /**
         * Any two instances of this class compare equal and share one hash, because only the
         * runtime class is checked.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int {
            return javaClass.hashCode()
        }
    }
}
